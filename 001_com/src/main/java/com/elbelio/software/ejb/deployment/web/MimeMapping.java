/*
 * Pairs a file extension with a MIME type string, each set and read independently.
 */
package com.elbelio.software.ejb.deployment.web;

public interface MimeMapping {

    public String getExtension();

    public void setExtension(String extension);

    public String getMimeType();

    public void setMimeType(String mimeType);


}
