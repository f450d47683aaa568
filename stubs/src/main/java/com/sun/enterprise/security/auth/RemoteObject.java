/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * Base of the server's remote objects (RMI-IIOP): a subclass exports itself when it is made.
 */
public abstract class RemoteObject implements Remote {

    protected RemoteObject() {
    }

    /**
     * Makes the given object reachable by remote callers.
     */
    protected void exportObject(Remote obj) throws RemoteException {
        PortableRemoteObject.exportObject(obj);
    }
}
