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
