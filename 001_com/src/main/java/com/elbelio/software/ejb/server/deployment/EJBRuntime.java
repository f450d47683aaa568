/*
 * Remote interface for reading and tuning an EJB runtime: its status, the client limit, the
 * instance and active pool sizes, a maximum active time and an entity cache option. Each call can
 * fail with RemoteException.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EJBRuntime extends Remote {
    com.elbelio.software.ejb.server.deployment.EJBStatus getStatus()
        throws RemoteException;
    int getMaxClient()
        throws RemoteException;
    void setMaxClient(int value)
        throws RemoteException;
    int getInstancePoolMinSize()
        throws RemoteException;
    void setInstancePoolMinSize(int value)
        throws RemoteException;
    int getInstancePoolMaxSize()
        throws RemoteException;
    void setInstancePoolMaxSize(int value)
        throws RemoteException;
    int getActivePoolMaxSize()
        throws RemoteException;
    void setActivePoolMaxSize(int value)
        throws RemoteException;
    int getActiveTimeMax()
        throws RemoteException;
    void setActiveTimeMax(int value)
        throws RemoteException;
    /**
     * The cache option is a single char, which EJBRuntimePOA sends as a wchar.
     */
    char getEntityCacheOption()
        throws RemoteException;
    void setEntityCacheOption(char value)
        throws RemoteException;
}
