/*
 * Server-side CORBA tie for Service: a POA servant that passes each remote operation straight to
 * the delegate installed by setTarget and returns the delegate's result. The operations cover
 * listener registration, reading and writing single properties or the whole property map, ping and
 * uptime. setTarget must run before calls arrive, and orb(ORB) must run before deactivate or
 * thisObject, which resolve the root POA from that ORB. Neither of those two reports failure:
 * deactivate ignores exceptions, and thisObject returns null.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _Service_Tie extends ServicePOA implements Tie
{
	private Service _delegate;

	private ORB _orb;

	public void addPropertyChangeListener(String propName, RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.addPropertyChangeListener(propName, listener);
	}

	public void addServiceChangeListener(RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.addServiceChangeListener(listener);
	}

	public void addServiceChangeListener(String propertyName, RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.addServiceChangeListener(propertyName, listener);
	}

	public void deactivate()
	{
		try
		{
			// The root POA comes from _orb, so a null ORB throws NullPointerException, and that
			// exception is ignored like any other, leaving the servant active.
			POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			byte[] id = _default_POA().servant_to_id(this);
			poa.deactivate_object(id);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The map is whatever the delegate returns; this tie neither copies nor checks it.
	 */
	public HashMap getProperties() throws RemoteException
	{
		return _delegate.getProperties();
	}

	public Object getProperty(String name) throws RemoteException
	{
		return _delegate.getProperty(name);
	}

	public Remote getTarget()
	{
		return _delegate;
	}

	public ORB orb()
	{
		return _orb;
	}

	public void orb(ORB orb)
	{
		_orb = orb;
	}

	public long ping() throws RemoteException
	{
		return _delegate.ping();
	}

	public void removePropertyChangeListener(
		String propName,
		RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.removePropertyChangeListener(propName, listener);
	}

	public void removeServiceChangeListener(RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.removeServiceChangeListener(listener);
	}

	public void removeServiceChangeListener(
		String propertyName,
		RemotePropertyChangeListener listener)
		throws RemoteException
	{
		_delegate.removeServiceChangeListener(propertyName, listener);
	}

	public void setProperties(HashMap props) throws RemoteException
	{
		_delegate.setProperties(props);
	}

	public void setProperty(String name, Object val) throws RemoteException
	{
		_delegate.setProperty(name, val);
	}

	public void setTarget(Remote target)
	{
		// A target that is not a Service fails here with ClassCastException.
		_delegate = (Service) target;
	}

	public org.omg.CORBA.Object thisObject()
	{
		try
		{
			// A failed lookup or conversion returns null rather than throwing, so callers must
			// check for null.
			POA _poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			return _poa.servant_to_reference(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public double uptime() throws RemoteException
	{
		return _delegate.uptime();
	}
}
