/*
 * Models one application in the server. The constructor builds the application's working
 * directories under the server info directory and restores its persisted state. It then drives the
 * application's lifecycle by handing itself to step objects (deployer, starter, stopper,
 * blockader, undeployer), which read and fill its descriptor collections, class paths and module
 * containers through the accessors. The state is one int guarded by the instance lock, and
 * setState mirrors it into the application properties so it survives a restart; the be* checks
 * compare it by numeric order and exclude ILLEGAL. A deploy comes before a start: deploy reads the
 * library class path, runs the deployer, marks the application DEPLOYED and may start it through
 * the controller. Undeploy replaces the controller and reloader for the next cycle. The class
 * loaders are made lazily and dropped together, so the JavaBeans loader always has the current
 * application loader as its parent.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.EJBAppRuntime;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * One J2EE application inside the EJB server: its name, mode, working directories, state, the
 * descriptors and module containers of its modules, and the starter, stopper, blockader and
 * undeployer steps run on it. The ContainerManagerImpl holds one per application name.
 */
public class J2EEApplicationContainer implements EJBApplication {

    ////////////////////////////////////////
    // switches
    ////////////////////////////////////////

    public static final boolean DEBUG =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.debug", "false"));
    /**
     * Each switch is read once, when the class loads, so changing the property later has no
     * effect. Only the text true, in any case, turns a switch on, and MANAGEABLE is the only one
     * that defaults to on.
     */
    public static final boolean PROFILING =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.profiling", "false"));
    public static final boolean TIMEKEEPING =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.timekeeping", "false"));
    public static final boolean MANAGEABLE =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.manageable", "true"));
    public static final boolean OVERWRITABLE =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.stubs.overwritable", "false"));
    public static final boolean COMPATIBILITYPERMISSION =
        "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.compatibility", "false"));

    /**
     * Names of system properties and application properties that the getters below look up at each
     * call, unlike the switches above.
     */
    public static final String TERM_STOPFORCEDISABLED = "ejbserver.deploy.app.stopforcibly.disabled";
    public static final String TERM_STUBGENERATIONSCOPE = "ejbserver.deploy.stub.generation.scope";
    public static final String TERM_DEFAULTSECURITYMODE = "ejbserver.security.default.mode";
    public static final String TERM_DEFAULTSECURITYROLE = "ejbserver.security.default.role";
    public static final String TERM_SECURITYENABLED = "ejbserver.security.enabled";
    public static final String TERM_JSPCOMPILE = "ejbserver.deploy.jsp.precompile";

    /**
     * Names of the directories the constructor joins under serverInfoDir/apps/fileName to form the
     * working directory fields.
     */
    public static final String TERM_APPSDIRECTORYNAME = "apps";
    public static final String TERM_CONTAINERSDIRECTORYNAME = "containers";
    public static final String TERM_RCSCSDIRECTORYNAME = "rcscs";
    public static final String TERM_STUBSDIRECTORYNAME = "stubs";
    public static final String TERM_APPDIRECTORYNAME = "app";
    public static final String TERM_WEBAPPSDIRECTORYNAME = "webapps";
    public static final String TERM_WRAPPERSDIRECTORYNAME = "wrappers";
    public static final String TERM_ALLSTUBSDIRECTORYNAME = "allstubs";
    public static final String TERM_STOREDIRECTORYNAME = "store";
    public static final String TERM_XMLDIRECTORYNAME = "xml";
    /**
     * File names under which persist writes the descriptors into the apps directory and the
     * getPersisted methods look for them.
     */
    public static final String TERM_APPDESCFILENAME = "application.xml";
    public static final String TERM_CONFIGFILENAME = "hitachi-j2ee-app.xml";
    public static final String TERM_STUBSJARFILENAME = "stubs.jar";
    /**
     * Used by getFileProtocolURL to cut a jar URL down to the URL of the archive itself.
     */
    public static final String TERM_JARPROTOCOL = "jar";
    public static final String TERM_JARPROTOCOLSUFFIX = "!/";

    /**
     * Set by the starter once the application's beans are registered with the critical
     * collection, so the stopper removes them again.
     */
    public boolean isEJBAddedToCritical = false;

    ////////////////////////////////////////
    // fields
    ////////////////////////////////////////

    private final String appFullName;
    /**
     * Not final because rename replaces it.
     */
    private String appName;
    private final String fileName;
    /**
     * Always NORMAL or TEST from the constructor; changeMode replaces it while the application is
     * not running.
     */
    private int mode;
    private final int appClassLoaderType;
    private final String serverInfoDir;
    private final EJBService ejbServer;
    /**
     * Created and exported on first use by getJarService.
     */
    private JarServer jarService;
    private final ContainerNamespace containerNamespace;
    /**
     * Parents for the application class loader; the remote one is preferred in TEST mode when
     * present.
     */
    private final ClassLoader serverClassLoader;
    private final ClassLoader serverClassLoaderForRemote;

    private File appsDirectory;
    private File containersDirectory;
    private File rcscsDirectory;
    private File stubsDirectory;
    /**
     * The only directory field that is reassigned: setExtractType points it at the extract
     * directory.
     */
    private File appDirectory;
    private File webappsDirectory;
    private File wrappersDirectory;
    private File allstubsDirectory;
    private File storeDirectory;

    /**
     * Ordinal of the current lifecycle state. The be* checks treat a higher value as a later
     * stage, so they depend on the numeric order of the state constants.
     */
    private int state = CREATED;
    /**
     * True only while deploy or undeploy is in progress; read through beDeploying.
     */
    private boolean deploying = false;
    /**
     * True only while doStart runs the starter; read through beStarting.
     */
    private boolean starting = false;
    private boolean ctmAppStarted = false;
    private boolean isCalledPrepreReloadWeb = false;
    /**
     * Restored from the properties in the constructor and renewed at each deploy.
     */
    private Date deployDate = null;
    private int startMode = 0;
    private int deploymentMode = 0;
    /**
     * Non-null only during deployUpdateApplication.
     */
    private UpdateListFile updateList = null;

    private J2EEApplicationProperties applicationProperties = null;
    private J2EEApplicationController applicationController = null;
    /**
     * Replaced by setExtractType and by undeploy when not reloading.
     */
    private J2EEApplicationReloader applicationReloader = null;
    private J2EEApplicationVerifier applicationVerifier = null;
    /**
     * Both loaders are built lazily, under the lock, and dropped together by
     * removeApplicationClassLoader.
     */
    private ApplicationClassLoader applicationClassLoader = null;
    private JavaBeansClassLoader javaBeansClassLoader = null;
    private ApplicationNamespace applicationNamespace = null;

    // descriptors and module containers, filled while the application is deployed
    private Application deploymentDescriptor = null;
    /**
     * setDeploymentDescriptor adds to these collections with addAll. The sets drop duplicate
     * descriptors, while the vectors keep them.
     */
    private final Set connectorDescriptors = new HashSet();
    private Map extendedConnectorDescriptors = null;
    private final Set ejbBundleDescriptors = new HashSet();
    private final Set webBundleDescriptors = new HashSet();
    private final Set applicationClientDescriptors = new HashSet();
    private Vector ejbDescriptors = new Vector();
    private Vector mdbDescriptors = new Vector();
    private Vector onlyLocalDescriptors = new Vector();
    private Vector jarDescriptors = new Vector();
    private final Vector enterpriseBeanContainers = new Vector();
    /**
     * One selector for each module kind, filled by the step objects through the getters.
     */
    private final J2EEModuleSelector ejbModuleContainers = new J2EEModuleSelector();
    private final J2EEModuleSelector webModuleContainers = new J2EEModuleSelector();
    private final J2EEModuleSelector connectorModuleContainers = new J2EEModuleSelector();
    private final J2EEModuleSelector applicationClientModuleContainers = new J2EEModuleSelector();
    private final HashMap collEJBApps = new HashMap();
    private final Map objectNames = new HashMap();
    private Map webExtractPathMap = null;
    private Map annotationsXmlFileMap = new HashMap();

    // class paths, filled while the application is deployed
    private String applicationClassPath = "";
    private String ejbJarClassPath = "";
    private String libJarClassPath = "";
    private String clientJarClassPath = "";
    private String rarJarClassPath = "";
    private String preJarClassPath = "";
    private String optionalClassPath = "";
    private String webappsClassPath = "";

    ////////////////////////////////////////
    // constructor
    ////////////////////////////////////////

    /**
     * flags == 0 is the normal mode, any other value the test mode. The working directories all
     * lie under serverInfoDir/apps/fileName.
     */
    public J2EEApplicationContainer(String appFullName, String appName, String fileName, int flags,
                                    int appClassLoaderType, String serverInfoDir, EJBService ejbServer,
                                    ContainerNamespace containerNamespace, ClassLoader serverClassLoader,
                                    ClassLoader serverClassLoaderForRemote)
        throws EJBServerException {
        this.appFullName = appFullName;
        this.appName = appName;
        this.fileName = fileName;
        // Any nonzero flags value becomes TEST, so the mode is always one of the two.
        this.mode = (flags == NORMAL) ? NORMAL : TEST;
        this.appClassLoaderType = appClassLoaderType;
        this.serverInfoDir = serverInfoDir;
        this.ejbServer = ejbServer;
        this.containerNamespace = containerNamespace;
        this.serverClassLoader = serverClassLoader;
        this.serverClassLoaderForRemote = serverClassLoaderForRemote;

        // For example, serverInfoDir /srv/info and fileName app1 give /srv/info/apps/app1, with
        // the containers directory at /srv/info/apps/app1/containers.
        this.appsDirectory = new File(new File(serverInfoDir, TERM_APPSDIRECTORYNAME), fileName);
        this.containersDirectory = new File(appsDirectory, TERM_CONTAINERSDIRECTORYNAME);
        this.rcscsDirectory = new File(appsDirectory, TERM_RCSCSDIRECTORYNAME);
        this.stubsDirectory = new File(appsDirectory, TERM_STUBSDIRECTORYNAME);
        this.appDirectory = new File(appsDirectory, TERM_APPDIRECTORYNAME);
        this.webappsDirectory = new File(appsDirectory, TERM_WEBAPPSDIRECTORYNAME);
        this.wrappersDirectory = new File(appsDirectory, TERM_WRAPPERSDIRECTORYNAME);
        this.allstubsDirectory = new File(appsDirectory, TERM_ALLSTUBSDIRECTORYNAME);
        this.storeDirectory = new File(appsDirectory, TERM_STOREDIRECTORYNAME);

        // The properties are made first, because the mode, the restored state and the deploy date
        // are all kept in them.
        this.applicationProperties = new J2EEApplicationProperties(this);
        this.applicationProperties.setApplicationMode(this.mode);
        // The stored state is a BitSet, and its lowest set bit is taken as the state; CREATED is
        // used when nothing was stored.
        this.state = firstSetBit(applicationProperties.getPersistentState(), CREATED);
        // a state that needs a running server (the deployed web contexts, the run) never survives
        // a restart: the restored application is deployed again before it starts
        if (state > GENERATED) {
            state = GENERATED;
        }
        // May be null when no deploy date was stored.
        this.deployDate = applicationProperties.getDate("date.of.deployment");
        // Made after the state is restored and handed this container; undeploy and setExtractType
        // later replace the controller and the reloader.
        this.applicationController = new J2EEApplicationController(this);
        this.applicationReloader = J2EEApplicationReloaderImpl.createJ2EEApplicationReloader(this);
    }

    /**
     * Returns the index of the lowest set bit, or defaultValue for null or an empty set. For
     * example, bits {3, 5} give 3, and an empty BitSet gives defaultValue.
     */
    private static int firstSetBit(BitSet bits, int defaultValue) {
        if (bits == null) {
            return defaultValue;
        }
        int idx = bits.nextSetBit(0);
        return (idx < 0) ? defaultValue : idx;
    }

    /**
     * Every state change goes through this method, so the persisted copy always matches the field.
     * It is synchronized with the be* checks, so a check never sees a half-made change.
     */
    private final synchronized void setState(int newState) {
        this.state = newState;
        applicationProperties.setPersistentState(newState);
    }

    ////////////////////////////////////////
    // state
    ////////////////////////////////////////

    public final synchronized boolean beDefunct() {
        // Set only by delete; an application in this state is no longer deployable.
        return state == DEFUNCT;
    }

    public final synchronized boolean beGenerated() {
        // GENERATED or any later state. ILLEGAL is excluded by name, whatever its ordinal.
        return state >= GENERATED && state != ILLEGAL;
    }

    public final synchronized boolean beDeployed() {
        // DEPLOYED or later, for example RUNNING, but never ILLEGAL.
        return state >= DEPLOYED && state != ILLEGAL;
    }

    public final synchronized boolean beRunning() {
        // RUNNING or any later ordinal, never ILLEGAL.
        return state >= RUNNING && state != ILLEGAL;
    }

    public final synchronized boolean beDeploying() {
        return deploying;
    }

    public final synchronized boolean beStarting() {
        return starting;
    }

    /**
     * Called by the starter at its end: with null the application runs, otherwise it stays
     * deployed.
     */
    public final synchronized void doneStart(LocalDeploymentException e) throws BlockadeException {
        // Cleared here as well as in doStart's finally block, so the flag is already false once
        // the starter reports its result.
        starting = false;
        // For example, a start that throws a LocalDeploymentException ends as DEPLOYED, so
        // beRunning is false and a later start may be tried.
        setState((e == null) ? RUNNING : DEPLOYED);
        // a failed start that left no bean deployed drops its loader, which may hold a class that
        // failed: the next start deploys the beans on a new one, with the current classes
        if (e != null && enterpriseBeanContainers.isEmpty()) {
            removeApplicationClassLoader();
        }
    }

    /**
     * Called by the undeployer at its end, also when it failed: the generated classes stay.
     */
    public final synchronized void doneUndeploy() {
        deploying = false;
        setState(GENERATED);
    }

    public static boolean checkDisabledUapStopForce() throws LocalDeploymentException {
        // Read again at each call, so the property can be changed while the server runs.
        return "true".equalsIgnoreCase(System.getProperty(TERM_STOPFORCEDISABLED, "false"));
    }

    public final boolean isReloading() {
        // When there is no reloader, the application counts as not reloading.
        return applicationReloader != null && applicationReloader.isReloading();
    }

    public final void stopReloadThread() {
        if (applicationReloader != null) {
            // Safe to call when no reloader exists; it then does nothing.
            applicationReloader.stop();
        }
    }

    public final boolean getIsCalledPrepreReloadWeb() {
        return isCalledPrepreReloadWeb;
    }

    public final void setIsCalledPrepreReloadWeb(boolean called) {
        this.isCalledPrepreReloadWeb = called;
    }

    public final synchronized void CTMAppStarted() {
        // The flag is kept only for callers; the shown code reads it through isCTMAppStarted
        // alone.
        ctmAppStarted = true;
    }

    public final synchronized void CTMAppStopped() {
        ctmAppStarted = false;
    }

    public final synchronized boolean isCTMAppStarted() {
        return ctmAppStarted;
    }

    ////////////////////////////////////////
    // start / stop steps
    ////////////////////////////////////////

    final void doStart() throws LocalDeploymentException {
        // Only the flag is set under the lock. The start itself runs outside it, so state queries
        // and other synchronized methods stay callable while the starter works.
        synchronized (this) {
            starting = true;
        }
        try {
            new J2EEApplicationStarter(this).start();
        } finally {
            synchronized (this) {
                starting = false;
            }
        }
        // the reloader watches the files of the running application (stopReloadThread ends that)
        if (applicationReloader != null) {
            applicationReloader.start();
        }
    }

    /** Stops the application; a stop with undeploy (the controller's) then undeploys it. */
    final void doStop() throws LocalDeploymentException {
        // STOPPING is persisted before the stopper runs, so an interrupted stop is visible after a
        // restart, and a failed one is marked STOPFAILURE below.
        setState(STOPPING);
        try {
            new J2EEApplicationStopper(this).stop();
            setState(DEPLOYED);
            // Checked only after a successful stop, with DEPLOYED already set, so the undeploy
            // sees a stopped application.
            if (applicationController.isAutoUndeploy()) {
                // A RemoteException from the undeploy is not a LocalDeploymentException. It falls
                // to the Throwable branch, which sets STOPFAILURE.
                undeploy();
            }
        } catch (LocalDeploymentException e) {
            setState(STOPFAILURE);
            throw e;
        } catch (Throwable t) {
            // Any other error or runtime exception is logged and then converted to the checked
            // type that callers declare.
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.J2EEApplicationContainer.doStop", "com/elbelio/software/ejb/server/J2EEApplicationContainer.java", 0);
            setState(STOPFAILURE);
            throw ExceptionUtil.convertIlligalToLocalDeployment(t);
        }
    }

    final void doStopForce() throws LocalDeploymentException {
        // Only a LocalDeploymentException sets FORCESTOPFAILURE. An unchecked error propagates and
        // leaves FORCESTOPPING persisted.
        setState(FORCESTOPPING);
        try {
            new J2EEApplicationStopper(this).stopForce();
            setState(DEPLOYED);
        } catch (LocalDeploymentException e) {
            setState(FORCESTOPFAILURE);
            throw e;
        }
    }

    final void doBlockade() throws BlockadeException {
        // BLOCKADING is persisted first. Only a BlockadeException sets BLOCKADEFAILURE; other
        // errors leave BLOCKADING in place.
        setState(BLOCKADING);
        try {
            new J2EEApplicationBlockader(this).blockade();
            setState(BLOCKADED);
        } catch (BlockadeException e) {
            setState(BLOCKADEFAILURE);
            throw e;
        }
    }

    /** Called by the container manager's timer thread: lets each bean container optimize its pool. */
    public final void perform() {
        // Works on the shared vector itself rather than a copy; when no bean container is
        // deployed, the loop does nothing.
        Vector beans = getEnterpriseBeanContainers();
        for (int i = 0; i < beans.size(); i++) {
            ((EJBContainer) beans.elementAt(i)).optimize();
        }
    }

    /** Called by the container manager's remover thread: lets each bean container remove timed-out instances. */
    public final void sweep() {
        // Walks the same shared vector as perform, one container at a time by index.
        Vector beans = getEnterpriseBeanContainers();
        for (int i = 0; i < beans.size(); i++) {
            ((EJBContainer) beans.elementAt(i)).sweep();
        }
    }

    ////////////////////////////////////////
    // accessors used by the steps
    ////////////////////////////////////////

    public final String getApplicationName() {
        return appName;
    }

    public final String getDisplayName() {
        // Falls back to appName when no descriptor has been set or the descriptor carries no name.
        return (deploymentDescriptor != null && deploymentDescriptor.getName() != null)
            ? deploymentDescriptor.getName() : appName;
    }

    public final int getMode() {
        return mode;
    }

    public final int getStartMode() {
        return startMode;
    }

    public final int getDeploymentMode() {
        return deploymentMode;
    }

    public final EJBApplication getEJBApplication() {
        return this;
    }

    public final EJBService getJ2EEService() {
        return ejbServer;
    }

    public final HttpWebService getHTTPService() throws RemoteException {
        // Asks the server each time rather than keeping the service.
        return ejbServer.getHttpService();
    }

    public final JarService getArchiveService() throws RemoteException {
        return getJarService();
    }

    public final J2EEApplicationProperties getApplicationProperties() {
        return applicationProperties;
    }

    public final J2EEApplicationController getApplicationController() {
        return applicationController;
    }

    public final J2EEApplicationReloader getApplicationReloader() {
        return applicationReloader;
    }

    public final J2EEApplicationVerifier createApplicationVerifier() {
        // Each call replaces any earlier verifier, whereas getApplicationVerifier reuses the last
        // one made.
        applicationVerifier = new J2EEApplicationVerifier(this);
        return applicationVerifier;
    }

    public final J2EEApplicationVerifier getApplicationVerifier() {
        return (applicationVerifier != null) ? applicationVerifier : createApplicationVerifier();
    }

    public final ContainerNamespace getContainerNamespace() {
        return containerNamespace;
    }

    public final synchronized ApplicationNamespace getApplicationNamespace() {
        // Lazy and under the lock, so concurrent callers share one namespace, created in the
        // container namespace under appName and mode.
        if (applicationNamespace == null) {
            applicationNamespace = containerNamespace.createApplicationNamespace(appName, mode);
        }
        return applicationNamespace;
    }

    public final synchronized void removeApplicationNamespace() {
        if (applicationNamespace != null) {
            // Removed under the same name and mode, and only when one was created; a second call
            // does nothing.
            containerNamespace.removeApplicationNamespace(appName, mode);
            applicationNamespace = null;
        }
    }

    /**
     * The loader of the application's classes: the containers and stubs directories, then the
     * application class path; its parent is the server loader (the remote one in test mode).
     */
    public final synchronized ApplicationClassLoader getApplicationClassLoader() {
        if (applicationClassLoader == null) {
            // For example, in TEST mode with no remote loader the server loader is used, and when
            // that is null too, the calling thread's context loader.
            ClassLoader parent = (mode == TEST && serverClassLoaderForRemote != null)
                ? serverClassLoaderForRemote : serverClassLoader;
            if (parent == null) {
                parent = Thread.currentThread().getContextClassLoader();
            }
            // made first: a missing directory would be read as a jar, hiding the bean classes compiled into it
            containersDirectory.mkdirs();
            stubsDirectory.mkdirs();
            // The class path is read at this moment. A later change to it reaches a loader only
            // after removeApplicationClassLoader has dropped this one.
            applicationClassLoader = new ApplicationClassLoader(appName, toURLs(applicationClassPath), parent);
            // the files of its classes are then watched for the reload of the application (cjreloadapp)
            if (applicationReloader != null) {
                applicationClassLoader.addApplicationReloader(applicationReloader);
            }
        }
        return applicationClassLoader;
    }

    public final synchronized void removeApplicationClassLoader() {
        // Both are dropped, because the JavaBeans loader's parent is the application loader; the
        // next get builds them again from the current class paths.
        applicationClassLoader = null;
        javaBeansClassLoader = null;
    }

    public final synchronized JavaBeansClassLoader getJavaBeansClassLoader() {
        if (javaBeansClassLoader == null) {
            // Built over the library class path, and toURLs also puts the containers and stubs
            // directories first; its parent is the application loader, made here if needed.
            javaBeansClassLoader = new JavaBeansClassLoader(toURLs(libJarClassPath), getApplicationClassLoader());
        }
        return javaBeansClassLoader;
    }

    private final URL[] toURLs(String classPath) {
        // For example, with ':' as the separator, "a.jar:b" gives URLs for containers, stubs,
        // a.jar and b, in that order. An empty class path gives only the two directories, and
        // StringTokenizer skips empty entries such as those in "a.jar::b".
        Vector urls = new Vector();
        urls.addElement(containersDirectory);
        urls.addElement(stubsDirectory);
        java.util.StringTokenizer st = new java.util.StringTokenizer(classPath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            urls.addElement(new File(st.nextToken()));
        }
        URL[] result = new URL[urls.size()];
        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = ((File) urls.elementAt(i)).toURI().toURL();
            } catch (MalformedURLException e) {
                ExceptionLog.putCatchTrace("MalformedURLException", e, "com.elbelio.software.ejb.server.J2EEApplicationContainer.toURLs", "com/elbelio/software/ejb/server/J2EEApplicationContainer.java", 0);
            }
        }
        return result;
    }

    public final URL[] getJarCodeBaseInternal() {
        // Creates the application loader if none exists, so the code base reflects the class path
        // at that moment.
        return getApplicationClassLoader().getURLs();
    }

    /** "jar:file:/a/b.jar!/" gives "file:/a/b.jar"; any other URL is returned as it is. */
    public final URL getFileProtocolURL(URL url) throws MalformedURLException {
        // For example, a file: URL comes back unchanged.
        if (!TERM_JARPROTOCOL.equals(url.getProtocol())) {
            return url;
        }
        String file = url.getFile();
        // For example, jar:file:/a/b.jar!/x/C.class has the file part file:/a/b.jar!/x/C.class;
        // the text before "!/" gives file:/a/b.jar. Without "!/", the whole file part is used.
        int idx = file.indexOf(TERM_JARPROTOCOLSUFFIX);
        return new URL((idx < 0) ? file : file.substring(0, idx));
    }

    // directories

    public final File getAppsDirectory() { return appsDirectory; }
    public final File getContainersDirectory() { return containersDirectory; }
    public final File getRCSCsDirectory() { return rcscsDirectory; }
    public final File getStubsDirectory() { return stubsDirectory; }
    public final File getAppDirectory() { return appDirectory; }
    public final File getWebappsDirectory() { return webappsDirectory; }
    public final File getWrappersDirectory() { return wrappersDirectory; }
    public final File getAllstubsDirectory() { return allstubsDirectory; }
    public final File getStoreDirectory() { return storeDirectory; }

    public final String getContainersDirectoryName() {
        // Canonical, so links and ".." segments are resolved when the file system allows it.
        return canonicalPath(containersDirectory);
    }

    private static String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the absolute path when canonical resolution fails, so callers always
            // get a path.
            return file.getAbsolutePath();
        }
    }

    /** The webapps directory, relative to the HTTP document root when it lies under it. */
    public final String getDocumentRootDirectoryName() {
        // For example, webapps at /srv/info/apps/app1/webapps with http.root /srv/info gives
        // apps/app1/webapps. Without http.root, or for a directory outside the root, the full
        // canonical path is returned.
        String path = canonicalPath(webappsDirectory);
        String root = System.getProperty("http.root");
        if (root != null) {
            String rootPath = canonicalPath(new File(root));
            // The separator appended to the root keeps a sibling such as /srv/info2 from matching
            // the root /srv/info.
            if (path.startsWith(rootPath + File.separator)) {
                return path.substring(rootPath.length() + 1);
            }
        }
        return path;
    }

    // descriptors and module containers

    public final Application getDeploymentDescriptor() { return deploymentDescriptor; }

    /**
     * Hands in the application's descriptor, read from its EAR: its modules' descriptors and
     * beans follow from it, filled into the collections the controller already holds.
     */
    public final void setDeploymentDescriptor(Application descriptor) {
        // Replaces the descriptor but adds to the collections, so a second call keeps what the
        // first one added. The descriptor must not be null.
        this.deploymentDescriptor = descriptor;
        connectorDescriptors.addAll(descriptor.getRarDescriptors());
        ejbBundleDescriptors.addAll(descriptor.getEjbBundleDescriptors());
        webBundleDescriptors.addAll(descriptor.getWebBundleDescriptors());
        applicationClientDescriptors.addAll(descriptor.getApplicationClientDescriptors());
        ejbDescriptors.addAll(descriptor.getEjbDescriptors());
    }
    /**
     * Records the application as one of the extract type (deployType extract), an .ear the import
     * extracted into the directory of the user's, its application directory: its web modules are
     * deployed from the directories they were extracted to (kept in the fileinfo.properties of its
     * wars directories, by the module's name), and it gets its reloader.
     */
    public final void setExtractType(String directory) throws IOException {
        // The type and the extract directory are stored in the properties, so they persist with
        // the application.
        applicationProperties.setApplicationType(APP_TYPE_EXTRACT);
        applicationProperties.setExtractDirectory(directory);
        appDirectory = new File(directory);
        webExtractPathMap = new HashMap();
        // Null when the wars directory is missing; the loop is then skipped and the map stays
        // empty.
        File[] wars = new File(appsDirectory, "wars").listFiles();
        for (int i = 0; wars != null && i < wars.length; i++) {
            FileInfoProperties info = new FileInfoProperties(wars[i]);
            // Matches against the web descriptors already held, so setDeploymentDescriptor must
            // come first; with no web descriptors the map stays empty.
            for (Object war : webBundleDescriptors) {
                WebBundleDescriptor descriptor = (WebBundleDescriptor) war;
                // A war directory matches when its recorded original name equals the module's
                // archive URI. A later match under the same module name overwrites the earlier
                // one.
                if (descriptor.getArchivist().getArchiveUri().equals(info.getOriginalName(wars[i].getName()))) {
                    webExtractPathMap.put(descriptor.getName(), info.getExtractPath());
                }
            }
        }
        // Made after appDirectory and the map are set, replacing the reloader the constructor
        // made.
        applicationReloader = J2EEApplicationReloaderImpl.createJ2EEApplicationReloader(this);
    }
    /**
     * The class path of the application's extracted EJB-JAR directories, on which its class
     * loader also finds their classes.
     */
    public final void setEjbJarClassPath(String classPath) {
        // Also resets the application class path to the EJB part alone; setLibJarClassPath appends
        // the libraries at the next deploy.
        ejbJarClassPath = classPath;
        applicationClassPath = classPath;
    }
    /**
     * The library JARs imported into the application (cjimportlibjar: libjars/&lt;ID&gt;/&lt;ID&gt;.jar,
     * in the order of their IDs) follow its EJB-JAR directories on its class path. Read at each deploy.
     */
    private final void setLibJarClassPath() {
        StringBuffer jars = new StringBuffer();
        // Null when the directory is missing, which leaves the library path empty.
        File[] dirs = new File(appsDirectory, JarServer.LIBJAR.directory).listFiles();
        if (dirs != null) {
            // Sorted by path name as text, so a directory named 10 comes before one named 2.
            java.util.Arrays.sort(dirs);
        }
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            File jar = new File(dirs[i], dirs[i].getName() + JarServer.LIBJAR.extension);
            // A directory whose JAR, named after the directory, is missing is skipped.
            if (jar.isFile()) {
                jars.append(jars.length() == 0 ? "" : File.pathSeparator).append(jar.getAbsolutePath());
            }
        }
        libJarClassPath = jars.toString();
        // For example, EJB path e and libraries l1:l2 give e:l1:l2. When either part is empty,
        // plain concatenation avoids a leading or trailing separator.
        applicationClassPath = (jars.length() == 0 || ejbJarClassPath.length() == 0)
            ? ejbJarClassPath + libJarClassPath : ejbJarClassPath + File.pathSeparator + libJarClassPath;
    }
    /**
     * The getters return the live collections, so changes made by the step objects are held here.
     */
    public final Set getConnectorDescriptors() { return connectorDescriptors; }
    public final Map getExtendedConnectorDescriptors() { return extendedConnectorDescriptors; }
    public final Set getEJBBundleDescriptors() { return ejbBundleDescriptors; }
    public final Set getWebBundleDescriptors() { return webBundleDescriptors; }
    public final Set getApplicationClientDescriptors() { return applicationClientDescriptors; }
    public final Vector getEJBDescriptors() { return ejbDescriptors; }
    public final Vector getMDBDescriptors() { return mdbDescriptors; }
    public final Vector getOnlyLocalDescriptors() { return onlyLocalDescriptors; }
    public final Vector getJarDescriptors() { return jarDescriptors; }
    public final Vector getEnterpriseBeanContainers() { return enterpriseBeanContainers; }
    public final J2EEModuleSelector getEJBModuleContainers() { return ejbModuleContainers; }
    public final J2EEModuleSelector getWebModuleContainers() { return webModuleContainers; }
    public final J2EEModuleSelector getConnectorModuleContainers() { return connectorModuleContainers; }
    public final J2EEModuleSelector getApplicationClientModuleContainers() { return applicationClientModuleContainers; }
    public final HashMap getCollEJBApps() { return collEJBApps; }
    public final Map getObjectNames() { return objectNames; }
    public final Map getWebExtractPathMap() { return webExtractPathMap; }
    public final Map getAnnotationsXmlFileMap() { return annotationsXmlFileMap; }

    // class paths

    public final String getApplicationClassPath() { return applicationClassPath; }
    public final String getEjbJarClassPath() { return ejbJarClassPath; }
    public final String getLibJarClassPath() { return libJarClassPath; }
    public final String getClientJarClassPath() { return clientJarClassPath; }
    public final String getRarJarClassPath() { return rarJarClassPath; }
    public final String getPreJarClassPath() { return preJarClassPath; }
    public final String getOptionalClassPath() { return optionalClassPath; }
    public final String getWebappsClassPath() { return webappsClassPath; }

    // settings

    /** The scope stored for this application; empty when none was given. */
    public final String getApplicationStubGenerationScope() {
        // Read from the application properties rather than the system properties.
        String scope = applicationProperties.getProperty(TERM_STUBGENERATIONSCOPE);
        return (scope == null) ? "" : scope;
    }

    public final String getContainerStubGenerationScope() {
        // The server-wide scope, read from the system property at each call; empty when it is not
        // set.
        return System.getProperty(TERM_STUBGENERATIONSCOPE, "");
    }

    public final boolean getJspcFlag() {
        return "true".equalsIgnoreCase(System.getProperty(TERM_JSPCOMPILE, "false"));
    }

    public final boolean isSecurityEnabled() {
        // Unlike the switches, this setting defaults to enabled and is read at each call.
        return "true".equalsIgnoreCase(System.getProperty(TERM_SECURITYENABLED, "true"));
    }

    public final String getDefaultSecurityMode() {
        // The mode is none when the property is not set.
        return System.getProperty(TERM_DEFAULTSECURITYMODE, "none");
    }

    public final String getDefaultSecurityRole() {
        return System.getProperty(TERM_DEFAULTSECURITYROLE, "");
    }

    public final int getApplicationType() {
        return applicationProperties.getApplicationType();
    }

    ////////////////////////////////////////
    // EJBApplication
    ////////////////////////////////////////

    public String getName() { return appName; }
    public String getName(CommandInfo info) { return appName; }
    public String getApplicationId() { return appFullName; }
    public EJBService getEJBService() { return ejbServer; }
    public EJBService getEJBService(CommandInfo info) { return ejbServer; }

    public int getContainerVersion(CommandInfo info) {
        // The stored container version, narrowed to int.
        return (int) applicationProperties.getAppContainerVersion();
    }

    /** A descriptor of the application, kept in its directory as the import keeps them. */
    private final File getXmlFile(String name) {
        // The path is relative to the apps directory, so persist and the getPersisted methods
        // address the same files.
        return new File(appsDirectory, name);
    }

    private final URL toURL(File file) throws RemoteException {
        try {
            // Returns null when the file does not exist or is a directory, so the getPersisted
            // methods return null before anything has been persisted.
            return file.isFile() ? file.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            throw new RemoteException(e.toString(), e);
        }
    }

    private final URL persist(String name, byte[] data) throws RemoteException {
        File file = getXmlFile(name);
        // The parent is created if needed before the write, which overwrites any earlier file of
        // the same name.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RemoteException(e.toString(), e);
        }
        // Only moves the state forward: an application already past PERSISTED keeps its state.
        if (state < PERSISTED) {
            setState(PERSISTED);
        }
        return toURL(file);
    }

    public URL getPersistedAppDesc(CommandInfo info) throws RemoteException { return toURL(getXmlFile(TERM_APPDESCFILENAME)); }
    public URL getPersistedConfig(CommandInfo info) throws RemoteException { return toURL(getXmlFile(TERM_CONFIGFILENAME)); }
    public URL persistAppDesc(byte[] desc) throws RemoteException { return persist(TERM_APPDESCFILENAME, desc); }
    public URL persistConfig(byte[] config) throws RemoteException { return persist(TERM_CONFIGFILENAME, config); }
    public URL persistConfig() throws RemoteException { return getPersistedConfig(null); }

    /**
     * Deploys the application (its directories and web components) unless it is deployed already
     * (its beans are deployed at its first start) and marks it deployed; with AUTO_START it is
     * started at once through its controller, with DO_ASYNC in a thread of its own.
     */
    public EJBAppRuntime deploy(EJBDeployMonitor monitor, int options) throws RemoteException {
        synchronized (this) {
            deploying = true;
        }
        try {
            // An application that is already deployed or running skips the deployer, so a repeated
            // deploy only renews the date and may start the application.
            if (!beDeployed()) {
                // Read just before the deployer runs, so library JARs imported since the last
                // deploy are on the class path.
                setLibJarClassPath();
                try {
                    new J2EEApplicationDeployer(this, deploymentMode, startMode).deploy();
                } catch (LocalDeploymentException e) {
                    // Wrapped so that callers receive the declared server exception type.
                    throw new EJBServerException(e);
                }
            }
            // A running application keeps RUNNING rather than being set back to DEPLOYED.
            if (!beRunning()) {
                setState(DEPLOYED);
            }
            deployDate = new Date();
            applicationProperties.setDate("date.of.deployment", deployDate);
            // For example, AUTO_START together with DO_ASYNC starts the application in a new
            // thread, and AUTO_START alone starts it in the caller's thread. DO_ASYNC alone starts
            // nothing.
            if ((options & AUTO_START) != 0 && (options & DO_ASYNC) != 0) {
                // the caller waits on its monitor, which the start tells when it ends
                new Thread("start " + appName) {
                    public void run() {
                        try {
                            applicationController.start(monitor);
                        } catch (Exception e) {
                            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationContainer.deploy",
                                "com/elbelio/software/ejb/server/J2EEApplicationContainer.java", 0);
                        }
                    }
                }.start();
            } else if ((options & AUTO_START) != 0) {
                applicationController.start(monitor);
            }
            // The controller is returned as the runtime whether or not a start was requested.
            return applicationController;
        } finally {
            synchronized (this) {
                // Cleared even when the deployer fails; with DO_ASYNC the start thread may still
                // be running at this point.
                deploying = false;
            }
        }
    }

    /** The int a command passes is the options of deploy(monitor, options) (startapp: DO_ASYNC | AUTO_START). */
    public EJBAppRuntime deploy(EJBDeployMonitor monitor, int exeSeconds, boolean isContinueOther, CommandInfo info) throws RemoteException {
        return deploy(monitor, exeSeconds);
    }

    /**
     * Deploys the application cjupdateapp updated (its stop for the update kept its web modules'
     * deployed files) as deploy does, its web modules with the files of the update list.
     */
    public EJBAppRuntime deployUpdateApplication(EJBDeployMonitor monitor, int options, UpdateListFile updateList) throws EJBServerException, RemoteException {
        // Set before the deploy and cleared in the finally block, so getUpdateList is non-null
        // only while this call runs.
        this.updateList = updateList;
        try {
            return deploy(monitor, options);
        } finally {
            this.updateList = null;
        }
    }

    /** The update list of the deploy of deployUpdateApplication, null in any other deploy. */
    public final UpdateListFile getUpdateList() { return updateList; }

    public void undeploy() throws RemoteException {
        synchronized (this) {
            // The flag stays set when a deploy is already in progress or nothing is deployed;
            // doneUndeploy clears it at the end of the undeployer.
            deploying = beDeploying() || !beDeployed();
        }
        new J2EEApplicationUndeployer(this).undeploy();
        // the undeployer shut the controller and the reloader down unless reloading; the next
        // deploy runs new ones
        if (!isReloading()) {
            applicationController = new J2EEApplicationController(this);
            applicationReloader = J2EEApplicationReloaderImpl.createJ2EEApplicationReloader(this);
        }
    }

    public void undeploy(CommandInfo info) throws RemoteException { undeploy(); }

    public void delete() throws RemoteException {
        // Only marks the application DEFUNCT. From then on isDeployable returns false, and the
        // state is persisted like any other.
        setState(DEFUNCT);
    }

    /**
     * Null until the application is deployed.
     */
    public EJBAppRuntime getEJBAppRuntime() { return beDeployed() ? applicationController : null; }
    public EJBAppRuntime getEJBAppRuntime(CommandInfo info) { return getEJBAppRuntime(); }
    /** The archive service of this application, over its code base directory (apps/&lt;file name&gt;). */
    public synchronized JarService getJarService() throws RemoteException {
        // Made once under the lock and exported for remote calls; later calls return the same
        // service. ejbServer must be an EJBServer, or the cast throws ClassCastException.
        if (jarService == null) {
            EJBServer server = (EJBServer) ejbServer;
            jarService = new JarServer(server, new File(server.getAppsPath(), fileName));
            jarService.container = this;
            EJBServer.exportObject(jarService, "JarService");
        }
        return jarService;
    }
    public JarService getJarService(CommandInfo info) throws RemoteException { return getJarService(); }
    public boolean isDeployed() { return beDeployed(); }
    public boolean isDeployed(CommandInfo info) { return beDeployed(); }
    /**
     * For example, a GENERATED application is deployable, while a DEPLOYED or DEFUNCT one is not.
     */
    public boolean isDeployable() { return !beDefunct() && !beDeployed(); }
    public boolean isRunning() { return beRunning(); }
    public boolean isRunning(CommandInfo info) { return beRunning(); }
    public boolean isPersisted() { return state >= PERSISTED && state != ILLEGAL; }

    public synchronized BitSet getState() {
        // A new BitSet with only the current state's bit set, the same one-bit form that
        // firstSetBit reads back.
        BitSet bits = new BitSet();
        bits.set(state);
        return bits;
    }

    public BitSet getState(CommandInfo info) { return getState(); }
    /**
     * The persisted state, which the constructor restores after a restart.
     */
    public BitSet getRestartState() { return applicationProperties.getPersistentState(); }
    public Date getDeployDate() { return deployDate; }
    public URL[] getJarCodeBase() { return getJarCodeBaseInternal(); }

    public String getStartOrder(String ejbName) throws Exception {
        // Null when no start order is stored for the bean.
        return applicationProperties.getProperty("start.order." + ejbName);
    }

    public String getStateForListApp() { return applicationProperties.getStringifiedState(); }
    public String getStateForListApp(CommandInfo info) { return getStateForListApp(); }

    public void changeMode(int mode) throws EJBServerException, RemoteException {
        // Refused while running. A stopped or merely deployed application may change its mode.
        if (beRunning()) {
            throw new EJBServerException("KDJE42143-E", "Application is running. Application={0}", new String[] { appName });
        }
        ((EJBServer) ejbServer).changeApplicationMode(appName, this.mode, mode);
        this.mode = mode;
        applicationProperties.setApplicationMode(mode);
    }

    public void changeMode(int mode, CommandInfo info) throws EJBServerException, RemoteException { changeMode(mode); }

    public void rename(String newName) throws EJBServerException, RemoteException {
        if (beRunning()) {
            throw new EJBServerException("KDJE42143-E", "Application is running. Application={0}", new String[] { appName });
        }
        // The properties are renamed before the server; an exception from the server call
        // propagates after the properties already hold the new name.
        applicationProperties.changeName(newName);
        ((EJBServer) ejbServer).renameApplication(appName, newName, mode);
        this.appName = newName;
        // its web modules find their names under the application's name, as its namespace has it
        if (deploymentDescriptor != null) {
            deploymentDescriptor.setName(newName);
        }
    }

    public void rename(String newName, CommandInfo info) throws EJBServerException, RemoteException { rename(newName); }

    /** The stubs jar written by the deploy step, as one array of bytes. */
    public byte[][] getStubsJar() throws EJBServerException, RemoteException {
        // The stubs JAR lies in the apps directory; when it is missing, an EJBServerException is
        // thrown instead of an empty result.
        File file = new File(appsDirectory, TERM_STUBSJARFILENAME);
        if (!file.isFile()) {
            throw new EJBServerException("KDJE42144-E", "Application is not deployed. Application={0}", new String[] { appName });
        }
        try {
            // The whole file is read into memory and returned as the single element of the array.
            return new byte[][] { java.nio.file.Files.readAllBytes(file.toPath()) };
        } catch (IOException e) {
            throw new RemoteException(e.toString(), e);
        }
    }

    public byte[][] getStubsJar(CommandInfo info) throws EJBServerException, RemoteException { return getStubsJar(); }
    public int getApplicationType(CommandInfo info) { return getApplicationType(); }

    public void checkApplicationDirectory(CommandInfo info) throws RemoteException {
        // After setExtractType, this checks the extract directory rather than the directory under
        // the apps directory.
        if (!appDirectory.isDirectory()) {
            throw new RemoteException("The application directory " + appDirectory + " does not exist.");
        }
    }

    public String getApplicationDirectoryPath(CommandInfo info) { return appDirectory.getPath(); }

    public int getApplicationControlType() {
        return applicationProperties.getApplicationControlType();
    }
}
