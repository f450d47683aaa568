/*
 * Acts as a CORBA tie servant for an EJB object, passing each remote operation straight to a
 * target object given through setTarget. The ORB set through orb(ORB) is used only by deactivate
 * and thisObject to look up the RootPOA. So the target must be set before business calls, and the
 * ORB before either lifecycle call.
 */
package com.mivotro.ejb.javax.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class _EJBObject_Tie extends EJBObjectPOA implements javax.rmi.CORBA.Tie {
    /**
     * Stays null until setTarget is called, and every business method calls it with no check.
     */
    private EJBObject _delegate;
    private org.omg.CORBA.ORB _orb;

    public _EJBObject_Tie() {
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

    public EJBHome getEJBHome() throws RemoteException {
        return _delegate.getEJBHome();
    }

    public Handle getHandle() throws RemoteException {
        return _delegate.getHandle();
    }

    public java.lang.Object getPrimaryKey() throws RemoteException {
        return _delegate.getPrimaryKey();
    }

    public java.rmi.Remote getTarget() {
        return _delegate;
    }

    public boolean isIdentical(EJBObject other) throws RemoteException {
        return _delegate.isIdentical(other);
    }

    public org.omg.CORBA.ORB orb() {
        return this._orb;
    }

    public void orb(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public void remove() throws RemoteException, RemoveException {
        _delegate.remove();
    }

    public void setTarget(java.rmi.Remote target) {
        // The cast throws ClassCastException if the target is not an EJBObject.
        _delegate = (javax.ejb.EJBObject)target;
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
