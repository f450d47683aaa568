/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

import com.sun.enterprise.security.auth.AuthenticationStatus;
import com.sun.enterprise.security.auth.Credentials;

/**
 * Checks a user's name and password against the realm it belongs to.
 */
public interface AuthenticationHandler {

    public Realm getRealm();

    /**
     * Returns the outcome; when the credentials are local ones they are given the outcome too.
     */
    public AuthenticationStatus doAuthentication(Credentials credentials, String name,
                                                 byte[] password);
}
