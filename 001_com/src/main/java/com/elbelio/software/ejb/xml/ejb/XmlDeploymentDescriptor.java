/*
 * Keeps an EJB 1.1 ejb-jar deployment descriptor as an XmlDocument tree whose root is an EjbJar
 * element. The no-argument constructor builds an empty document with just that root. The other
 * constructors parse a stream with a validating SAX parser whose handler builds typed elements
 * through an EJBElementFactory made with this instance. The fields doc, ejbJar and enterpriseBeans
 * describe one tree: build and setEjbJar refresh all three, and the accessors and element-creating
 * methods read them. writeXml serializes doc, and clone copies a descriptor by reparsing bytes
 * from ByteSequenceUtil.read.
 */
package com.elbelio.software.ejb.xml.ejb;

import com.elbelio.software.ejb.server.deployment.ByteSequenceUtil;
import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.EnvEntry;
import com.elbelio.software.ejb.xml.ResourceRef;
import com.elbelio.software.ejb.xml.ejb.elements.AssemblyDescriptor;
import com.elbelio.software.ejb.xml.ejb.elements.CmpField;
import com.elbelio.software.ejb.xml.ejb.elements.ContainerTransaction;
import com.elbelio.software.ejb.xml.ejb.elements.EjbJar;
import com.elbelio.software.ejb.xml.ejb.elements.EnterpriseBean;
import com.elbelio.software.ejb.xml.ejb.elements.EnterpriseBeans;
import com.elbelio.software.ejb.xml.ejb.elements.Entity;
import com.elbelio.software.ejb.xml.ejb.elements.Method;
import com.elbelio.software.ejb.xml.ejb.elements.MethodParams;
import com.elbelio.software.ejb.xml.ejb.elements.MethodPermission;
import com.elbelio.software.ejb.xml.ejb.elements.SecurityRole;
import com.elbelio.software.ejb.xml.ejb.elements.SecurityRoleRef;
import com.elbelio.software.ejb.xml.ejb.elements.Session;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;
import com.sun.enterprise.deployment.xml.XMLValidationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.SAXException;

public class XmlDeploymentDescriptor {

    /**
     * Public identifier written as the doctype, together with SYSTEM_ID, by the no-argument
     * constructor, build and createAppDoc.
     */
    public static final String PUBLIC_ID = 
    			"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";
        public static final String PUBLIC_ID_D3 = 
    			"-//Sun Microsystems Inc.//DTD Enterprise JavaBeans 1.1//EN";
        public static final String PUBLIC_ID_PRD1 = 
    			"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.2//EN";
    public static final String SYSTEM_ID = 
    			"http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd";
    /**
     * Passed as the third argument to every setDoctype call in this class.
     */
    public static final String INTERNAL_ID = null;

    /**
     * Document that every element-creating method below creates its elements in.
     */
    private XmlDocument doc = null;
    private EjbJar ejbJar;
    /**
     * Cached child of ejbJar; setEnterpriseBeans writes both the cache and the tree so they stay
     * equal.
     */
    private EnterpriseBeans enterpriseBeans;
    /**
     * Only stored and returned by setDirty and isDirty; nothing here sets it on its own.
     */
    private boolean dirty = false;

    public XmlDeploymentDescriptor() {
        EJBElementFactory elementFactory = new EJBElementFactory(this);
    	// The same factory is installed on the document so createElementEx returns the typed
    	// element classes; enterpriseBeans is not assigned on this path.
    	doc = elementFactory.createDocument ();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	doc.setElementFactory(elementFactory);
	// The cast depends on the installed factory mapping the tag "ejb-jar" to EjbJar.
	ejbJar = (EjbJar)doc.createElementEx("ejb-jar");
        // Appending makes the root the document element, the node that build reads back with
        // getDocumentElement.
        doc.appendChild(ejbJar);
    }
    
