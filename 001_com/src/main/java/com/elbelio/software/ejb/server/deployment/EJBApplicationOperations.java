/*
 * Lists the operations a remote EJBApplication object answers. They are queries returning names,
 * flags, BitSets, URLs, byte arrays and nested remote objects, plus state-changing calls such as
 * rename, changeMode, deploy, undeploy and delete. Many operations come in two forms, one taking a
 * CommandInfo and one without it. Each method declares RemoteException, although the interface
 * itself does not extend java.rmi.Remote.
 */
package com.elbelio.software.ejb.server.deployment;

import java.net.URL;
import java.util.BitSet;

/**
 * Interface definition: EJBApplication.
 */

public interface EJBApplicationOperations
{
	/* operations  */
	void checkApplicationDirectory(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	void rename(String p0, com.elbelio.software.ejb.tools.CommandInfo p1) throws java.rmi.RemoteException;
	void rename(String p0) throws java.rmi.RemoteException;
	String getName(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	String getName() throws java.rmi.RemoteException;
	String getApplicationId() throws java.rmi.RemoteException;
	/**
	 * The result is an array of byte arrays, so a caller may receive several separate byte blocks
	 * rather than one.
	 */
	byte[][] getStubsJar(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	byte[][] getStubsJar() throws java.rmi.RemoteException;
	EJBAppRuntime getEJBAppRuntime(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	EJBAppRuntime getEJBAppRuntime() throws java.rmi.RemoteException;
	java.net.URL[] getJarCodeBase() throws java.rmi.RemoteException;
	JarService getJarService(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	JarService getJarService() throws java.rmi.RemoteException;
	EJBService getEJBService(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	EJBService getEJBService() throws java.rmi.RemoteException;
	void changeMode(int p0, com.elbelio.software.ejb.tools.CommandInfo p1) throws java.rmi.RemoteException;
	void changeMode(int p0) throws java.rmi.RemoteException;
	boolean isDeployed(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	boolean isDeployed() throws java.rmi.RemoteException;
	boolean isDeployable() throws java.rmi.RemoteException;
	boolean isRunning(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	boolean isRunning() throws java.rmi.RemoteException;
	int getApplicationControlType() throws java.rmi.RemoteException;
	/**
	 * State queries such as this one and getState return a java.util.BitSet, so the state is a set
	 * of flag bits rather than a single code.
	 */
	BitSet getRestartState() throws java.rmi.RemoteException;
	java.util.Date getDeployDate() throws java.rmi.RemoteException;
	/**
	 * Unlike the other operations, this one also declares plain Exception, so every caller must
	 * catch or rethrow a checked Exception.
	 */
	String getStartOrder(String p0) throws java.rmi.RemoteException, Exception;
	String getStateForListApp(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	String getStateForListApp() throws java.rmi.RemoteException;
	/**
	 * This form takes the bytes to store; the overload below takes none. Both return a URL.
	 */
	URL persistConfig(byte[] p0) throws java.rmi.RemoteException;
	URL persistConfig() throws java.rmi.RemoteException;
	boolean isPersisted() throws java.rmi.RemoteException;
	URL getPersistedConfig(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	URL persistAppDesc(byte[] p0) throws java.rmi.RemoteException;
	URL getPersistedAppDesc(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	int getContainerVersion(com.elbelio.software.ejb.tools.CommandInfo p0) throws java. rmi.RemoteException;
	int getApplicationType(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	String getApplicationDirectoryPath(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	BitSet getState(com.elbelio.software.ejb.tools.CommandInfo p0) throws java.rmi.RemoteException;
	BitSet getState() throws java.rmi.RemoteException;
	/**
	 * The monitor argument is of the remote EJBDeployMonitor type, so it can be passed as a remote
	 * reference whose operations the EJBDeployMonitorPOA skeleton dispatches.
	 */
	EJBAppRuntime deploy(EJBDeployMonitor p0, int p1) throws java.rmi.RemoteException;
	/**
	 * Extends the short form with a boolean and a CommandInfo after the monitor and the int.
	 */
	EJBAppRuntime deploy(EJBDeployMonitor p0, int p1, boolean p2, com.elbelio.software.ejb.tools.CommandInfo p3) throws java.rmi.RemoteException;
	/**
	 * Takes an UpdateListFile in place of the boolean and CommandInfo of the longer deploy form.
	 */
	EJBAppRuntime deployUpdateApplication(EJBDeployMonitor p0, int p1, com.elbelio.software.ejb.tools.UpdateListFile p2) throws java.rmi.RemoteException;
	void delete() throws java.rmi.RemoteException;
    void undeploy() throws java.rmi.RemoteException;
    void undeploy(com.elbelio.software.ejb.tools.CommandInfo cmdInfo) throws java.rmi.RemoteException;
}
