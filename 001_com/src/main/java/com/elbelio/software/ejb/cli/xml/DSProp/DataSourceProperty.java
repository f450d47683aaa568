/*
 * Owns the XML document of a datasource property file, whose root is a HitachiDSProp node. A
 * document is built empty, from a ResourceDescriptor, or by validating and parsing a file, after
 * which checkItems runs. writeXml serialises the tree, and toResourceDescriptor copies its values
 * into a descriptor. Every element is created through an EJBElementFactory bound to this instance,
 * so each mapped node can reach back to the object that owns it. The static publicId and systemId
 * fields are shared by all instances and are overwritten on every entity resolution.
 */
package com.elbelio.software.ejb.cli.xml.DSProp;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.DSProp.elements.DSProperty;
import com.elbelio.software.ejb.cli.xml.DSProp.elements.HitachiDSProp;
import com.elbelio.software.ejb.cli.xml.DSProp.elements.PoolConfiguration;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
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
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * To operate data source property. 
 */
public class DataSourceProperty {
	/**
	 * Static, so the last resolveEntity call made by any instance decides these values.
	 */
	private static String publicId  = null;
	private static String systemId = null;
	private XmlDocument doc = null;
	private HitachiDSProp hdsp = null;

    public static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD DataSource Property 5.5//EN";
    public static final String RES_NAME_55  = "hitachi-datasource-property_5_5.dtd";
	public static final String PUBLIC_ID = "-//Hitachi, Ltd.//DTD DataSource Property 6.0//EN";
  private static final String SYSTEM_ID = "http://localhost/hitachi-datasource-property_6_0.dtd";
    public static final String RES_NAME  = "hitachi-datasource-property_6_0.dtd";
        private static final String INTERNAL_ID = null;

	/**
	 * To construct DSProperty object.
	 */
	public DataSourceProperty() {
		// Passing this lets the factory hand each mapped element a reference back to this object.
		EJBElementFactory elmfc = new EJBElementFactory(this);
		this.doc = elmfc.createDocument();
		this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		this.doc.setElementFactory(elmfc);
		// The cast holds because DTDTags maps the root tag to HitachiDSProp.
		this.hdsp = (HitachiDSProp)doc.createElementEx(DTDTags.HITACHI_DATASOURCE_PROPERTY);
		this.doc.appendChild(this.hdsp);
	}

    public DataSourceProperty(ResourceDescriptor rd) throws Exception {
        EJBElementFactory elmfc = new EJBElementFactory(this);
        doc = elmfc.createDocument();
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        doc.setElementFactory(elmfc);
        hdsp = HitachiDSProp.createNode(doc, rd);
        doc.appendChild(hdsp);
    }

	/**
	 * To construct DSProperty object based on the xml file.
	 */
	public DataSourceProperty(File input) throws Exception {
		// if input file is null throw IlligalArgumentException
		if (input == null) {
			throw new IllegalArgumentException("File of DataSource property is null");
		}

		InputStream inputStream = null;

		// The stream is closed even when build throws, and a failure on close is ignored;
		// checkItems is reached only after a successful build.
		try {
			inputStream = new BufferedInputStream(new FileInputStream(input));
			build(inputStream);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}
    // Null means the items are checked without a resource descriptor.
    this.checkItems(null);
	}

	public DataSourceProperty(File input, ResourceDescriptor rd) throws Exception {
		// if input file is null throw IlligalArgumentException
		if (input == null) {
			throw new IllegalArgumentException("File of DataSource property is null");
		}

		InputStream inputStream = null;

		try {
			inputStream = new BufferedInputStream(new FileInputStream(input));
			build(inputStream);
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}
    this.checkItems(rd);
	}

