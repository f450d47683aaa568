package com.sun.enterprise.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

/**
 * The key store of this process (its certificates and keys), as the standard settings
 * javax.net.ssl.keyStore, javax.net.ssl.keyStorePassword and javax.net.ssl.keyStoreType name it.
 */
public final class SSLUtils {

    private SSLUtils() {
    }

    public static String getKeyStorePass() {
        return System.getProperty("javax.net.ssl.keyStorePassword");
    }

    /**
     * Loads the key store from its file.
     */
    public static KeyStore initKeyStore() throws Exception {
        // The platform default type is used when javax.net.ssl.keyStoreType is unset.
        KeyStore keyStore = KeyStore.getInstance(
            System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
        String pass = getKeyStorePass();
        // javax.net.ssl.keyStore must be set.
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"));
        try {
            // With no password property set, null is passed as the password.
            keyStore.load(in, (pass == null) ? null : pass.toCharArray());
        } finally {
            // Closed even when load throws.
            in.close();
        }
        return keyStore;
    }
}
