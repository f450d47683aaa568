/*
 * Remote interface for managing a server's web components over RMI. Components are loaded and
 * unloaded by name, while deploy, start, stop, update, blockade, undeploy and export are each
 * driven by a DeployInfo. ServletDeployerHelper and ServletDeployerPOA carry it over CORBA.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServletDeployer extends Remote
{
	/**
	 * The name under which the deployer is looked up.
	 */
	static final String JNDI_NAME = "WebInstaller" ;

	void loadWebComponents(String jndiname,
			DeploymentSession dsession) throws RemoteException;

	void deployWebComponents(DeployInfo info)
			throws Exception;

	void startWebComponents(DeployInfo info)
			throws Exception;

	void unloadWebComponents(String appName) throws RemoteException;

	void undeployWebComponents(DeployInfo info) throws RemoteException;

	void stopWebComponents(DeployInfo info) throws RemoteException;

	void updateWebComponents(
			DeployInfo info)
			throws Exception;

	void undeployWebContexts(DeployInfo info) throws RemoteException;

	void blockadeWebComponents(
			DeployInfo  info)
			throws Exception;

	File exportWebComponent(DeployInfo info)
			throws RemoteException;
}
