/*
 * Declares the ten deployer operations that ServletDeployerPOA makes abstract and dispatches to.
 * It mirrors ServletDeployer, but deploy, start, update and blockade declare RemoteException as
 * well as Exception. The POA turns other exceptions from those four into exception replies.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.rmi.RemoteException;

public interface ServletDeployerOperations
{
	void loadWebComponents(String jndiname , DeploymentSession dsession) throws RemoteException;
	void deployWebComponents(DeployInfo info) throws RemoteException , Exception;
	void undeployWebContexts(DeployInfo info) throws RemoteException;
	void stopWebComponents(DeployInfo info) throws RemoteException;
	void unloadWebComponents(String appName) throws RemoteException;
	void undeployWebComponents(DeployInfo info) throws RemoteException;
	void startWebComponents(DeployInfo info) throws RemoteException , Exception;
	void updateWebComponents(DeployInfo info) throws RemoteException , Exception;
	File exportWebComponent(DeployInfo info) throws RemoteException;
	void blockadeWebComponents(DeployInfo info) throws RemoteException , Exception;
}
