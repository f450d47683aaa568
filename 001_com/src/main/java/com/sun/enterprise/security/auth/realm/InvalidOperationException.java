package com.sun.enterprise.security.auth.realm;

/**
 * An operation the realm cannot carry out for the given arguments.
 */
public class InvalidOperationException extends Exception {

    public InvalidOperationException() {
    }

    public InvalidOperationException(String message) {
        super(message);
    }
}
