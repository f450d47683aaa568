/*
 * The six RemoteProperties operations, declared without extending Remote, so implementing this
 * interface alone does not make a class an RMI remote object.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.HashMap;

public interface RemotePropertiesOperations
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
