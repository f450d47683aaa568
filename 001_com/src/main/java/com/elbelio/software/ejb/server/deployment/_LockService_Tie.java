/*
 * Server-side adapter that receives lock service calls through the POA skeleton it extends and
 * passes each one unchanged to a target LockService. Operations fail until setTarget has supplied
 * that target, and thisObject and deactivate need the ORB set through orb(ORB) to find the root
 * POA.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _LockService_Tie extends LockServicePOA implements Tie {

    /**
     * Null until setTarget is called; every operation forwards to it.
     */
    private LockService _delegate = null;
    private ORB _orb = null;

    /**
     * Returns null if the root POA can't be resolved or the servant can't be turned into a
     * reference.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            org.omg.CORBA.Object $this_ = _orb.resolve_initial_references("RootPOA");
            POA $poa = POAHelper.narrow($this_);
            return $poa.servant_to_reference(this);
        } catch (Exception ex) {
            return null;
        }
    }

    public void deactivate() {
        try {
            org.omg.CORBA.Object $this_ = _orb.resolve_initial_references("RootPOA");
            POA $poa = POAHelper.narrow($this_);
            byte[] objectId = _default_POA().servant_to_id(this);
            $poa.deactivate_object(objectId);
        } catch (Exception ex) {
        }
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        this._orb = orb;
    }

    /**
     * The cast means the target must implement LockService, or a ClassCastException is thrown.
     */
    public void setTarget(Remote target) {
        _delegate = (LockService) target;
    }

    public Remote getTarget() {
        return _delegate;
    }

    public CommandInfo createLock(CommandInfo Info, int LockType, boolean OverWrintFlag, boolean WaitFlag)
            throws RemoteException {
        return _delegate.createLock(Info, LockType, OverWrintFlag, WaitFlag);
    }

    public CommandInfo createPrivilegeLock(CommandInfo Info) throws RemoteException {
        return _delegate.createPrivilegeLock(Info);
    }

    public CommandInfo getLockedCommandInfo(int key) throws RemoteException {
        return _delegate.getLockedCommandInfo(key);
    }

    public void releaseLock(CommandInfo Info) throws RemoteException {
        _delegate.releaseLock(Info);
    }

    public void releaseLock(String lockTableName, int key) throws RemoteException {
        _delegate.releaseLock(lockTableName, key);
    }
}
