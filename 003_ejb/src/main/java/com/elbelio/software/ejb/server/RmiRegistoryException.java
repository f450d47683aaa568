/*
 * Checked exception that createRMIRegistory throws when host lookup or registry creation fails.
 */
package com.elbelio.software.ejb.server;

public class RmiRegistoryException extends Exception {

    public RmiRegistoryException() {
    }

    public RmiRegistoryException(String s) {
        super(s);
    }
}
