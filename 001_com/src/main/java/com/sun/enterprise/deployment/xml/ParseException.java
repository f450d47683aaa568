/*
 * A parse failure carries either a plain reason or a wrapped SAXException. When a SAXException is
 * present, its message replaces the empty message given to the superclass.
 */
package com.sun.enterprise.deployment.xml;

import com.sun.enterprise.deployment.ArchiveException;

import org.xml.sax.SAXException;

public class ParseException extends ArchiveException {
    private SAXException saxException;

    public ParseException(String reason) {
        super(reason);
    }

    public ParseException(SAXException se) {
        super("");
        saxException = se;
    }

    public SAXException getSAXException() {
        return saxException;
    }

    @Override
    public String getMessage() {
        if (saxException != null) {
            return saxException.getMessage();
        }
        return super.getMessage();
    }
}
