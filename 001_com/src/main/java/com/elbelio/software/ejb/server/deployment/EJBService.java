/*
 * Declares the remote service interface of one EJB platform instance, with operations over its
 * applications, pools, threads and transactions and accessors for further services. Every
 * operation declares RemoteException, and many come in pairs in which the second overload adds a
 * CommandInfo argument. The integer and string constants give named values for implementations and
 * callers to share.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;

/**
 * <p>
 * EJBプラットフォーム(相当)を一意に特定できるキーを持つRMIオブジェクト
 * </p>
 */
public interface EJBService extends EJBAppClientService {
	// 内部定数
	public final static int NORMAL = 0;

	/**
	 * ABNORMAL has the value 1, the same as CLEAR_NORMAL, so these constants are distinct only
	 * within their own group, and a bare int cannot show which group it came from.
	 */
	public final static int ABNORMAL = 1;

	/**
	 * The shutdown values are 3 and 4; no constant in this group has the value 2.
	 */
	public final static int SHUTDOWN_IMMEDIATELY = 3;

	public final static int SHUTDOWN_NORMALLY = 4;

	/**
	 * The clear values 0, 1 and 2 overlap NORMAL and ABNORMAL numerically, so code that receives
	 * one must know from context which group it belongs to.
	 */
	public final static int CLEAR_PLAN = 0;

	public final static int CLEAR_NORMAL = 1;

	public final static int CLEAR_FORCE = 2;

	/**
	 * Like every constant here, this is a compile-time constant inlined into the classes that use
	 * it, so a changed value only takes effect in classes recompiled against this interface.
	 */
	public final static String TYPE_JDBC = "jdbc";

	public final static String TYPE_JCA = "jca";

	// to be implemented methods

	public EJBApplication createJ2eeApplication(EarDescriptor earDescriptor,
			CommandInfo commandInfo) throws RemoteException;

	public String getAppsPath() throws RemoteException;

	public String getContainerPath() throws RemoteException;

	public HttpWebService getHttpService() throws RemoteException;

	public JarService getJarService() throws RemoteException;

	public ConfigService getConfigService() throws RemoteException;

	public int getContainerVersion() throws RemoteException;

	public String getName() throws RemoteException;

	public void shutdown() throws RemoteException;

	public void shutdown(int mode) throws RemoteException;

	/**
	 * The int timeout has no unit in this declaration, so implementations and callers must agree
	 * on one.
	 */
	public boolean awaitServerInitialization(int timeout)
			throws java.rmi.RemoteException;

	public AppClientContainerService getAppClientContainerService()
			throws java.rmi.RemoteException;

	public boolean isDynamicStubLoading() throws java.rmi.RemoteException;

	/**
	 * clearPool takes the pool type as an int, while TYPE_JDBC and TYPE_JCA are strings, so those
	 * constants cannot be passed directly as its type argument.
	 */
	public int clearPool(String path, String name, int type, String pool,
			int mode, CommandInfo info) throws java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo()
			throws java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.ServerEnv getServerEnv(
			CommandInfo info) throws java.rmi.RemoteException;

	/**
	 * The pool scrubber operations exchange a raw ArrayList, so the compiler does not check the
	 * type of its elements.
	 */
	public java.util.ArrayList listPoolScrubber(java.lang.String name,
			boolean isForceReg, CommandInfo info)
			throws java.rmi.RemoteException;

	public java.util.ArrayList scrubPoolScrubber(java.lang.String resId_Name,
			int parent_id, CommandInfo info) throws java.rmi.RemoteException;

	public void closePoolScrubber(java.lang.String resId_Name, int parent_id,
			CommandInfo info) throws java.rmi.RemoteException;

	public java.lang.String[] getEjbDestinationReferences(
			com.elbelio.software.ejb.deployment.ConnectorDescriptor conDesc,
			java.lang.String type) throws java.rmi.RemoteException;

	public java.lang.String[] getEjbDestinationReferences(
			com.elbelio.software.ejb.deployment.ConnectorDescriptor conDesc,
			java.lang.String type, CommandInfo commandInfo)
			throws java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.LockService getLockService()
			throws java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.JarService getJarService(
			CommandInfo info) throws java.rmi.RemoteException;

	public boolean awaitServerInitialization(int timeout, CommandInfo info)
			throws java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo(
			CommandInfo info) throws java.rmi.RemoteException;

	public int getContainerVersion(CommandInfo info)
			throws java.rmi.RemoteException;

	public java.lang.String getName(
			com.elbelio.software.ejb.tools.CommandInfo info)
			throws java.rmi.RemoteException;

	/**
	 * These find overloads declare EJBServerException as a checked exception that callers must
	 * catch or declare.
	 */
	public com.elbelio.software.ejb.server.deployment.EJBApplication find(
			String name, int mode) throws EJBServerException,
			java.rmi.RemoteException;

	public com.elbelio.software.ejb.server.deployment.EJBApplication find(
			String name, int mode, int withMessage) throws EJBServerException,
			java.rmi.RemoteException;

	/**
	 * 該当するアプリケーションを検索する。
	 * @param name
	 * @param mode
	 * @param withMessage
	 * @param cmdInfo
	 * @return EJBApplication
	 * @exception java.rmi.RemoteException
	 */
	public EJBApplication find(String name, int mode, int withMessage,
			CommandInfo cmdInfo) throws java.rmi.RemoteException;

	/**
	 * 全ての登録済みアプリケーションを取得する。
	 * @param mode
	 * @return EJBApplication[]
	 * @exception EJBServerException
	 * @exception java.rmi.RemoteException
	 */
	public EJBApplication[] findAll(int mode) throws EJBServerException,
			java.rmi.RemoteException;

	/**
	 * This findAll declares EJBServerException, while the CommandInfo overload below declares only
	 * RemoteException, so switching between them changes what callers must handle.
	 */
	public EJBApplication[] findAll(int mode, int withMessage)
			throws EJBServerException, java.rmi.RemoteException;

	/**
	 * 全ての登録済みアプリケーションを取得する。
	 * @param mode
	 * @param withMessage
	 * @param cmdInfo
	 * @return EJBApplication[]
	 * @exception java.rmi.RemoteException
	 */
	public EJBApplication[] findAll(int mode, int withMessage, CommandInfo cmdInfo)
			throws java.rmi.RemoteException;

	/**
	 * スレッドのリストを取得する。
	 * @param all
	 * @param application
	 * @return Object[]
	 * @exception java.rmi.RemoteException
	 */
	public Object[] listThread(boolean all, int application)
			throws java.rmi.RemoteException;

	public Object[] listThread(boolean all, int application,
			CommandInfo cmdInfo) throws java.rmi.RemoteException;

	public void stopThread(String names[]) throws java.rmi.RemoteException;

	public void stopThread(String names[], CommandInfo cmdInfo)
			throws java.rmi.RemoteException;

	public SecurityService getSecurityService(CommandInfo cmdInfo)
			throws java.rmi.RemoteException;

	public String listTrn(String[] options, CommandInfo cmdInfo)
			throws java.rmi.RemoteException;

	/**
	 * isEjbModule is an int rather than a boolean, so which values count as true is decided by the
	 * implementation.
	 */
	public String listPool(String application, String module,
			int isEjbModule, CommandInfo cmdInfo) throws java.rmi.RemoteException;

	public void suspendPool(String application, String module,
			CommandInfo cmdInfo) throws java.rmi.RemoteException;

	public void resumePool(String application, String module,
			CommandInfo cmdInfo) throws java.rmi.RemoteException;
	
	public boolean isLocal(CommandInfo cmdInfo) throws java.rmi.RemoteException;
}
