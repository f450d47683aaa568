package com.prirelia.was.virusscan;

/**
 * Thrown when a virus scanner cannot be made or configured, or a scan cannot be carried out.
 */
public class VirusScanException extends Exception {

    public VirusScanException() {
        super();
    }

    public VirusScanException(String message) {
        super(message);
    }

    /**
     * Keeps the lower-level failure as the cause so it shows in stack traces.
     */
    public VirusScanException(String message, Throwable cause) {
        super(message, cause);
    }

}
