package com.elbelio.software.ejb.ext.ejb.sqlgen;

/**
 * Exception that occurs in SQL generation
 *
 */
public class SQLGeneratorException extends Exception {

    /**
     * Default constructor
     */
    public SQLGeneratorException() {
    }

    /**
     * Constructor taking a message
     * @param s The message
     */
    public SQLGeneratorException(String s) {
        // Passes the message to Exception so getMessage() returns it; the no-argument constructor
        // leaves the message null.
        super(s);
    }
}
