/*
 * Acts as the CORBA tie servant for RemoteTransactionManager: each remote method forwards its
 * arguments and result unchanged to _delegate, which setTarget installs. The ORB is stored through
 * orb(ORB), and deactivate and thisObject resolve the RootPOA from it, so both the target and the
 * ORB must be set before those calls. deactivate ignores every exception, and thisObject returns
 * null on any failure.
 */
package com.elbelio.software.ejb.resource;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class _RemoteTransactionManager_Tie extends RemoteTransactionManagerPOA implements Tie {
    /**
     * Null until setTarget runs; any forwarded call before then throws NullPointerException.
     */
    private RemoteTransactionManager _delegate;

    private ORB _orb;

    public RemoteTransaction beginRemote() throws RemoteException {
        return this._delegate.beginRemote();
    }

    public RemoteTransaction beginRemoteStub() throws RemoteException {
        return this._delegate.beginRemoteStub();
    }

    public void commitRemote() throws RemoteException {
        this._delegate.commitRemote();
    }

    /**
     * The object ID comes from the default POA, and the RootPOA deactivates it; any failure is
     * ignored, so the servant may stay active.
     */
    public void deactivate() {
        try {
            POAHelper.narrow(_orb.resolve_initial_references("RootPOA"))
                    .deactivate_object(_default_POA().servant_to_id(this));
        } catch (Exception e) {}
    }

    public int getStatusRemote() throws RemoteException {
        return this._delegate.getStatusRemote();
    }

    /**
     * Returns the delegate as set by setTarget, or null if it has not been set.
     */
    public Remote getTarget() {
        return this._delegate;
    }

    public RemoteTransaction getTransactionRemote() throws RemoteException {
        return this._delegate.getTransactionRemote();
    }

    public RemoteTransaction getTransactionRemoteStub() throws RemoteException {
        return this._delegate.getTransactionRemoteStub();
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        this._orb = orb;
    }

    public void resumeRemote(RemoteTransaction trx) throws RemoteException {
        this._delegate.resumeRemote(trx);
    }

    public void rollbackRemote() throws RemoteException {
        this._delegate.rollbackRemote();
    }

    public void setRollbackOnlyRemote() throws RemoteException {
        this._delegate.setRollbackOnlyRemote();
    }

    public void setTarget(Remote target) {
        // A target that does not implement RemoteTransactionManager fails here with
        // ClassCastException.
        this._delegate = (RemoteTransactionManager) target;
    }

    public void setTransactionTimeoutRemote(int seconds) throws RemoteException {
        this._delegate.setTransactionTimeoutRemote(seconds);
    }

    public RemoteTransaction suspendRemote() throws RemoteException {
        return this._delegate.suspendRemote();
    }

    public RemoteTransaction suspendRemoteStub() throws RemoteException {
        return this._delegate.suspendRemoteStub();
    }

    public org.omg.CORBA.Object thisObject() {
        // Asks the RootPOA for this servant's object reference; an unset ORB or an inactive
        // servant yields null instead of an exception.
        try {
            return POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
        } catch (Exception e) {
            return null;
        }
    }
}
