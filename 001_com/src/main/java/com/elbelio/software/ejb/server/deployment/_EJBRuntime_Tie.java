/*
 * Serves remote EJBRuntime calls by forwarding each getter and setter straight to the EJBRuntime
 * target set by setTarget. These cover pool sizes, active time, client limit, entity cache option
 * and status. The class does no range checks or caching, so any validation of the int and char
 * values belongs to the target. The ORB given to orb(ORB) is used only by deactivate and
 * thisObject to reach the root POA.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBRuntime_Tie extends EJBRuntimePOA
    implements Tie
{

    /**
     * Null until setTarget; every forwarded getter and setter depends on it.
     */
    private EJBRuntime _delegate;
    private ORB _orb;

    public _EJBRuntime_Tie()
    {
    }

    /**
     * Deactivation failures, including a missing ORB, are caught and dropped without notice.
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

    public int getActivePoolMaxSize()
        throws RemoteException
    {
        return _delegate.getActivePoolMaxSize();
    }

    public int getActiveTimeMax()
        throws RemoteException
    {
        return _delegate.getActiveTimeMax();
    }

    public char getEntityCacheOption()
        throws RemoteException
    {
        return _delegate.getEntityCacheOption();
    }

    public int getInstancePoolMaxSize()
        throws RemoteException
    {
        return _delegate.getInstancePoolMaxSize();
    }

    public int getInstancePoolMinSize()
        throws RemoteException
    {
        return _delegate.getInstancePoolMinSize();
    }

    public int getMaxClient()
        throws RemoteException
    {
        return _delegate.getMaxClient();
    }

    public EJBStatus getStatus()
        throws RemoteException
    {
        return _delegate.getStatus();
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

    /**
     * Values such as 0 or negative numbers reach the target unchanged; this class enforces no
     * range on any setter.
     */
    public void setActivePoolMaxSize(int i)
        throws RemoteException
    {
        _delegate.setActivePoolMaxSize(i);
    }

    public void setActiveTimeMax(int i)
        throws RemoteException
    {
        _delegate.setActiveTimeMax(i);
    }

    public void setEntityCacheOption(char option)
        throws RemoteException
    {
        _delegate.setEntityCacheOption(option);
    }

    public void setInstancePoolMaxSize(int i)
        throws RemoteException
    {
        _delegate.setInstancePoolMaxSize(i);
    }

    public void setInstancePoolMinSize(int i)
        throws RemoteException
    {
        _delegate.setInstancePoolMinSize(i);
    }

    public void setMaxClient(int i)
        throws RemoteException
    {
        _delegate.setMaxClient(i);
    }

    public void setTarget(Remote target)
    {
        _delegate = (EJBRuntime)target;
    }

    /**
     * Returns null instead of throwing when the root POA cannot be reached or the servant cannot
     * be turned into a reference.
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
