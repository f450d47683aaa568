/*
 * Tie servant that hands each propertyChange event decoded by RemotePropertyChangeListenerPOA to
 * the listener set through setTarget. The ORB given to orb(o) is used to reach the root POA for
 * deactivation and for the object reference.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _RemotePropertyChangeListener_Tie extends RemotePropertyChangeListenerPOA
    implements Tie {

    private RemotePropertyChangeListener delegate;
    private ORB orb;

    public void deactivate() {
        try{
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            root.deactivate_object(
                _default_POA().servant_to_id(this));
        } catch (Exception ex) {
        }
    }

    public Remote getTarget() {
        return delegate;
    }

    public org.omg.CORBA.ORB orb() {
        return orb;
    }

    public void orb(org.omg.CORBA.ORB o) {
        orb = o;
    }

    /**
     * The event goes to the delegate as received; an unset delegate throws NullPointerException.
     */
    public void propertyChange(java.beans.PropertyChangeEvent changeEvent) throws RemoteException {
        delegate.propertyChange(changeEvent);
    }

    public void setTarget(Remote target) {
        delegate = (RemotePropertyChangeListener) target;
    }

    public org.omg.CORBA.Object thisObject() {
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // Null is returned instead of an exception when the root POA cannot be resolved or the
            // servant is not mapped.
            return root.servant_to_reference(this);
        } catch (Exception ex) {
            return null;
        }
    }

}
