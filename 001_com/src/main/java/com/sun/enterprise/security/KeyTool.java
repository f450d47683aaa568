package com.sun.enterprise.security;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Sets up the security package the server's SSL connections use.
 */
public final class KeyTool {

    private KeyTool() {
    }

    /**
     * Makes the JSSE provider ready: it builds the default SSL context, which reads the key and
     * trust stores the javax.net.ssl settings name.
     */
    public static void initProvider() {
        try {
            // Called only for its side effect; the returned context is dropped.
            SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            // The cause is kept only as text in the message.
            throw new IllegalStateException(e.toString());
        }
    }
}
