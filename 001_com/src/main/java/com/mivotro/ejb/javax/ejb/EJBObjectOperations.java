/*
 * Declares the five EJBObject operations that EJBObjectPOA dispatches by method key and that
 * EJBObjectPOAInvokeHandler forwards reflectively to an InvocationTarget.
 */
package com.mivotro.ejb.javax.ejb;

public interface EJBObjectOperations 
{
    javax.ejb.Handle getHandle() throws java.rmi.RemoteException;
    javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException;
    Object getPrimaryKey() throws java.rmi.RemoteException;
    void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException;
    boolean isIdentical(javax.ejb.EJBObject obj) throws java.rmi.RemoteException;
} // interface EJBObjectOperations
