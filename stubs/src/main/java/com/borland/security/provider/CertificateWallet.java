// Stand-in for the security service's API (com.borland.security): a wallet of a certificate chain,
// with the private key and its password when it is to log in with.
package com.borland.security.provider;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CertificateWallet {
    private final String alias;
    private final X509Certificate[] certificates;
    private final PrivateKey key;
    private final char[] password;

    public CertificateWallet(String alias, X509Certificate[] certificates, PrivateKey key,
                             char[] password) {
        this.alias = alias;
        this.certificates = certificates;
        this.key = key;
        this.password = password;
    }

    /** A wallet of a peer's certificate chain, to authenticate. */
    public CertificateWallet(X509Certificate[] certificates) {
        this(null, certificates, null, null);
    }


    public X509Certificate[] getCertificates() { return certificates; }
}
