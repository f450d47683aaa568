/*
 * Stand-in for the password credential of the J2EE reference implementation's security
 * (com.sun.enterprise.security.auth.login): the user name, password and realm that a login puts
 * into the private credentials of its Subject.
 */
package com.sun.enterprise.security.auth.login;

public class PasswordCredential implements java.io.Serializable {

    private final String user;
    private final String password;
    private final String realm;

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

    /** Two credentials are equal when user, password and realm are. */
    public boolean equals(Object o) {
        if (!(o instanceof PasswordCredential)) {
            return false;
        }
        PasswordCredential other = (PasswordCredential) o;
        return same(user, other.user) && same(password, other.password) && same(realm, other.realm);
    }

    public int hashCode() {
        return (user == null ? 0 : user.hashCode()) ^ (realm == null ? 0 : realm.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
