package com.prirelia.was.impl.fileupload;

import java.io.InputStream;

/**
 * The part of a request that {@link FileUpload#parse(FileUploadRequest)} reads: the body stream,
 * its content type and the character encoding of the form field names and values.
 */
public class FileUploadRequest {

    private final InputStream in;
    private final String contentType;
    /**
     * Not set by the constructor: it stays null until setCharacterEncoding is called.
     */
    private String characterEncoding;

    /**
     * @param in the request body
     * @param contentType the value of the request's {@code Content-Type} header
     */
    public FileUploadRequest(InputStream in, String contentType) {
        // The stream is kept as it is, not read or closed here.
        this.in = in;
        this.contentType = contentType;
    }

    public InputStream getInputStream() {
        return in;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCharacterEncoding() {
        return characterEncoding;
    }

    public void setCharacterEncoding(String encoding) {
        this.characterEncoding = encoding;
    }

}
