/*
 * Server-side adapter that lets the POA dispatch incoming requests to a plain Java object
 * implementing UniqueValueGeneratorBackend. The delegate from setTarget and the ORB from orb(ORB)
 * must both be set first, because the business methods forward to the delegate and the lifecycle
 * methods resolve the RootPOA through the ORB.
 */
package com.sun.enterprise.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _UniqueValueGeneratorBackend_Tie extends com.sun.enterprise.util.UniqueValueGeneratorBackendPOA implements Tie {


    public Remote getTarget() {
        return _delegate;
    }

    public void setTarget(Remote target) {
        // Fails with ClassCastException if the target does not implement the backend interface.
        _delegate = (UniqueValueGeneratorBackend) target;
    }

    public org.omg.CORBA.Object thisObject() {
        try {
            // Any failure, including an unset ORB, is swallowed and turned into a null reference.
            return POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
        } catch (Exception ex) {
        }
        return null;
    }

    public void deactivate() {
        try {
            POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
            // The object id comes from the servant's default POA, while deactivation happens on
            // the RootPOA; all exceptions are ignored.
            poa.deactivate_object(_default_POA().servant_to_id(this));
        } catch (Exception ex) {
        }
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        _orb = orb;
    }

    public String getGeneratorId() throws RemoteException {
        // Throws NullPointerException if no target has been set.
        return _delegate.getGeneratorId();
    }

    public UniqueValueBlock getNextValueBlock(String name) throws RemoteException {
        return _delegate.getNextValueBlock(name);
    }

    private UniqueValueGeneratorBackend _delegate;

    private ORB _orb;
}
