/*
 * Holds one EJB JAR property document as an XML tree with root node hejp, which is created empty,
 * built from a deployment descriptor, or parsed from a file. Parsing uses a validating SAX reader
 * whose content handler is an EJBElementFactory, so typed nodes are built as tags are read. An
 * entity resolver accepts only three public identifiers. Every construction path ends with the
 * doctype set to PUBLIC_ID, so a file read with an older identifier is written back under the
 * newest one.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.HitachiEjbJarProp;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Relationships;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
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

public class EjbJarProperty {
	
	/**
	 * Static, so they hold the identifiers seen by the most recent parse of any instance.
	 */
	private static String publicId = null;
	private static String systemId = null;
	private XmlDocument doc = null;
	private HitachiEjbJarProp hejp = null;
	

	public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Ejb Jar Property 5.5//EN";
	private static final String SYSTEM_ID_55 = "http://localhost/hitachi-ejb-jar-property_5_5.dtd";
	public static final String RES_NAME_55 = "hitachi-ejb-jar-property_5_5.dtd";

	public static final String PUBLIC_ID_70 = "-//Hitachi, Ltd.//DTD Ejb Jar Property 7.0//EN";
	private static final String SYSTEM_ID_70 = "http://localhost/hitachi-ejb-jar-property_7_0.dtd";
	public static final String RES_NAME_70 = "hitachi-ejb-jar-property_7_0.dtd";

	public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD Ejb Jar Property 7.1//EN";
	private static final String SYSTEM_ID = "http://localhost/hitachi-ejb-jar-property_7_1.dtd";
	public static final String RES_NAME = "hitachi-ejb-jar-property_7_1.dtd";

	private static final String INTERNAL_ID = null;
	
	/**
	 * Creates a document holding only an empty root element; the factory is installed before
	 * createElementEx is called, so the root comes back as its registered node class.
	 */
	public EjbJarProperty() {
		EJBElementFactory ef = new EJBElementFactory(this);
		doc = ef.createDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		doc.setElementFactory(ef);
		hejp = (HitachiEjbJarProp)doc.createElementEx(DTDTags.HITACHI_EJB_JAR_PROPERTY);
		doc.appendChild(hejp);
	}
	
	/**
	 * Builds the root and its children from the descriptor; exceptions from createNode propagate
	 * to the caller.
	 */
	public EjbJarProperty(EjbBundleDescriptor descriptor)
			throws Exception {
		EJBElementFactory ef = new EJBElementFactory(this);
		doc = ef.createDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		doc.setElementFactory(ef);
		hejp = HitachiEjbJarProp.createNode(doc, descriptor);
		doc.appendChild(hejp);
	}
	
    /**
     * A null file is rejected before any stream is opened. The stream is closed in finally whether
     * build succeeds or throws, and a close failure is ignored so it cannot hide a parse error.
     */
    public EjbJarProperty(File ejbJarPropertyFile)
            throws Exception {
        if (ejbJarPropertyFile == null) {
            throw new IllegalArgumentException("File of Ejb Jar property is null");
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(
                    new FileInputStream(ejbJarPropertyFile));
			build(is);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
	}
    
    public void writeXml(File outFile)
            throws IOException {
        writeXml(outFile, true, null);
    }

    public void writeXml(File outFile, String encoding)
            throws IOException {
        writeXml(outFile, true, encoding);
    }
	
    /**
     * A null encoding uses the platform default charset of OutputStreamWriter. An unsupported
     * encoding name throws UnsupportedEncodingException after FileOutputStream has already created
     * or truncated the file.
     */
    public void writeXml(File outFile, boolean isFormatted, String encoding)
            throws IOException {
        Writer osw = null;

        try {
            if (encoding == null) {
                osw = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(outFile)));
            } else {
                osw = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(outFile)), encoding);
            }
			writeXml(osw, isFormatted);
			osw.close();
		} finally {
			try {
				if (osw != null) { 
					osw.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
    }
    
	/**
	 * Like the other getters, this reads through hejp, so it reflects the tree last built or
	 * parsed.
	 */
	public Map getDescriptions() {
		return hejp.getDescriptions();
	}

	public Map getDisplayNames() {
		return hejp.getDisplayNames();
	}

	public Vector getIcon() {
		return hejp.getIcons();
	}

	public Relationships getRelationships() {
		return hejp.getRelationships();
	}

	public Vector getSecurityRoles() {
		return hejp.getSecurityRoles();
	}

	public String getEjbClientJar() {
		return hejp.getEjbClientJar();
	}

	public HitachiEjbJarProp getHitachiEjbJarProp() {
		return hejp;
	}
	
	private void build(InputStream is) throws Exception {
        SAXParserFactory pf = SAXParserFactory.newInstance();
        // With validation on, the document is checked against the DTD that the resolver below
        // supplies.
        pf.setValidating(true);

        EJBErrorHandler eb = new EJBErrorHandler();

        EJBElementFactory ef = new EJBElementFactory(this);
        // The builder is its own factory, so each parsed tag goes through createElementEx and gets
        // its registered class.
        ef.setElementFactory(ef);
        ef.setDisableNamespaces(true);
        
        Resolver resolver = XmlUtil.registPublicID_ResName(
        	new Resolver() {
				public InputSource resolveEntity (String publicId, String systemId)
					throws org.xml.sax.SAXException, IOException {
					// Records the identifiers of the resolved entity in the static fields before
					// checking them.
					EjbJarProperty.publicId = publicId;
					EjbJarProperty.systemId = systemId;
					// Any public identifier other than the three declared ones aborts the parse
					// with an IOException; accepted ones are resolved by the base Resolver.
					if (!publicId.equals(EjbJarProperty.PUBLIC_ID) &&
						!publicId.equals(EjbJarProperty.PUBLIC_ID_70) &&
						!publicId.equals(EjbJarProperty.PUBLIC_ID_55)) {
						// unsupported doctype
						throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
					}
					return super.resolveEntity(publicId, systemId);
				}
        	}
        );

        InputSource source = new InputSource(is);
        source.setSystemId("");
        
        XMLReader xmlReader = pf.newSAXParser().getXMLReader();
        xmlReader.setContentHandler(ef);
        xmlReader.setEntityResolver(resolver);
        xmlReader.setErrorHandler(eb);

        xmlReader.parse(source);

        // The parsed document replaces any earlier one, and its doctype is reset to PUBLIC_ID.
        // hejp becomes the first root-tag element that the walker reaches.
        doc = ef.getDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		hejp = (HitachiEjbJarProp) new TreeWalker(doc).getNextElement(DTDTags.HITACHI_EJB_JAR_PROPERTY);
	}   
	
	private void writeXml(Writer oFile, boolean isFormatted) throws IOException {
		// Formatted output uses the context built with a 0 argument; unformatted output uses the
		// single-argument context.
		if (isFormatted) {
			doc.writeXml(new XmlWriteContext(oFile, 0));
		} else {
			doc.writeXml(new XmlWriteContext(oFile));
		}
	}

}
