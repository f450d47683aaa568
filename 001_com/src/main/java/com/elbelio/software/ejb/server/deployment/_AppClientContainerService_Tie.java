/*
 * Server-side tie for AppClientContainerService. The ORB dispatches incoming
 * invokeApplicationClient calls to it through the POA base class, and it forwards each call to the
 * delegate given by setTarget. It also builds its own object reference and deactivates itself
 * through the root POA. Both of those steps need the ORB stored by orb(ORB).
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _AppClientContainerService_Tie extends AppClientContainerServicePOA implements Tie   {

    /**
     * Must be set through setTarget before any call arrives; otherwise, forwarding fails with a
     * NullPointerException.
     */
    private AppClientContainerService _delegate;

    /**
     * Needed by deactivate and thisObject to look up the root POA.
     */
    private ORB _orb;

    /**
     * Any exception during lookup or deactivation is caught and dropped, so the method returns
     * normally either way.
     */
    public void deactivate() {
        try {
            org.omg.CORBA.Object ref = 
                 _orb.resolve_initial_references("RootPOA");
            POA rootPOA = POAHelper.narrow(ref);
            // The object id comes from this servant's default POA.
            byte[] objectId = _default_POA().servant_to_id(this);
            rootPOA.deactivate_object(objectId);
        } catch ( Exception ex ) {}
    }

    public Remote getTarget() {
        return _delegate;
    }

    public com.elbelio.software.ejb.server.AppClientContainerStatus invokeApplicationClient(String[] params) throws RemoteException {
        return _delegate.invokeApplicationClient(params);
    }

    public ORB orb() {
        return _orb;
    }

    public void orb(ORB orb) {
        _orb = orb;
    }

    public void setTarget(Remote target) {
        // A Remote that does not implement AppClientService fails here with a ClassCastException.
        _delegate = (AppClientContainerService) target;
    }

    /**
     * Returns null rather than throwing if the root POA lookup or reference creation fails.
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
