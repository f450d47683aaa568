/*
 * Checked exception with no state of its own, created with or without a detail message.
 */
package com.elbelio.software.ejb.server;

public class InitCTMException extends java.lang.Exception {

    public InitCTMException()
    {
        super();
    }

    public InitCTMException(String msg)
    {
        super(msg);
    }


}
