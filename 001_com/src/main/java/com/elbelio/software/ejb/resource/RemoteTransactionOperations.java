/*
 * Declares the five remote transaction operations that RemoteTransactionPOA dispatches to; each
 * can fail with RemoteException.
 */
package com.elbelio.software.ejb.resource;

public interface RemoteTransactionOperations {
	String getIDRemote() throws java.rmi.RemoteException;
	int getStatusRemote() throws java.rmi.RemoteException;
	void setRollbackOnlyRemote() throws java.rmi.RemoteException;
	
	void commitRemote() throws java.rmi.RemoteException;
	void rollbackRemote() throws java.rmi.RemoteException;
}
