package com.elbelio.software.ejb.cli.xml.ConnectorProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.HitachiConnectorProp;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.License;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.Resourceadapter;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * This class build and parse hitachi-connector-property element in the deploy descriptor.
 */

public class ConnectorProperty {
    
    /**
     * Static, so the last IDs seen by any parse are shared by all instances and by concurrent
     * parses.
     */
    private static String publicId   = null;
    private static String systemId   = null;

    private XmlDocument doc = null;

    private HitachiConnectorProp hcp = null;

    /**
     * The 5.5 and 7.0 identifiers are accepted when reading, but documents are always written with
     * the 7.5 doctype.
     */
    public final static String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Connector Property 5.5//EN";
    public final static String RES_NAME_55 = "hitachi-connector-property_5_5.dtd";
    
    public final static String PUBLIC_ID_70 = "-//Hitachi, Ltd.//DTD Connector Property 7.0//EN";
    private final static String SYSTEM_ID_70   = "http://localhost/hitachi-connector-property_7_0.dtd";
    public final static String RES_NAME_70 = "hitachi-connector-property_7_0.dtd";

    public final static String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Connector Property 7.5//EN";
    private final static String SYSTEM_ID   = "http://localhost/hitachi-connector-property_7_5.dtd";
    public final static String RES_NAME = "hitachi-connector-property_7_5.dtd";

    /**
     * A null internal subset means no internal DTD is written.
     */
    private final static String INTERNAL_ID = null;
    
    
   /**
     * Constructor
     * Initialize empty hitachi-connector-property element.
     */
    public ConnectorProperty() {
	// The factory holds this object, so elements it creates can refer back to their owner.
	EJBElementFactory ef = new EJBElementFactory(this);
      	doc = ef.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(ef);
        // The factory must map this tag to HitachiConnectorProp, otherwise the cast fails.
        hcp = (HitachiConnectorProp)doc.createElementEx("hitachi-connector-property");
        doc.appendChild(hcp);
    }

    /**
     * Constructor
     */	
    public ConnectorProperty(ConnectorDescriptor des, ResourceDescriptor res) throws Exception { 
    	EJBElementFactory ef = new EJBElementFactory(this);
    	doc = ef.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(ef);
        hcp = HitachiConnectorProp.createNode(doc, des, res);
        doc.appendChild(hcp);
    }

