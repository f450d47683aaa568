/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

import java.io.Serializable;

/**
 * The outcome of one authentication: who, in which realm, by which method, and its status.
 */
public class AuthenticationStatusImpl implements AuthenticationStatus, Serializable {

    private String principalName;
    private String realmName;
    private String authMethod;
    private int status;

    public AuthenticationStatusImpl(String principalName, String realmName, String authMethod,
                                    int status) {
        this.principalName = principalName;
        this.realmName = realmName;
        this.authMethod = authMethod;
        this.status = status;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public String getRealmName() {
        return realmName;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public int getStatus() {
        return status;
    }
}
