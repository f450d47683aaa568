/*
 * Operations a servant must provide, without extending java.rmi.Remote; AppClientServicePOA
 * implements it.
 */
package com.elbelio.software.ejb.server.deployment;

public interface AppClientServiceOperations
{

	public int getStatus() throws java.rmi.RemoteException;

	public void shutdown() throws java.rmi.RemoteException;
}
