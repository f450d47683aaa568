/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

/**
 * A user name that the realm does not know.
 */
public class NoSuchUserException extends Exception {

    public NoSuchUserException() {
    }

    public NoSuchUserException(String message) {
        super(message);
    }
}