	/**
	 * write object data to pointed file by default encoding,
	 * default parameter is indent=true.
	 */
	public void writeXml(File output) throws IOException {
		this.writeXml(output, true, null);
	}
	/**
	 * write object data to pointed file by the given encoding, 
	 * default parameter is indent=true.
	 */
	public void writeXml(File output, String encode) throws IOException {
		this.writeXml(output, true, encode);
	}
	/**
	 * write object data to pointed file
	 */
	public void writeXml(File output, boolean indent, String encode) throws IOException {
		Writer writer = null;

		try {
			// A null encoding writes with the platform default charset.
			if (encode == null) {
				writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(output)));
			} else {
				writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(output)), encode);
			}
			this.writeXml(writer, indent);
			// Closing inside the try lets a flush or close failure reach the caller as an
			// IOException; the close in finally covers the path where writing failed, and closing
			// an already closed writer does nothing.
			writer.close();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
			}
		}
	}

	public String getDescription() {
		return hdsp.getDescription();
	}

	public String getDisplayName() {
		return hdsp.getDisplayName();
	}

	public Vector getProperties() {
		return hdsp.getProperties();
	}

	public PoolConfiguration getPoolConfiguration() {
		return hdsp.getPoolConfiguration();
	}

	public HitachiDSProp getHitachiDSProp() {
		return this.hdsp;
	}

	private void build(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);  // validate against the DTD while parsing
		EJBErrorHandler errorHandler = new EJBErrorHandler();
		EJBElementFactory elmfc = new EJBElementFactory(this);
		// The builder creates its elements through itself, so parsed elements go through
		// createElementEx and receive the mapped node classes.
		elmfc.setElementFactory(elmfc);
		elmfc.setDisableNamespaces(true);
		// Any DOCTYPE whose public ID is neither the 6.0 nor the 5.5 identifier throws an
		// IOException, which ends the parse; the accepted identifiers are resolved by the base
		// Resolver.
		Resolver resolver = XmlUtil.registPublicID_ResName(new Resolver() {
				public InputSource resolveEntity(String pubId, String sysId) throws SAXException, java.io.IOException {
					DataSourceProperty.publicId = pubId;
					DataSourceProperty.systemId = sysId;
					if (!DataSourceProperty.publicId.equals(DataSourceProperty.PUBLIC_ID) && !DataSourceProperty.publicId.equals(DataSourceProperty.PUBLIC_ID_55)) {
						throw new java.io.IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");
					}
					return super.resolveEntity(pubId, sysId);
				}
			});
		InputSource input = new InputSource(in);
		input.setSystemId("");
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(elmfc);
		reader.setEntityResolver(resolver);
		reader.setErrorHandler(errorHandler);
		reader.parse(input);
		this.doc = elmfc.getDocument();
		// The doctype is reset after parsing, so a file read with the 5.5 public ID is written
		// back with the 6.0 identifiers.
		this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
		// Takes the first element named as the root tag in the walk order of the parsed tree.
		this.hdsp = (HitachiDSProp)(new TreeWalker(this.doc)).getNextElement(DTDTags.HITACHI_DATASOURCE_PROPERTY);
	}

	private void writeXml(Writer output, boolean indent) throws IOException {
		// The indented form starts the writer at level 0; the other form writes without
		// indentation.
		if (indent) {
			this.doc.writeXml(new XmlWriteContext(output, 0));
		} else {
			this.doc.writeXml(new XmlWriteContext(output));
		}
	}

        /**
         * Changes the given descriptor in place and returns it; a missing or empty display name
         * throws ExecuteException with the element name as its argument, while a missing
         * description becomes an empty string.
         */
        public ResourceDescriptor toResourceDescriptor(ResourceDescriptor rd) throws Exception{
            // display-name 
            String dpName = getDisplayName();
            if (dpName == null || dpName.length() == 0){
                throw new ExecuteException("KDJE37321-E", new Object[]{DTDTags.DISPLAY_NAME});
            }
            rd.setDisplayName(dpName);

            // description
            String desc = getDescription();
            if(desc == null){
                desc = "";
            }
            rd.setDescription(desc);

            PoolConfiguration pconf = getPoolConfiguration();

            // resource
            Vector list = rd.getResources();
            for (int i = 0; i < list.size(); i++) {

                Resource res = (Resource) list.elementAt(i);
                // Each resource name is rebuilt from its current name and the display name.
                String resName = Util.updateResName(res.getResName(), dpName);
                res.setResName(resName);

                String type = res.getResType();
                String connFactoryImpl = res.getJavaImpl().getClassNode().getClassName();
    
                // A javax.sql.DataSource resource gets the pool settings only when its
                // implementation class is XAConnectionPool and a PoolConfiguration exists; an
                // XADataSource resource gets its properties regenerated; any other type is only
                // renamed.
                if (type.equals("javax.sql.DataSource")) {
                    if (connFactoryImpl.equals("com.elbelio.software.ejb.resource.XAConnectionPool") && pconf != null) {
                        pconf.convert(res.getJavaImpl(), dpName, rd);
                    }
                } else if (type.equals("javax.sql.XADataSource")) {
                    res.getJavaImpl().setProperties(generateProperties(res, this.getProperties(), "javax.sql.XADataSource"));
                }
			}
			return rd;
		}

    /*
     * This method generates the properties vector, taking the values from the XADataSource settings.
     */
    private Vector generateProperties(Resource res, Vector prop, String dsType) throws Exception{

        // Maps a property name to its DSProperty, keeping only entries with a non-null
        // XADataSource value; when two entries share a name, the later one wins.
        Hashtable dsTable = new Hashtable();
        for (int i = 0; i < prop.size(); i++) {
            DSProperty dsProp = (DSProperty)prop.elementAt(i);
            if (dsType.equals("javax.sql.XADataSource")) {
                if (dsProp.getXADataSource() != null) {
                    dsTable.put(dsProp.getName(), dsProp);
                }
            }
        }

        Vector sortedProperties = res.getJavaImpl().getProperties();

        Vector retVec = new Vector(sortedProperties.size());
        // max is read once because the loop always takes the first element and removes it, which
        // shrinks the vector; the output therefore keeps the original order.
        for (int li = 0, max = sortedProperties.size(); li < max; li++){
            Property jProp = (Property)sortedProperties.firstElement();
            String name = jProp.getPropertyName();
            // These three properties are copied unchanged, whatever the DSProperty list holds.
            if (name.equals("DataSourceName") || name.equals("FileName") || name.equals("DriverName")) {
                retVec.add(jProp);
                sortedProperties.remove(jProp);
                continue;
            }
            DSProperty dsProp = (DSProperty)dsTable.get(name);

            String value = null;
            if (dsProp != null) {
                if (dsType.equals("javax.sql.XADataSource")) {
                    value = dsProp.getXADataSource(); // can be an empty string
                }
                // An empty configured value is stored as null, so XADataSource "" for a property
                // named User leaves User with a null value; unmatched properties keep their
                // existing value.
                if (value != null && value.length() == 0) {
                    value = null;
                }
                jProp.setPropertyValue(value);
            }
            retVec.add(jProp);
            sortedProperties.remove(jProp);
            if (dsProp != null) {
                // Removing the entry means that a second property of the same name finds no match
                // and keeps its value.
                dsTable.remove(name);
            }
        }

        return retVec;
    }

	public void checkItems(ResourceDescriptor rd) throws ExecuteException {
		hdsp.checkItems(rd);
	}
}
