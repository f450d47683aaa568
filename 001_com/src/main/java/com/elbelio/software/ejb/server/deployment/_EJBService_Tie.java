/*
 * Server-side tie for EJBService. Each business method passes its arguments to _delegate unchanged
 * and returns its result or lets its exception propagate; the tie adds no logic. The delegate must
 * be installed with setTarget before any call, or the forward fails with a NullPointerException.
 * The ORB set through orb(ORB) is used only by thisObject and deactivate, which resolve RootPOA
 * and swallow any failure.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.service.RemotePropertyChangeListener;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class _EJBService_Tie extends EJBServicePOA implements javax.rmi.CORBA.Tie {

	/**
	 * Set only by setTarget, through a cast; getTarget returns it, so it is null until a target is
	 * set.
	 */
	private EJBService _delegate;

	/**
	 * Read only by orb(), thisObject and deactivate.
	 */
	private ORB _orb;

	/**
	 * The listener reference is handed over unchanged; how listeners are stored and notified is up
	 * to the delegate.
	 */
	public void addPropertyChangeListener(java.lang.String propName,
			RemotePropertyChangeListener listener) throws RemoteException {
		_delegate.addPropertyChangeListener(propName, listener);
	}

	/**
	 * The overload without a service name is forwarded to the matching one-argument delegate
	 * method, with no name filled in by the tie.
	 */
	public void addServiceChangeListener(RemotePropertyChangeListener listener)
			throws RemoteException {
		_delegate.addServiceChangeListener(listener);
	}

	public void addServiceChangeListener(java.lang.String serviceName,
			RemotePropertyChangeListener listener) throws RemoteException {
		_delegate.addServiceChangeListener(serviceName, listener);
	}

	/**
	 * Any waiting and the boolean result come from the delegate; the tie adds no timeout of its
	 * own.
	 */
	public boolean awaitServerInitialization(int delaySeconds)
			throws RemoteException {
		return _delegate.awaitServerInitialization(delaySeconds);
	}

	public boolean awaitServerInitialization(int delaySeconds,
			CommandInfo cmdInfo) throws RemoteException {
		return _delegate.awaitServerInitialization(delaySeconds, cmdInfo);
	}

	/**
	 * reserved0, reserved1 and option are forwarded untouched; the tie does not interpret them.
	 */
	public int clearPool(java.lang.String poolName, java.lang.String adapterType, int reserved0, java.lang.String option, int reserved1, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.clearPool(poolName, adapterType, reserved0, option, reserved1, cmdInfo);
	}

	public void closePoolScrubber(java.lang.String poolName, int delayHours, CommandInfo cmdInfo) throws RemoteException {
		_delegate.closePoolScrubber(poolName, delayHours, cmdInfo);
	}

	public EJBApplication createJ2eeApplication(
			EarDescriptor earDescriptor, CommandInfo cmdInfo)
			throws RemoteException {
		return _delegate.createJ2eeApplication(earDescriptor, cmdInfo);
	}

	/**
	 * Any failure is swallowed, including a null ORB, so the caller cannot tell whether
	 * deactivation happened.
	 */
	public void deactivate() {
		try {
			POAHelper.narrow(_orb.resolve_initial_references("RootPOA"))
					.deactivate_object(_default_POA().servant_to_id(this));
		} catch (Exception e) {
		}
	}

	/**
	 * The three find overloads each call the delegate overload with the same arity; the tie
	 * supplies no default appType or cmdInfo.
	 */
	public EJBApplication find(java.lang.String appName, int svrId)
			throws RemoteException {
		return _delegate.find(appName, svrId);
	}

	public EJBApplication find(java.lang.String appName, int svrId,
			int appType) throws RemoteException {
		return _delegate.find(appName, svrId, appType);
	}

	public EJBApplication find(java.lang.String appName, int svrId,
			int appType, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.find(appName, svrId, appType, cmdInfo);
	}

	/**
	 * findAll overloads follow the same pattern as find, with svrId passed as given.
	 */
	public EJBApplication[] findAll(int svrId) throws RemoteException {
		return _delegate.findAll(svrId);
	}

	public EJBApplication[] findAll(int svrId, int appType)
			throws RemoteException {
		return _delegate.findAll(svrId, appType);
	}

	public EJBApplication[] findAll(int svrId, int appType, CommandInfo cmdInfo)
			throws RemoteException {
		return _delegate.findAll(svrId, appType, cmdInfo);
	}

	public AppClientContainerService getAppClientContainerService()
			throws RemoteException {
		return _delegate.getAppClientContainerService();
	}

	public java.lang.String getAppsPath() throws RemoteException {
		return _delegate.getAppsPath();
	}

	public ConfigService getConfigService() throws RemoteException {
		return _delegate.getConfigService();
	}

	public java.lang.String getContainerPath() throws RemoteException {
		return _delegate.getContainerPath();
	}

	/**
	 * Both getContainerVersion variants return the delegate's int unchanged.
	 */
	public int getContainerVersion() throws RemoteException {
		return _delegate.getContainerVersion();
	}

	public int getContainerVersion(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.getContainerVersion(cmdInfo);
	}

	public DBInfo getDBInfo() throws RemoteException {
		return _delegate.getDBInfo();
	}

	public DBInfo getDBInfo(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.getDBInfo(cmdInfo);
	}

	/**
	 * The connector descriptor and key are forwarded as received; the returned array comes
	 * straight from the delegate.
	 */
	public java.lang.String[] getEjbDestinationReferences(
			ConnectorDescriptor rar, java.lang.String key)
			throws RemoteException {
		return _delegate.getEjbDestinationReferences(rar, key);
	}

	public java.lang.String[] getEjbDestinationReferences(
			ConnectorDescriptor rar, java.lang.String key, CommandInfo cmdInfo)
			throws RemoteException {
		return _delegate.getEjbDestinationReferences(rar, key, cmdInfo);
	}

	public HttpWebService getHttpService() throws RemoteException {
		return _delegate.getHttpService();
	}

	public JarService getJarService() throws RemoteException {
		return _delegate.getJarService();
	}

	public JarService getJarService(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.getJarService(cmdInfo);
	}

	public LockService getLockService() throws RemoteException {
		return _delegate.getLockService();
	}

	public java.lang.String getName() throws RemoteException {
		return _delegate.getName();
	}

	public java.lang.String getName(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.getName(cmdInfo);
	}

	/**
	 * The delegate's HashMap is returned to the ORB for marshaling back to the caller.
	 */
	public HashMap getProperties() throws RemoteException {
		return _delegate.getProperties();
	}

	public java.lang.Object getProperty(java.lang.String key)
			throws RemoteException {
		return _delegate.getProperty(key);
	}

	public SecurityService getSecurityService() throws RemoteException {
		return _delegate.getSecurityService();
	}
	
	public SecurityService getSecurityService(CommandInfo argument) throws RemoteException {
		return _delegate.getSecurityService(argument);
	}
	
	public ServerEnv getServerEnv(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.getServerEnv(cmdInfo);
	}
	
	/**
	 * Returns whatever setTarget stored, or null before it is called.
	 */
	public Remote getTarget() {
		return _delegate;
	}
	
	public boolean isDynamicStubLoading() throws RemoteException {
		return _delegate.isDynamicStubLoading();
	}
	
	public boolean isLocal(CommandInfo cmdInfo) throws RemoteException {
		return _delegate.isLocal(cmdInfo);
	}
	
	public java.lang.String listPool(java.lang.String poolName, java.lang.String applicationName, int version, CommandInfo cmdInfo)
			throws RemoteException {
		return _delegate.listPool(poolName, applicationName, version, cmdInfo);
	}
	
	/**
	 * The mbeanoff flag is passed through as is; the list returned is the delegate's.
	 */
	public ArrayList listPoolScrubber(java.lang.String appName, boolean mbeanoff, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.listPoolScrubber(appName, mbeanoff, cmdInfo);
	}
	
	/**
	 * The int argument named rsv here is passed in the same position as version in the
	 * three-argument overload.
	 */
	public Object[] listThread(boolean verbose, int rsv) throws RemoteException {
		return _delegate.listThread(verbose, rsv);
	}
	
	public Object[] listThread(boolean verbose, int version, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.listThread(verbose, version, cmdInfo);
	}
	
	public java.lang.String listTrn(java.lang.String[] appId, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.listTrn(appId, cmdInfo);
	}
	
	/**
	 * Returns null until orb(ORB) has been called.
	 */
	public ORB orb() {
		return _orb;
	}
	
	public void orb(ORB orb_param) {
		_orb = orb_param;
	}
	
	/**
	 * The long value comes from the delegate unchanged.
	 */
	public long ping() throws RemoteException {
		return _delegate.ping();
	}
	
	public void removePropertyChangeListener(java.lang.String propName, RemotePropertyChangeListener listener) throws RemoteException {
		_delegate.removePropertyChangeListener(propName, listener);
	}
	
	public void removeServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException {
		_delegate.removeServiceChangeListener(listener);
	}
	
	public void removeServiceChangeListener(java.lang.String serviceName, RemotePropertyChangeListener listener) throws RemoteException {
		_delegate.removeServiceChangeListener(serviceName, listener);
	}
	
	public void resumePool(java.lang.String poolName, java.lang.String applicationName, CommandInfo cmdInfo) throws RemoteException {
		_delegate.resumePool(poolName, applicationName, cmdInfo);
	}
	
	public ArrayList scrubPoolScrubber(java.lang.String appName, int flag, CommandInfo cmdInfo) throws RemoteException {
		return _delegate.scrubPoolScrubber(appName, flag, cmdInfo);
	}
	
	/**
	 * The map is handed to the delegate as received, without being merged into or compared with
	 * earlier properties.
	 */
	public void setProperties(HashMap props) throws RemoteException {
		_delegate.setProperties(props);
	}
	
	public void setProperty(java.lang.String key, java.lang.Object value) throws RemoteException {
		_delegate.setProperty(key, value);
	}
	
	/**
	 * A target that does not implement EJBService fails here with ClassCastException, before any
	 * call is forwarded.
	 */
	public void setTarget(Remote target) {
		_delegate = (EJBService) target;
	}
	
	public void shutdown() throws RemoteException {
		_delegate.shutdown();
	}
	
	/**
	 * The delay is forwarded as given; the tie does not check its range.
	 */
	public void shutdown(int delaySeconds) throws RemoteException {
		_delegate.shutdown(delaySeconds);
	}
	
	public void stopThread(java.lang.String[] nodeName) throws RemoteException {
		_delegate.stopThread(nodeName);
	}
	
	public void stopThread(java.lang.String[] nodeName, CommandInfo cmdInfo) throws RemoteException {
		_delegate.stopThread(nodeName, cmdInfo);
	}
	
	public void suspendPool(java.lang.String poolName, java.lang.String applicationName, CommandInfo cmdInfo) throws RemoteException {
		_delegate.suspendPool(poolName, applicationName, cmdInfo);
	}
	
	/**
	 * A missing ORB or a failed RootPOA lookup is caught here, so null is returned instead of an
	 * exception.
	 */
	public org.omg.CORBA.Object thisObject() {
		try {
			return POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Returns the delegate's double unchanged.
	 */
	public double uptime() throws RemoteException {
		return _delegate.uptime();
	}
}
