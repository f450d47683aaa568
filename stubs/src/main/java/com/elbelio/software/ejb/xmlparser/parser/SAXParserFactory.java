/*
 * Stand-in for the parser package of the XML parser the product carried. The parsing itself
 * hands on to the JDK's SAX parser (javax.xml.parsers); this package adapts its events to the
 * product's own SAX interfaces.
 */
package com.elbelio.software.ejb.xmlparser.parser;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Makes SAX parsers, validating or not.
 */
public class SAXParserFactory {

    private boolean validating;
    private boolean namespaceAware;

    public static SAXParserFactory newInstance() {
        return new SAXParserFactory();
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public boolean isValidating() {
        return validating;
    }

    public void setNamespaceAware(boolean namespaceAware) {
        this.namespaceAware = namespaceAware;
    }

    public boolean isNamespaceAware() {
        return namespaceAware;
    }

    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        javax.xml.parsers.SAXParserFactory jdk = javax.xml.parsers.SAXParserFactory.newInstance();
        jdk.setValidating(validating);
        jdk.setNamespaceAware(namespaceAware);
        return new SAXParser(jdk.newSAXParser());
    }
}
