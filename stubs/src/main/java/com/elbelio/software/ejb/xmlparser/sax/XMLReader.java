/*
 * Stand-in for the SAX interfaces of the XML parser the product carried: the product's own
 * ContentHandler, Attributes, InputSource and XMLReader. The reader hands on to the JDK's SAX
 * parser (see the parser package).
 */
package com.elbelio.software.ejb.xmlparser.sax;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Parses a document and reports it to the handlers set on it.
 */
public interface XMLReader {

    public void setContentHandler(ContentHandler handler);

    public ContentHandler getContentHandler();

    public void setEntityResolver(EntityResolver resolver);

    public void setErrorHandler(ErrorHandler handler);

    public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException;

    public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException;

    public void parse(org.xml.sax.InputSource input) throws IOException, SAXException;
}