    /**
     * Public constructor
     */
    public XmlDeploymentDescriptor (URL url) throws SAXException, IOException {
	// The stream is closed in finally even when parsing fails; a close failure is swallowed so it
	// cannot hide the parse exception.
	InputStream is = null;
	try {
	    is = url.openStream ();
	    build (is);
	} finally {
	    try { if (is != null) is.close (); } catch (IOException io) {}
	}
    }

    public XmlDeploymentDescriptor (File file) throws SAXException, IOException {
	FileInputStream in = null;
	try {
	    in = new FileInputStream(file);
	    build(in);
	} finally {
            try { if (in != null) in.close(); } catch (IOException io) { }
	}
    }

    public XmlDeploymentDescriptor(String fileName) 
    		throws SAXException, IOException {
        // Delegates to the File constructor, so a relative name resolves against the process
        // working directory.
        this(new File(fileName));
    }

    public XmlDeploymentDescriptor (InputStream in) 
    		throws SAXException, IOException {
	// The caller owns this stream; it is read but not closed here.
	build (in);
    }

    public EjbJar getEjbJar () {
	return ejbJar;
    }

    public void setEjbJar (EjbJar ejbJar) {
        // Takes over the root's owner document so that later createElementEx calls and writeXml
        // work on the same tree as the new root.
        this.ejbJar = ejbJar;
        this.doc = (XmlDocument) ejbJar.getOwnerDocument ();
        this.enterpriseBeans = ejbJar.getEnterpriseBeans ();
    }

    public String getDescription () {
        return ejbJar.getDescription();
    }

    public void setDescription (String des) throws Exception {
        ejbJar.setDescription(des);
    }

    public String getDisplayName () {
        return ejbJar.getDisplayName();
    }

    public void setDisplayName (String name) throws Exception {
        ejbJar.setDisplayName(name);
    }

    public String getSmallIcon () {
        return ejbJar.getSmallIcon();
    }

    public void setSmallIcon (String small) throws Exception {
        ejbJar.setSmallIcon(small);
    }

    public String getLargeIcon () {
        return ejbJar.getLargeIcon();
    }

    public void setLargeIcon (String large) throws Exception {
        ejbJar.setLargeIcon(large);
    }

    public EnterpriseBeans getEnterpriseBeans () {
        return enterpriseBeans;
    }

    public EnterpriseBean getEnterpriseBean (String beanName) {
        // Looks the name up in the cached enterpriseBeans rather than in the document tree.
        return enterpriseBeans.getEnterpriseBean (beanName);
    }
       

    public void setEnterpriseBeans (EnterpriseBeans beans) throws Exception {
        this.enterpriseBeans = beans;
        ejbJar.setEnterpriseBeans(beans);
    }

    public AssemblyDescriptor getAssemblyDescriptor () {
        return ejbJar.getAssemblyDescriptor();
    }

    public void setAssemblyDescriptor (AssemblyDescriptor ad) throws Exception {
        ejbJar.setAssemblyDescriptor(ad);
    }

    public String getEjbClientJar () {
        return ejbJar.getEjbClientJar();
    }

    public void setEjbClientJar (String jar) throws Exception {
        ejbJar.setEjbClientJar(jar);
    }

