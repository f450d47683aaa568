package com.prirelia.was.impl.fileupload;

/**
 * Thrown when a {@code multipart/form-data} request cannot be parsed.
 */
public class FileUploadException extends Exception {

    public FileUploadException() {
        super();
    }

    public FileUploadException(String message) {
        super(message);
    }

    /**
     * Keeps the failure that stopped parsing as the cause.
     */
    public FileUploadException(String message, Throwable cause) {
        super(message, cause);
    }

}
