/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

import java.util.Vector;

/**
 * Credentials of a user authenticated inside this server: they keep the last authentication
 * status and what each successful authentication found out.
 */
public class LocalCredentialsImpl implements Credentials {

    private AuthenticationStatus authenticationStatus;
    private Vector authenticationInfos = new Vector();

    public void setAuthenticationStatus(AuthenticationStatus status) {
        authenticationStatus = status;
    }

    public AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void addAuthenticationInfo(AuthenticationInfoImpl info) {
        authenticationInfos.addElement(info);
    }

    public AuthenticationInfoImpl[] getAuthenticationInfos() {
        AuthenticationInfoImpl[] infos = new AuthenticationInfoImpl[authenticationInfos.size()];
        authenticationInfos.copyInto(infos);
        return infos;
    }
}
