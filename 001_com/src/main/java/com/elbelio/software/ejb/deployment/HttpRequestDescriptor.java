/*
 * Holds one encoding String for HTTP requests, with a setter and a getter.
 */
package com.elbelio.software.ejb.deployment;

public interface HttpRequestDescriptor {
    void setEncoding(String encoding);

    String getEncoding();
}
