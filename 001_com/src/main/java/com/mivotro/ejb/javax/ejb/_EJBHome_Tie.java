/*
 * Acts as a CORBA tie servant for an EJB home, passing each home operation straight to a target
 * object given through setTarget. The ORB set through orb(ORB) is used only by deactivate and
 * thisObject, which both look up the RootPOA with it. So setTarget must come before any business
 * call, and orb must be set before those two lifecycle calls.
 */
package com.mivotro.ejb.javax.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class _EJBHome_Tie extends EJBHomePOA implements javax.rmi.CORBA.Tie {
    /**
     * Stays null until setTarget is called, and every business method calls it with no check.
     */
    private EJBHome _delegate;
    private org.omg.CORBA.ORB _orb;

    public _EJBHome_Tie() {
    }

    /**
     * Any exception is swallowed, so a failed deactivation, or a call made before orb is set, ends
     * silently. The object id comes from _default_POA, but it is deactivated on the RootPOA.
     */
    public void deactivate() {
        try {
            org.omg.PortableServer.POA poa =
            org.omg.PortableServer.POAHelper.narrow( _orb.resolve_initial_references("RootPOA"));
        	poa.deactivate_object(_default_POA().servant_to_id(this));
    	} catch (Exception e) {
    	}
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        return _delegate.getEJBMetaData();
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        return _delegate.getHomeHandle();
    }

    public java.rmi.Remote getTarget() {
        return _delegate;
    }

    public org.omg.CORBA.ORB orb() {
        return this._orb;
    }

    public void orb(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public void remove(java.lang.Object primaryKey) throws RemoteException, RemoveException {
        _delegate.remove(primaryKey);
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        _delegate.remove(handle);
    }

    public void setTarget(java.rmi.Remote target) {
        // The cast throws ClassCastException if the target is not an EJBHome.
        _delegate = (javax.ejb.EJBHome)target;
    }

    /**
     * Returns null instead of throwing when the RootPOA lookup or servant_to_reference fails, for
     * example when no ORB has been set.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            org.omg.PortableServer.POA poa =
            org.omg.PortableServer.POAHelper.narrow( _orb.resolve_initial_references("RootPOA"));
    	return poa.servant_to_reference(this);
    	} catch (Exception e) {
    	}
    	return null;
    }
}
