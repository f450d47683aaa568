/*
 * Holds an application property document as an in-memory XML tree and exposes its parts through
 * the tree's typed root element, kept in hap. There are three ways to fill doc and hap: an empty
 * tree holding only the root, a tree built from a deployment application adapter, or a tree parsed
 * from a file with DTD validation. When parsing, the doctype public ID must be one of four
 * accepted ones. Every path stamps the doctype with the newest public ID, and a parsed file also
 * passes the ID it actually declared to the root through setDTDVersion. The getters delegate to
 * hap, and every writeXml overload ends in the private writer that serializes doc.
 */
package com.elbelio.software.ejb.cli.xml.AppProp;

import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.HitachiAppProp;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.RefLibraries;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.SecurityProp;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.SchedulerProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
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
 * ApplicationProperty Class.
 * It is DOM as always the last thing read in memory.
 */
public class ApplicationProperty {
    /**
     * Set by the resolver callback while a file is parsed, then passed on to setDTDVersion; both
     * stay null for the other two constructors.
     */
    private String  publicId = null;
    private String  systemId = null;

    /**
     * Each constructor replaces both fields, and hap is always appended as, or found as, the root
     * element of doc, so the getters read the same tree that writeXml writes.
     */
    private XmlDocument doc = null;
    private HitachiAppProp hap = null;

    /**
     * Public ID and DTD resource name pairs for older formats; build accepts any of these public
     * IDs but still stamps the newest one on the tree.
     */
    public static final String PUBLIC_ID_55
        = "-//Hitachi, Ltd.//DTD Application Property 5.5//EN";
    public static final String RES_NAME_55 = "hitachi-application-property_5_5.dtd";

    public static final String PUBLIC_ID_60
        = "-//Hitachi, Ltd.//DTD Application Property 6.0//EN"; 
    public static final String RES_NAME_60 = "hitachi-application-property_6_0.dtd";

    public static final String PUBLIC_ID_65
        = "-//Hitachi, Ltd.//DTD Application Property 6.5//EN";
    public static final String RES_NAME_65 = "hitachi-application-property_6_5.dtd";

    /**
     * Newest format; SYSTEM_ID and INTERNAL_ID are used only to stamp the doctype in each
     * constructor.
     */
    public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Application Property 7.0//EN";
    private static final String SYSTEM_ID = "http://localhost/hitachi-application-property_7_0.dtd";
    public static final String RES_NAME = "hitachi-application-property_7_0.dtd";
    private static final String INTERNAL_ID = null;

    /**
     * Constructor
     */
    public ApplicationProperty() {
        // The factory is installed on doc, so createElementEx looks the tag up in DTDTags and
        // returns a typed node; the cast to HitachiAppProp depends on that mapping.
        EJBElementFactory fact = new EJBElementFactory(this);
        this.doc = fact.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(fact);
        this.hap = (HitachiAppProp)doc.createElementEx(DTDTags.HITACHI_APPLICATION_PROPERTY);
        this.doc.appendChild(this.hap);
    }

    /**
     * Constructor
     * Application info is set for display.
     * @param ea a family of adapters for J2EE Application
     * @exception Exception If appProp node is not created.
     */
    public ApplicationProperty(final EJBApplicationAdapter ea) throws Exception {
        EJBElementFactory fact = new EJBElementFactory(this);
        this.doc = fact.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(fact);

        // The adapter is first resolved to its deployment application and then to a runtime
        // Application, and createNode builds the whole root subtree from the adapter and that
        // runtime object.
        com.elbelio.software.ejb.deployment.Application appInfo = Util.getApplication(ea);
        Application ada = null;
        ada = Util.getRunTime(ea, appInfo);
        this.hap = HitachiAppProp.createNode(this.doc, ea, ada);
        this.doc.appendChild(this.hap);
    }

