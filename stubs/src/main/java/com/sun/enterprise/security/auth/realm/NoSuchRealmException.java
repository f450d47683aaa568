/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

/**
 * A realm name that no loaded realm has.
 */
public class NoSuchRealmException extends Exception {

    public NoSuchRealmException() {
    }

    public NoSuchRealmException(String message) {
        super(message);
    }
}
