/*
 * Holds one war property document as an element tree plus its root element, built empty, from two
 * web bundle descriptors, or by parsing and validating an XML file. Each constructor binds a new
 * element factory to this object, stamps the newest document type on the tree and keeps the root
 * in hwp. Every accessor, conversion and check method then delegates to that root. The file
 * constructor parses first and then runs checkItems, so a loaded property has already been
 * checked. writeXml serializes the same tree, indented or not, in the platform default encoding or
 * a named one.
 */
package com.elbelio.software.ejb.cli.xml.WarProp;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HitachiWarProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.LoginConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.SessionConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.ThreadGroupProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.WarRunTime;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;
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
 * war プロパティを表します。
 */
public class WarProperty
{
	/**
	 * Filled in as a side effect by the entity resolver during build; publicId is then handed to
	 * setDTDVersion to record which DTD version the file declared.
	 */
	private String publicId = null;
	private String systemId = null;

	/**
	 * Replaced together by build; hwp must always be the root element of doc, because the
	 * accessors read hwp while writeXml writes doc.
	 */
	private XmlDocument doc = null;
	private HitachiWarProp hwp = null;

	/**
	 * Older accepted versions; each PUBLIC_ID_xx is paired by suffix with a RES_NAME_xx DTD
	 * resource name.
	 */
	public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD War Property 5.5//EN";
	public static final String RES_NAME_55 = "hitachi-war-property_5_5.dtd";
    public static final String PUBLIC_ID_60 = "-//Hitachi, Ltd.//DTD War Property 6.0//EN";
    public static final String RES_NAME_60 = "hitachi-war-property_6_0.dtd";
	public static final String PUBLIC_ID_65 = "-//Hitachi, Ltd.//DTD War Property 6.5//EN";
	public static final String RES_NAME_65 = "hitachi-war-property_6_5.dtd";
	public static final String PUBLIC_ID_67 = "-//Hitachi, Ltd.//DTD War Property 6.7//EN";
	public static final String RES_NAME_67 = "hitachi-war-property_6_7.dtd";
	public static final String PUBLIC_ID_70 = "-//Hitachi, Ltd.//DTD War Property 7.0//EN";
	public static final String RES_NAME_70 = "hitachi-war-property_7_0.dtd";
	/**
	 * The unsuffixed pair is the current version, and it is the doctype stamped on every document
	 * this class creates or reloads.
	 */
	public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD War Property 7.1//EN";
	public static final String RES_NAME = "hitachi-war-property_7_1.dtd";
	private static final String SYSTEM_ID = "http://localhost/hitachi-war-property_7_1.dtd";
	private static final String INTERNAL_ID = null;

	/**
	 * Builds a document holding only an empty root; the cast on createElementEx relies on the
	 * factory installed just before it to map the tag to its element class.
	 */
	public WarProperty()
	{
		EJBElementFactory factory = new EJBElementFactory(this);

		doc = factory.createDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		doc.setElementFactory(factory);
		hwp = (HitachiWarProp)doc.createElementEx("hitachi-war-property");
		doc.appendChild(hwp);
	}

	/**
	 * Fills the root from the descriptors; both descriptors are passed unchanged to the root's
	 * createNode.
	 */
	public WarProperty(WebBundleDescriptor wbd, WebBundleDescriptor wbdForDD)
		throws Exception
	{
		EJBElementFactory factory = new EJBElementFactory(this);

		doc = factory.createDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		doc.setElementFactory(factory);
		hwp = HitachiWarProp.createNode(doc, wbd, wbdForDD);
		doc.appendChild(hwp);
	}

