package com.elbelio.software.ejb.cli.xml.DSConfig;

import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.DSConfig.elements.HitachiDSConfig;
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

/**
 * A class to maintain information about a DataSource configuration.
 * The configuration information is gotten by parsing a DataSource 
 * configuration file.
 *
 * This class is just a wrapper of HitachiDSConfig class which will be a 
 * root node of the xml file when this class is serialized.
 */
public class DataSourceConfiguration {

	private XmlDocument doc = null;
	private HitachiDSConfig hdsc = null;

	private static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD DataSource Configuration 5.5//EN";
	private static final String RES_NAME_55 = "hitachi-datasource-configuration_5_5.dtd";
	private static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD DataSource Configuration 6.0//EN";
	private static final String SYSTEM_ID = "http://localhost/hitachi-datasource-configuration_6_0.dtd";
	private static final String RES_NAME = "hitachi-datasource-configuration_6_0.dtd";
	/**
	 * Null internal subset: the written doctype carries only the public and system ids.
	 */
	private static final String INTERNAL_ID = null;

	

	/** Constructs DataSourceConfiguration instance without configuration infomation */
	public DataSourceConfiguration() {

		// The factory refers back to this object, so nodes it makes can reach their configuration.
		EJBElementFactory f = new EJBElementFactory(this);
		doc = f.createDocument();
		doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		doc.setElementFactory(f);

		// create dummy hitachi-datasource-configuration node
		hdsc = (HitachiDSConfig)doc.createElementEx("hitachi-datasource-configuration");
		doc.appendChild(hdsc);

	}

	/** Constructs DataSourceConfiguration instance with configuration infomation read from
	 * a configuration file.
	 *
	 * @param Configuration file to be read
	 * @exceptions java.lang.Exception: general exception from reading the configuration file (FileNotFound or validation failure, etc)
	 */
	public DataSourceConfiguration(File confFile) throws Exception {

		// Rejected before opening a stream, so nothing needs closing on this path.
		if (confFile == null)
			throw new IllegalArgumentException("File of DataSource configuration is null");

		InputStream fin = null;

		try {
			fin = new BufferedInputStream(new FileInputStream(confFile));
			build(fin);
		} finally {
			// A close failure is ignored so it cannot hide an exception thrown by build.
			try {
				if (fin != null)
					fin.close();
			} catch (IOException ioe) {}
		}
	}

	/**
	 * Writes this object to a new configuration file.
	 *
	 * @param configuration file
	 * @exception IOException: input/output error
	 */
	public void writeXml(File confFile) throws IOException {
		writeXml(confFile, true, null);
	}

	/**
	 * Writes this object to a new configuration file with a particular character encoding.
	 *
	 * @param configuration file
	 * @param character encoding
	 * @exception IOException: input/output error
	 */
	public void writeXml(File confFile, String enc) throws IOException {
		writeXml(confFile, true, enc);
	}

	/**
	 * Writes this object to a new configuration file with a particular character encoding.
	 *
	 * @param configuration file
	 * @param whether to output in a pretty format or not
	 * @param character encoding
	 * @exception IOException: input/output error
	 */
	public void writeXml(File confFile, boolean formatted, String enc) throws IOException {

		Writer w = null;
		try {

			// With no encoding given, the platform default charset is used.
			if (enc == null) {
				w = new OutputStreamWriter(
						new BufferedOutputStream(
								new FileOutputStream(confFile)));
			} else {
				w = new OutputStreamWriter(
						new BufferedOutputStream(
						new FileOutputStream(confFile)),
						enc);
			}

			writeXml(w, formatted);
			w.close();
		} finally {
			// The writer is closed even if writing fails; a close error is ignored so the write
			// error is the one that surfaces.
			try {
				if (w != null)
					w.close();
			} catch (IOException ioe) {}
		}
	}

	/** @return java.lang.String: class name of <DataSource> */
	public String getDataSource() {
		return hdsc.getDataSource();
	}

	/** @return java.lang.String: class name of <ConnectionPoolDataSource> */
	public String getConnectionPoolDataSource() {
		return hdsc.getConnectionPoolDataSource();
	}

	/** @return java.lang.String: class name of <XADataSource> */
	public String getXADataSource() {
		return hdsc.getXADataSource();
	}

	/** @return HitachiDSConfig: instance of HitachiDSConfig class which will be serialized to a configuration file*/
	public HitachiDSConfig getHitachiDSConfig() {
		return hdsc;
	}

	/** @return XmlDocument: instance of XmlDocument class which holds this object */
	public XmlDocument getDocument() {
		return doc;
	}

	private void build(InputStream fin) throws Exception {

		XMLReader xr;
		InputSource ir;
		Resolver resolver;
		EJBElementFactory f;
		SAXParserFactory spf;
		EJBErrorHandler eh = new EJBErrorHandler();
	
		spf = SAXParserFactory.newInstance();
		// Validating mode makes the parse fail on content that does not match the DTD.
		spf.setValidating(true); // should be parsed in a validation mode.
		f = new EJBElementFactory(this);
		f.setElementFactory(f);
		f.setDisableNamespaces(true);

		// to read local dtd
		resolver = new Resolver();
		// Both the 5.5 and 6.0 public ids map to bundled DTD resources, so either version is
		// validated without fetching the system id.
		resolver.registerCatalogEntry(PUBLIC_ID_55, RES_NAME_55, null);
		resolver.registerCatalogEntry(PUBLIC_ID, RES_NAME, null);

		ir = new InputSource(fin);
		// An empty system id is given; DTDs are expected to come from the catalog entries above.
		ir.setSystemId("");

		xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(f);
		xr.setEntityResolver(resolver);
		xr.setErrorHandler(eh);

		xr.parse(ir);

		this.doc = f.getDocument();
		// The doctype is reset to 6.0 whatever the input declared, so files read as 5.5 are
		// written back as 6.0.
		this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID); // fixed parameter
		this.hdsc = (HitachiDSConfig)new TreeWalker(doc).getNextElement("hitachi-datasource-configuration");
		// The parsed root does not get its document on its own, so it is set here.
		this.hdsc.setXmlDoc(this.doc); // set document manually
	}

	private void writeXml(Writer w, boolean formatted) throws IOException {
		if (formatted) {
			// The 0 is the starting indentation level for pretty output.
			doc.writeXml(new XmlWriteContext(w, 0)); // generate line feed and indentation in this case
		} else {
			doc.writeXml(new XmlWriteContext(w));
		}
	}

}
