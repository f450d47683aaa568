/*
 * Resolves schema and DTD references met while compiling XML schemas to copies bundled on the
 * classpath, matched by the last path segment of the system id. The constructor fills a fixed map
 * from file name to resource path. resolveResource looks the name up there, builds an LSInput over
 * the classpath resource on first use and caches it per name. It answers null for names not in the
 * map, so the parser falls back to its normal lookup.
 */
package com.elbelio.software.web.xml;

import com.elbelio.software.was.logger.Logger;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Objects;

import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

public class SchemaResolver implements LSResourceResolver {
    protected static Logger hlog = Logger.getLogger("WebContainer");
    /**
     * Built inputs by file name; the cache belongs to one resolver, so each new SchemaResolver
     * starts empty.
     */
    private Hashtable<String, LSInput> table;
    private Hashtable<String, String> schemaPath;
    public static final String JSP_SCHEMA_SYSTEMID_20 = "jsp_2_0.xsd";
    public static final String JSP_SCHEMA_RESOURCE_PATH_20 = "/javax/servlet/jsp/resources/jsp_2_0.xsd";
    public static final String J2EE_SCHEMA_SYSTEMID_14 = "j2ee_1_4.xsd";
    public static final String J2EE_SCHEMA_RESOURCE_PATH_14 = "/javax/servlet/resources/j2ee_1_4.xsd";
    public static final String XML_SCHEMA_SYSTEMID = "xml.xsd";
    public static final String XML_SCHEMA_RESOURCE_PATH = "/javax/servlet/resources/xml.xsd";
    public static final String J2EE_WEB_SERVICES_CLIENT_SCHEMA_SYSTEMID_11 = "j2ee_web_services_client_1_1.xsd";
    public static final String J2EE_WEB_SERVICES_CLIENT_SCHEMA_RESOURCE_PATH_11 = "/javax/servlet/resources/j2ee_web_services_client_1_1.xsd";
    public static final String XMLSCHEMA_DTD_SYSTEMID="XMLSchema.dtd";
    public static final String XMLSCHEMA_DTD_RESOURCE_PATH="/javax/servlet/resources/XMLSchema.dtd";
    public static final String DATATYPES_DTD_SYSTEM_ID = "datatypes.dtd";
    public static final String DATATYPES_DTD_RESOURCE_PATH = "/javax/servlet/resources/datatypes.dtd";

    public SchemaResolver()  {
        table = new Hashtable<>();
        schemaPath = new Hashtable<>();
        schemaPath.put(J2EE_SCHEMA_SYSTEMID_14, J2EE_SCHEMA_RESOURCE_PATH_14);
        schemaPath.put(XML_SCHEMA_SYSTEMID, XML_SCHEMA_RESOURCE_PATH);
        schemaPath.put(J2EE_WEB_SERVICES_CLIENT_SCHEMA_SYSTEMID_11, 
            J2EE_WEB_SERVICES_CLIENT_SCHEMA_RESOURCE_PATH_11);
        schemaPath.put(XMLSCHEMA_DTD_SYSTEMID, XMLSCHEMA_DTD_RESOURCE_PATH);
        schemaPath.put(DATATYPES_DTD_SYSTEM_ID, DATATYPES_DTD_RESOURCE_PATH);
        schemaPath.put(JSP_SCHEMA_SYSTEMID_20, JSP_SCHEMA_RESOURCE_PATH_20);
    }

    public LSInput resolveResource(final String type,
                                               final String namespaceURI,
                                               final String publicId,
                                               final String systemId,
                                               final String baseURI) {
        String key = null;
        if(systemId != null) {
            // Keeps the text after the last slash, e.g. 'a/b/xml.xsd' gives 'xml.xsd'; with no
            // slash lastIndexOf is -1 and the whole id is used.
            key = systemId.substring(systemId.lastIndexOf('/')+1);
        }
        String path = null;
        if(key != null) {
            path = schemaPath.get(key);
        }
        if(path != null) {
            LSInput lsInput = null;
            // A key is resolved from the cache only after a successful put.
            lsInput = table.get(key);
            if(lsInput == null) {
                try {
                    DOMImplementationRegistry registry =
                        DOMImplementationRegistry.newInstance();
                    // The Load and Save implementation serves only as a factory for an empty
                    // LSInput.
                    DOMImplementationLS domImplLS = (DOMImplementationLS) registry
                        .getDOMImplementation("LS");
                    lsInput = domImplLS.createLSInput();
                    InputStream is = getClass().getResourceAsStream(path);
                    lsInput.setByteStream(is);
                    // The system id becomes the resource URL, the base against which relative
                    // references inside the bundled file resolve; it stays null if the resource is
                    // missing.
                    lsInput.setSystemId(Objects.toString(getClass().getResource(path), null));
                    table.put(key, lsInput);
                } catch (Throwable t) {
                    hlog.log(1L, "KDJE19531-E", t);
                }
                return lsInput;
            }
            // The earlier parse read the cached input's stream: the parser reads its system id.
            lsInput.setByteStream(null);
            return lsInput;
        }
        return null;
    }
}
