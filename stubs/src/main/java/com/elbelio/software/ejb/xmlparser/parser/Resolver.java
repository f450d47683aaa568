/*
 * Stand-in for the parser package of the XML parser the product carried. The parsing itself
 * hands on to the JDK's SAX parser (javax.xml.parsers); this package adapts its events to the
 * product's own SAX interfaces.
 */
package com.elbelio.software.ejb.xmlparser.parser;

import com.elbelio.software.ejb.xmlparser.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Resolves the DTD of a public id to a resource on the class path, as registered in its
 * catalog. Ids not in the catalog (or whose resource is not there) are left to the parser.
 */
public class Resolver implements EntityResolver {

    private final Map<String, String> resources = new HashMap<String, String>();

    /**
     * Maps a public id to a resource name, looked up with the class loader of this class.
     * The callers pass the internal id of their DOCTYPE (always null) as the third argument; it
     * plays no part in resolving.
     */
    public void registerCatalogEntry(String publicId, String resourceName, String internalId) {
        resources.put(publicId, resourceName);
    }

    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        String name = publicId == null ? null : resources.get(publicId);
        if (name == null) {
            return null;
        }
        ClassLoader loader = Resolver.class.getClassLoader();
        URL url = loader == null ? ClassLoader.getSystemResource(name) : loader.getResource(name);
        if (url == null) {
            return null;
        }
        InputStream in = url.openStream();
        InputSource source = new InputSource(in);
        source.setPublicId(publicId);
        source.setSystemId(url.toString());
        return source;
    }
}
