package com.sun.enterprise.repository;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server's configuration as a remote object: properties and objects kept under keys,
 * the keys grouped by their prefix.
 */
public interface Configuration extends Remote {

    public void setProperty(String key, String value) throws RemoteException;

    public String getProperty(String key) throws RemoteException;

    public void setObject(String key, Object value) throws RemoteException;

    public Object getObject(String key) throws RemoteException;

    public void removeObject(String key) throws RemoteException;

    public void removeProperty(String key) throws RemoteException;

    /**
     * Every method here is a remote call and may throw RemoteException. getKeys returns the keys
     * of one group, a group being a key prefix.
     */
    public String[] getKeys(String group) throws RemoteException;
}
