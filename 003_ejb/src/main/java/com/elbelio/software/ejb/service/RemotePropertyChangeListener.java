/*
 * Remote callback that receives a PropertyChangeEvent; RMI sends the event as a serialised copy.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePropertyChangeListener extends Remote
{
	public void propertyChange(PropertyChangeEvent evt) throws RemoteException;
}
