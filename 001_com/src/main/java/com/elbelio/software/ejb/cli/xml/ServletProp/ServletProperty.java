package com.elbelio.software.ejb.cli.xml.ServletProp;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.ServletProp.elements.HitachiServletProp;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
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
import java.util.Map;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * ServletProperty wraps Servlet DD.
 * ServletProperty contains XMLDocument of each DD (tag) 
 */
public class ServletProperty {


    /**
     *Public ID and System ID of this DD.
     */
    private String publicId = null;
    /**
     * Filled in by the entity resolver when a DD is read; stays null for instances that were built
     * in memory.
     */
    private String systemId = null;

    /**
     * XMLDocument of HitachiServletProp.
     */
    private XmlDocument doc = null;

    /**
     * HitachiServletProp object
     */
    private HitachiServletProp hsp = null;

    /**
     * Public ID of this DD
     * 5.5 DD 
     */
    public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Servlet Property 5.5//EN";
    public static final String RES_NAME_55 = "hitachi-servlet-property_5_5.dtd";

    /**
     * 6.5 DD 
     */
    public static final String PUBLIC_ID_65= "-//Hitachi, Ltd.//DTD Servlet Property 6.5//EN";
    /**
     * Only the 5.5 and 6.5 public IDs are still accepted on read. Every instance is written with
     * the 7.0 doctype below.
     */
    private static final String SYSTEM_ID_65 = "http://localhost/hitachi-servlet-property_6_5.dtd";
    public static final String RES_NAME_65 = "hitachi-servlet-property_6_5.dtd";

    /**
     * 7.0 DD, used when writing.
     */
    public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Servlet Property 7.0//EN";
    private static final String SYSTEM_ID = "http://localhost/hitachi-servlet-property_7_0.dtd";
    public static final String RES_NAME = "hitachi-servlet-property_7_0.dtd";
    private static final String INTERNAL_ID = null;

    /**
     * Constructor.
     * Create new instance 
     */
    public ServletProperty() {

        // create document
        EJBElementFactory elFac = new EJBElementFactory(this);
        // The factory is also set on the document, so later createElementEx calls, such as the
        // root element just below, get typed nodes from DTDTags.
        doc = elFac.createDocument();

        // set doctype and element factory
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        // Here the factory is outside a parse, so mFromParser is false and elements created later
        // are not put on its stack.
        doc.setElementFactory(elFac);

        // insert servlet property descriptor
        hsp = (HitachiServletProp)doc.createElementEx(DTDTags.HITACHI_SERVLET_PROPERTY);
        doc.appendChild(hsp);
    }

    /**
     * Constructor.
     * Create new instance with a set of arguments.        
     * @param descriptor     web-app
     * @param servlet        servlet
     */
   public ServletProperty(WebComponentDescriptor descriptor, WebComponentDescriptor servlet)throws Exception {

        // create document
        EJBElementFactory elFac = new EJBElementFactory(this);
        // The same setup as the no-argument constructor, but here the root is filled from the two
        // descriptors.
        doc = elFac.createDocument();

        // set doctype and element factory
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(elFac);
        // insert servlet property descriptor
        hsp = HitachiServletProp.createNode(doc, descriptor, servlet);
        doc.appendChild(hsp);
    }

    /**
     * Constructor.
     * Reads Servlet property DD and create instance.        
     * @param file    File of Servlet Property
     */
    public ServletProperty(File file, WebComponentDescriptor descriptor, WebBundleDescriptor wbDesc) throws Exception {

        // A null file is rejected before any stream is opened.
        if (file == null) {
            throw new IllegalArgumentException("File of Servlet property is null");
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));

