/*
 * Holds one request encoding string, null until set, returned exactly as the setter stored it.
 */
package com.sun.enterprise.deployment;

public final class HttpRequestDescriptor 
    implements com.elbelio.software.ejb.deployment.HttpRequestDescriptor {

    private String mEncoding;

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }
    public String getEncoding() {
        return mEncoding;
    }
}
