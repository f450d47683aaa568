/*
 * Stand-in for the SAX interfaces of the XML parser the product carried: the product's own
 * ContentHandler, Attributes, InputSource and XMLReader. The reader hands on to the JDK's SAX
 * parser (see the parser package).
 */
package com.elbelio.software.ejb.xmlparser.sax.helpers;

import com.elbelio.software.ejb.xmlparser.sax.Attributes;
import com.elbelio.software.ejb.xmlparser.sax.ContentHandler;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A handler that does nothing: it resolves no entity, ignores content and warnings and errors,
 * and throws fatal errors.
 */
public class DefaultHandler implements ContentHandler, EntityResolver, ErrorHandler {

    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        return null;
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void warning(SAXParseException e) throws SAXException {
    }

    public void error(SAXParseException e) throws SAXException {
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
