package com.sun.enterprise.security.auth.login;

import java.io.Serializable;

/**
 * A user name and password for a realm, kept among a Subject's private credentials.
 */
public class PasswordCredential implements Serializable {

    private String user;
    private String password;
    private String realm;

    public PasswordCredential(String user, String password, String realm) {
        this.user = user;
        this.password = password;
        this.realm = realm;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getRealm() {
        return realm;
    }
}
