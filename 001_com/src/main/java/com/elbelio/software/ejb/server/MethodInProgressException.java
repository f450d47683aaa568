package com.elbelio.software.ejb.server;

import java.rmi.RemoteException;

/**
 * A RemoteException indicating that methods are still in progress.
 */

public class MethodInProgressException extends RemoteException {

    /**
     * Signals that methods are still running; has no state of its own.
     */
    public MethodInProgressException() { super(); }
    public MethodInProgressException(String why) { super(why); }

}