    private void build (InputStream is) throws SAXException, IOException {
        try {
	    // Create the parser
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With validation on, DTD violations reach the error handler set below.
            factory.setValidating(true);
            XMLReader parser = factory.newSAXParser().getXMLReader();
	
	    EJBElementFactory elementFactory = new EJBElementFactory(this);
	    XMLValidationHandler validation = 
	    				new XMLValidationHandler(true, elementFactory);

            // One XMLValidationHandler serves as entity resolver, error handler and content
            // handler, so it both resolves the DTD and drives tree building through
            // elementFactory.
            parser.setEntityResolver(validation);

            parser.setErrorHandler (validation);

	    parser.setContentHandler (validation);

            elementFactory.setElementFactory(elementFactory);
            // With namespaces off, tags such as "ejb-jar" are matched as plain names.
            elementFactory.setDisableNamespaces(true);
            elementFactory.setIgnoreWhitespace(true);

	    // Give the parser the xml document
	    InputSource source = new InputSource (is);

	    source.setSystemId("");

	    // Start parsing
	    parser.parse(source);
	    // The finished tree is taken from the factory after parse returns. Its doctype is then
	    // reset to the EJB 1.1 identifiers whatever the input declared, so later writes always
	    // emit these.
	    doc = elementFactory.getDocument ();
	    doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
	    // If the root element is not an EjbJar, the ClassCastException is caught below and
	    // rethrown wrapped in a SAXException.
	    ejbJar = (EjbJar) doc.getDocumentElement ();
	    this.enterpriseBeans = ejbJar.getEnterpriseBeans();
        } catch (SAXException sax) {
            throw sax;
        } catch (IOException io ) {
            throw io;
        } catch (Exception e) {
            throw new SAXException (e);
        }
    }
    
    public String toString () {
        return ejbJar.toString ();
    }

    public void persistXmlFile (String fileName, boolean indent) 
			throws Exception {
        // Same as writeXml(File, boolean), but declared to throw Exception.
        writeXml(new File(fileName), indent);
    }

    public void writeXml (String fileName) throws IOException {
        writeXml (new File (fileName));
    }

    public void writeXml (File file) throws IOException {
        // Indented output is the default for file writes.
        writeXml (file, true);
    }

    /**
     * The file is written in UTF-8 regardless of the platform default. The writer is closed before
     * the underlying stream so buffered characters are flushed; a write or final flush failure
     * propagates, while failures of the cleanup closes are ignored.
     */
    public void writeXml(File file, boolean indent) throws IOException {
        FileOutputStream fos = null;
        OutputStreamWriter out = null;
        try {
            fos = new FileOutputStream(file);
            out = new OutputStreamWriter(fos, "UTF8");
            writeXml(out, indent);
            out.close();
        } finally {
            try { if (out != null) out.close(); } catch (IOException io) { }
            try { if (fos != null) fos.close(); } catch (IOException io) { }
        }
    }

    public void writeXml (Writer out, boolean indent) throws IOException {
        // An indented write starts the context at level 0; the one-argument context writes without
        // indentation.
        if (indent)
            doc.writeXml(new XmlWriteContext(out, 0));
        else
            doc.writeXml (new XmlWriteContext (out));
    }

    /**
     * Replaces doc with a new empty document that has the element factory and doctype but no root;
     * ejbJar and enterpriseBeans still refer to the previous tree.
     */
    public com.elbelio.software.ejb.xmlparser.tree.XmlDocument createAppDoc () throws Exception {
         try {
           System.out.println("Starting .....");
            doc = new com.elbelio.software.ejb.xmlparser.tree.XmlDocument ();
            doc.setElementFactory(new EJBElementFactory(this));
            doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
           
       } catch (Exception e) {
           System.out.println("ApplicationBuilder.createAppDoc failed" + e.getMessage());
           // The failure is printed to standard output and then rethrown unchanged.
           throw e;
       }
       return doc;
    }
    
    // Clones by serializing the descriptor and parsing it again; returns null on failure.
    public static XmlDeploymentDescriptor clone(XmlDeploymentDescriptor original) {
	XmlDeploymentDescriptor cloned = null;
        InputStream is = null;
	try {   
            is = new ByteArrayInputStream(ByteSequenceUtil.read(original));
            cloned = new XmlDeploymentDescriptor(is);
            // The jar and DD URLs are read from the original's root and set on the clone's new
            // root.
            cloned.setJarUrl(original.getJarUrl());
            cloned.setDdUrl(original.getDdUrl());   
            
        } catch (Throwable e) {
            e.printStackTrace();
            return null;	
            
        } finally {
            try { if (is != null) is.close(); } catch (IOException io) {}
        }
        return cloned;
    }
    
    public Node createNode(String name) {
	// The element is created in the current doc but not attached anywhere; the caller must insert
	// it.
	return doc.createElementEx(name);
    }

