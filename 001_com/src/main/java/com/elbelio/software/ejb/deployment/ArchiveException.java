/*
 * Checked exception carrying only a message, thrown by the archivist open methods.
 */
package com.elbelio.software.ejb.deployment;

public class ArchiveException extends Exception {

    public ArchiveException(String message) {
        super(message);
    }
}
