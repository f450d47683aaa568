/*
 * Declares the four monitor operations that EJBDeployMonitorPOA implements and dispatches; the
 * start and update integers are read as IDL longs and the messages as value types.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 * Interface definition: EJBDeployMonitor.
 */

public interface EJBDeployMonitorOperations
{
	/* operations  */
	void start(int p0) throws java .rmi.RemoteException;
	void update(int p0, com.elbelio.software.ejb.server.deployment.KeyedMessage p1) throws java .rmi.RemoteException;
	void done(com.elbelio.software.ejb.server.deployment.KeyedMessage p0) throws java . rmi.RemoteException;
	void error(com.elbelio.software.ejb.server.deployment.DeployingError p0[ ]) throws java .rmi.RemoteException;
}
