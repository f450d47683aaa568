package com.sun.enterprise.deployment;

/**
 * An archive or its deployment descriptor could not be read or written as expected.
 */
public class ArchiveException extends Exception {

    /**
     * Only a message is carried; no cause is attached.
     */
    public ArchiveException(String message) {
        super(message);
    }
}