    public XmlDocument getDocument() {
        return doc;
    }

    public com.elbelio.software.ejb.xml.ejb.elements.SecurityRoleRef SecurityRoleRef () {
        // Like each method below, creates a detached element for a fixed tag in doc and casts it
        // to the type the element factory maps that tag to.
        return (SecurityRoleRef) doc.createElementEx("security-role-ref");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.Method Method () {
        return (Method) doc.createElementEx("method");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.CmpField CmpField () {
        return (CmpField) doc.createElementEx("cmp-field");
    }

    public com.elbelio.software.ejb.xml.ResourceRef ResourceRef () {
        return (ResourceRef) doc.createElementEx("resource-ref");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.MethodParams MethodParams () {
        return (MethodParams) doc.createElementEx("method-params");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.Session Session () {
        return (Session) doc.createElementEx("session");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.ContainerTransaction ContainerTransaction () {
        return (ContainerTransaction) doc.createElementEx("container-transaction");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.SecurityRole SecurityRole () {
        return (SecurityRole) doc.createElementEx("security-role");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.MethodPermission MethodPermission () {
        return (MethodPermission) doc.createElementEx("method-permission");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.EnterpriseBeans EnterpriseBeans () {
        return (EnterpriseBeans) doc.createElementEx("enterprise-beans");
    }

    public com.elbelio.software.ejb.xml.EnvEntry EnvEntry () {
        return (EnvEntry) doc.createElementEx("env-entry");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.EjbJar EjbJar () {
        return (EjbJar) doc.createElementEx("ejb-jar");
    }

    public com.elbelio.software.ejb.xml.EjbRef EjbRef () {
        return (EjbRef) doc.createElementEx("ejb-ref");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.AssemblyDescriptor AssemblyDescriptor () {
        return (AssemblyDescriptor) doc.createElementEx("assembly-descriptor");
    }

    public com.elbelio.software.ejb.xml.ejb.elements.Entity Entity () {
        return (Entity) doc.createElementEx("entity");
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Keeps the corresponding jar name for this descriptor.
     * @param url jar name
     */
    public void setJarUrl(String url) {
        // Stored on the EjbJar root, so the value follows setEjbJar and is lost when build
        // replaces the root.
        ejbJar.setJarUrl(url);
    }
    /**
     * Keeps the corresponding DD name for this descriptor.
     * @param url DD name
     */
    public void setDdUrl(String url) {
        ejbJar.setDdUrl(url);
    }
    public String getJarUrl() {
        return ejbJar.getJarUrl();
    }
    public String getDdUrl() {
        return ejbJar.getDdUrl();
    }

    /**
     * Makes two passes: the first gathers each descriptor's bean array and sums the lengths so the
     * result is sized exactly; the second copies the arrays in vector order. Example: descriptors
     * with 2 and 3 beans give total 5, filled at indices 0–1, then 2–4. An empty vector gives an
     * empty array.
     */
    public static EnterpriseBean[] getBeans(Vector xmlDeploymentDescriptors) {
        Vector v = new Vector();
        int size = xmlDeploymentDescriptors.size();
        int total = 0;
        for (int i = 0; i < size; i++) {
            EnterpriseBean[] ebeans =
                    ((XmlDeploymentDescriptor) xmlDeploymentDescriptors
                    .elementAt(i)).getEnterpriseBeans().getEnterpriseBeans();
            v.add(ebeans);
            total += ebeans.length;
        }
        EnterpriseBean[] rv = new EnterpriseBean[total];
        int vSize = v.size();
        int current = 0;
        for (int i = 0; i < vSize; i++) {
            EnterpriseBean[] ebeans = (EnterpriseBean[]) ((EnterpriseBean[]) v.elementAt(i));
            System.arraycopy(ebeans, 0, rv, current, ebeans.length);
            // current is the next free index in rv, advanced by each copied array's length.
            current += ebeans.length;
        }
        return rv;
    }
}
