/*
 * Receives EJBAppClientService requests and passes them to the target installed with setTarget:
 * the listener, property, ping and uptime calls, plus getSecurityService. orb(ORB) must be set
 * before deactivate or thisObject, which reach the root POA through it. Until setTarget runs,
 * every business call finds delegate null.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.RemotePropertyChangeListener;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBAppClientService_Tie extends EJBAppClientServicePOA implements Tie {

    /**
     * The object that does the real work; setTarget fills it and getTarget returns it.
     */
    private EJBAppClientService delegate;
    private ORB orbRef;

    public _EJBAppClientService_Tie() {
    }

    public void addPropertyChangeListener(String propertyName, RemotePropertyChangeListener propertyChangeListener) throws RemoteException {
        delegate.addPropertyChangeListener(propertyName, propertyChangeListener);
    }

    public void addServiceChangeListener(RemotePropertyChangeListener serviceChangeListener) throws RemoteException {
        delegate.addServiceChangeListener(serviceChangeListener);
    }

    public void addServiceChangeListener(String propertyName, RemotePropertyChangeListener serviceChangeListener) throws RemoteException {
        delegate.addServiceChangeListener(propertyName, serviceChangeListener);
    }

    /**
     * Deactivates this servant's id in the root POA; any exception, for example from an unset ORB,
     * is caught and ignored.
     */
    public void deactivate() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            byte[] id = _default_POA().servant_to_id(this);
            rootPOA.deactivate_object(id);
        } catch (Exception exception) {
        }
    }

    public HashMap getProperties() throws RemoteException {
        return delegate.getProperties();
    }

    public Object getProperty(String key) throws RemoteException {
        return delegate.getProperty(key);
    }

    /**
     * Returns whatever SecurityService the target gives, unchanged.
     */
    public SecurityService getSecurityService() throws RemoteException {
        return delegate.getSecurityService();
    }

    public Remote getTarget() {
        return delegate;
    }

    public ORB orb() {
        return orbRef;
    }

    public void orb(ORB orb) {
        orbRef = orb;
    }

    public long ping() throws RemoteException {
        return delegate.ping();
    }

    public void removePropertyChangeListener(String propertyName, RemotePropertyChangeListener propertyChangeListener) throws RemoteException {
        delegate.removePropertyChangeListener(propertyName, propertyChangeListener);
    }

    public void removeServiceChangeListener(RemotePropertyChangeListener serviceChangeListener) throws RemoteException {
        delegate.removeServiceChangeListener(serviceChangeListener);
    }

    public void removeServiceChangeListener(String propertyName, RemotePropertyChangeListener serviceChangeListener) throws RemoteException {
        delegate.removeServiceChangeListener(propertyName, serviceChangeListener);
    }

    public void setProperties(HashMap properties) throws RemoteException {
        delegate.setProperties(properties);
    }

    public void setProperty(String key, Object value) throws RemoteException {
        delegate.setProperty(key, value);
    }

    public void setTarget(Remote target) {
        // A target that is not an EJBAppClientService makes this cast throw ClassCastException.
        delegate = (EJBAppClientService) target;
    }

    /**
     * Returns the root POA's reference for this servant, or null if any step throws.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            return rootPOA.servant_to_reference(this);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Forwards the call unchanged, so the result's units are whatever the target uses.
     */
    public double uptime() throws RemoteException {
        return delegate.uptime();
    }
}
