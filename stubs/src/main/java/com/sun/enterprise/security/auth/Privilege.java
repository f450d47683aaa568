/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

/**
 * A privilege a user holds in a realm, such as membership of a group.
 */
public interface Privilege {

    public String getName();
}
