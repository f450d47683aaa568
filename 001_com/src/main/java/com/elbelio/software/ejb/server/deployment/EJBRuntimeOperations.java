/*
 * Declares the same thirteen operations as EJBRuntime but does not extend Remote. EJBRuntimePOA
 * implements this interface, and its static _invoke can dispatch requests to any implementation of
 * it.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;

public interface EJBRuntimeOperations {
    /**
     * Status has no setter. Over CORBA it is sent as a value type rather than as a primitive.
     */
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
    char getEntityCacheOption()
                            throws RemoteException;
    void setEntityCacheOption(char value)
                            throws RemoteException;
}