    /**
     * Constructor
     * @param file application property file
     * @exception Exception parse xml
     */
    public ApplicationProperty(final File file) throws Exception {
        // Rejecting null here gives a clear message before any stream is opened.
        if (file == null) {
            throw new IllegalArgumentException("File of Application property is null");
        }

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // The finally block closes the stream whether or not parsing throws; a failing close
            // is ignored, so a parse exception is never replaced by a close error.
            build(in);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * write xml
     * @param file Specify the file to write.
     * @exception IOException if write is failed
     */
    public void writeXml(final File file) throws IOException  {
        // Pretty-printed, using the platform default charset because the encoding is null.
        writeXml(file, true, null);
    }

    /**
     * write xml
     * @param f Specify the file to write.
     * @param enc encoding 
     * @exception IOException if write is failed
     */
    public void writeXml(final File f, final String enc) throws IOException  {
        writeXml(f, true, enc);
    }

    /**
     * write xml
     * @param f Specify the file to write.
     * @param pretty volume formatting
     * @param enc encoding 
     * @exception IOException if write is failed
     */
    public void writeXml(final File f, final boolean pretty, final String enc) throws IOException  {
        Writer writer = null;
        try {
            // A null enc makes OutputStreamWriter use the platform default charset; an unknown
            // charset name throws UnsupportedEncodingException, which is an IOException.
            if (enc == null) {
                writer = new OutputStreamWriter
                    (new BufferedOutputStream(new FileOutputStream(f)));
            } else {
                writer = new OutputStreamWriter
                    (new BufferedOutputStream(new FileOutputStream(f)), enc);
            }
            writeXml(writer, pretty);
            // Closing here flushes the buffered output, so a failed write surfaces as an
            // IOException from this method; the finally block covers the path where writing threw.
            writer.close();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Delegates to the root node, so what comes back when the element is absent depends on
     * HitachiAppProp.
     */
    public String getDescription() {
        return this.hap.getDescription();
    }

    public Icon getIcons() {
        return this.hap.getIcons();
    }

    /**
     * Return SecurityProp Node.
     * @return com.elbelio.software.ejb.cli.xml.AppProp.elements.SecurityProp
     * Return SecurityProp Node.
     */
    public SecurityProp getSecurityProp() {
        return this.hap.getSecurityProp();
    }

    /**
     * Return StartOrder Node.
     * @return String
     * Return StartOrder Node.
     */
    public String getStartOrder() {
        return this.hap.getStartOrder();
    }

    /**
     * Return SchedulerProp Node.
     * @return SchedulerProp
     * Return SchedulerProp Node.
     */
    public SchedulerProp getSchedulerProp() {
        return this.hap.getSchedulerProp();
    }

    /**
     * Return RefLibraries Node.
     * @return RefLibraries object
     * or null if no Library node.
     */
    public RefLibraries getRefLibraries() {
        return this.hap.getRefLibraries();
    }

    /**
     * getter.
     * @return hap
     */
    public HitachiAppProp getHitachiAppProp() {
        return this.hap;
    }

    /**
     * Parses a validated document into a tree of typed nodes, records the declared public ID, and
     * locates the root.
     */
    private void build(final java.io.InputStream is) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // With validation on, the parser requests the DTD through the entity resolver below, and
        // that is where the doctype check happens.
        spf.setValidating(true);

        //EJBElementFactory implements ElementFactory
        EJBElementFactory fact = new EJBElementFactory(this);
        // The builder is its own element factory, so every element the parser creates goes through
        // createElementEx and gets its typed class and its stack push.
        fact.setElementFactory(fact);
        fact.setDisableNamespaces(true);

        // The anonymous resolver records the IDs it is asked for and then defers to the registered
        // base resolution; XmlUtil wraps it and returns the resolver the reader will use.
        Resolver res = XmlUtil.registPublicID_ResName(new Resolver() {
            public InputSource resolveEntity
                (final String pubId, final String sysId)
                throws SAXException, IOException {
                publicId = pubId;
                systemId = sysId;
                // *** Checker install section start ***
                if (!publicId.equals(PUBLIC_ID)
                    && !publicId.equals(PUBLIC_ID_65)
                    && !publicId.equals(PUBLIC_ID_60)
                    && !publicId.equals(PUBLIC_ID_55)) {
                    // Throwing from the resolver aborts xr.parse, so an unknown doctype makes the
                    // constructor fail with this IOException.
                    throw new IOException
                        ("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                }
                
                // *** Checker install section end ***
                return super.resolveEntity(publicId, systemId);
            }
        });

        InputSource source = new InputSource(is);
        source.setSystemId("");
        EJBErrorHandler eh = new EJBErrorHandler();
        XMLReader xr = spf.newSAXParser().getXMLReader();
        // Set content handler to the elementfactory to support nested elements.
        xr.setContentHandler(fact);
        xr.setEntityResolver(res);
        xr.setErrorHandler(eh);
        xr.parse(source);
        // The tree is taken from the builder after parsing, and its doctype is overwritten with
        // the newest ID; publicId still holds the ID the file declared.
        this.doc = fact.getDocument();
        this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        TreeWalker tw = new TreeWalker(this.doc);
        // The first element with the root tag name is taken as hap; it is a HitachiAppProp because
        // DTDTags maps that tag to it.
        this.hap = (HitachiAppProp)tw.getNextElement(DTDTags.HITACHI_APPLICATION_PROPERTY);
        this.hap.setDTDVersion(publicId);
    }

    /**
     * Both branches serialize the whole document; pretty only selects the context built with a
     * starting level of 0.
     */
    private void writeXml(final Writer w, final boolean pretty) throws IOException {
        if (pretty) {
            doc.writeXml(new XmlWriteContext(w, 0));
        } else {
            doc.writeXml(new XmlWriteContext(w));
        }
    }

}
