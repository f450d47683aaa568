/*
 * RMI contract for a property store keyed by name: values are read and written one at a time or as
 * a single HashMap, and remote listeners are added or removed per property name. Every call can
 * throw RemoteException.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

public interface RemoteProperties extends Remote
{
	public Object getProperty(String name)
		throws RemoteException;
	public void setProperty(String name, Object value_)
		throws RemoteException;

	public HashMap getProperties()
		throws RemoteException;
	public void setProperties(HashMap properties)
		throws RemoteException;

	public void addPropertyChangeListener(String name, RemotePropertyChangeListener listener)
		throws RemoteException;
	public void removePropertyChangeListener(String name, RemotePropertyChangeListener listener)
		throws RemoteException;
}
