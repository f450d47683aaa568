/*
 * Remote interface whose single call runs an application client with string arguments and returns
 * its status.
 */
package com.elbelio.software.ejb.server.deployment;

public interface AppClientContainerService extends java.rmi.Remote
{

    public com.elbelio.software.ejb.server.AppClientContainerStatus invokeApplicationClient(java.lang.String[] args) throws java.rmi.RemoteException;

}
