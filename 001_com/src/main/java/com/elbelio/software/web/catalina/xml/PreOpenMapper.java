/*
 * Works out which web application descriptor version an XML stream declares. It parses only until
 * the first DTD lookup or the first element, whichever comes first. Either callback records the
 * version and throws StopParseException to end the parse, which readXml swallows. Call readXml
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

public final class PreOpenMapper extends DefaultHandler {

    private String version = "2.4";

    /**
     * The constructor's value replaces the field default. It survives only when a DTD with an
     * unrecognized public id is resolved, or when the parse fails before either callback runs.
     */
    public PreOpenMapper(String defaultVersion) {
        version = defaultVersion;
    }

    public void readXml(InputStream xmlFile) {

        SAXParser parser = null;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            parser = factory.newSAXParser();
            parser.parse(xmlFile, this);
        } catch (StopParseException spe) {
            ;
        } catch (Exception e) {
            // Any other parse or setup failure is ignored, so getVersion returns whatever was set
            // so far.
            ;
        }
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws
            SAXException {
        if (publicId != null) {
            if (publicId.equals("-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN")) {
                version = "2.3";
            } else if (publicId.equals("-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN")) {
                version = "2.2";
            }
        }

        // Throwing here ends the parse before startElement can run. For example, a DOCTYPE with
        // the 2.3 public id leaves "2.3" as the result.
        throw new StopParseException("The judgment of a version was completed.");
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes)
                             throws SAXException {

        // Reaching the first element means no DTD was resolved, so the version becomes 2.4
        // whatever the constructor was given.
        version = "2.4";

        throw new StopParseException("The judgment of a version was completed.");

    }

    public String getVersion() {
        return version;
    }
}
