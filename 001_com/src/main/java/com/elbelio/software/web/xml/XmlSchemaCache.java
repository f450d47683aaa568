/*
 * Keeps one lazily created, process-wide compiled W3C schema for version 2.4 web application
 * descriptors. getInstance builds the singleton on its first call. The constructor compiles the
 * schema from the classpath, with a SchemaResolver supplying the bundled imports. getSchema hands
 * the schema out only for its exact resource path.
 */
package com.elbelio.software.web.xml;

import com.elbelio.software.was.logger.Logger;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class XmlSchemaCache {
    private static Logger hlog = Logger.getLogger("WebContainer");
    private static XmlSchemaCache instance = null;
    private Schema xmlSchema_24 = null;
    public static final String WEB_SCHEMA_RESOURCE_PATH_24 = "/javax/servlet/resources/web-app_2_4.xsd";

    private XmlSchemaCache() {
        try {
            xmlSchema_24 = createSchema(WEB_SCHEMA_RESOURCE_PATH_24);
        } catch(SAXException sa) {
            hlog.log(1L, "KDJE19533-E", sa);
        }
    }

    public static synchronized XmlSchemaCache getInstance() {
        if(instance == null)
            instance = new XmlSchemaCache();
        return instance;
    }

    /**
     * 指定したスキーマファイルからSchemaインスタンスを生成する。
     * スキーマ言語はW3C XMLスキーマ限定。
     *
     * @param schemaPath スキーマファイルのパス
     * @return Schemaインスタンス
     */
    private Schema createSchema(final String schemaPath) throws SAXException {
        SchemaFactory schemaFactory =
            SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schemaFactory.setResourceResolver(new SchemaResolver());
        Schema schema = schemaFactory.newSchema(XmlSchemaCache.class
            .getResource(schemaPath));
        return schema;
    }

    public Schema getSchema(final String schemaName) {
        if(WEB_SCHEMA_RESOURCE_PATH_24.equals(schemaName))
            return xmlSchema_24;
        return null;
    }
}
