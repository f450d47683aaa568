/*
 * Server-side tie that receives the four JMSClient operations and passes each one unchanged to the
 * JMSClient target set by setTarget. The ORB given to orb(ORB) is used to look up the root POA
 * when the tie deactivates itself or builds its own object reference.
 */
package com.sun.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class _JMSClient_Tie extends JMSClientPOA
	implements Tie
{

	public _JMSClient_Tie()
	{
	}

	public void deactivate()
	{
		try
		{
			// Finds this servant's object id in the default POA and deactivates it through the
			// root POA.
			POAHelper.narrow(_orb.resolve_initial_references("RootPOA"))
				.deactivate_object(_default_POA().servant_to_id(this));
		}
		catch(Exception exception) { }
	}

	public int getSessionForConnectionConsumer(int i, int j)
		throws RemoteException, JMSException
	{
		return _delegate.getSessionForConnectionConsumer(i, j);
	}

	public Remote getTarget()
	{
		return _delegate;
	}

	public ORB orb()
	{
		return _orb;
	}

	public void orb(ORB orb1)
	{
		_orb = orb1;
	}

	public void ping()
		throws RemoteException
	{
		_delegate.ping();
	}

	public void sendException(int i, JMSException jmsexception)
		throws RemoteException, JMSException
	{
		_delegate.sendException(i, jmsexception);
	}

	public void sendMessage(int i, int j, int k, Message message)
		throws RemoteException, JMSException
	{
		_delegate.sendMessage(i, j, k, message);
	}

	public void setTarget(Remote remote)
	{
		// Throws ClassCastException if the given remote object is not a JMSClient.
		_delegate = (JMSClient)remote;
	}

	public org.omg.CORBA.Object thisObject()
	{
		org.omg.CORBA.Object obj = null;
		try
		{
			// Returns the object reference for this servant, or null if the lookup throws.
			obj = POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
		}
		catch(Exception exception) { }
		return obj;
	}

	private JMSClient _delegate;
	private ORB _orb;
}
