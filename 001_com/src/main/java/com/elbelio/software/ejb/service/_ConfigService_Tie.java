/*
 * Tie servant that forwards each ConfigService call decoded by ConfigServicePOA to a delegate
 * supplied by setTarget. Each operation method only calls the same method on the delegate, so the
 * delegate's exceptions pass straight through. The ORB must be set with orb(o) before deactivate
 * or thisObject is used, since both reach the root POA through it.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _ConfigService_Tie extends ConfigServicePOA
    implements Tie {

    /**
     * Null until setTarget runs, so any forwarding call made before then throws
     * NullPointerException.
     */
    private ConfigService delegate;
    private ORB orb;

    public void addPropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.addPropertyChangeListener(key, listener);
    }

    public void addServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException {
        delegate.addServiceChangeListener(listener);
    }

    public void addServiceChangeListener(String propertyName, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.addServiceChangeListener(propertyName, listener);
    }

    /**
     * Looks up the root POA and deactivates the id that the servant's default POA holds for it.
     * Every exception is swallowed, including one from an unset ORB or an inactive servant, so a
     * failed deactivation gives no sign.
     */
    public void deactivate() {
        try{
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            root.deactivate_object(
                _default_POA().servant_to_id(this));
        } catch (Exception ex) {
        }
    }

    public java.util.Properties getConfigProperties() throws RemoteException {
        return delegate.getConfigProperties();
    }

    public String getConfigProperty(String key) throws RemoteException {
        return delegate.getConfigProperty(key);
    }

    public java.util.HashMap getProperties() throws RemoteException {
        return delegate.getProperties();
    }

    public Object getProperty(String key) throws RemoteException {
        return delegate.getProperty(key);
    }

    public java.util.Properties getSystemProperties() throws RemoteException {
        return delegate.getSystemProperties();
    }

    public String getSystemProperty(String key) throws RemoteException {
        return delegate.getSystemProperty(key);
    }

    /**
     * Returns the delegate itself, or null if setTarget was never called.
     */
    public Remote getTarget() {
        return delegate;
    }

    public org.omg.CORBA.ORB orb() {
        return orb;
    }

    public void orb(org.omg.CORBA.ORB o) {
        orb = o;
    }

    public long ping() throws RemoteException {
        return delegate.ping();
    }

    public void removePropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.removePropertyChangeListener(key, listener);
    }

    public void removeServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException {
        delegate.removeServiceChangeListener(listener);
    }

    public void removeServiceChangeListener(String propertyName, RemotePropertyChangeListener listener) throws RemoteException {
        delegate.removeServiceChangeListener(propertyName, listener);
    }

    /**
     * The flush flag is passed on unchanged; what it does is decided by the delegate.
     */
    public void setConfigProperties(java.util.Properties newProperties, boolean flush) throws RemoteException {
        delegate.setConfigProperties(newProperties, flush);
    }

    public void setConfigProperty(String key, String value, boolean flush) throws RemoteException {
        delegate.setConfigProperty(key, value, flush);
    }

    public void setProperties(java.util.HashMap props) throws RemoteException {
        delegate.setProperties(props);
    }

    public void setProperty(String key, Object value) throws RemoteException {
        delegate.setProperty(key, value);
    }

    public void setSystemProperty(String key, String value) throws RemoteException {
        delegate.setSystemProperty(key, value);
    }

    public void setTarget(Remote target) {
        // A Remote that is not a ConfigService throws ClassCastException here and leaves the
        // previous delegate in place.
        delegate = (ConfigService) target;
    }

    public org.omg.CORBA.Object thisObject() {
        try {
            // Any failure to resolve the root POA or map the servant, such as an unset ORB,
            // returns null instead of throwing, so callers must check the result.
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            return root.servant_to_reference(this);
        } catch (Exception ex) {
            return null;
        }
    }

    public double uptime() throws RemoteException {
        return delegate.uptime();
    }

}
