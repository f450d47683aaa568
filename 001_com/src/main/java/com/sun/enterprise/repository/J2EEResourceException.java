package com.sun.enterprise.repository;

/**
 * Thrown when the resource configuration can not be loaded, stored or converted.
 *
 */
public class J2EEResourceException extends Exception {

    public J2EEResourceException(String msg) {
        super(msg);
    }

    public J2EEResourceException(Exception ex) {
        // The message is the cause's toString, and the cause is kept for its stack trace.
        super(ex.toString(), ex);
    }
}
