/*
 * RMI contract for subscribing remote listeners to a service's changes, either to every change or
 * to one named property, and for removing them in the same two ways.
 */
package com.elbelio.software.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteService extends Remote
{
	public static final String SERVICE_CHANGED_EVENT = "service.changed.event";

  public void addServiceChangeListener(RemotePropertyChangeListener listener)
  throws RemoteException;
  public void addServiceChangeListener(String property, RemotePropertyChangeListener listener)
  throws RemoteException;

  public void removeServiceChangeListener(RemotePropertyChangeListener listener)
  throws RemoteException;
  public void removeServiceChangeListener(String property, RemotePropertyChangeListener listener)
  throws RemoteException;

}
