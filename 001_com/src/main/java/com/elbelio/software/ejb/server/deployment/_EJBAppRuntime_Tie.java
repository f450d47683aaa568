/*
 * Serves remote EJBAppRuntime calls by passing each one, with its arguments and result unchanged,
 * to a local target object. The target is installed through setTarget and the ORB through
 * orb(ORB). Both must be set before use: forwarding needs the target, and deactivate and
 * thisObject need the ORB to look up the root POA. Exceptions thrown by the target reach the
 * remote caller as they are.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBAppRuntime_Tie extends EJBAppRuntimePOA
    implements Tie
{

    /**
     * Target that every operation is forwarded to; it is null until setTarget runs, so an earlier
     * call fails with NullPointerException.
     */
    private EJBAppRuntime _delegate;
    private ORB _orb;

    public _EJBAppRuntime_Tie()
    {
    }

    /**
     * Removes this servant from the root POA, using the object id the default POA reports for it;
     * any failure, including an unset ORB, is discarded, so the caller cannot tell whether it
     * worked.
     */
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

    public int reload(CommandInfo info)
        throws RemoteException
    {
        return _delegate.reload(info);
    }

    public void setTarget(Remote target)
    {
        // The cast makes a Remote that does not implement EJBAppRuntime fail here with
        // ClassCastException, not on the first forwarded call.
        _delegate = (EJBAppRuntime)target;
    }

    public void start(EJBDeployMonitor onlineMonitor)
        throws RemoteException
    {
        _delegate.start(onlineMonitor);
    }

    public void start(EJBDeployMonitor onlineMonitor, CommandInfo info)
        throws RemoteException
    {
        _delegate.start(onlineMonitor, info);
    }

    public void stop()
        throws RemoteException
    {
        _delegate.stop();
    }

    public void stop(int timeout)
        throws RemoteException
    {
        _delegate.stop(timeout);
    }

    public void stop(int timeout, boolean withUndeploy, CommandInfo info)
        throws RemoteException
    {
        _delegate.stop(timeout, withUndeploy, info);
    }

    public void stop(boolean stopByServer, int stopType, int timeout, boolean withUndeploy)
        throws RemoteException
    {
        _delegate.stop(stopByServer, stopType, timeout, withUndeploy);
    }

    public void stopForce()
        throws RemoteException
    {
        _delegate.stopForce();
    }

    public void stopForce(CommandInfo info)
        throws RemoteException
    {
        _delegate.stopForce(info);
    }

    public void stopUpdateApplication()
        throws RemoteException
    {
        _delegate.stopUpdateApplication();
    }

    public void stopUpdateApplication(CommandInfo info)
        throws RemoteException
    {
        _delegate.stopUpdateApplication(info);
    }

    /**
     * Builds this servant's object reference through the root POA and returns null on any failure,
     * for example when no ORB has been set.
     */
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

}