	/**
	 * A null file fails at once with IllegalArgumentException; the stream is closed even when
	 * parsing throws, and checkItems runs only after a successful parse.
	 */
	public WarProperty(File propFromDD, WebBundleDescriptor wbt, Application joint)
		throws Exception
	{
		if (propFromDD == null) {
			throw new IllegalArgumentException("File of War property is null");
		}
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(propFromDD));
			build(in);
		} finally {
			try { if (in != null) in.close(); } catch (IOException ex) {}
		}
		checkItems(wbt, joint);
	}

	/**
	 * Writes indented output in the platform default encoding, because a null encoding selects the
	 * writer constructor without a charset.
	 */
	public void writeXml(File out)
		throws IOException
	{
		writeXml(out, true, null);
	}

	public void writeXml(File out, String enc)
		throws IOException
	{
		writeXml(out, true, enc);
	}

	/**
	 * With format true the context starts indenting at level 0; with false the single-argument
	 * context is used.
	 */
	public void writeXml(File out, boolean format, String enc)
		throws IOException
	{
		Writer w = null;
		try {
			if (enc == null) {
				w = new OutputStreamWriter(
					new BufferedOutputStream(new FileOutputStream(out)));
			} else {
				w = new OutputStreamWriter(
					new BufferedOutputStream(new FileOutputStream(out)), enc);
			}
			writeXml(w, format);
			// Closing flushes the buffered streams; without it the tail of the document could stay
			// in the buffers.
			w.close();
		} finally {
			// The writer is also closed here when writing fails; an exception from this close
			// is swallowed.
			try { if (w != null) w.close(); } catch (IOException ex) {}
		}
	}

	//  HitachiWarProp Elements

	public Map getDescriptions()
	{
		// These accessors read the current root, so after build replaces the tree they reflect the
		// parsed document.
		return hwp.getDescriptions();
	}

	public Map getDisplayNames()
	{
		return hwp.getDisplayNames();
	}

    public Vector getIcons(){
        return hwp.getIcons();
    }
	
	public boolean isDistributable()
	{
		return hwp.isDistributable();
	}

	public Vector getContextParams()
	{
		return hwp.getContextParams();
	}

	public SessionConfig getSessionConfig()
	{
		return hwp.getSessionConfig();
	}

	public Vector getMimeMappings()
	{
		return hwp.getMimeMappings();
	}

	public Vector getWelcomeFileLists()
	{
		return hwp.getWelcomeFileList();
	}

	public Vector getErrorPages()
	{
		return hwp.getErrorPages();
	}

	public Vector getTaglibs()
	{
		return hwp.getTaglibs();
	}

   public Vector getSecurityConstraints()
    {
        return hwp.getSecurityConstraints();
    }

    public LoginConfig getLoginConfigs()
    {
        return hwp.getLoginConfig();
    }

	public Vector getSecurityRoles()
	{
		return hwp.getSecurityRoles();
	}

	public Vector getEnvEntries()
	{
		return hwp.getEnvEntries();
	}

	public Vector getEjbRefs()
	{
		return hwp.getEjbRefs();
	}

   public Vector getEjbLocalRefs()
    {
        return hwp.getEjbLocalRefs();
    }

	public Vector getResourceRefs()
	{
		return hwp.getResourceRefs();
	}

	public Vector getResourceEnvRefs()
	{
		return hwp.getResourceEnvRefs();
	}

	public Vector getListeners()
	{
		return hwp.getListeners();
	}

	public WarRunTime getRuntime()
	{
		return hwp.getRuntime();
	}

	public ThreadGroupProp getThreadGroupProp()
	{
		return hwp.getThreadGroupProp();
	}

	public HitachiWarProp getHitachiWarProp()
	{
		return hwp;
	}

	/**
	 * The parser validates against the DTD, and the factory acts as content handler, so the tree
	 * is built while parsing.
	 */
	private void build(InputStream in)
		throws Exception
	{
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		saxFactory.setValidating(true);
		EJBElementFactory factory = new EJBElementFactory(this);
		factory.setElementFactory(factory);
		factory.setDisableNamespaces(true);
		// Any public identifier outside the six accepted versions aborts the parse with an
		// IOException; accepted ones go on to the registered resolver.
		Resolver resolver = XmlUtil.registPublicID_ResName(
			new Resolver() {
					public InputSource resolveEntity(String pubid, String sysid)
						throws	SAXException, IOException
					{
						publicId = pubid;
						systemId = sysid;
						if ((!publicId.equals(PUBLIC_ID)) && (!publicId.equals(PUBLIC_ID_70)) && (!publicId.equals(PUBLIC_ID_67)) &&
                            (!publicId.equals(PUBLIC_ID_65)) && (!publicId.equals(PUBLIC_ID_60)) && (!publicId.equals(PUBLIC_ID_55)))
                        {
                            throw new IOException(
                                "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
                        }
                        return super.resolveEntity(pubid, sysid);
                    }
            }	
        );
		InputSource input = new InputSource(in);
		input.setSystemId("");
		EJBErrorHandler errHndl = new EJBErrorHandler();

		XMLReader parser = saxFactory.newSAXParser().getXMLReader();
		parser.setContentHandler(factory);
		parser.setEntityResolver(resolver);
		parser.setErrorHandler(errHndl);
		parser.parse(input);

		// The doctype is reset to the current version, so a file declared with an older DTD is
		// written back with the newest doctype, while setDTDVersion keeps the version it was read
		// with.
		doc = factory.getDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		// The root is located by tag name in the freshly parsed tree rather than taken from the
		// document node.
		hwp = (HitachiWarProp)new TreeWalker(doc).getNextElement("hitachi-war-property");
		hwp.setDTDVersion(publicId);
	}

	private void writeXml(Writer w, boolean format)
		throws IOException
	{
		if (format) {
			doc.writeXml(new XmlWriteContext(w, 0));
		} else {
			doc.writeXml(new XmlWriteContext(w));
		}
	}

	/**
	 * Fills the given target in place and returns the same object for chaining.
	 */
	public WebBundleDescriptor toWebDescriptor(WebBundleDescriptor target)
		throws Exception
	{
		hwp.toWebDescriptor(target);
		return target;
	}

	/**
	 * Same in-place pattern as toWebDescriptor, with the service adapter passed through to the
	 * root.
	 */
	public WebBundleDescriptor toWar(WebBundleDescriptor target, EJBServiceAdapter service)
		throws Exception
	{
		hwp.toWar(target, service);
		return target;
	}

	public void checkItems(WebBundleDescriptor target, Application joint)
		throws Exception
	{
		hwp.checkItems(target, joint);
	}

	public void checkRelation(SecurityServiceAdapter sadpt, JarServiceAdapter jadpt,
        JarServiceAdapter jadptForDD, EJBServiceAdapter ejbadpt)
		throws Exception
	{
		hwp.checkRelation(sadpt, jadpt, jadptForDD, ejbadpt);
	}
}
