package com.sun.enterprise.repository;

import java.rmi.RemoteException;

/**
 * Operations behind the Configuration remote object. Every call may throw RemoteException.
 * Properties and objects are kept under separate set, get and remove calls.
 */
public interface ConfigurationOperations {
 /**
 * Stores a property
 */
  public void setProperty(String key, String value)
        throws RemoteException;
        ;
/**
 * gets a property
 */
  public String getProperty(String key)
        throws RemoteException;
        ;
/**
 * sets an object
 */
  public void setObject(String key, Object value)
        throws RemoteException;
        ;
/**
 * gets an object
 */
  public Object getObject(String key)
        throws RemoteException;
        ;
/**
 * removes an object
 */
  public void removeObject(String key)
        throws RemoteException;
        ;
/**
 * removes a property
 */
  public void removeProperty(String key)
        throws RemoteException;
        ;
/**
 * Gets the keysets
 */
  public String[] getKeys(String group)
        throws RemoteException;
        ;

}
