/*
 * Stand-in for the parser package of the XML parser the product carried. The parsing itself
 * hands on to the JDK's SAX parser (javax.xml.parsers); this package adapts its events to the
 * product's own SAX interfaces.
 */
package com.elbelio.software.ejb.xmlparser.parser;

import com.elbelio.software.ejb.xmlparser.sax.XMLReader;

import org.xml.sax.SAXException;

/**
 * A parser; its reader does the work.
 */
public class SAXParser {

    private final javax.xml.parsers.SAXParser parser;

    SAXParser(javax.xml.parsers.SAXParser parser) {
        this.parser = parser;
    }

    public XMLReader getXMLReader() throws SAXException {
        return new ReaderAdapter(parser.getXMLReader());
    }

    public boolean isValidating() {
        return parser.isValidating();
    }
}
