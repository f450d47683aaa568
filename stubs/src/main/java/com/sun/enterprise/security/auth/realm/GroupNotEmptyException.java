/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

/**
 * A group that cannot be removed while users are still in it.
 */
public class GroupNotEmptyException extends Exception {

    public GroupNotEmptyException() {
    }

    public GroupNotEmptyException(String message) {
        super(message);
    }
}
