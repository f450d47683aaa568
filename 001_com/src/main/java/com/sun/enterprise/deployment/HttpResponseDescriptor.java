/*
 * Holds one response encoding string, null until set, returned exactly as the setter stored it.
 */
package com.sun.enterprise.deployment;

public final class HttpResponseDescriptor 
    implements com.elbelio.software.ejb.deployment.HttpResponseDescriptor {

    private String mEncoding;

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }
    public String getEncoding() {
        return mEncoding;
    }
}
