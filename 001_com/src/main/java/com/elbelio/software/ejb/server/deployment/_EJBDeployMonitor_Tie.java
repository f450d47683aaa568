/*
 * Serves remote EJBDeployMonitor callbacks by passing start, update, done and error unchanged to
 * the target installed by setTarget, which getTarget also returns. orb(ORB) must run before
 * deactivate or thisObject, which reach the root POA through that ORB. deactivate swallows
 * failures, and thisObject returns null on them.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBDeployMonitor_Tie extends EJBDeployMonitorPOA
    implements Tie
{

    /**
     * Null until setTarget, so callbacks that arrive earlier fail with NullPointerException.
     */
    private EJBDeployMonitor _delegate;
    private ORB _orb;

    public _EJBDeployMonitor_Tie()
    {
    }

    public void deactivate()
    {
        try
        {
            org.omg.CORBA.Object obj = _orb.resolve_initial_references("RootPOA");
            POA poa = POAHelper.narrow(obj);
            poa.deactivate_object(_default_POA().servant_to_id(this));
        }
        catch(Exception exception) { }
    }

    public void done(KeyedMessage message)
        throws RemoteException
    {
        _delegate.done(message);
    }

    public void error(DeployingError err[])
        throws RemoteException
    {
        _delegate.error(err);
    }

    public Remote getTarget()
    {
        return _delegate;
    }

    public  ORB orb()
    {
        return _orb;
    }

    public  void orb(ORB orb)
    {
        _orb = orb;
    }

    public void setTarget(Remote target)
    {
        // A target that is not an EJBDeployMonitor fails here with ClassCastException.
        _delegate = (EJBDeployMonitor)target;
    }

    public void start(int servantCount)
        throws RemoteException
    {
        _delegate.start(servantCount);
    }

    public org.omg.CORBA.Object thisObject()
    {
        org.omg.CORBA.Object obj = null;
        try
        {
            obj = _orb.resolve_initial_references("RootPOA");
            POA poa = POAHelper.narrow(obj);
            obj = poa.servant_to_reference(this);
        }
        catch(Exception exception)
        {
            obj = null;
        }
        return obj;
    }

    public void update(int servantCount, KeyedMessage message)
        throws RemoteException
    {
        _delegate.update(servantCount, message);
    }
}
