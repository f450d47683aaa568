/*
 * Operation a servant must provide, without extending java.rmi.Remote;
 * AppClientContainerServicePOA implements it.
 */
package com.elbelio.software.ejb.server.deployment;

public interface AppClientContainerServiceOperations
{

    public com.elbelio.software.ejb.server.AppClientContainerStatus invokeApplicationClient(java.lang.String[] args) throws java.rmi.RemoteException;

}
