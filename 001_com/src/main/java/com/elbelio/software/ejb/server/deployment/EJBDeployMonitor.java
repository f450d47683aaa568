/*
 * Remote callback interface with four operations; being a java.rmi.Remote subtype, each method
 * declares RemoteException.
 */
package com.elbelio.software.ejb.server.deployment;

public interface EJBDeployMonitor extends java.rmi.Remote
{
	public void start(int p0) throws java.rmi.RemoteException;
	public void done(KeyedMessage p0) throws java.rmi.RemoteException;
	public void error(DeployingError[] p0) throws java.rmi.RemoteException;
	public void update(int p0, KeyedMessage p1) throws java.rmi.RemoteException;
}
