// Stand-in for the security service's API (com.borland.security): a wallet of a user name and
// password in a realm, to log in with.
package com.borland.security.provider;

public class IdentityWallet {
    private final String user;
    private final char[] password;
    private final String realm;

    public IdentityWallet(String user, char[] password, String realm) {
        this.user = user;
        this.password = password;
        this.realm = realm;
    }
}