    /**
     * Constructor
     * Read from sspecified Connector Property XML file	and parse.
     * @param file
     *            file of hitachi-connector-property xml
     * @exception Exception
     *            if reading, parsing or checking the file fails.
     */
    public ConnectorProperty(File file) throws Exception {
        
        // Checked before anything is opened so no stream is left unclosed.
        if (file == null) {
            throw new IllegalArgumentException(
                    "File of Connector property is null");
        }

        InputStream is = null;

        // The stream is closed even if parsing fails; a failure while closing is ignored so it
        // cannot hide the parse error.
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            build(is);
        } finally {
            try {
                if (is != null){ 
                    is.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
	// Validation runs only after the stream is closed; a null descriptor is passed to checkItems
	// here.
	checkItems(null);
    }

    /**
     * Constructor
     * Read from specified Connector Property XML file and parse errors are
     * checked according to the elements set by the specified Connector.
     * @param file
     *            file of hitachi-connector-property xml file.
     * @param des
     *            elements which
     *            becomes base of error check for Connector Property XML
     * @exception Exception
     * 
     */
    public ConnectorProperty(File file, ConnectorDescriptor des)
            throws Exception {

        if (file == null) {
            throw new IllegalArgumentException(
                    "File of Connector property is null");
        }

        InputStream is = null;

        try {
            is = new BufferedInputStream(new FileInputStream(file));
            build(is);
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                // ignore
            }
        }
        // Checks against the given connector descriptor instead of null.
        checkItems(des);
    }

    /**
     * Write Connector Property XML deploy descriptor.
     * @param file
     *            essential object file of hitachi-connector-property
     * @throws IOException
     *             If write file process has error.
     */
    public void writeXml(File file) throws IOException {
        // Writes indented output in the platform default encoding.
        writeXml(file, true, null);
    }

    /**
     * Write Connector Property XML file model and specified encode deploy descriptor file. 
     * @param file
     *            essential object file of hitachi-connector-property
     * @param enc
     *            choose code of encode.
     * @exception IOException
     *            If write file process has error.
     */
    public void writeXml(File file, String enc) throws IOException {
        writeXml(file, true, enc);
    }

    /**
     * Write Connector Property XML deploy descriptor model as specified encode file and specified format.
     * @param file
     *            essential object file of hitachi-connector-property
     * @param f
     *            Whether set indent.
     *            specified format [true]indent [false]not indent
     * @param enc
     *            choose code of encode
     * @exception IOException
     *            if write file process has error
     */
    public void writeXml(File file, boolean f, String enc) throws IOException {
        Writer w = null;
        try {
            // A null encoding falls back to the platform default charset.
            if (enc == null) {
                w = new OutputStreamWriter(new BufferedOutputStream(
                        new FileOutputStream(file)));

            } else {
                w = new OutputStreamWriter(new BufferedOutputStream(
                        new FileOutputStream(file)), enc);

            }
            writeXml(w, f);
            w.close();
        } finally {
            // The writer is also closed here when writing fails; an error from this close is
            // ignored.
            try {
                if (w != null)
                    w.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }


    /**
     * Get display name of Connector hitachi-connector-property element.
     * @return  get display name of Connector hitachi-connector-property element if cannot get null.
     */
    public String getDisplayName() {
        return hcp.getDisplayName();
    }

    /**
     * Get vendor name of Connector hitachi-connector-property element.
     * @return String If cannot get, null.
     */
    public String getVendorName() {
        return hcp.getVendorName();
    }

    /**
     * Get spec version of Connector hitachi-connector-property element.
     * @return String If cannot get, null.
     */
    public String getSpecVersion() {
	return hcp.getSpecVersion();
    }

    /**
     * Get eis type of Connector hitachi-connector-property element.
     * @return String If cannot get, null.
     */
    public String getEisType() {
        return hcp.getEisType();
    }

    /**
     * Get version of Connector hitachi-connector-property element.
     * @return String If cannot get, null.
     */
    public String getVersion() {
        return hcp.getVersion();
    }


    /**
     * Get license element.
     * @return License
     */
    public License getLicense() {
        return hcp.getLicense();
    }

    /**
     * Get resourceadapter element.
     * @return resourceadapter
     */
    public Resourceadapter getResourceadapter() {
        return hcp.getResourceadapter();
    }

    /**
     * Get hitachi-connector-property element
     * @return hitachi-connector-property
     */
    public HitachiConnectorProp getHitachiConnectorProp() {
	return hcp;
    }

    private void build(InputStream is) throws Exception {

		SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation is enabled, so the DTD must be found by the resolver below.
        factory.setValidating(true);
        
        EJBErrorHandler handler = new EJBErrorHandler();

        EJBElementFactory contentHandler = new EJBElementFactory(this);
        contentHandler.setElementFactory(contentHandler);
        // Namespaces are disabled, so prefixed names such as xml:lang are kept as plain names.
        contentHandler.setDisableNamespaces(true);
        
        Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver(){
            public InputSource resolveEntity(String pubId, String sysId) 
                throws SAXException, IOException {
                  
                publicId = pubId;
                systemId = sysId;
                
                // Any public ID other than the 7.5, 7.0 or 5.5 IDs stops the parse with an
                // IOException; a document whose DOCTYPE has no public ID reaches this test with
                // null and throws NullPointerException.
                if (!publicId.equals(PUBLIC_ID) && 
                    !publicId.equals(PUBLIC_ID_70) &&
                    !publicId.equals(PUBLIC_ID_55)) {			
			
                    throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                }
                return super.resolveEntity(publicId, systemId);
            }
        });

        InputSource source = new InputSource(is);
        // An empty system ID is set on the source so it has no base location.
        source.setSystemId("");

        XMLReader reader = factory.newSAXParser().getXMLReader();

        reader.setContentHandler(contentHandler);
        reader.setEntityResolver(resolver);
        reader.setErrorHandler(handler);

        reader.parse(source);

        doc = contentHandler.getDocument();
        // The doctype is always set to 7.5 after reading, so older files are written back as 7.5.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

        TreeWalker tree = new TreeWalker(doc);
        // Takes the first hitachi-connector-property element; if there is none, hcp is null and
        // later getters throw NullPointerException.
        hcp = (HitachiConnectorProp)tree.getNextElement("hitachi-connector-property");

    }

    /**
     * Write Connector Property XML deploy descriptor model and specified format in specified file.
     * @param w
     *            essential object file of hitachi-connector-property
     * @param f
     *            Whether set indent. 
     *            specified format [true]indent [false]not indent
     * @exception IOException
     *            if write file process has error.
     */
    private void writeXml(Writer w, boolean f) throws IOException {
	if(f) {
            // Passing an indent level of 0 turns on indented output.
            doc.writeXml(new XmlWriteContext(w, 0));
	} else {
            doc.writeXml(new XmlWriteContext(w));
	}
    }


    /**
     * Set information of connector element to Connector descriptor.
     * {@link ConnectorDescriptor}.
     * @param cd Connector descriptor which set value.
     * @return the given Connector descriptor.
     * @exception Exception if it set value to Connector descriptor has error.
     */
    public ConnectorDescriptor toConnectorDescriptor(ConnectorDescriptor cd)
            throws Exception {

	// Fills the given descriptor in place and returns that same object.
	hcp.toConnectorDescriptor(cd);	
	
        return cd;
    }


    public ResourceDescriptor toResourceDescriptor(ResourceDescriptor res)
	     throws Exception {

        // Fills the given resource descriptor in place and returns it.
        hcp.toResourceDescriptor(res);

        return res;
    }

    public void checkItems(ConnectorDescriptor cd) throws Exception{

	hcp.checkItems(cd);	
    }

}
