package com.elbelio.software.ejb.cli.xml.MessageBeanProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.HitachiMessageBeanProp;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageDrivenDestination;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageRef;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageRunTime;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.MessageSecurityIdentity;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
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
 * This class is useful to parse the message bean property.
 */
public class MessageBeanProperty {
    /** public ID */
    private String publicId = null;

    /** system ID */
    private String systemId = null;

    /** document instance */
    private XmlDocument doc = null;

    /** hitachi-message-bean-property */
    private HitachiMessageBeanProp hmdbp = null;

    // DTD Info
    public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Message Bean Property 5.5//EN";

    /**
     * The 5.5 DTD name; the resolver in build accepts its public ID so older files still parse.
     */
    public static final String RES_NAME_55 = "hitachi-message-bean-property_5_5.dtd";

    public static final String PUBLIC_ID_60 = "-//Hitachi, Ltd.//DTD Message Bean Property 6.0//EN";

    public static final String RES_NAME_60 = "hitachi-message-bean-property_6_0.dtd";

    /**
     * This 6.5 public ID is spelled "Property", while PUBLIC_ID_65 spells it "Propery"; build
     * accepts both, so each string must stay exactly as written.
     */
    public static final String PUBLIC_ID_65_SUB = "-//Hitachi, Ltd.//DTD Message Bean Property 6.5//EN";

    public static final String RES_NAME_65_SUB = "hitachi-message-bean-property_6_5.dtd";

    /**
     * Kept letter for letter, since resolveEntity compares public IDs with equals and any other
     * spelling is rejected.
     */
    public static final String PUBLIC_ID_65 = "-//Hitachi, Ltd.//DTD Message Bean Propery 6.5//EN";

    private static final String SYSTEM_ID_65 =
        "http://localhost/hitachi-message-bean-property_6_5.dtd";

    public static final String RES_NAME_65 = "hitachi-message-bean-property_6_5.dtd";

    /**
     * The 7.0 public ID is the one written into every document, whether it was created here or
     * parsed from an older version.
     */
    public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Message Bean Property 7.0//EN";

    private static final String SYSTEM_ID =
        "http://localhost/hitachi-message-bean-property_7_0.dtd";

    public static final String RES_NAME = "hitachi-message-bean-property_7_0.dtd";

    /**
     * A null internal subset means setDoctype writes no internal DTD declarations.
     */
    private static final String INTERNAL_ID = null;

    /**
     * Constructor to create the new message bean property
     */
    public MessageBeanProperty()
    {
        // The factory holds this instance, so elements it creates can reach back to this property
        // object.
        EJBElementFactory f = new EJBElementFactory(this);
        doc = f.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(f);
        // The cast holds only while the factory maps "hitachi-message-bean-property" to
        // HitachiMessageBeanProp.
        hmdbp = (HitachiMessageBeanProp)
            doc.createElementEx("hitachi-message-bean-property");
        doc.appendChild(hmdbp);
    }

    /**
     * Constructor to create the new message bean property
     * @param ejb EJB bundle
     * @param emb message bean descriptor
     * @param display flag passed on to the node creation
     * @exception Exception if error occurs
     */
    public MessageBeanProperty(EjbBundleDescriptor ejb,
                               EjbMessageBeanDescriptor emb, boolean display)
        throws Exception
    {
        EJBElementFactory f = new EJBElementFactory(this);
        doc = f.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(f);
        // The root node is filled from the bundle and bean descriptors instead of being left empty
        // as in the no-argument constructor.
        hmdbp =
            HitachiMessageBeanProp.createNode(doc, ejb, emb, display);
        doc.appendChild(hmdbp);
    }

