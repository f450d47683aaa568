/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * What a successful authentication found out about a user: its name, its realm, and the
 * attributes the realm gave it (such as its groups).
 */
public class AuthenticationInfoImpl implements Serializable {

    private String user;
    private String realm;
    private boolean authenticated;
    private Hashtable attributes = new Hashtable();

    public AuthenticationInfoImpl(String user, String realm, boolean authenticated) {
        this.user = user;
        this.realm = realm;
        this.authenticated = authenticated;
    }

    public String getUser() {
        return user;
    }

    public String getRealm() {
        return realm;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
