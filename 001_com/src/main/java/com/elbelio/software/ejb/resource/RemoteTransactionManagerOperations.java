/*
 * Declares the same twelve operations as RemoteTransactionManager but does not extend
 * java.rmi.Remote, which gives RemoteTransactionManagerPOA and its static dispatcher a plain
 * target type. The order here matches the operation indexes 0 to 11 in the POA method table, from
 * getStatusRemote to rollbackRemote.
 */
package com.elbelio.software.ejb.resource;

public interface RemoteTransactionManagerOperations
{
	int
	getStatusRemote()
		throws java.rmi.RemoteException;

	RemoteTransaction
	getTransactionRemote()
		throws java.rmi.RemoteException;

	RemoteTransaction
	getTransactionRemoteStub()
		throws java.rmi.RemoteException;

	RemoteTransaction
	suspendRemote()
		throws java.rmi.RemoteException;

	void setTransactionTimeoutRemote( int timeout )
		throws java.rmi.RemoteException;

	void setRollbackOnlyRemote()
		throws java.rmi.RemoteException;

	RemoteTransaction
	beginRemote()
		throws java.rmi.RemoteException;

	RemoteTransaction
	suspendRemoteStub()
		throws java.rmi.RemoteException;

	RemoteTransaction
	beginRemoteStub()
		throws java.rmi.RemoteException;

	void commitRemote()
		throws java.rmi.RemoteException;

	void resumeRemote( RemoteTransaction transaction )
		throws java.rmi.RemoteException;

	void rollbackRemote()
		throws java.rmi.RemoteException;

}
