/*
 * Wraps a remote EJBApplication handle so that callers need not pass the stored CommandInfo to
 * each operation, and brackets each remote call with optional trace logging. Every delegating
 * method follows one pattern: when the protocol kind is 2 it logs "Send Request" at FINER, calls
 * the matching EJBApplication method with cmdInfo appended, and logs "Receive Reply" in a finally
 * block, so the reply line is written even when the call throws RemoteException. Calls returning
 * EJBService, EJBAppRuntime or JarService wrap the result in the matching adapter, and the runtime
 * and jar adapters receive the same CommandInfo. ejbApplication must be set, by the two-argument
 * constructor or the setter, before any remote method runs; otherwise the call throws
 * NullPointerException.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.deployment.EJBAppRuntime;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.logging.Logger;

public final class EJBApplicationAdapter {
    // member variables
    private EJBApplication ejbApplication = null;

    /**
     * Forwarded as the last argument of every remote call and handed on to the runtime and jar
     * adapters; it can be replaced through setCmdInfo, which affects only calls made afterwards.
     */
    private CommandInfo cmdInfo = null;

    /**
     * Trace lines go to the logger named "sun.rmi.client.call" at FINER, so they appear only when
     * that logger is enabled for FINER; mProtocolKind is read from ProductInfo once per instance,
     * when the instance is created.
     */
    private Logger mRMIClLogger = Logger.getLogger("sun.rmi.client.call");

    // remote calls are traced when the protocol kind is 2
    private int mProtocolKind = ProductInfo.getProtocolKind();

    // modifier
    public static final int DO_ASYNC = 0x00000001;

    public static final int AUTO_START = 0x00000002;

    /**
     * The modifier values are distinct single bits and can be combined with bitwise OR, e.g.
     * DO_ASYNC | BOOT_TIME = 1 | 4 = 5, and tested with (flags & AUTO_START) != 0.
     */
    public static final int BOOT_TIME = 0x00000004;

    // Constants
    public static final int DEFUNCT = 0;

    public static final int CREATED = 1;

    public static final int PERSISTED = 2;

    public static final int GENERATED = 3;

    public static final int DEPLOYED = 4;

    public static final int RUNNING = 5;

    /**
     * Failure codes start at 10, leaving a gap after the lifecycle codes 0 to 5, so the two groups
     * cannot be confused.
     */
    public static final int BLOCKADEFAILURE = 10;

    public static final int STOPFAILURE = 11;

    public static final int FORCESTOPFAILURE = 12;

    /**
     * NORMAL and TEST are mode values; APPLICATIONMODES is the same array object held by
     * J2EEApplicationProperties, so changes to its elements are seen through both names.
     */
    public static final int NORMAL = 0;

    public static final int TEST = 1;

    public static final String[] APPLICATIONMODES = com.elbelio.software.ejb.server.J2EEApplicationProperties.APPLICATIONMODES;

    // ArchivedApp or ExtractedApp.
    public static final int APPLICATION_TYPE_ARCHIVE = 0;

    public static final int APPLICATION_TYPE_EXTRACT = 1;

    // ListMode
    public static final int USER_APP = 1;

    public static final int SYSTEM_APP = 2;

    /**
     * TYPE_ALL has the same value as USER_APP | SYSTEM_APP (1 | 2 = 3).
     */
    public static final int TYPE_ALL = 3;

    // constructors
    public EJBApplicationAdapter() {

    }

    /**
     * Stores both references as given; no remote call is made until one of the delegating methods
     * runs.
     */
    public EJBApplicationAdapter(EJBApplication app, CommandInfo cInfo) {
        ejbApplication = app;
        cmdInfo = cInfo;
    }

    // getter / setter methods
    public EJBApplication getEjbApplication() {
        return ejbApplication;
    }

    public void setEjbApplication(EJBApplication app) {
        ejbApplication = app;
    }

    public CommandInfo getCmdInfo() {
        return cmdInfo;
    }

    public void setCmdInfo(CommandInfo cInfo) {
        cmdInfo = cInfo;
    }

    /**
     * The finally block pairs each "Send Request" trace with a "Receive Reply", whether the remote
     * call returns or throws.
     */
    public String getName() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getName(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * The remote call runs in the try block; construction of the adapter follows, so a
     * RemoteException leaves no adapter built.
     */
    public EJBServiceAdapter getEJBService() throws RemoteException {

        EJBService service = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            service = ejbApplication.getEJBService(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

        // The service adapter is built from the returned service alone, without cmdInfo, unlike
        // the runtime and jar adapters; a null result is still wrapped.
        EJBServiceAdapter svc = new EJBServiceAdapter(service);

        return svc;

    }

    public int getContainerVersion() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getContainerVersion(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    public URL getPersistedAppDesc() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getPersistedAppDesc(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    public URL getPersistedConfig() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getPersistedConfig(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    public void undeploy() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            ejbApplication.undeploy(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * Returns a new adapter on every call, even for the same remote runtime.
     */
    public EJBAppRuntimeAdapter getEJBAppRuntime() throws RemoteException {

        EJBAppRuntime runtime = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            runtime = ejbApplication.getEJBAppRuntime(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

        // The runtime adapter shares this instance's cmdInfo, so later calls made through it use
        // the same command context.
        EJBAppRuntimeAdapter rtm = new EJBAppRuntimeAdapter(runtime, cmdInfo);

        return rtm;
    }

    public JarServiceAdapter getJarService() throws RemoteException {

        JarService jarService = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            jarService = ejbApplication.getJarService(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

        // Like the runtime adapter, the jar adapter receives this instance's cmdInfo.
        JarServiceAdapter js = new JarServiceAdapter(jarService, cmdInfo);

        return js;
    }

    public boolean isDeployed() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.isDeployed(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    public boolean isRunning() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.isRunning(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * The BitSet is returned exactly as the remote call gives it, with no decoding here.
     */
    public BitSet getState() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getState(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /**
     * The mode value is forwarded without a range check; NORMAL and TEST above are the mode values
     * this class declares.
     */
    public void changeMode(int paramInt) throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            ejbApplication.changeMode(paramInt, cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    public void rename(String name) throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            ejbApplication.rename(name, cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    public byte[][] getStubsJar() throws RemoteException {

        // The null start value is never returned on failure: if getStubsJar throws, the exception
        // leaves the method before the return.
        byte[][] ret = (byte[][]) null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            ret = ejbApplication.getStubsJar(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

        return ret;
    }

    /**
     * Returns the remote result unchanged; no formatting is done here.
     */
    public String getStateForListApp() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getStateForListApp(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * All three arguments go to the remote deploy unchanged, with cmdInfo added as the fourth
     * argument.
     */
    public EJBAppRuntimeAdapter deploy(EJBDeployMonitor ejbDeployMonitor, int paramInt, boolean paramBoolean)
            throws RemoteException

    {

        EJBAppRuntime runtime = null;

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            runtime = ejbApplication.deploy(ejbDeployMonitor, paramInt, paramBoolean, cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

        // The returned runtime is wrapped even if it is null, so the caller gets an adapter in
        // every case that does not throw.
        return new EJBAppRuntimeAdapter(runtime, cmdInfo);
    }

    /**
     * The int is returned unchanged; APPLICATION_TYPE_ARCHIVE and APPLICATION_TYPE_EXTRACT are the
     * type constants this class declares.
     */
    public int getApplicationType() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getApplicationType(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * Returns nothing; any problem surfaces only as an exception from the remote call, which
     * passes to the caller after the reply trace.
     */
    public void checkApplicationDirectory() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            ejbApplication.checkApplicationDirectory(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

    /**
     * The path string is returned as the remote side gives it.
     */
    public String getApplicationDirectoryPath() throws RemoteException {

        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }

        try {
            return ejbApplication.getApplicationDirectoryPath(cmdInfo);
        } finally {
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }

    }

}
