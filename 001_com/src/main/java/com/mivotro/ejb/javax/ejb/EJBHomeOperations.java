package com.mivotro.ejb.javax.ejb;

/**
 * Remote operations of an EJB home as dispatched by EJBHomePOA; each call may raise
 * RemoteException.
 */
public interface EJBHomeOperations 
{
    javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException;
    javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException;
    /**
     * The two overloads remove by primary key or by handle, and both can also raise
     * RemoveException.
     */
    void remove(java.lang.Object pkey) throws java.rmi.RemoteException, javax.ejb.RemoveException;
    void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException;
} // interface EJBHomeOperations