    /**
     * Constructor : parse from message bean property
     * @param file file name
     * @exception Exception if error occurs
     */
    public MessageBeanProperty(File file) throws Exception
    {
        // A null file is rejected here, before any stream is opened.
        if (file == null) {
            throw new IllegalArgumentException("File of Message Driven Bean property is null");
        }

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            build(in);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch(IOException ioe) {
                // Nothing to do
            }
        }
    }

    /**
     * Write into XML file
     * @param file file name
     * @exception IOException if error occurs
     */
    public void writeXml(File file) throws IOException
    {
        // By default the output is indented and written in the platform default encoding.
        writeXml(file, true, null);
    }

    /**
     * Write into XML file
     * @param file file name
     * @param encoding character type
     * @exception IOException if error occurs
     */
    public void writeXml(File file, String encoding) throws IOException
    {
        writeXml(file, true, encoding);
    }

    /**
     * Write into XML file
     * @param file file name
     * @param display determine whether it needs xml indent or not
     * @param encoding character type
     * @exception IOException if error occurs
     */
    public void writeXml(File file, boolean display, String encoding) throws IOException
    {
        Writer out = null;
        try {
            // With a null encoding the writer falls back to the platform default charset.
            if (encoding == null) {
                out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)));
            } else {
                out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)),
                                             encoding);
            }
            writeXml(out, display);
            out.close();
            out = null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch(IOException ioe) {
                // Nothing to do
            }
        }
    }

    /**
     * Get descriptions
     * @return description for description element
     */
    public Map getDescriptions()
    {
        return hmdbp.getDescriptions();
    }

    /**
     * Get display names
     * @return display name for display-name element
     */
    public Map getDisplayNames()
    {
        return hmdbp.getDisplayNames();
    }

    /**
     * Get icons
     * @return icon for icon element
     */
    public Vector getIcons()
    {
        return hmdbp.getIcons();
    }

    /**
     * Get message selector
     * @return message selector in message-selector
     */
    public String getMessageSelector()
    {
        return hmdbp.getMessageSelector();
    }

    /**
     * Get acknowledge mode
     * @return acknowledge mode in acknowledge-mode
     */
    public String getAcknowledgeMode()
    {
        return hmdbp.getAcknowledgeMode();
    }

    /**
     * Get transaction type
     * @return transaction type in transaction-type
     */
    public String getTransactionType()
    {
        return hmdbp.getTransactionType();
    }

    /**
     * Get message driven destination
     * @return message driven destination in message-driven-destination
     */
    public MessageDrivenDestination getMessageDrivenDestination()
    {
        return hmdbp.getMessageDrivenDestination();
    }

    /**
     * Get environment entries
     * @return environment entries in env-entry
     */
    public Vector getEnvEntries()
    {
        return hmdbp.getEnvEntries();
    }

    /**
     * Get EJB references
     * @return EJB references in ejb-ref
     */
    public Vector getEjbRefs()
    {
        return hmdbp.getEjbRefs();
    }

    /**
     * Get EJB local references
     * @return EJB local references in ejb-local-ref
     */
    public Vector getEjbLocalRefs()
    {
        return hmdbp.getEjbLocalRefs();
    }

    /**
     * Get message references
     * @return message references in message-ref
     */
    public MessageRef getMessageRef()
    {
        return hmdbp.getMessageRef();
    }

    /**
     * Get security identity
     * @return security identity
     */
    public MessageSecurityIdentity getSecurityIdentity()
    {
        return hmdbp.getSecurityIdentity();
    }

    /**
     * Get resource references
     * @return resource references in resource-ref
     */
    public Vector getResourceRefs()
    {
        return hmdbp.getResourceRefs();
    }

    /**
     * Get resource environmental references
     * @return resource environmental references in resource-env-ref
     */
    public Vector getResourceEnvRefs()
    {
        return hmdbp.getResourceEnvRefs();
    }

    /**
     * Get run time
     * @return run time in run-as
     */
    public MessageRunTime getRunTime()
    {
        return hmdbp.getRunTime();
    }

    /**
     * Get start order
     * @return start order in start-order
     */
    public String getStartOrder()
    {
        return hmdbp.getStartOrder();
    }

    /**
     * Get hitachi-message-bean-property
     * @return hitachi-message-bean-property
     */
    public HitachiMessageBeanProp getHitachiMessageBeanProp() { return hmdbp; }

    /**
     * build this instance
     * @param in input stream
     * @exception Exception : if error occurs
     */
    private void build(final InputStream in) throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation is on, so the file is checked against the DTD the resolver returns and errors
        // go to EJBErrorHandler.
        factory.setValidating(true);

        // setup handlers
        EJBErrorHandler error = new EJBErrorHandler();
        EJBElementFactory elementFactory = new EJBElementFactory(this);
        // The factory is set as its own element factory, so every parsed element is built by this
        // same factory.
        elementFactory.setElementFactory(elementFactory);
        // Namespace handling is turned off, so element names are matched as plain strings such as
        // "queue".
        elementFactory.setDisableNamespaces(true);

        Resolver resolver = XmlUtil.registPublicID_ResName(
            new Resolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException, IOException
                {
                    // The public ID seen during parsing is kept in this field; build passes it to
                    // setDTDVersion once parsing is done.
                    MessageBeanProperty.this.publicId = publicId;
                    MessageBeanProperty.this.systemId = systemId;
                    // Only the five known public IDs are accepted. A document with a system ID but
                    // no public ID makes publicId null, and equals here then throws
                    // NullPointerException.
                    if (!MessageBeanProperty.this.publicId.equals(
                        MessageBeanProperty.PUBLIC_ID) &&
                        !MessageBeanProperty.this.publicId.equals(
                            MessageBeanProperty.PUBLIC_ID_65) &&
                        !MessageBeanProperty.this.publicId.equals(
                            MessageBeanProperty.PUBLIC_ID_65_SUB) &&
                        !MessageBeanProperty.this.publicId.equals(
                            MessageBeanProperty.PUBLIC_ID_60) &&
                        !MessageBeanProperty.this.publicId.equals(
                            MessageBeanProperty.PUBLIC_ID_55)) {
                        // Throwing from the resolver stops the parse, so a file with an unknown
                        // doctype yields no document.
                        throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                    }
                    return super.resolveEntity(publicId, systemId);
                }

            });

        // parse the xml data
        InputSource isource = new InputSource(in);
        // An empty system ID is set because the input is a bare stream with no base location.
        isource.setSystemId("");
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(elementFactory);
        reader.setEntityResolver(resolver);
        reader.setErrorHandler(error);
        reader.parse(isource);
        doc = elementFactory.getDocument();
        // The doctype is reset to 7.0 after parsing, so writeXml always writes the current
        // version. The DTD version that was read is kept only through setDTDVersion.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

        TreeWalker walker = new TreeWalker(doc);
        // This expects the root element to be hitachi-message-bean-property; otherwise the cast or
        // the later call fails.
        hmdbp = (HitachiMessageBeanProp)walker.getNextElement("hitachi-message-bean-property");

        // If the document has no DOCTYPE the resolver is never called, and publicId stays null or
        // keeps its value from an earlier parse.
        hmdbp.setDTDVersion(publicId);
    }

    /**
     * Write into XML file
     * @param out output stream
     * @param display determine whether it needs xml indent or not
     * @exception IOException if error occurs
     */
    private void writeXml(final Writer out, boolean display) throws IOException
    {
        // An XmlWriteContext made with a starting indent level of 0 writes indented output;
        // without one the output has no indentation.
        if(display == true) {
            doc.writeXml(new XmlWriteContext(out, 0));
        } else {
            doc.writeXml(new XmlWriteContext(out));
        }
    }
}
