/*
 * Holds one encoding String for HTTP responses, with a setter and a getter.
 */
package com.elbelio.software.ejb.deployment;

public interface HttpResponseDescriptor {
    void setEncoding(String encoding);

    String getEncoding();
}
