/*
 * Client-side wrapper around a remote EJBService that adds the caller's current CommandInfo to
 * each server call, so callers use shorter method forms without that argument. When the protocol
 * kind is 2, the forwarding methods write FINER trace lines to the sun.rmi.client.call logger
 * around each remote call. Results that are services or applications come back wrapped in their
 * own adapters, bound to the same CommandInfo. That CommandInfo comes from the lock methods: a
 * create*Lock call obtains it from ExclusiveLock, later calls run under it, and releaseLock hands
 * it back and clears it. The forms that take an explicit CommandInfo, and the property, listener,
 * shutdown and several getter methods, throw UnsupportedOperationException.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.server.deployment.AppClientContainerService;
import com.elbelio.software.ejb.server.deployment.DBInfo;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.LockService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.SecurityService;
import com.elbelio.software.ejb.server.deployment.ServerEnv;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.service.RemotePropertyChangeListener;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public final class EJBServiceAdapter implements EJBService {

    /**
     * Once set through the constructor or setEJBService, this is never itself an adapter, because
     * both pass it through removeAdapter. It stays null after the no-argument constructor until
     * setEJBService is called, and each forwarding method would then throw NullPointerException.
     */
    private EJBService ejbService = null;

    /**
     * Null means this adapter holds no lock: createLock and createPrivilegeLock refuse to run
     * while it is non-null, and releaseLock sets it back to null. Child adapters receive the value
     * held when they were created, so a later change to this field does not alter what was passed
     * to them.
     */
    private CommandInfo cmdInfo = null;
	
	/**
	 * Output appears only if this logger is enabled at FINER or finer.
	 */
	private Logger mRMIClLogger = Logger.getLogger("sun.rmi.client.call");
	/**
	 * Captured once at construction; isLocal alone rereads ProductInfo.getProtocolKind() on each
	 * call.
	 */
	private int mProtocolKind = ProductInfo.getProtocolKind();

    /**
     * The lock methods fill placeholders {0} to {3}, in that order, with the held command's name,
     * user, host and execution date.
     */
    private static final String MSG_E_ANOTHER_COMMAND_EXEC_TEXT =  "The server refused to execute the command because the " +
                                                                                                                                "command cannot wait for other commands to end. " +
                                                                                                                                "(command name = {0}, user name = {1}, host name = {2}, " +
                                                                                                                                "execution time = {3})";
	
    public EJBServiceAdapter() {
    }

    /**
     * Unlike the setter, this constructor makes one remote getName call at once and discards the
     * result, so an unreachable server shows up here as a RemoteException. A null argument leaves
     * the field null, and that call then throws NullPointerException.
     */
    public EJBServiceAdapter(EJBService ejbService) throws RemoteException {
        this.ejbService = removeAdapter(ejbService);
		// Each forwarding method uses this pattern: Send Request before the call and Receive Reply
		// in finally, so the reply line is logged even when the remote call throws.
		if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
        	this.ejbService.getName();
       	} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }

    /**
     * Leaves cmdInfo untouched, so a lock taken against the previous service stays attached and is
     * sent with calls to the new one.
     */
    public void setEJBService(EJBService ejbService) {
        this.ejbService = removeAdapter(ejbService);
    }

    public EJBService getEJBService() {
        return ejbService;
    }

    public CommandInfo getCmdInfo() {
        return cmdInfo;
    }

    public void setCmdInfo(CommandInfo cmdInfo) {
        this.cmdInfo = cmdInfo;
    }

    // Unwraps a nested adapter so that calls go straight to the underlying service.
    private EJBService removeAdapter(EJBService ejbService) {
        // Only one level is unwrapped, which is enough because an adapter's field has already
        // passed through this method. For example, wrapping adapter A whose field is service S
        // yields S. A null argument, or an adapter built with the no-argument constructor and
        // never set, yields null.
        EJBService e = null;
        if (ejbService != null) {
            if (ejbService instanceof EJBServiceAdapter) {
                e = ((EJBServiceAdapter)ejbService).getEJBService();
            } else {
                e = ejbService;
            }
        }
        return e;
    }

    public EJBApplicationAdapter createJ2eeApplication(EarDescriptor descriptor) throws RemoteException {
        // No trace lines here, and the server's result is wrapped whether or not it is null.
        return new EJBApplicationAdapter(ejbService.createJ2eeApplication(descriptor, cmdInfo), cmdInfo);
    }

    public EJBApplicationAdapter findAdapter(String appName, int role, int maxSessionTime) throws RemoteException {
        EJBApplication app = null;
		if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
        	app = ejbService.find(appName, role, maxSessionTime, cmdInfo);
    	} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
        EJBApplicationAdapter result = null;
        // A missing application gives null, not an adapter around null.
        if (app != null) {
            result = new EJBApplicationAdapter(app, cmdInfo);
        }
        return result;
    }

    public EJBApplicationAdapter[] findAllAdapter(int skipCount, int maxSessionTime) throws RemoteException {
        EJBApplication[] appArray = null;
		if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
        	appArray = ejbService.findAll(skipCount, maxSessionTime, cmdInfo);
    	} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
        // A null array from the server stays null rather than becoming empty. Otherwise each
        // element is wrapped one to one, so three applications give three adapters sharing this
        // cmdInfo.
        EJBApplicationAdapter[] result = null;
        if (appArray != null) {
            int len = appArray.length;
            result = new EJBApplicationAdapter[len];
            for (int i = 0; i < len; i++) {
                result[i] = new EJBApplicationAdapter(appArray[i], cmdInfo);
            }
        }
        return result;
    }
    
    public JarServiceAdapter getJarServiceAdapter() throws RemoteException {
        JarService service = null;
		if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
        	service = ejbService.getJarService(cmdInfo);
    	} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
        // Wrapped even when the server returned null.
        return new JarServiceAdapter(service, cmdInfo);
    }

    public int getContainerVersion() throws RemoteException {
    	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
        	// The return value is computed before finally runs, so the reply trace follows the
        	// completed call.
        	return ejbService.getContainerVersion(cmdInfo);
    	} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }
    
    public String getName() throws RemoteException {
    	String name;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			// Uses the service's no-argument getName; the CommandInfo form further down is not
			// supported by this class.
			name = ejbService.getName();	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return name;
    }
    
    public boolean awaitServerInitialization(int timeout) throws RemoteException {
    	boolean rc;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			rc = ejbService.awaitServerInitialization(timeout,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return rc;
    }
    
	public int clearPool(String applicationName, String moduleName, int poolType,
			String triggerTime, int timeout) throws RemoteException {
		int rc;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			// The server's return code is passed back without being checked here.
			rc = ejbService.clearPool(applicationName,moduleName,poolType,triggerTime,timeout,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return rc;
	}
    
    public DBInfo getDBInfo() throws RemoteException {
    	DBInfo dbInfo = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			dbInfo = ejbService.getDBInfo(cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return dbInfo;
    }
    
    public ServerEnv getServerEnv() throws RemoteException {
    	ServerEnv serverEnv = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			serverEnv = ejbService.getServerEnv(cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return serverEnv;
    }

    public ArrayList listPoolScrubber(String appName, boolean reset) throws RemoteException {
        ArrayList array = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			// The list is returned as received, null included.
			array = ejbService.listPoolScrubber(appName,reset,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return array;
    }

    public ArrayList scrubPoolScrubber(String appName, int ms) throws RemoteException {
        ArrayList array = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			array = ejbService.scrubPoolScrubber(appName,ms,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return array;
    }

    public void closePoolScrubber(String appName, int progress) throws RemoteException {
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try {
			ejbService.closePoolScrubber(appName,progress,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }

	public String[] getEjbDestinationReferences(ConnectorDescriptor desc, String role) throws RemoteException {
		// Forwards with the current cmdInfo, without trace lines.
		return ejbService.getEjbDestinationReferences(desc,role,cmdInfo);
    }

	public SecurityServiceAdapter getSecurityServiceAdapter() throws RemoteException {
        // No trace lines, and the service is wrapped even if null.
        SecurityService service = ejbService.getSecurityService(cmdInfo);
        return new SecurityServiceAdapter(service, cmdInfo);
    }

    public Object[] listThread(boolean checkClient,int timeout) throws RemoteException {
        Object[] objects = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			objects = ejbService.listThread(checkClient,timeout,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return objects;
    }

    public void stopThread(String[] ids) throws RemoteException {
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try {
			ejbService.stopThread(ids,cmdInfo);	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }

    public LockService getLockService() throws RemoteException {
        LockService lockService = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
	 	try {
		 	// Unlike the other getters, this call does not pass cmdInfo.
		 	lockService = ejbService.getLockService();	
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
        return lockService;
    }

	public String listTrn(String[] arguments) throws RemoteException {
		String list = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			list = ejbService.listTrn(arguments,cmdInfo);
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return list;
    }

	public String listPool(String applicationName, String keyword, int type) throws RemoteException {
		String list = null;
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			list = ejbService.listPool(applicationName, keyword, type, cmdInfo);
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
		return list;
    }

	public void suspendPool(String applicationName, String keyword) throws RemoteException {
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			ejbService.suspendPool(applicationName, keyword, cmdInfo);
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }

	public void resumePool(String applicationName, String keyword) throws RemoteException {
	 	if(mProtocolKind == 2) {
		 mRMIClLogger.finer("Send Request");
		}
		try{
			ejbService.resumePool(applicationName, keyword, cmdInfo);
		} finally {
	    	if(mProtocolKind == 2) {
	    		mRMIClLogger.finer("Receive Reply");
			}		
		}
    }

	public boolean isLocal() throws RemoteException {
        boolean rc = false;
	 	// This method rereads the protocol kind instead of using mProtocolKind. It has no finally
	 	// block, so the second trace line is written only when isLocal returns normally.
	 	if(ProductInfo.getProtocolKind() == 2) {
		 mRMIClLogger.finer("Send Request");
		}
        rc = ejbService.isLocal(cmdInfo);
        if(ProductInfo.getProtocolKind() == 2) {
            mRMIClLogger.finer("Send Reply");
       	}
       	return rc;
    }
	
    public void createUpdatingLock(String command, String user) throws AlreadyLockedException, RemoteException, AlreadyShutdownException {
        // Passes mode 0, with command checking and instantaneous stop both set to true.
        this.createLock(command, user, 0, true, true);
    }

    public void createReferenceLock(String command, String user) throws AlreadyLockedException, RemoteException, AlreadyShutdownException {
        // Differs from createUpdatingLock only by passing mode 1.
        this.createLock(command, user, 1, true, true);
    }

    public void createPrivilegeLock(String command, String user) throws AlreadyLockedException, RemoteException, AlreadyShutdownException {
        // Repeats the held-lock check because this path calls ExclusiveLock.createPrivilegeLock,
        // which takes no mode or flags, instead of going through createLock.
        if (this.cmdInfo != null) {
            throw new AlreadyLockedException("KDJE42229-E", MSG_E_ANOTHER_COMMAND_EXEC_TEXT, new String[]{
                this.cmdInfo.getCmdName(), this.cmdInfo.getCmdUser(), this.cmdInfo.getCmdHost(), this.cmdInfo.getCmdExecDate()
            });
        }
        this.cmdInfo = ExclusiveLock.createPrivilegeLock(getEJBService(), command, user);
    }

    private void createLock(String command, String user, int mode, boolean isNeedCmdChk, boolean canStopInstantaneously)
        throws AlreadyLockedException, RemoteException, AlreadyShutdownException
    {
        // An adapter holds at most one lock. A second request fails here, before ExclusiveLock is
        // called, with the details of the command already recorded.
        if (cmdInfo != null) {
            throw new AlreadyLockedException("KDJE42229-E", MSG_E_ANOTHER_COMMAND_EXEC_TEXT, new String[]{
                cmdInfo.getCmdName(), cmdInfo.getCmdUser(), cmdInfo.getCmdHost(), cmdInfo.getCmdExecDate()
            });
        }
        // cmdInfo is set only if ExclusiveLock.createLock returns. If it throws, the adapter stays
        // unlocked and can try again.
        cmdInfo = ExclusiveLock.createLock(getEJBService(), command, user, mode, isNeedCmdChk, canStopInstantaneously);
    }

    public void releaseLock() {
        // Called even when cmdInfo is null. The field is cleared only after
        // ExclusiveLock.releaseLock returns, so an exception from it leaves the field set.
        ExclusiveLock.releaseLock(cmdInfo);
        cmdInfo = null;
    }
    /**
     * Every method from here to the end of the class throws UnsupportedOperationException. Where a
     * short form exists above, as for this one, callers must use it, because it supplies cmdInfo
     * itself.
     */
    public boolean awaitServerInitialization(int timeout,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public int clearPool(String applicationName,String moduleName,int poolType, String triggerTime,
        int timeout,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public void closePoolScrubber(String appName,int progress,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
    /**
     * Use createJ2eeApplication(EarDescriptor), which returns an EJBApplicationAdapter.
     */
    public EJBApplication createJ2eeApplication(EarDescriptor descriptor,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * Reached through findAdapter, which wraps the result.
     */
    public EJBApplication find(String appName, int role,int maxSessionTime,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public EJBApplication[] findAll(int skipCount, int n,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * This class has no forwarding form for this getter, nor for getAppsPath, getConfigService,
     * getContainerPath or getHttpService.
     */
    public AppClientContainerService getAppClientContainerService() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String getAppsPath() throws RemoteException {
        throw new UnsupportedOperationException();
    }
	
	public ConfigService getConfigService()
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
    public String getContainerPath() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public int getContainerVersion(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public DBInfo getDBInfo(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String[] getEjbDestinationReferences(ConnectorDescriptor desc,String role,CommandInfo cmdInfo)
        throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public HttpWebService getHttpService() throws RemoteException {
        throw new UnsupportedOperationException();
    }

	/**
	 * Both getJarService forms throw; getJarServiceAdapter is the route to the jar service.
	 */
	@SuppressWarnings("deprecation")
    public JarService getJarService() throws RemoteException {
        throw new UnsupportedOperationException();
    }
    public JarService getJarService(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
    /**
     * getName() above forwards, but this CommandInfo form does not.
     */
    public String getName(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
    
    public SecurityService getSecurityService(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
	
    public ServerEnv getServerEnv(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
	
	@SuppressWarnings("deprecation")
    public boolean isDynamicStubLoading() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public ArrayList listPoolScrubber(String appName,boolean reset,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public Object[] listThread(boolean checkClient,int timeout,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public ArrayList scrubPoolScrubber(String appName,int progress,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }
	
	/**
	 * Neither shutdown form is forwarded, so this adapter cannot shut the server down.
	 */
	@SuppressWarnings("deprecation")
    public void shutdown() throws RemoteException {
        throw new UnsupportedOperationException();
    }
	
	@SuppressWarnings("deprecation")
    public void shutdown(int timeout) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public void stopThread(String[] ids,CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public SecurityService getSecurityService()
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
	/**
	 * ping and uptime have no forwarding form here.
	 */
	@SuppressWarnings("deprecation")
    public long ping()
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public double uptime()
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	
	/**
	 * The listener and property methods below have no forwarding form either, so property access
	 * and change notification are not available through this adapter.
	 */
	@SuppressWarnings("deprecation")
    public void addServiceChangeListener(RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public void addServiceChangeListener(String propertyName, RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public void removeServiceChangeListener(RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public void removeServiceChangeListener(String propertyName, RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
	public void addPropertyChangeListener(String filter, RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
	public HashMap getProperties()
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
	public Object getProperty(String key)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

	@SuppressWarnings("deprecation")
    public void removePropertyChangeListener(String filter, RemotePropertyChangeListener listener)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
	public void setProperties(HashMap propertiesMap)
        throws RemoteException
    {
        throw new UnsupportedOperationException();

    }

	@SuppressWarnings("deprecation")
    public void setProperty(String key, Object value)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The find and findAll overloads without CommandInfo also throw; only findAdapter and
     * findAllAdapter reach the server.
     */
    public EJBApplication find(String appName, int role)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    public EJBApplication find(String appName, int role, int maxSessionTime)
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    public EJBApplication[] findAll(int skipCount) throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    public EJBApplication[] findAll(int skipCount, int n) throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
	
    /**
     * Reached through listTrn(String[]) above.
     */
    public String listTrn(String[] arguments, CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String listPool(String applicationName, String keyword, int type, CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public void suspendPool(String applicationName, String keyword, CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public void resumePool(String applicationName, String keyword, CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * Reached through isLocal() above.
     */
    public boolean isLocal(CommandInfo cmdInfo) throws RemoteException {
        throw new UnsupportedOperationException();
    }

}
