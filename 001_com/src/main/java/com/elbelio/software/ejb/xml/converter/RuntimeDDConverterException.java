package com.elbelio.software.ejb.xml.converter;

/**
 * RuntimeDD element missing.
 *
 */
public class RuntimeDDConverterException extends Exception {
    /**
     * Constructs a new exception with the specified error message.
     *
     * @param msg the error message
     */
    RuntimeDDConverterException(String msg) {
        // The constructor is package-private, so only classes in this package can create this
        // exception.
        super(msg);
    }
}
