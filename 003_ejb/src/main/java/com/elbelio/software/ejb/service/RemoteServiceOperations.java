/*
 * The same four listener registration methods as RemoteService, declared without extending Remote
 * and without the SERVICE_CHANGED_EVENT constant.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;

public interface RemoteServiceOperations
{
  public void addServiceChangeListener(RemotePropertyChangeListener listener)
  throws RemoteException;
  public void addServiceChangeListener(String property, RemotePropertyChangeListener listener)
  throws RemoteException;

  public void removeServiceChangeListener(RemotePropertyChangeListener listener)
  throws RemoteException;
  public void removeServiceChangeListener(String property, RemotePropertyChangeListener listener)
  throws RemoteException;

}
