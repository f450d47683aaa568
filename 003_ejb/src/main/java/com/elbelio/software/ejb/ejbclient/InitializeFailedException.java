/*
 * Checked exception for failed client setup, thrown by EJBClientInitializer and the launcher's
 * rank check, which the launcher turns into KDJE51011 and exit status 1.
 */
package com.elbelio.software.ejb.ejbclient;

/**
 * Thrown when the EJB client initialization fails.
 */

public class InitializeFailedException extends Exception {

    public InitializeFailedException() {
        super();
    }

    public InitializeFailedException(String msg) {
        super(msg);
    }

    public InitializeFailedException(String msg,
                                     Throwable chain) {
        super(msg,chain);
    }

    public InitializeFailedException(Throwable chain) {
        super(chain);
    }
}
