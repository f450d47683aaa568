/*
 * Works out a tag library descriptor version from an XML stream by stopping the parse at the first
 * DTD lookup or the first element. The fallback comes from the web application version passed to
 * the constructor. It is replaced by the DTD public id when that id is one of the two known ones.
 * It becomes 2.0 when the root element carries the exact JSP 2.0 schema location. Call readXml
 * before getVersion.
 */
package com.elbelio.software.web.catalina.xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PreOpenTldMapper extends DefaultHandler {

    private String version = "2.0";

    private static String SCHEMA_URI =
          "http://www.w3.org/2001/XMLSchema-instance";
    private static String SCHEMALOCATION = "schemaLocation";
    /**
     * Compared with equals, so a schemaLocation with different spacing or extra pairs does not
     * match and leaves the fallback in place.
     */
    private static String SCHEMA_NAME =
          "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-jsptaglibrary_2_0.xsd";

    /**
     * Sets the fallback TLD version: a value equal to "2.4" gives 2.0, a value equal to "2.3"
     * gives 1.2, and any other argument gives 1.1.
     */
    public PreOpenTldMapper(String webAppVersion) {
        if ("2.4".equals(webAppVersion)) {
            version = "2.0";
        } else if ("2.3".equals(webAppVersion)) {
            version = "1.2";
        } else {
            version = "1.1";
        }
    }

    public void readXml(InputStream tldFile) {

        SAXParser parser = null;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            parser = factory.newSAXParser();
            parser.parse(tldFile, this);
        } catch (StopParseException spe) {
            ;
        } catch (Exception e) {
            // Other failures are ignored, leaving the version that came from the constructor or
            // the DTD.
            ;
        }
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws
            SAXException {
        if (publicId != null) {
            if (publicId.equals("-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN")) {
                version = "1.2";
            } else if (publicId.equals("-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN")) {
                version = "1.1";
            }
        }

        // Ends the parse, so startElement never sees the root element of a document that has a
        // DTD.
        throw new StopParseException("The judgment of a schema was completed.");
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes)
                             throws SAXException {
        // Looking up the attribute by namespace URI and local name relies on the namespace-aware
        // factory set up in readXml.
        String schema_name = attributes.getValue(SCHEMA_URI, SCHEMALOCATION);
        if ((schema_name != null) && (schema_name.equals(SCHEMA_NAME))) {
            version = "2.0";
        }

        // The first element ends the parse whether or not the schema matched, so only the root
        // element is ever inspected.
        throw new StopParseException("The judgment of a schema was completed.");
    }

    public String getVersion() {
        return version;
    }
}
