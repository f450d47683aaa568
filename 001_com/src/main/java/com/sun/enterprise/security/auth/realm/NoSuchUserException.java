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
