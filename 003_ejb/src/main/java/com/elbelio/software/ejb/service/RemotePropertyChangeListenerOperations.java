/*
 * Callback contract with the single propertyChange method, declared without extending Remote.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;

public interface RemotePropertyChangeListenerOperations
{
	public void propertyChange(PropertyChangeEvent evt) throws RemoteException;
}
