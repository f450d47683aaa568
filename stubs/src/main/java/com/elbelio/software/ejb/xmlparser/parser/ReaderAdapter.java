/*
 * Stand-in for the parser package of the XML parser the product carried. The parsing itself
 * hands on to the JDK's SAX parser (javax.xml.parsers); this package adapts its events to the
 * product's own SAX interfaces.
 */
package com.elbelio.software.ejb.xmlparser.parser;

import com.elbelio.software.ejb.xmlparser.sax.Attributes;
import com.elbelio.software.ejb.xmlparser.sax.ContentHandler;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The product's XMLReader over a JDK reader: hands the JDK's content events on to the product's
 * ContentHandler.
 */
class ReaderAdapter implements XMLReader {

    private final org.xml.sax.XMLReader reader;
    private ContentHandler handler;

    ReaderAdapter(org.xml.sax.XMLReader reader) {
        this.reader = reader;
    }

    public void setContentHandler(ContentHandler handler) {
        this.handler = handler;
        reader.setContentHandler(handler == null ? null : new Events(handler));
    }

    public ContentHandler getContentHandler() {
        return handler;
    }

    public void setEntityResolver(EntityResolver resolver) {
        reader.setEntityResolver(resolver);
    }

    public void setErrorHandler(ErrorHandler handler) {
        reader.setErrorHandler(handler);
    }

    public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
        reader.setFeature(name, value);
    }

    public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
        reader.setProperty(name, value);
    }

    public void parse(InputSource input) throws IOException, SAXException {
        reader.parse(input);
    }

    private static final class Events implements org.xml.sax.ContentHandler {
        private final ContentHandler to;

        Events(ContentHandler to) {
            this.to = to;
        }

        public void setDocumentLocator(Locator locator) {
            to.setDocumentLocator(locator);
        }

        public void startDocument() throws SAXException {
            to.startDocument();
        }

        public void endDocument() throws SAXException {
            to.endDocument();
        }

        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            to.startPrefixMapping(prefix, uri);
        }

        public void endPrefixMapping(String prefix) throws SAXException {
            to.endPrefixMapping(prefix);
        }

        public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts)
                throws SAXException {
            to.startElement(uri, localName, qName, new Atts(atts));
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            to.endElement(uri, localName, qName);
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            to.characters(ch, start, length);
        }

        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            to.ignorableWhitespace(ch, start, length);
        }

        public void processingInstruction(String target, String data) throws SAXException {
            to.processingInstruction(target, data);
        }

        public void skippedEntity(String name) throws SAXException {
            to.skippedEntity(name);
        }
    }

    private static final class Atts implements Attributes {
        private final org.xml.sax.Attributes a;

        Atts(org.xml.sax.Attributes a) {
            this.a = a;
        }

        public int getLength() {
            return a.getLength();
        }

        public String getURI(int index) {
            return a.getURI(index);
        }

        public String getLocalName(int index) {
            return a.getLocalName(index);
        }

        public String getQName(int index) {
            return a.getQName(index);
        }

        public String getType(int index) {
            return a.getType(index);
        }

        public String getValue(int index) {
            return a.getValue(index);
        }

        public int getIndex(String uri, String localName) {
            return a.getIndex(uri, localName);
        }

        public int getIndex(String qName) {
            return a.getIndex(qName);
        }

        public String getType(String uri, String localName) {
            return a.getType(uri, localName);
        }

        public String getType(String qName) {
            return a.getType(qName);
        }

        public String getValue(String uri, String localName) {
            return a.getValue(uri, localName);
        }

        public String getValue(String qName) {
            return a.getValue(qName);
        }
    }
}
