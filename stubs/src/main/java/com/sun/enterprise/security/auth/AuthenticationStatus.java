/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

/**
 * The outcome of authenticating a user in a realm.
 */
public interface AuthenticationStatus {

    /** The status of a successful authentication. */
    public static final int AUTH_SUCCESS = 0;

    /** The status of a failed authentication. */
    public static final int AUTH_FAILURE = 1;

    public String getPrincipalName();

    public String getRealmName();

    public String getAuthMethod();

    public int getStatus();
}
