/*
 * Stand-in for the SAX interfaces of the XML parser the product carried: the product's own
 * ContentHandler, Attributes, InputSource and XMLReader. The reader hands on to the JDK's SAX
 * parser (see the parser package).
 */
package com.elbelio.software.ejb.xmlparser.sax;

import java.io.InputStream;
import java.io.Reader;

/**
 * Where a document is read from.
 */
public class InputSource extends org.xml.sax.InputSource {

    public InputSource() {
    }

    public InputSource(String systemId) {
        super(systemId);
    }

    public InputSource(InputStream byteStream) {
        super(byteStream);
    }

    public InputSource(Reader characterStream) {
        super(characterStream);
    }
}
