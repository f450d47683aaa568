/*
 * Receives ContainerManager requests through the ContainerManagerPOA base and passes each one
 * unchanged to the target set with setTarget. The service and property methods pass through just
 * like createApplication, deleteApplication and shutdown, so this class adds no behaviour to the
 * calls. orb(ORB) must be called before deactivate or thisObject, since both reach the root POA
 * through it. setTarget must come before any business call, because delegate is null until then.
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

public class _ContainerManager_Tie extends ContainerManagerPOA implements Tie {

    /**
     * The object that does the real work; setTarget fills it and getTarget returns it.
     */
    private ContainerManager delegate;
    /**
     * Set through orb(ORB) and used only to resolve the RootPOA.
     */
    private ORB orbRef;

    public _ContainerManager_Tie() {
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

    public EJBApplication createApplication(String sourcePath, String archiveFile, String descriptorPath, int majorVersion, int minorVersion, String comment) throws RemoteException {
        return delegate.createApplication(sourcePath, archiveFile, descriptorPath, majorVersion, minorVersion, comment);
    }

    /**
     * Looks up this servant's object id in its default POA and deactivates that id in the root
     * POA; any failure, including an unset ORB, is caught and ignored.
     */
    public void deactivate() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            byte[] id = _default_POA().servant_to_id(this);
            rootPOA.deactivate_object(id);
        } catch (Exception exception) {
        }
    }

    /**
     * Parameter names differ from those in the stub, but the values arrive in the same order.
     */
    public boolean deleteApplication(String archiveName, int dropOptions) throws RemoteException {
        return delegate.deleteApplication(archiveName, dropOptions);
    }

    public HashMap getProperties() throws RemoteException {
        return delegate.getProperties();
    }

    public Object getProperty(String key) throws RemoteException {
        return delegate.getProperty(key);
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
        // A target that is not a ContainerManager makes this cast throw ClassCastException.
        delegate = (ContainerManager) target;
    }

    public void shutdown() throws RemoteException {
        delegate.shutdown();
    }

    /**
     * Returns the reference the root POA holds for this servant, or null on any exception, so
     * callers must check for null.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            POA rootPOA = POAHelper.narrow(orbRef.resolve_initial_references("RootPOA"));
            return rootPOA.servant_to_reference(this);
        } catch (Exception exception) {
            return null;
        }
    }

    public double uptime() throws RemoteException {
        return delegate.uptime();
    }
}