            // On success, build replaces doc and hsp with the tree that was just parsed.
            build(is);      // parse

        }
        finally {
            // A failure to close is ignored, so it cannot hide an exception thrown by build.
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ex) {
            }
        }
        //ElementCheck
        checkItems(descriptor, wbDesc);
    }

    /**
     * write root tag of servlet DD and below.
     * @param out     Output File
     */
    public void writeXml(File out) throws IOException {

        // Indented output, using the platform default encoding.
        this.writeXml(out, true, null);
    }

    /**
     * write root tag of servlet DD and below.
     * @param   out       File to output.
     * @param   encode    Encode DD.
     */
    public void writeXml(File out, String encode) throws IOException {

        this.writeXml(out, true, encode);
    }

    /**
     * write root tag of servlet DD and below.
     * Specify ident and encode.
     * @param  file    file to output
     * @param  ident   need ident or not
     * @param  encode  encode ServletDD if this value is not null.
     */
    public void writeXml(File file, boolean ident, String encode) throws IOException {

        Writer writer = null;
        try {
            if (encode == null) {
                // With no encoding name given, the platform default charset is used.
                writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)));
            }
            else {
                writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)), encode);
            }

            this.writeXml(writer, ident);
            writer.close();
            writer = null;

        }
        finally {
            // If writing failed, the writer is still closed here and a failure to close is
            // ignored.
            try {
                if (writer != null) {
                    writer.close();
                }
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * get DescriptionS of HitachiServletProp.
     * @return  HitachiServletProp's DescriptionS
     */
    public Map getDescriptions() {
        return hsp.getDescriptions();
    }

    /**
     * get Display Name of HitachiServletProp.
     * @return  HitachiServletProp's Display Name
     */
    public Map getDisplayNames() {
        return hsp.getDisplayNames();
    }

    /**
     * get Icon of HitachiServletProp.
     * @return  HitachiServletProp's Icon
     */
    public Vector getIcon() {
        return hsp.getIcons();
    }

    /**
     * get init param of HitachiServletProp.
     * @return  HitachiServletProp's init param
     */
    public Vector getInitParams() {
        return hsp.getInitParams();
    }

    /**
     * get Load On Start Up of HitachiServletProp.
     * @return  HitachiServletProp's Load On Start Up
     */
    public String getLoadOnStartup() {
        return hsp.getLoadOnStartup();
    }

    /**
     * get RunAs of HitachiServletProp.
     * @return  HitachiServletProp's RunAs
     */
    public RunAs getRunAs() {
        return hsp.getRunAs();
    }


    /**
     * get Security Role Ref of HitachiServletProp.
     * @return  HitachiServletProp's Security Role Ref
     */
    public Vector getSecurityRoleRefs() {
        return hsp.getSecurityRoleRefs();
    }

    /**
     * get URL Patterns of HitachiServletProp.
     * @return  HitachiServletProp's URL Patterns
     */
    public Vector getUrlPatterns() {
        return hsp.getUrlPatterns();
    }

    public HitachiServletProp getServletProp() {
        return hsp;
    }


    /**
     * Parse is executed.
     * @param   is      Input Stream.
     */
    private void build(InputStream is) throws Exception {

        // Create SAXParser
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation is on, so the DOCTYPE is resolved and the error handler gets to see any DTD
        // violations.
        factory.setValidating(true);

        EJBElementFactory eFac = new EJBElementFactory(this);
        // The factory is set on itself, so parsed elements become the typed nodes from DTDTags.
        eFac.setElementFactory(eFac);
        eFac.setDisableNamespaces(true);

        Resolver resolver = new Resolver() {

            public InputSource resolveEntity(String publicId,
                                                String systemId) throws SAXException, IOException {
                // The IDs are saved before the check, so they are recorded even when the DOCTYPE
                // is rejected.
                ServletProperty.this.publicId = publicId;
                ServletProperty.this.systemId = systemId;

                // Only the 7.0, 6.5 and 5.5 public IDs are accepted. A DD with no public ID makes
                // publicId null, and the equals call then throws.
                if (!ServletProperty.this.publicId.equals(ServletProperty.PUBLIC_ID) &&
                    !ServletProperty.this.publicId.equals(ServletProperty.PUBLIC_ID_65) &&
                    !ServletProperty.this.publicId.equals(ServletProperty.PUBLIC_ID_55)) {
                    throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                }
                
                // The registration step below decides which local DTD resource each accepted
                // public ID maps to.
                return super.resolveEntity(publicId, systemId);
            }
        };

        resolver = XmlUtil.registPublicID_ResName(resolver);

        InputSource in = new InputSource(is);
        // The empty system ID is set on purpose for a stream that has no file location of its own.
        in.setSystemId("");
        EJBErrorHandler eHandler = new EJBErrorHandler();

        // create SAX Parser. Set the handler.
        XMLReader parser = factory.newSAXParser().getXMLReader();
        parser.setContentHandler(eFac);
        parser.setEntityResolver(resolver);
        parser.setErrorHandler(eHandler);

        // parse
        parser.parse(in);

        // get document
        doc  = eFac.getDocument();
        // Whatever version was read, the doctype is reset to 7.0, so a later writeXml saves the DD
        // as 7.0.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

        // get HitachiServletProp tag
        TreeWalker tw = new TreeWalker(doc);
        // Takes the first hitachi-servlet-property element in the tree. If there is none, hsp is
        // null and later calls fail.
        hsp  = (HitachiServletProp)tw.getNextElement(DTDTags.HITACHI_SERVLET_PROPERTY);

    }


    /**
     * Output file to XML
     */
    private void writeXml(Writer writer, boolean ident) throws IOException {

        if(ident) {
            // Passing a starting level of 0 turns on indented output; the other constructor writes
            // without indentation.
            doc.writeXml(new XmlWriteContext(writer,0));
        }
        else {
            doc.writeXml(new XmlWriteContext(writer));
        }
    }

    /**
     * Return WebComponentDescriptor from ServletProperty instance.
     * @param descriptor   WebComponentDescriptor Instance
     * @return WebComponentDescriptor
     */
    public WebComponentDescriptor toWebCompDesc(WebComponentDescriptor descriptor) throws Exception {
        // The given descriptor is changed in place and returned, not copied.
        hsp.toWebCompDesc(descriptor);
        return descriptor;
    }

    /**
     * Return WebComponentDescriptor ServletProperty from instance.
     * @param descriptor   WebComponentDescriptor Instance
     * @return WebComponentDescriptor
     */
    public WebComponentDescriptor toServlet(WebComponentDescriptor descriptor) throws Exception {
        hsp.toServlet(descriptor);
        return descriptor;
    }

    /**
     * Checking input options,checking if the required tags exist.
     */
    public void checkItems(WebComponentDescriptor compDescriptor, WebBundleDescriptor wbDescriptor) throws ExecuteException {
        // Also run at the end of the file constructor, so a DD that is read in has already been
        // checked.
        hsp.checkItems(compDescriptor, wbDescriptor);
    }

    public void checkRelation(WebBundleDescriptor wbd, String compType) throws Exception{
        hsp.checkRelation(wbd, compType);
    }

}
