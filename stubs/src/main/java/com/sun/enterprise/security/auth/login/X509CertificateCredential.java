/*
 * Stand-in for the certificate credential of the J2EE reference implementation's security
 * (com.sun.enterprise.security.auth.login).
 */
package com.sun.enterprise.security.auth.login;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * A certificate chain, the alias it was taken under and its realm, kept among a Subject's
 * public credentials.
 */
public class X509CertificateCredential implements Serializable {

    private X509Certificate[] certChain;
    private String alias;
    private String realm;

    public X509CertificateCredential(X509Certificate[] certChain, String alias, String realm) {
        this.certChain = certChain;
        this.alias = alias;
        this.realm = realm;
    }

    public X509Certificate[] getX509CertificateChain() {
        return certChain;
    }

    public String getAlias() {
        return alias;
    }

    public String getRealm() {
        return realm;
    }
}
