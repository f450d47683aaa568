package com.sun.enterprise.security.auth;

/**
 * A privilege a user holds in a realm, such as membership of a group.
 */
public interface Privilege {

    public String getName();
}
