/*
 * A remote service that is itself a property holder and also keeps a second, separate holder,
 * serviceEvents, whose properties stand for service events. Listeners added through the service
 * methods register on serviceEvents, not on this object's own properties. serviceChanged fires a
 * "service.changed.event" on serviceEvents with this service as the event source.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteServiceImpl extends RemotePropertiesImpl implements RemoteService
{

	/**
	 * Its initializer runs after super() returns, so it exists before the constructor body
	 * registers the default event.
	 */
	RemotePropertiesImpl serviceEvents = new RemotePropertiesImpl();

	public RemoteServiceImpl() throws RemoteException
	{
		super();

		serviceEvents.addProperty("service.changed.event", null);
	}

	public void serviceChanged()
	{
		// Fires the default event with both the old and the new value null.
		serviceChanged(null, null);
	}

	public void serviceChanged(Serializable oldval, Serializable newval)
	{
		PropertyChangeEvent evt = new PropertyChangeEvent(this, "service.changed.event", oldval, newval);
		serviceEvents.firePropertyChange(evt);
	}

	public synchronized void addServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException
	{
		serviceEvents.addPropertyChangeListener("service.changed.event", listener);
	}

	public synchronized void removeServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException
	{
		serviceEvents.removePropertyChangeListener("service.changed.event", listener);
	}

	/**
	 * Unlike the one-argument form, this registers the listener for the given event name instead
	 * of "service.changed.event".
	 */
	public synchronized void addServiceChangeListener(String propertyName, RemotePropertyChangeListener listener) throws RemoteException
	{
		serviceEvents.addPropertyChangeListener(propertyName, listener);
	}

	public synchronized void removeServiceChangeListener(String propertyName, RemotePropertyChangeListener listener) throws RemoteException
	{
		serviceEvents.removePropertyChangeListener(propertyName, listener);
	}

	public synchronized void addServiceEvent(String eventName, Serializable value)
	{
		serviceEvents.addProperty(eventName, value);
	}

	public synchronized void removeServiceEvent(String eventName)
	{
		serviceEvents.removeProperty(eventName);
	}
}
