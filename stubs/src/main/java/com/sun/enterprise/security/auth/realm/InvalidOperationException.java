/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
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
