/*
 * Serves ServletDeployer calls as a CORBA tie: each remote operation goes unchanged to the
 * ServletDeployer set through setTarget, with no conversion of arguments or exceptions. The ORB
 * supplied through orb(ORB) is used only by deactivate and thisObject to reach the root POA, so
 * both need it set first.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Implements the ServletDeployer remote interface
 */
public class _ServletDeployer_Tie
    extends com.sun.web.server.ServletDeployerPOA
    implements javax.rmi.CORBA.Tie {

    /**
     * Null until setTarget is called; a forwarded call made before then throws
     * NullPointerException.
     */
    private ServletDeployer _delegate;

    private ORB _orb;

    public void blockadeWebComponents(DeployInfo deployInfo) throws RemoteException, Exception {
        _delegate.blockadeWebComponents(deployInfo);
    }

    public void deactivate() {
        try {
            POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
            // Gets the servant's object id from _default_POA() and deactivates it on the root POA;
            // any failure, including an unset ORB, is swallowed, so nothing reports that
            // deactivation failed.
            poa.deactivate_object(_default_POA().servant_to_id(this));
        }
        catch (java.lang.Exception e) { /* Ignored */ }
    }

    public void deployWebComponents(DeployInfo deployInfo) throws RemoteException, Exception {
        _delegate.deployWebComponents(deployInfo);
    }

    public File exportWebComponent(DeployInfo deployInfo) throws RemoteException {
        return _delegate.exportWebComponent(deployInfo);
    }

    public Remote getTarget() {
        return _delegate;
    }

    public void
    loadWebComponents(String name, DeploymentSession session)
        throws RemoteException {
        _delegate.loadWebComponents(name, session);
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        _orb = orb;
    }

    public void setTarget(Remote target) {
        // The cast throws ClassCastException if the target is not a ServletDeployer, and the
        // previous delegate then stays in place.
        _delegate = (ServletDeployer) target;
    }

    public void startWebComponents(DeployInfo deployInfo) throws RemoteException, Exception {
        _delegate.startWebComponents(deployInfo);
    }

    public void stopWebComponents(DeployInfo deployInfo) throws RemoteException {
        _delegate.stopWebComponents(deployInfo);
    }

    public org.omg.CORBA.Object thisObject() {
        try {
            POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
            return poa.servant_to_reference(this);
        }
        catch (java.lang.Exception e) {
            // Any failure, including an unset ORB, yields null instead of an exception, so callers
            // must check the result.
            return null;
        }
    }

    public void undeployWebComponents(DeployInfo deployInfo) throws RemoteException {
        _delegate.undeployWebComponents(deployInfo);
    }

    public void undeployWebContexts(DeployInfo deployInfo) throws RemoteException {
        _delegate.undeployWebContexts(deployInfo);
    }

    public void unloadWebComponents(String name) throws RemoteException {
        _delegate.unloadWebComponents(name);
    }

    public void updateWebComponents(DeployInfo deployInfo) throws RemoteException, Exception {
        _delegate.updateWebComponents(deployInfo);
    }

}
