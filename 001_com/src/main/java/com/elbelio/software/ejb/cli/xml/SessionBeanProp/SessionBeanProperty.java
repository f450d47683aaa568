/*
 * Owns one session bean property document and its root node, built either from a session bean's
 * descriptors or by parsing a file. Both constructors leave doc and hsbp set and stamp the
 * document type with the newest public ID, so writeXml always writes that doctype whatever version
 * was read. When parsing, the entity resolver captures the public ID the file declared, and build
 * passes it to the root as its DTD version, which later checks and conversions receive.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.HitachiSessionBeanProp;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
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

import org.xml.sax.SAXException;

/**
 * The session bean property file (hitachi-session-bean-property): written from the descriptors of
 * a session bean, or read from a file to set them.
 */
public class SessionBeanProperty {

    /**
     * Older public IDs are accepted only when reading, through PUBLIC_IDS; nothing is ever written
     * with them.
     */
    public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Session Bean Property 5.5//EN";

    public static final String PUBLIC_ID_60 = "-//Hitachi, Ltd.//DTD Session Bean Property 6.0//EN";

    public static final String PUBLIC_ID_65 = "-//Hitachi, Ltd.//DTD Session Bean Property 6.5//EN";

    public static final String PUBLIC_ID_70 = "-//Hitachi, Ltd.//DTD Session Bean Property 7.0//EN";

    /** The public ID written into every document. */
    public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Session Bean Property 7.1//EN";

    private static final String SYSTEM_ID = "http://localhost/hitachi-session-bean-property_7_1.dtd";

    public static final String RES_NAME = "hitachi-session-bean-property_7_1.dtd";

    private static final String INTERNAL_ID = null;

    /**
     * The public IDs build accepts. An input whose DTD is resolved under any other ID fails during
     * parsing.
     */
    private static final String[] PUBLIC_IDS = {
        PUBLIC_ID_55, PUBLIC_ID_60, PUBLIC_ID_65, PUBLIC_ID_70, PUBLIC_ID
    };

    private String publicId = null;

    private XmlDocument doc = null;

    private HitachiSessionBeanProp hsbp = null;

    /**
     * The property of the session bean of the bundle.
     *
     * @param display flag passed on to the node creation
     */
    public SessionBeanProperty(EjbBundleDescriptor ejb, EjbSessionDescriptor esd, boolean display)
            throws Exception {
        // The factory becomes the document's element factory, so doc.createElementEx returns typed
        // nodes. createNode depends on this when it casts the root.
        EJBElementFactory f = new EJBElementFactory(this);
        doc = f.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(f);
        hsbp = HitachiSessionBeanProp.createNode(doc, ejb, esd, display);
        doc.appendChild(hsbp);
    }

    /**
     * The property read from the file.
     */
    public SessionBeanProperty(File file) throws Exception {
        if (file == null) {
            throw new IllegalArgumentException("File of Session Bean property is null");
        }
        // The stream is closed in the finally block whether build succeeds or throws.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            build(in);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the property, indented, in the encoding (the platform's when null).
     */
    public void writeXml(File file, String encoding) throws IOException {
        // Without an encoding, the writer falls back to the platform default charset.
        Writer out = encoding == null
                ? new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)))
                : new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)), encoding);
        try {
            // Writing starts at indent level 0. Closing the writer in the finally block also
            // flushes the buffered output to the file.
            doc.writeXml(new XmlWriteContext(out, 0));
        } finally {
            out.close();
        }
    }

    /**
     * The display names by xml:lang.
     */
    public Map getDisplayNames() {
        return hsbp.getDisplayNames();
    }

    public HitachiSessionBeanProp getHitachiSessionBeanProp() {
        return hsbp;
    }

    /**
     * Parses the file, validating it against the DTD of its public ID, which must be one of the
     * session bean property's.
     */
    private void build(InputStream in) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation makes the parser load the DTD named by the doctype through the resolver
        // below. Validation errors go to EJBErrorHandler.
        factory.setValidating(true);
        EJBErrorHandler error = new EJBErrorHandler();
        EJBElementFactory elementFactory = new EJBElementFactory(this);
        // The builder is its own element factory, so nodes created while parsing come from DTDTags
        // and are pushed on its stack for doneParse.
        elementFactory.setElementFactory(elementFactory);
        elementFactory.setDisableNamespaces(true);
        Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver() {
            public InputSource resolveEntity(String pid, String sid) throws SAXException, IOException {
                // Keeps the public ID of the most recently resolved entity, which becomes the
                // root's DTD version once parsing ends.
                publicId = pid;
                boolean known = false;
                // Compares the ID against all five known IDs. A null or unlisted public ID leaves
                // known false, and the IOException then aborts the parse.
                for (int i = 0; i < PUBLIC_IDS.length; i++) {
                    known |= PUBLIC_IDS[i].equals(pid);
                }
                if (!known) {
                    throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                }
                return super.resolveEntity(pid, sid);
            }
        });
        InputSource isource = new InputSource(in);
        isource.setSystemId("");
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(elementFactory);
        reader.setEntityResolver(resolver);
        reader.setErrorHandler(error);
        reader.parse(isource);
        doc = elementFactory.getDocument();
        // The doctype is reset to the newest public ID, so a file read under an older ID is
        // written back as the current version. The version that was read survives only through
        // setDTDVersion.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        TreeWalker walker = new TreeWalker(doc);
        // The root is found by name. The cast holds because DTDTags maps the root tag to this node
        // class.
        hsbp = (HitachiSessionBeanProp) walker.getNextElement("hitachi-session-bean-property");
        hsbp.setDTDVersion(publicId);
    }
}
