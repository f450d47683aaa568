package com.elbelio.software.ejb.cli.xml.Common;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the validating parse of the property files: a warning is passed over, an
 * error or a fatal error ends the parse with the parser's exception.
 */
public class EJBErrorHandler implements ErrorHandler {

    /**
     * Warnings are ignored so they never stop the parse.
     */
    public void warning(SAXParseException e) throws SAXException {
    }

    public void error(SAXParseException e) throws SAXException {
        // Rethrowing the same exception keeps its line and column for the caller.
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
