/*
 * Tie servant that forwards the RemoteProperties calls decoded by RemotePropertiesPOA to a
 * delegate set through setTarget. It uses the ORB given to orb(o) to find the root POA when
 * deactivating or producing an object reference.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _RemoteProperties_Tie extends RemotePropertiesPOA
    implements Tie {

    /**
     * Must be set through setTarget before any property call, or that call throws
     * NullPointerException.
     */
    private RemoteProperties delegate;
    private ORB orb;

    public void addPropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.addPropertyChangeListener(key, listener);
    }

    /**
     * Failures, such as an unset ORB, are caught and ignored, so the servant may stay active
     * without notice.
     */
    public void deactivate() {
        try{
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            root.deactivate_object(
                _default_POA().servant_to_id(this));
        } catch (Exception ex) {
        }
    }

    public java.util.HashMap getProperties() throws RemoteException {
        return delegate.getProperties();
    }

    public Object getProperty(String key) throws RemoteException {
        return delegate.getProperty(key);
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

    public void removePropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.removePropertyChangeListener(key, listener);
    }

    public void setProperties(java.util.HashMap props) throws RemoteException {
        delegate.setProperties(props);
    }

    public void setProperty(String key, Object value) throws RemoteException {
        delegate.setProperty(key, value);
    }

    public void setTarget(Remote target) {
        // Throws ClassCastException if the target is not a RemoteProperties.
        delegate = (RemoteProperties) target;
    }

    public org.omg.CORBA.Object thisObject() {
        try {
            // Returns null when the lookup or the mapping throws.
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            return root.servant_to_reference(this);
        } catch (Exception ex) {
            return null;
        }
    }

}
