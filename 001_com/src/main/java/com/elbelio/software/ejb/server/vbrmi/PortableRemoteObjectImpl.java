/*
 * Implements the javax.rmi.CORBA PortableRemoteObjectDelegate contract by forwarding every call
 * unchanged to a PortableRemoteObject created in the constructor. When Static.DEBUG is set, each
 * call first writes one debug line through Log.
 */
package com.elbelio.software.ejb.server.vbrmi;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.PortableRemoteObject;
import com.elbelio.software.ejb.rmi.Static;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public final class PortableRemoteObjectImpl implements 
    javax.rmi.CORBA.PortableRemoteObjectDelegate {

    private static final boolean DEBUG = Static.DEBUG;
    private static final String PREFIX = "PortableRemoteObject: ";
    /**
     * The single forwarding target. It is assigned once in the constructor and every public method
     * depends on it.
     */
    private PortableRemoteObjectDelegate delegate;

    public PortableRemoteObjectImpl() {
        if(DEBUG) {
            Log.debug(PREFIX + "PortableRemoteObjectImpl()");
        }
        delegate = new PortableRemoteObject();
    }

    /**
     * Return values and exceptions, including RemoteException and NoSuchObjectException, come
     * straight from the delegate with no wrapping or translation.
     */
    public final void exportObject(Remote remote) throws RemoteException {
        if(DEBUG) {
            Log.debug(PREFIX + "exportObject(Remote)");
        }
        delegate.exportObject(remote);
    }

    public final Remote toStub(Remote remote) throws NoSuchObjectException {
        if(DEBUG) {
            Log.debug(PREFIX + "toStub(Remote)");
        }
        return delegate.toStub(remote);
    }

    public final void unexportObject(Remote remote) throws 
        NoSuchObjectException {
        if(DEBUG) {
            Log.debug(PREFIX + "unexportObject(Remote)");
        }
        delegate.unexportObject(remote);
    }

    /**
     * narrow adds no checks of its own, so any ClassCastException comes from the delegate.
     */
    public final Object narrow(Object object, Class nClass) throws 
        ClassCastException {
        if(DEBUG) {
            Log.debug(PREFIX + "narrow(Object, Class)");
        }
        return delegate.narrow(object, nClass);
    }

    public final void connect(Remote remote, Remote remote2) throws 
        RemoteException {
        if(DEBUG) {
            Log.debug(PREFIX + "connect(Remote, Remote)");
        }
        delegate.connect(remote, remote2);
    }
}
