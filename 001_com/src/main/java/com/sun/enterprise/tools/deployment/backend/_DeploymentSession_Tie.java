/*
 * Server-side bridge, inheriting from DeploymentSessionPOA, that forwards each session and
 * notification call unchanged to the DeploymentSession given to setTarget. The ORB from orb(ORB)
 * is used only to find the root POA for deactivate and thisObject. Both setters must run before
 * use: without a delegate, forwarded calls fail with NullPointerException, and without an ORB,
 * thisObject returns null.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.rmi.RemoteException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class _DeploymentSession_Tie extends com.sun.enterprise.tools.deployment.backend.DeploymentSessionPOA
    implements javax.rmi.CORBA.Tie {

    private DeploymentSession _delegate;

    private ORB _orb;

    public void deactivate()
    {
        try
        {
            // Deactivates the servant by the id its default POA holds for it, through the root
            // POA; any failure, including a missing ORB, is silently ignored.
            POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).deactivate_object(_default_POA().servant_to_id(this));
        }
        catch (Exception e) {}
    }


    public String getErrorMessage()
        throws RemoteException
    {
        return _delegate.getErrorMessage();
    }


    public java.rmi.Remote getTarget()
    {
        return _delegate;
    }


    public boolean isCancelled()
        throws RemoteException
    {
        return _delegate.isCancelled();
    }

    public void notification(com.sun.enterprise.util.NotificationEvent ne)
        throws RemoteException
    {
        _delegate.notification(ne);
    }

    public org.omg.CORBA.ORB orb()
    {
        return _orb;
    }

    public void orb(org.omg.CORBA.ORB orb)
    {
        this._orb = orb;
    }

    public void setErrorMessage(String value)
        throws RemoteException
    {
        _delegate.setErrorMessage(value);
    }

    public void setException(Exception ex)
        throws RemoteException
    {
        _delegate.setException(ex);
    }

    public void setStatusMessage(String message)
        throws RemoteException
    {
        _delegate.setStatusMessage(message);
    }

    public void setTarget(java.rmi.Remote target)
    {
        // Throws ClassCastException if the Remote is not a DeploymentSession.
        _delegate = (DeploymentSession) target;
    }


    public org.omg.CORBA.Object thisObject() {
        org.omg.CORBA.Object obj = null;
        try {
            // Yields null when the ORB is unset or the lookup fails, because every exception is
            // caught.
            obj = POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
        }
        catch(Exception e)
        {}
        return obj;
    }
}
