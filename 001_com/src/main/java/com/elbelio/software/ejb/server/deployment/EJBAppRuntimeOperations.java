/*
 * Lists the same runtime operations as EJBAppRuntime, but it does not extend Remote and
 * RemoteException is its only checked exception, so EJBAppRuntimePOA can dispatch incoming calls
 * against it.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;

public interface EJBAppRuntimeOperations {

	void stop(int hint, boolean replicated, CommandInfo cmdinfo)
			throws RemoteException;

	void stopUpdateApplication(CommandInfo cmdinfo) throws RemoteException;

	void stop(boolean nowait, int stopMode, int restoreDelay,
			boolean blockStatefulRestore) throws RemoteException;

	void stopForce() throws RemoteException;

	void stop() throws RemoteException;

	void stopForce(CommandInfo cmdinfo) throws RemoteException;

	void start(EJBDeployMonitor monitor) throws RemoteException;

	void start(EJBDeployMonitor monitor, CommandInfo cmdinfo)
			throws RemoteException;

	/**
	 * The returned int goes back to the caller as a CORBA long in the reply.
	 */
	int reload(CommandInfo cmdinfo) throws RemoteException;

	void stopUpdateApplication() throws RemoteException;

	void stop(int stopMode) throws RemoteException;
}
