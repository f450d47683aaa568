/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

/**
 * A realm that is wrongly set up, or whose files cannot be read or written.
 */
public class BadRealmException extends Exception {

    public BadRealmException() {
    }

    public BadRealmException(String message) {
        super(message);
    }
}
