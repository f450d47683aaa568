/*
 * Server-side CORBA tie for RemoteService: a POA servant whose four listener operations forward
 * their arguments unchanged to the delegate installed by setTarget, so setTarget must run before
 * any remote call arrives. The ORB set through orb(ORB) is what deactivate and thisObject use to
 * resolve the root POA. Both of those swallow every exception: deactivate then leaves the object
 * active, and thisObject returns null.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _RemoteService_Tie extends RemoteServicePOA implements Tie
{
	/**
	 * Receives every forwarded call; it stays null until setTarget runs.
	 */
	private RemoteService _delegate;

	private ORB _orb;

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
			POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			byte[] id = _default_POA().servant_to_id(this);
			poa.deactivate_object(id);
		}
		catch (Exception e)
		{
		}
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

	public void setTarget(Remote target)
	{
		// A target that is not a RemoteService fails here with ClassCastException.
		_delegate = (RemoteService) target;
	}

	public org.omg.CORBA.Object thisObject()
	{
		try
		{
			POA _poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			return _poa.servant_to_reference(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
