/*
 * Remote interface of a transaction manager: callers begin, suspend, resume, commit or roll back a
 * transaction, read its status or current RemoteTransaction, mark it rollback-only and set a
 * timeout. Every operation may fail with RemoteException.
 */
package com.elbelio.software.ejb.resource;

import java.rmi.RemoteException;

public interface RemoteTransactionManager extends java.rmi.Remote {

	RemoteTransaction
	beginRemoteStub()
		throws RemoteException;

	RemoteTransaction
	beginRemote()
		throws RemoteException;

	RemoteTransaction
	suspendRemoteStub()
		throws RemoteException;

	RemoteTransaction
	suspendRemote()
		throws RemoteException;

	void resumeRemote( RemoteTransaction transaction )
		throws RemoteException;

	void commitRemote()
		throws RemoteException;

	void rollbackRemote()
		throws RemoteException;

	RemoteTransaction
	getTransactionRemoteStub()
		throws RemoteException;

	RemoteTransaction
	getTransactionRemote()
		throws RemoteException;

	int
	getStatusRemote()
		throws RemoteException;

	void setRollbackOnlyRemote()
		throws RemoteException;

	void setTransactionTimeoutRemote( int timeout )
		throws RemoteException;

}
