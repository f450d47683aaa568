/*
 * Checked exception carrying an optional message string and no other state.
 */
package com.elbelio.software.ejb.server;

public class SystemInitTermException extends Exception {

    public SystemInitTermException() {
    }

    public SystemInitTermException(String s) {
        super(s);
    }
}
