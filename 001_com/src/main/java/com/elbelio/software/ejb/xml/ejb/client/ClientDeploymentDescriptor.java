/*
 * Builds or loads a J2EE application-client deployment descriptor as an XmlDocument whose root
 * element is an ApplicationClient. The no-argument constructor creates an empty document with the
 * fixed doctype and root. The URL, File, file-name and stream constructors all go through
 * buildForClient, which parses the input with a validating SAX reader and an EJBElementFactory
 * that builds the typed tree. After construction, almost every accessor forwards to the root held
 * in cd, so that root must exist. The main class name is kept only in this object and is not
 * written into the document.
 */
package com.elbelio.software.ejb.xml.ejb.client;

import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.EnvEntry;
import com.elbelio.software.ejb.xml.ResourceRef;
import com.elbelio.software.ejb.xml.ejb.EJBElementFactory;
import com.elbelio.software.ejb.xml.ejb.XmlDeploymentDescriptor;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.SAXException;

public class ClientDeploymentDescriptor extends XmlDeploymentDescriptor {

    /**
     * Set by a constructor and replaced as a whole by buildForClient; cd holds the document's root
     * element.
     */
    private XmlDocument doc = null;
    private ApplicationClient cd = null;
    private String mainClassName = null;

    // these define the public and system id

    private static final String PUBLIC_ID = "-//Sun MicroSystems, Inc.//DTD J2EE Application Client 1.2//EN";
    private static final String SYSTEM_ID = "http://java.sun.com/j2ee/dtds/application-client_1_2.dtd";
    /**
     * Null internal subset, passed to setDoctype together with the public and system ids.
     */
    private static final String INTERNAL_ID = null;
    private static final String APPLICATION_CLIENT_TAG = "application-client";

    /**
     *  Create a new empty DeploymentDescriptor
     */
    public ClientDeploymentDescriptor() {
        // create an empty DeploymentDescriptor

        EJBElementFactory factory = new EJBElementFactory(this);
	doc = factory.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	// The factory must be installed before createElementEx, since that call relies on it to return
	// an ApplicationClient for the root tag.
	doc.setElementFactory(factory);
        cd = (ApplicationClient) doc.createElementEx(APPLICATION_CLIENT_TAG);
	doc.appendChild(cd);
    }

    public ClientDeploymentDescriptor(URL url) throws IOException, SAXException {
        buildForClient(url.openStream());
    }

    public ClientDeploymentDescriptor(File file) throws SAXException, IOException {
        buildForClient(new FileInputStream(file));
    }

    public ClientDeploymentDescriptor(String fileName) throws SAXException, IOException {
        buildForClient(new FileInputStream(fileName));
    }

    public ClientDeploymentDescriptor(InputStream inputStream) throws SAXException, IOException {

        // With a null stream only a warning is printed; doc and cd stay null, so the delegating
        // accessors then throw NullPointerException.
        if (inputStream == null) System.out.println("Warning no application-client file to parse");
        else {
            buildForClient(inputStream);
        }
    }




    private void buildForClient(InputStream inputStream) throws IOException, SAXException {
        try {

    	    EJBElementFactory docFactory = new EJBElementFactory(this);
	    // The factory acts as its own element factory, so elements created while parsing are the
	    // typed nodes that the cast to ApplicationClient below relies on.
	    docFactory.setElementFactory(docFactory);
            Resolver resolver = new Resolver();

            // Maps the application-client public identifier to a local DTD name; the resolver is
            // set on the reader below so validation can find the DTD.
            resolver.registerCatalogEntry( PUBLIC_ID, "application-client_1_2.dtd", null );

            InputSource inputSource = new InputSource(inputStream);

            inputSource.setSystemId("");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Validation is on, so a document that breaks the DTD fails the parse with a
            // SAXException.
            spf.setValidating(true);
            XMLReader xr = spf.newSAXParser().getXMLReader();
	    // These options are set before parse because the factory builds the tree while the reader
	    // streams events into it.
	    docFactory.setDisableNamespaces(true);
            docFactory.setIgnoreWhitespace(true);
            xr.setContentHandler(docFactory);
            xr.setEntityResolver( resolver );
            xr.parse(inputSource);
	    doc = docFactory.getDocument();
            // The doctype is set again after parsing, so a loaded document carries the same fixed
            // identifiers as a newly created one.
            doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
            // A root that is not an ApplicationClient throws ClassCastException, which the generic
            // catch below turns into a SAXException.
            cd = (ApplicationClient) doc.getDocumentElement();

        }catch(SAXException e) {
            throw e;
        }catch(IOException e) {
            throw e;
        }catch(Exception e) {
            System.out.println( "Ex: " + e );
            throw new SAXException(e);
        }
    }

    /**
     *  Get the application client stored in this file
     */
    public ApplicationClient getApplicationClient() {
        return cd;
    }

    /**
     * Each of these methods delegates straight to the root node, which keeps its cached values and
     * the XML tree in step.
     */
    public void setDescription(String description) throws Exception { cd.setDescription(description); }
    public String getDescription() { return cd.getDescription(); }
    public String getDisplayName() { return cd.getDisplayName(); }
    public void setDisplayName(String name) throws Exception { cd.setDisplayName(name); }
    public String getSmallIcon() { return cd.getSmallIcon(); }
    public void setSmallIcon(String icon) throws Exception { cd.setSmallIcon(icon); }
    public String getLargeIcon() { return cd.getLargeIcon(); }
    public void setLargeIcon(String icon) throws Exception { cd.setLargeIcon(icon); }
    public void setEjbRefs(Vector list) throws Exception { cd.setEjbRefs(list); }
    public void addEjbRef(EjbRef object) throws Exception { cd.addEjbRef(object); }
    public void removeEjbRef(EjbRef object) throws Exception { cd.removeEjbRef(object); }
    public Vector getEjbRefs() { return cd.getEjbRefs(); }
    public void setEnvEntrys(Vector list) throws Exception { cd.setEnvEntrys(list); }
    public void addEnvEntry(EnvEntry object) throws Exception { cd.addEnvEntry(object); }
    public void removeEnvEntry(EnvEntry object) throws Exception { cd.removeEnvEntry(object); }
    public Vector getEnvEntrys() { return cd.getEnvEntrys(); }
    public void setResourceRefs(Vector list) throws Exception { cd.setResourceRefs(list); }
    public void addResourceRef(ResourceRef object) throws Exception { cd.addResourceRef(object); }
    public void removeResourceRef(ResourceRef object) throws Exception { cd.removeResourceRef(object); }
    public Vector getResourceRefs() { return cd.getResourceRefs(); }

    /**
     * Not part of the XML; it lives only as long as this object.
     */
    public void setMainClassName(String className) { this.mainClassName = className; }
    public String getMainClassName() { return this.mainClassName; }


}
