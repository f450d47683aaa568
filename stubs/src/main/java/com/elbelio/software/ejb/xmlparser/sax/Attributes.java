/*
 * Stand-in for the SAX interfaces of the XML parser the product carried: the product's own
 * ContentHandler, Attributes, InputSource and XMLReader. The reader hands on to the JDK's SAX
 * parser (see the parser package).
 */
package com.elbelio.software.ejb.xmlparser.sax;

/**
 * The attributes of a start tag.
 */
public interface Attributes extends org.xml.sax.Attributes {
}
