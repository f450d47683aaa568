/*
 * Server-side tie for AppClientService: the ORB routes getStatus and shutdown requests into it,
 * and it forwards each one unchanged to the delegate set through setTarget. Its deactivate and
 * thisObject methods reach the root POA through the ORB given to orb(ORB).
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _AppClientService_Tie extends AppClientServicePOA implements Tie   {

    /**
     * Null until setTarget is called, so calls arriving before then fail with a
     * NullPointerException.
     */
    private AppClientService _delegate;

    private ORB _orb;

    /**
     * Swallows every exception, so a failed deactivation gives the caller no signal.
     */
    public void deactivate() {
        try {
            org.omg.CORBA.Object ref = 
                 _orb.resolve_initial_references("RootPOA");
            POA rootPOA = POAHelper.narrow(ref);
            // The id is taken from the default POA of this servant.
            byte[] objectId = _default_POA().servant_to_id(this);
            rootPOA.deactivate_object(objectId);
        } catch ( Exception ex ) {}
    }

    public int getStatus() throws RemoteException {
        return _delegate.getStatus();
    }

    public Remote getTarget() {
        return _delegate;
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        _orb = orb;
    }

    public void setTarget(Remote target) {
        // Throws ClassCastException if the target does not implement AppClientService.
        _delegate = (AppClientService) target;
    }

    public void shutdown() throws RemoteException {
        _delegate.shutdown();
    }

    /**
     * Yields null instead of an exception when the ORB or POA step fails.
     */
    public org.omg.CORBA.Object thisObject() {
        try {
            org.omg.CORBA.Object ref = 
                _orb.resolve_initial_references("RootPOA");
            POA rootPOA = POAHelper.narrow(ref);
            return rootPOA.servant_to_reference(this);
        } catch ( Exception ex ) {
            return null;
        }
    }

}
