package com.elbelio.software.ejb.resource;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  Remote access interface for user transaction operations.
 * 
 */
public interface RemoteTransaction extends Remote {

    /**
     *  Remote commit operation.
     */
    public void commitRemote () throws RemoteException;

    /**
     *  Remote rollback operation.
     */
    public void rollbackRemote () throws RemoteException;

    /**
     *  Remote setRollbackOnly operation.
     */
    public void setRollbackOnlyRemote () throws RemoteException;

    /**
     *  Remote getStatus operation.
     */
    public int getStatusRemote () throws RemoteException;

    /**
     *  Remote globalID operation.
     */
    public String getIDRemote () throws RemoteException;
}
