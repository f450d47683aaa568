/*
 * Declares the remote contract for one deployed application: querying its name, id, state and
 * directories, persisting its descriptor and configuration, deploying it into an EJBAppRuntime,
 * and undeploying, deleting, renaming or changing its mode. As a java.rmi.Remote interface, every
 * method declares RemoteException or its supertype Exception. Many operations come in pairs where
 * the second takes a CommandInfo. Integer constants describe option flags, lifecycle states,
 * modes, application types and control types.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Date;

public interface EJBApplication extends java.rmi.Remote {
    /**
     * Options are distinct bits, so they can be combined with OR; for example DO_ASYNC | BOOT_TIME
     * is 5, and each flag can be tested with a bitwise AND.
     */
    public final static int DO_ASYNC = 0x1;
    public final static int AUTO_START = 0x2;
    public final static int BOOT_TIME = 0x4;
    
    /**
     * Lifecycle state codes run from 0 to 13; they are numbered differently from the EJBAppStatus
     * constants, where DEPLOYED is 2 and RUNNING is 3 rather than 4 and 5 here, so values from the
     * two sets must not be mixed.
     */
    public final static int DEFUNCT      = 0;
    public final static int CREATED      = 1;
    public final static int PERSISTED    = 2;
    public final static int GENERATED    = 3;
    public final static int DEPLOYED     = 4;
    public final static int RUNNING      = 5;
    public final static int BLOCKADING   = 6;
    public final static int BLOCKADED    = 7;
    public final static int STOPPING     = 8;
    public final static int FORCESTOPPING= 9;
    public final static int BLOCKADEFAILURE = 10;
    public final static int STOPFAILURE  = 11;
    public final static int FORCESTOPFAILURE = 12;
    public final static int ILLEGAL      = 13;
    
    public final static int NORMAL  = 0;
    public final static int TEST    = 1;
    public final static int APP_TYPE_ARCHIVE  = 0;
    public final static int APP_TYPE_EXTRACT  = 1;

    /**
     * Control types: USER_APP and SYSTEM_APP use separate bits, so TYPE_ALL is 1 | 2 = 3 and
     * contains both; CONTROL_TYPE_ILLEGAL is -1 and CONTROL_TYPE_NONE is 0, which contains neither
     * bit.
     */
    public final static int CONTROL_TYPE_ILLEGAL = -1;
    /**
     * Application or Container is not controlled.
     */
    public final static int CONTROL_TYPE_NONE = 0;
    /**
     * User application only.
     */
    public final static int USER_APP      = 1;
    /**
     * System application/Container only.
     */
    public final static int SYSTEM_APP    = 2;
    /**
     * All.
     */
    public final static int TYPE_ALL      = USER_APP | SYSTEM_APP;
    
    
    public String getName() throws java.rmi.RemoteException;
    public String getApplicationId() throws java.rmi.RemoteException;
    public String getName(CommandInfo info) throws java.rmi.RemoteException;

    public EJBService getEJBService() throws java.rmi.RemoteException;
    public EJBService getEJBService(CommandInfo info) throws java.rmi.RemoteException;

    public int getContainerVersion(CommandInfo info)
        throws java.rmi.RemoteException;

    public URL getPersistedAppDesc(CommandInfo info) throws java.rmi.RemoteException;
    public URL getPersistedConfig(CommandInfo info) throws java.rmi.RemoteException;

    public URL persistAppDesc(byte[] classes) throws java.rmi.RemoteException;
    public URL persistConfig(byte[] wait) throws java.rmi.RemoteException;
    public URL persistConfig() throws java.rmi.RemoteException;

    /**
     * Both deploy forms return an EJBAppRuntime, the type whose start and stop methods
     * EJBAppRuntimePOAInvokeHandler dispatches; the second form takes the same exeSeconds,
     * isContinueOther and CommandInfo trio as that handler's stop(int, boolean, CommandInfo).
     */
    public EJBAppRuntime deploy(EJBDeployMonitor monitor, int options)
        throws java.rmi.RemoteException;
    public EJBAppRuntime deploy(EJBDeployMonitor monitor, int exeSeconds,
                                boolean isContinueOther, CommandInfo info)
        throws java.rmi.RemoteException;

    /**
     * Unlike plain deploy, this form takes an UpdateListFile and may also throw
     * EJBServerException.
     */
    public EJBAppRuntime deployUpdateApplication(EJBDeployMonitor monitor,
                                                 int options, UpdateListFile updateList)
        throws EJBServerException, java.rmi.RemoteException;

    public void undeploy() throws java.rmi.RemoteException;
    public void delete() throws java.rmi.RemoteException;

    public EJBAppRuntime getEJBAppRuntime() throws java.rmi.RemoteException;
    public JarService getJarService() throws java.rmi.RemoteException;
    public JarService getJarService(CommandInfo info) throws java.rmi.RemoteException;
    public boolean isDeployed() throws java.rmi.RemoteException;
    public boolean isDeployed(CommandInfo info) throws java.rmi.RemoteException;
    public boolean isDeployable() throws java.rmi.RemoteException;
    public boolean isRunning() throws java.rmi.RemoteException;
    public boolean isRunning(CommandInfo info) throws java.rmi.RemoteException;
    public boolean isPersisted() throws java.rmi.RemoteException;
    /**
     * State is reported as a BitSet rather than as one of the int codes above, so several bits can
     * be set at once.
     */
    public BitSet getState() throws java.rmi.RemoteException;
    public BitSet getState(CommandInfo info) throws java.rmi.RemoteException;
    public BitSet getRestartState() throws java.rmi.RemoteException;
    public Date getDeployDate() throws java.rmi.RemoteException;
    public URL[] getJarCodeBase() throws java.rmi.RemoteException;

    /**
     * The only method that declares plain Exception instead of RemoteException, so callers must
     * catch the broader type.
     */
    public String getStartOrder(String ejbName) throws Exception;
    
    public String getStateForListApp() throws EJBServerException, java.rmi.RemoteException;
    public String getStateForListApp(CommandInfo info) throws java.rmi.RemoteException;

    public void changeMode(int mode, CommandInfo info) throws EJBServerException, java.rmi.RemoteException;

    public void rename(String appName) throws EJBServerException, java.rmi.RemoteException;
    public void rename(String appName, CommandInfo info) throws EJBServerException, java.rmi.RemoteException;
    
    public byte[][] getStubsJar() throws EJBServerException, java.rmi.RemoteException;

    public void changeMode(int mode) throws EJBServerException, java.rmi.RemoteException;
    public byte[][] getStubsJar(CommandInfo info) throws EJBServerException, java.rmi.RemoteException;
    public void undeploy(CommandInfo info) throws java.rmi.RemoteException;
    public EJBAppRuntime getEJBAppRuntime(CommandInfo info) throws java.rmi.RemoteException;
    public int getApplicationType(CommandInfo info) throws java.rmi.RemoteException;
    public void checkApplicationDirectory(CommandInfo info) throws java.rmi.RemoteException;
    public String getApplicationDirectoryPath(CommandInfo info) throws java.rmi.RemoteException;

    /**
     * Get application / Container control type and return.
     * @return application / Container control type.
     */
    public int getApplicationControlType() throws RemoteException;
}
