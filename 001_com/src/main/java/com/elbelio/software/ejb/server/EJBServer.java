package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.dsi.deploy.util.DeploymentProperties;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.jar.EarFile;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerScheduleManager;
import com.elbelio.software.ejb.http.HttpWebServer;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SystemLogger;
import com.elbelio.software.ejb.management.mbean.deploy.HJ2EEApplicationManager;
import com.elbelio.software.ejb.management.mbean.deploy.HJavaBeansResourceManager;
import com.elbelio.software.ejb.management.mbean.deploy.HResourceAdapterModuleManager;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.ejb.persistence.DBInfoImpl;
import com.elbelio.software.ejb.namespace.InitialNamespace;
import com.elbelio.software.ejb.namespace.InitialNamespaceFactory;
import com.elbelio.software.ejb.namespace.NamespaceObjectManager;
import com.elbelio.software.ejb.namespace.Static;
import com.elbelio.software.ejb.resource.PoolClean;
import com.elbelio.software.ejb.resource.PoolScrubber;
import com.elbelio.software.ejb.resource.ScrubberException;
import com.elbelio.software.ejb.server.deployment.AppClientContainerService;
import com.elbelio.software.ejb.server.deployment.ContainerManager;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.DBInfo;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.LockService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.SecurityService;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.server.vbrmi.OrbThread;
import com.elbelio.software.ejb.server.deployment.ServerEnv;
import com.elbelio.software.ejb.server.deployment.ServerEnvException;
import com.elbelio.software.ejb.service.BaseService;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.conf.ConfigServer;
import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.jta.distributedtx.UserTransactionImpl;
import com.sun.enterprise.util.ORBManager;
import com.elbelio.software.ejb.monitor.CriticalCollection;
import com.elbelio.software.ejb.monitor.ThreadManagerImpl;
import com.elbelio.software.ejb.watcher.FileDescriptorWatcher;
import com.elbelio.software.ejb.watcher.MemoryWatcher;
import com.elbelio.software.ejb.watcher.ResourceWatcherManager;
import com.elbelio.software.ejb.watcher.ThreadWatcher;
import com.elbelio.software.ejb.watcher.ThreaddumpWatcher;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolManagerImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.tools.CommandInfo;
import com.sun.enterprise.Switch;
import com.sun.enterprise.jms.JmsUtil;
import com.sun.enterprise.naming.NamingManagerImpl;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

/**
 * The J2EE server: the start class of a server process and the EJBService that the admin
 * commands talk to.
 * <p>
 * <code>EJBServer server_name</code> reads
 * <code>&lt;ejbserver.install.root&gt;/server/sysconf/sysconf.properties</code> and then
 * <code>&lt;ejbserver.install.root&gt;/server/usrconf/ejb/&lt;server_name&gt;/usrconf.properties</code>
 * into the system properties, starts the ORB, the naming service, the container manager and the
 * containers, the deployment services and the web container, and runs until it is shut down
 * (through {@link #shutdown()} or the JVM's own shutdown).
 */
public final class EJBServer extends BaseService implements EJBService {

    // ---------------------------------------------------------------- settings read by the parts

    /**
     * Set when the server begins to shut down. While it is set and {@link #nsShutdownMode} is
     * not, the namespaces skip removing their entries: the naming service goes down with the
     * process anyway.
     */
    public static boolean nsShutdown = false;

    /**
     * True when the naming service lives outside this process, so entries must be removed at
     * shutdown.
     */
    public static boolean nsShutdownMode = false;

    /**
     * ejbserver.connectionpool.compatibleMode.enabled, read once the server's properties are
     * loaded (a usrconf setting counts), before the parts that copy it start.
     */
    public static boolean CM_COMPATIBLEMODE_ENABLED =
        Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled");

    /**
     * True when the transaction service runs in pure Java (no separate OTS process).
     */
    public static boolean usePureJavaOTS =
        !"false".equals(System.getProperty("ejbserver.distributedtx.ots.InProcessMode.enabled", "true"));

    /**
     * The ORB product's home, used to run its stub compiler; null when not set.
     */
    public static String tpbjHome = System.getProperty("ejbserver.tpbj.home");

    /**
     * The JDK's home, used to run the compiler for generated code.
     */
    public static String jdkHome = System.getProperty("java.home");

    /**
     * Set by the application stopper when an application failed to stop.
     */
    public static boolean appStopFailed = false;

    private static final String PROP_INSTALL_ROOT = "ejbserver.install.root";
    private static final String PROP_SERVER_NAME = "ejbserver.serverName";
    private static final String PROP_HTTP_ROOT = "ejbserver.http.root";
    /** The document root of the web container (WebServer2), the same as ejbserver.http.root. */
    private static final String PROP_WEB_ROOT = "http.root";
    private static final String PROP_HTTP_PORT = "ejbserver.http.port";
    private static final String DEFAULT_HTTP_PORT = "8080";
    private static final String PROP_CATALINA_BASE = "catalina.base";
    /** The files of the standard security in the server's directory: roles and passwords. */
    private static final String SECURITY_FILE = "secdb.dat";
    private static final String PASSWORD_FILE = "passworddb.dat";
    /**
     * The home the server's parts resolve their relative paths against (FileUtil.getAbsolutePath).
     */
    private static final String PROP_HOME = "com.sun.enterprise.home";
    private static final String PROP_USE_FULLJTA = "ejbserver.distributedtx.XATransaction.enabled";
    /**
     * The JMS service of the server's process (com.sun.jms, its store in a database), which the
     * message-driven beans' containers and the applications' JMS resources use.
     */
    private static final String PROP_JMS_RDBQ = "ejbserver.jms.rdbq.enabled";
    private static final String PROP_NAMING_HOST = "ejbserver.naming.host";
    private static final String PROP_NAMING_WAIT = "ejbserver.naming.startupWaitTime";
    private static final String PROP_DYNAMIC_STUB = "ejbserver.rmi.stub.dynamicLoading.enabled";
    private static final String PROP_CONTAINER_VERSION = "ejbserver.server.container.version";
    /**
     * Where the servers publish their EJBService (InitialNamespaceImpl.setEJBService).
     */
    private static final String EJBSERVICE_CONTEXT = "HITACHI_EJB/PUBLISHED_SERVICES/EJB/";

    private static EJBServer instance;
    private static HJ2EEApplicationManager hJ2EEApplicationManager;
    private static HJavaBeansResourceManager hJavaBeansResourceManager;
    private static HResourceAdapterModuleManager hResourceAdapterModuleManager;

    // ---------------------------------------------------------------- the parts of one server

    private final String serverName;
    private final String containerPath;
    private final String appsPath;
    private final Hashtable<String, EJBApplication> normalApps = new Hashtable<String, EJBApplication>();
    private final Hashtable<String, EJBApplication> testApps = new Hashtable<String, EJBApplication>();
    private final Object stopLock = new Object();
    /**
     * initialized and stopped are read and written under stopLock, which start, stop and the
     * waiters share.
     */
    private boolean initialized = false;
    private boolean stopped = false;
    private boolean exported = false;

    private InitialNamespace initialNamespace;
    private ContainerNamespace containerNamespace;
    private ContainerManagerImpl containerManager;
    private ConnectorClassLoader connectorClassLoader;
    private J2EEConnectorContainer connectorContainer;
    private J2EEJavaBeansContainer javaBeansContainer;
    private J2EEResourceContainer resourceContainer;
    private EJBTimerScheduleManager ejbTimerScheduleManager;
    private LockServer lockService;
    private SecurityService securityService;
    private AppClientContainerService appClientContainerService;
    private DBInfo dbInfo;
    private JarService jarService;
    private ConfigService configService;
    private HttpWebService httpService;
    private EJBServiceFactoryImpl serviceFactory;
    private NamingServiceInProcess namingService;
    private FileOperationManager fileOperationManager;

    EJBServer(String serverName) throws RemoteException {
        super();
        this.serverName = serverName;
        // Built from ejbserver.http.root, so loadProperties must have run first. For example, root
        // /r and server s1 give /r/ejb/s1 and apps /r/ejb/s1/apps.
        this.containerPath = System.getProperty(PROP_HTTP_ROOT) + File.separator + "ejb"
            + File.separator + serverName;
        this.appsPath = containerPath + File.separator + "apps";
    }

    /**
     * The running server of this process, or null before one has started.
     */
    public static EJBServer getEJBServerInstance() {
        return instance;
    }

    /**
     * True when the full JTA (XA transactions over the transaction service) is used.
     */
    public static boolean useFullJTA() {
        // Read from the system property on every call, not cached.
        return Boolean.getBoolean(PROP_USE_FULLJTA);
    }

    /**
     * The manager of the management beans of the running server's J2EE applications, made on
     * first use.
     */
    public static synchronized HJ2EEApplicationManager getHJ2EEApplicationManager() {
        if (hJ2EEApplicationManager == null) {
            // The manager is made with the instance current at the first call. Later calls return
            // that same manager.
            hJ2EEApplicationManager = new HJ2EEApplicationManager(instance);
        }
        return hJ2EEApplicationManager;
    }

    /**
     * The manager of the management beans of the running server's JavaBeans resources, over its
     * archive service; made on first use.
     */
    public static synchronized HJavaBeansResourceManager getHJavaBeansResourceManager() {
        if (hJavaBeansResourceManager == null) {
            // Needs a started server: instance is dereferenced on first use.
            hJavaBeansResourceManager = new HJavaBeansResourceManager(instance.getJarService());
        }
        return hJavaBeansResourceManager;
    }

    /**
     * The manager of the management beans of the running server's resource adapters, over its
     * archive service; made on first use.
     */
    public static synchronized HResourceAdapterModuleManager getHResourceAdapterModuleManager() {
        if (hResourceAdapterModuleManager == null) {
            hResourceAdapterModuleManager = new HResourceAdapterModuleManager(instance.getJarService());
        }
        return hResourceAdapterModuleManager;
    }

    // ---------------------------------------------------------------- start

    /**
     * <code>EJBServer server_name [-nosecurity | -stop | -recover]</code>: starts the server, or with -stop
     * asks the running server of that name to shut down. With -recover (startrecover's start) the
     * server stops again once started: its resources, as they start, had their in-doubt transactions
     * finished by the recovery manager.
     */
    public static void main(String[] args) {
        String name = null;
        boolean security = true;
        boolean stop = false;
        boolean recover = false;
        // The first argument not starting with "-" is the server name. Later such arguments are
        // ignored.
        for (int i = 0; i < args.length; i++) {
            if ("-nosecurity".equals(args[i])) {
                security = false;
            } else if ("-stop".equals(args[i])) {
                stop = true;
            } else if ("-recover".equals(args[i])) {
                recover = true;
            } else if (args[i].startsWith("-")) {
                // The options that take a value are passed on by the start commands; their
                // values are not used here.
                if (("-cs".equals(args[i]) || "-cu".equals(args[i]) || "-ps".equals(args[i])
                     || "-pu".equals(args[i]) || "-p".equals(args[i])) && i + 1 < args.length) {
                    // The option's value is skipped so it is not taken as the server name.
                    i++;
                }
            } else if (name == null) {
                name = args[i];
            }
        }
        if (name == null) {
            System.err.println("Usage: EJBServer server_name [-nosecurity | -stop]");
            // A missing server name ends the process with status 1.
            System.exit(1);
        }
        if (stop) {
            try {
                // -stop loads the server's properties too, so JNDI reaches that server's naming
                // service through the provider URL set there.
                loadProperties(name);
                Object service = NamespaceObjectManager.getInitialContext().lookup(EJBSERVICE_CONTEXT + name);
                ((EJBService) PortableRemoteObject.narrow(service, EJBService.class)).shutdown();
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
            System.exit(0);
        }
        try {
            loadProperties(name);
            final EJBServer server = new EJBServer(name);
            // The hook is added before start, so a JVM shutdown during start still stops the parts
            // already made. stop runs once, so the hook does nothing after an earlier stop.
            Runtime.getRuntime().addShutdownHook(new Thread("EJBServer shutdown") {
                public void run() {
                    server.stop();
                }
            });
            server.start(security);
            if (recover) {
                // With -recover the server stops at once after starting. The recovery happened as
                // the resources started.
                server.stop();
            }
            // main blocks here until a stop, whether from the shutdown command, the hook or
            // -recover.
            server.awaitStop();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EJBServer.main",
                                       "com/elbelio/software/ejb/server/EJBServer.java", 241);
            SystemLogger.abortLog(name);
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Loads sysconf.properties and then the server's usrconf.properties into the system
     * properties, so usrconf values override sysconf values; a key already given on the command
     * line (-D) keeps its value.
     */
    static void loadProperties(String name) throws IOException, J2EEServerNotSetupException {
        String installRoot = System.getProperty(PROP_INSTALL_ROOT);
        if (installRoot == null) {
            throw new IllegalStateException(PROP_INSTALL_ROOT + " is not set");
        }
        J2EEServerEnv env = J2EEServerEnvFactory.createJ2EEServerEnv(installRoot, name);
        Properties props = new Properties();
        props.putAll(env.getJ2EEServerProperties());
        new ORBPropertiesModifier().modify(props);
        new VBJPropertiesModifier().modify(props);
        for (Enumeration names = props.propertyNames(); names.hasMoreElements();) {
            String key = (String) names.nextElement();
            // A key already set, for example with -D, keeps its value and is not overwritten from
            // the files.
            if (System.getProperty(key) == null) {
                System.setProperty(key, props.getProperty(key));
            }
        }
        // The server name from the command line always wins over any setting of
        // ejbserver.serverName.
        System.setProperty(PROP_SERVER_NAME, name);
        // These fields were set at class initialization from the command line alone. They are read
        // again now that the files' values are in the system properties.
        CM_COMPATIBLEMODE_ENABLED = Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled");
        usePureJavaOTS =
            !"false".equals(System.getProperty("ejbserver.distributedtx.ots.InProcessMode.enabled", "true"));
        tpbjHome = System.getProperty("ejbserver.tpbj.home");
        if (System.getProperty(PROP_HOME) == null) {
            System.setProperty(PROP_HOME, installRoot);
        }
        if (System.getProperty(PROP_HTTP_ROOT) == null) {
            // The default HTTP root is the public directory's grandparent: /a/b/c/public gives
            // /a/b.
            System.setProperty(PROP_HTTP_ROOT, env.getJ2EEServerPublicDir().getParentFile().getParent());
        }
        // The namespaces (and -stop) reach the naming service through JNDI at this address.
        if (System.getProperty(Context.PROVIDER_URL) == null) {
            // The naming host defaults to localhost and the port comes from NamingService. An
            // explicitly set provider URL is kept.
            System.setProperty(Context.PROVIDER_URL, "corbaname::" + System.getProperty(PROP_NAMING_HOST, "localhost")
                               + ":" + NamingService.getNamingPort());
        }
    }

    /**
     * Starts the parts in order: the container extensions' system init processes, naming, the managers the containers reach through the Switch,
     * namespaces, the services that build so far, and last publishes the EJBService under the
     * server's name.
     */
    void start(boolean security) throws Exception {
        // instance is set first, so parts made during start see this server through
        // getEJBServerInstance. It stays set if start fails.
        instance = this;
        // The temp directory must exist before startNaming writes naming.properties there and
        // ConfigServer keeps config.properties there.
        new File(containerPath, "temp").mkdirs();
        new File(appsPath).mkdirs();

        // The container extensions' system init processes
        // (ejbserver.application.systemInitTermProcessClasses) run before the server's parts,
        // as the web container runs the application init processes before it builds its server.
        AppSystemInitTermProcessStarter.getInstance().execAppSystemInitProcess();

        startNaming();
        OrbThread.initialize();

        // The managers the containers reach through the Switch, as the application client
        // server sets them for its container; the pool and invocation managers first, as the
        // transaction manager (built on the server's ORB, which makes its transaction tables) and
        // the thread manager take them from the Switch when they are made. The data sources and
        // connectors reach their naming, pools and installer here (in the compatible mode of the
        // connection pool through this pool manager; else ResourceInstallerImpl hands them
        // ResourcePoolManager's own instance).
        Switch sw = Switch.getSwitch();
        sw.setNamingManager(new NamingManagerImpl());
        sw.setPoolManager(new PoolManagerImpl());
        sw.setResourceInstaller(new ResourceInstallerImpl());
        sw.setInvocationManager(new InvocationManagerImpl());
        J2EETransactionManagerOpt transactionManager = new J2EETransactionManagerOpt(ORBManager.getORB());
        sw.setTransactionManager(transactionManager);
        // In the full JTA its recovery manager starts with it (as EJBClientTMInitializer starts a
        // client's): the resources deployed later hand it their factories to recover.
        if (useFullJTA()) {
            // Recovery starts only in the full JTA.
            transactionManager.getRecoveryManager().recover();
        }
        sw.setClassManager(new ModuleClassManager());
        sw.setSynchronizerManager(new SynchronizerManagerImpl());
        // The method observation (ejbserver.ext.method_observation.interval) and the threads
        // cjlistthread and cjstopthread reach; it takes the invocation manager from the Switch.
        ThreadManagerImpl.checkEnableMonitor(true);
        sw.setThreadManager(new ThreadManagerImpl(new CriticalCollection()));
        // The watchers of the process's memory, threads, file descriptors and thread dumps, while
        // the watcher manager is on (ejbserver.watch.enabled, in the full JTA).
        ResourceWatcherManager watchers = ResourceWatcherManager.getResourceWatcherManager();
        // A null watcher manager means watching is off, and no watchers are entered.
        if (watchers != null) {
            watchers.entry(new MemoryWatcher());
            watchers.entry(new ThreadWatcher());
            watchers.entry(new FileDescriptorWatcher());
            watchers.entry(new ThreaddumpWatcher());
        }

        initialNamespace = InitialNamespaceFactory.createInitialNamespace();
        // A namespace that fails to initialize aborts the start. main then logs, aborts the system
        // log and exits with status 1, and the hook stops what had started.
        if (!initialNamespace.initializeNamespace()) {
            throw new EJBServerException("KDJE30004-E", "Failed to initialize the namespace of {0}",
                                         new String[] {serverName});
        }
        containerNamespace = initialNamespace.createContainerNamespace();

        // The parts the server starts: naming, namespaces, the lock and configuration services,
        // the archive service, the timer service, the connector container, the container manager,
        // the JavaBeans resources, the web container, the security service and the application
        // client container service.
        lockService = new LockServer();
        // the data sources' metadata, which the commands' SQL generator (cjgencmpsql) reads
        dbInfo = new DBInfoImpl(containerNamespace);
        jarService = new JarServer(this);
        // Kept in the temp directory made at the start of start.
        configService = new ConfigServer(containerPath + File.separator + "temp" + File.separator
                                         + "config.properties");
        ejbTimerScheduleManager = new EJBTimerScheduleManager();
        ClassLoader serverLoader = EJBServer.class.getClassLoader();
        connectorClassLoader = ConnectorClassLoader.getConnectorClassLoader();
        connectorContainer = new J2EEConnectorContainer(containerNamespace);
        // the applications' loaders have the server's loader of the JavaBeans resources' jars as their parent
        JavaBeansClassLoader javaBeansLoader = new JavaBeansClassLoader(serverLoader);
        // The JavaBeans loader is handed in both positions of the loader array.
        containerManager = new ContainerManagerImpl(serverName, this, containerNamespace,
                                                    new ClassLoader[] {javaBeansLoader, javaBeansLoader});
        // The server-wide JavaBeans resources, kept by the archive service under the server's
        // javabeans directory (their URLs are paths under the HTTP root); those recorded as
        // running start again once the server's namespace is set up.
        javaBeansContainer = new J2EEJavaBeansContainer(javaBeansLoader, containerNamespace,
                                                        jarService, System.getProperty(PROP_HTTP_ROOT),
                                                        "ejb" + File.separator + serverName + File.separator
                                                        + JarServer.JAVABEANS.directory);
        // The web container starts before the service factory below, which is handed httpService.
        startWeb();
        // The standard security's roles and passwords, in the server's directory (unless the
        // server runs with -nosecurity), and the application client container service.
        if (security) {
            securityService = new SimpleSecurityServer(this, containerPath + File.separator + SECURITY_FILE,
                                                       containerPath + File.separator + PASSWORD_FILE);
        }
        appClientContainerService = new AppClientContainerServer(this);

        // The service is exported as the lock service is, over the protocol of the product's
        // settings, before it is published.
        if (ProductInfo.getProtocolKind() == ProductInfo.RMI_IIOP) {
            // Both services are exported before the EJBService is published, so a command that
            // finds it can call it and its archive service.
            EJBPortableRemoteObject.exportObject(this, "EJBService", "com.elbelio.software.ejb.server.deployment");
            EJBPortableRemoteObject.exportObject(jarService, "JarService", "com.elbelio.software.ejb.server.deployment");
        } else {
            DeployPortableRemoteObject.exportObject(this);
            DeployPortableRemoteObject.exportObject(jarService);
        }
        // Set only after both exports succeeded, so stop unexports only what was exported.
        exported = true;
        // -stop and the commands find the service under EJBSERVICE_CONTEXT followed by the server
        // name.
        initialNamespace.setEJBService(serverName, this);
        // The user transaction of the beans that demarcate their own transactions, which their
        // contexts look up in the SERVICES the namespace now has (ejbserver.jta.UserTransaction.service):
        // in the full JTA the server's transaction manager's, else the JDBC wrappers' manager's,
        // whose transactions their connections join.
        containerNamespace.setService(EJBContextBase.USERTRANSACTION, useFullJTA() ? (Object) new UserTransactionImpl()
                                      : new com.elbelio.software.ejb.resource.UserTransaction(Static.NAMESPACE_TRANSACTION_MANAGER));
        // The data sources, mail and URL configurations the archive service keeps under the
        // server's directory are deployed and started in the server's namespace, once it is set up
        // (RESOURCES, where the applications' references link); their descriptors are read from
        // the web container's URLs.
        resourceContainer = new J2EEResourceContainer(connectorClassLoader, containerNamespace, jarService, containerPath,
                                                      ".", JarServer.DATASOURCE.directory, JarServer.MAIL.directory,
                                                      JarServer.URLCFG.directory);
        // The resources start after the user transaction service is set in the namespace.
        resourceContainer.startExistingResources();
        // and the JavaBeans resources that were running, bound in RESOURCES as the data sources are
        javaBeansContainer.startExistingJavaBeans();
        // and the resource adapters that were running
        ((JarServer) jarService).startRunningRars();
        // the reload settings (ejbserver.deploy.context.*) the applications' reloaders read
        ReloadProperties.modify();
        // The JMS service binds the destinations and connection factories of the stored JMS
        // configuration (JmsConfig) and the containers' XA factories in RESOURCES, where the
        // message-driven beans and the applications' references find them; it stops with the
        // process (its shutdown hook).
        if (Boolean.getBoolean(PROP_JMS_RDBQ)) {
            JmsUtil.startJmsService();
        }
        // after the server's namespace is set up anew, where the restarted applications publish
        restoreApplications();
        serviceFactory = new EJBServiceFactoryImpl(initialNamespace, serverName, httpService,
                                                   ServerContextImpl.getInstance(), this);

        // Setting initialized under stopLock and notifying wakes every awaitServerInitialization
        // caller.
        synchronized (stopLock) {
            initialized = true;
            stopLock.notifyAll();
        }
        MessageLogger.logrb(MessageLogger.INFORMATION, "KDJE30028-I", new Object[] {serverName});
        SystemLogger.startLog(serverName);
    }

    /**
     * Starts the web container the server embeds, serving the HTTP root on ejbserver.http.port.
     */
    /**
     * Brings back the applications imported before the server started (the apps/&lt;ID&gt;
     * directories with their app.properties): each gets its container again under the name its
     * properties are kept under, with the descriptor of the EAR kept at import and of its saved
     * runtime descriptor, and its extracted ejb-jar directories as its class path.
     */
    private void restoreApplications() {
        File[] dirs = new File(appsPath).listFiles();
        // listFiles gives null when the apps path is not a directory, and the loop then treats it
        // as empty.
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            File properties = new File(dirs[i], J2EEApplicationProperties.TERM_APPPROPERTIESFILENAME);
            File[] ears = new File(dirs[i], "ears").listFiles();
            // A directory is skipped without app.properties or without a kept EAR directory
            // holding at least one entry.
            if (!properties.isFile() || ears == null || ears.length == 0) {
                continue;
            }
            try {
                Properties saved = new Properties();
                java.io.InputStream in = new java.io.FileInputStream(properties);
                try {
                    saved.load(in);
                } finally {
                    in.close();
                }
                for (String key : saved.stringPropertyNames()) {
                    // Each key ending .applicationMode restores one application. With
                    // "shop.applicationMode=test", shop is restored as a test application; any
                    // other value makes it normal.
                    if (key.endsWith(".applicationMode")) {
                        // Only the first entry of ears is used as the EAR directory.
                        restoreApplication(dirs[i], ears[0], key.substring(0, key.length() - ".applicationMode".length()),
                                           "test".equals(saved.getProperty(key)) ? EJBApplication.TEST : EJBApplication.NORMAL);
                    }
                }
            } catch (Exception e) {
                // A failure is logged and the next directory is tried. The remaining keys of the
                // failing directory are skipped, since one try covers its whole loop.
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EJBServer.restoreApplications",
                                           "com/elbelio/software/ejb/server/EJBServer.java", 0);
            }
        }
    }

    private void restoreApplication(File dir, File earDir, String name, int mode) throws Exception {
        File ear = null;
        File[] kept = earDir.listFiles();
        // If several .ear files are present, the last one listed wins. With none, ear stays null.
        for (int i = 0; kept != null && i < kept.length; i++) {
            if (kept[i].getName().endsWith(".ear")) {
                ear = kept[i];
            }
        }
        EarFile earFile = new EarFile(ear);
        Application application;
        try {
            // The EAR file is released in finally, even when reading its descriptor fails.
            application = earFile.getApplicatoin(DeploymentProperties.isLoadAnnotation());
        } finally {
            // as after an import: the modules are read from the kept EAR by its path from now on
            earFile.release();
        }
        // The saved runtime descriptor is applied over the descriptor read from the EAR.
        application = ApplicationArchivist.openRuntimeXml(new File(dir, "hitachi-j2ee-app.xml"), application);
        application.getApplicationArchivist().setApplicationFile(ear);
        DescUtil.setApplicationInit(application);
        // renamed (cjrenameapp), it is kept under its new name, which its web modules find it by
        if (!name.equals(com.elbelio.software.ejb.tools.FileUtil.sanitize(application.getName()))) {
            application.setName(name);
        }
        StringBuffer ejbJars = new StringBuffer();
        File[] jars = new File(dir, "ejbjars").listFiles();
        for (int i = 0; jars != null && i < jars.length; i++) {
            // The extract paths are joined with the path separator, for example "/x/a:/x/b" on
            // Unix.
            ejbJars.append(ejbJars.length() == 0 ? "" : File.pathSeparator)
                .append(new FileInfoProperties(jars[i]).getExtractPath());
        }
        J2EEApplicationContainer container = (J2EEApplicationContainer)
            createApplication(application.getName(), name, dir.getName(), mode, 0, containerPath);
        container.setDeploymentDescriptor(application);
        if (container.getApplicationType() == EJBApplication.APP_TYPE_EXTRACT) {
            container.setExtractType(container.getApplicationProperties().getExtractDirectory());
        }
        container.setEjbJarClassPath(ejbJars.toString());
        // one that ran when the server stopped is deployed and started again
        BitSet restartState = container.getRestartState();
        // Only an application whose restart state has RUNNING is deployed and started. The others
        // get a container but are not deployed.
        if (restartState != null && restartState.get(J2EEApplicationContainer.RUNNING)) {
            container.deploy(null, J2EEApplicationContainer.AUTO_START);
        }
    }

    private void startWeb() throws IOException {
        // Tomcat reads the settings every web application inherits from conf/web.xml under
        // catalina.base, and writes its work files there: the install root, as catalina.home.
        if (System.getProperty(PROP_CATALINA_BASE) == null) {
            // An explicitly set catalina.base is kept.
            System.setProperty(PROP_CATALINA_BASE, System.getProperty(PROP_INSTALL_ROOT));
        }
        Properties web = new Properties();
        web.setProperty(PROP_WEB_ROOT, System.getProperty(PROP_HTTP_ROOT));
        // The port defaults to 8080 when ejbserver.http.port is not set.
        web.setProperty(PROP_HTTP_PORT, System.getProperty(PROP_HTTP_PORT, DEFAULT_HTTP_PORT));
        HttpWebServer webServer = new HttpWebServer(web);
        webServer.startHttpService();
        // httpService is set only after the web container started, so stop skips it after a failed
        // start.
        httpService = webServer;
    }

    /**
     * Starts the naming service in this process when ejbserver.naming.startupMode is
     * "inprocess", after writing the settings it reads: the server's ORB settings, with the
     * naming host and port as the ORB's listener.
     */
    private void startNaming() throws IOException, InterruptedException {
        String host = System.getProperty(PROP_NAMING_HOST, "localhost");
        String port = String.valueOf(NamingService.getNamingPort());
        // With the naming service out of process, nothing starts here. nsShutdownMode being true
        // makes the namespaces remove their entries at shutdown.
        nsShutdownMode = NamingService.isNsOutprocess();
        if (nsShutdownMode) {
            return;
        }
        Properties naming = new Properties();
        for (Enumeration names = System.getProperties().propertyNames(); names.hasMoreElements();) {
            String key = (String) names.nextElement();
            // Only the ORB's settings are copied into the naming service's file.
            if (key.startsWith("org.omg.") || key.startsWith("vbroker.")) {
                naming.setProperty(key, System.getProperty(key));
            }
        }
        naming.setProperty(PROP_NAMING_HOST, host);
        naming.setProperty("ejbserver.naming.port", port);
        naming.setProperty("vbroker.se.iiop_tp.host", host);
        // The ORB listens on the naming port, so the naming service answers at the address of the
        // provider URL.
        naming.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", port);
        OutputStream out = new FileOutputStream(new File(containerPath + File.separator + "temp",
                                                         "naming.properties"));
        try {
            naming.store(out, "naming service of " + serverName);
        } finally {
            out.close();
        }
        namingService = new NamingServiceInProcess();
        // A daemon thread, so it does not keep the JVM alive after main exits.
        namingService.setDaemon(true);
        namingService.setName("NamingServiceInProcess");
        namingService.start();
        // The wait is given in seconds and defaults to 1: a setting of 5 sleeps 5000 ms. Nothing
        // checks that the service is up afterwards.
        long wait = Long.getLong(PROP_NAMING_WAIT, 1L).longValue();
        Thread.sleep(wait * 1000L);
    }

    /**
     * Blocks until the server has stopped.
     */
    void awaitStop() throws InterruptedException {
        synchronized (stopLock) {
            while (!stopped) {
                stopLock.wait();
            }
        }
    }

    /**
     * Stops the parts in the reverse order of start. Runs once; later calls return at once.
     */
    void stop() {
        synchronized (stopLock) {
            if (stopped) {
                return;
            }
            // Set under the lock, so concurrent stops from the hook, a shutdown thread or -recover
            // run the steps only once.
            stopped = true;
        }
        // Set before the namespaces are torn down, so they know the server is shutting down.
        nsShutdown = true;
        try {
            if (initialNamespace != null) {
                // The service is unpublished before it is unexported, so no new lookup finds an
                // unexported object.
                initialNamespace.removeEJBServiceFactory(serverName);
                initialNamespace.removeEJBService(serverName);
            }
            if (exported) {
                if (ProductInfo.getProtocolKind() == ProductInfo.RMI_IIOP) {
                    EJBPortableRemoteObject.unexportObject(jarService);
                    EJBPortableRemoteObject.unexportObject(this);
                } else {
                    DeployPortableRemoteObject.unexportObject(jarService);
                    DeployPortableRemoteObject.unexportObject(this);
                }
            }
            // Each part is checked for null because stop may follow a start that failed partway.
            if (httpService != null) {
                httpService.stopHttpService();
            }
            if (javaBeansContainer != null) {
                javaBeansContainer.stopExistingJavaBeans();
            }
            if (resourceContainer != null) {
                resourceContainer.stopExistingResources();
            }
            if (containerManager != null) {
                containerManager.shutdown();
            }
            if (initialNamespace != null) {
                initialNamespace.removeContainerNamespace();
                initialNamespace.finalizeNamespace();
            }
            ResourceWatcherManager watchers = ResourceWatcherManager.getResourceWatcherManager();
            if (watchers != null) {
                watchers.stop();
            }
            // The system term processes run last, in reverse order, once the parts have stopped
            // (after a failed start too, for those whose init ran).
            AppSystemInitTermProcessStarter.getInstance().execAppSystemTermProcess();
        } catch (Throwable t) {
            // A failure ends the remaining steps, but the stop is still logged and the waiters are
            // still woken.
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EJBServer.stop",
                                       "com/elbelio/software/ejb/server/EJBServer.java", 421);
        }
        MessageLogger.logrb(MessageLogger.INFORMATION, "KDJE30034-I", new Object[] {serverName});
        SystemLogger.stopLog(serverName);
        synchronized (stopLock) {
            // This wakes the threads waiting on stopLock.
            stopLock.notifyAll();
        }
    }

    // ---------------------------------------------------------------- members the parts use

    public J2EEConnectorContainer getConnectorContainer() {
        return connectorContainer;
    }

    /** The container of the server-wide JavaBeans resources; null before the server starts. */
    public J2EEJavaBeansContainer getJavaBeansContainer() {
        return javaBeansContainer;
    }

    /**
     * The manager of the file operations on the server's public directory (their flag files and
     * recovery), made on first use: it reads the web container's document directory.
     */
    public synchronized FileOperationManager getFileOperationManager() throws RemoteException {
        if (fileOperationManager == null) {
            fileOperationManager = new FileOperationManager(this);
        }
        return fileOperationManager;
    }

    public ConnectorClassLoader getConnectorClassLoader() {
        return connectorClassLoader;
    }

    public EJBTimerScheduleManager getEjbTimerScheduleManager() {
        return ejbTimerScheduleManager;
    }

    /**
     * The code base URL of the dynamically loaded stubs (the server's HTTP root), or null when
     * stubs are not loaded dynamically.
     */
    public String getDynamicStubLoadingCodeBaseUrl() {
        if (!isDynamicStubLoading()) {
            return null;
        }
        return "http://" + System.getProperty(PROP_NAMING_HOST, "localhost") + ":"
            + System.getProperty(PROP_HTTP_PORT, DEFAULT_HTTP_PORT) + "/";
    }

    /**
     * Creates the container of one application and registers it under its name in the table of
     * its mode (flags 0: normal, otherwise test).
     */
    public EJBApplication createApplication(String appFullName, String appName, String fileName, int flags,
                                            int appClassLoaderType, String serverInfoDir)
        throws RemoteException {
        EJBApplication app = containerManager.createApplication(appFullName, appName, fileName, flags,
                                                                appClassLoaderType, serverInfoDir);
        // The application is exported before it is registered: NORMAL goes to the normal table,
        // any other flags to the test table. If the export fails, the container exists in the
        // manager but is not registered here.
        exportObject(app, "EJBApplication");
        (flags == EJBApplication.NORMAL ? normalApps : testApps).put(appName, app);
        return app;
    }

    /**
     * Moves an application from the registry of its old mode to that of its new one (flags 0:
     * normal, otherwise test), here and in the container manager.
     */
    void changeApplicationMode(String appName, int oldFlags, int newFlags) {
        EJBApplication app = (oldFlags == EJBApplication.NORMAL ? normalApps : testApps).remove(appName);
        (newFlags == EJBApplication.NORMAL ? normalApps : testApps).put(appName, app);
        containerManager.changeApplicationMode(oldFlags, newFlags, appName);
    }

    /**
     * Registers an application of the mode (flags 0: normal, otherwise test) under its new name,
     * here and in the container manager.
     */
    void renameApplication(String oldAppName, String newAppName, int flags) {
        Hashtable<String, EJBApplication> apps = (flags == EJBApplication.NORMAL ? normalApps : testApps);
        apps.put(newAppName, apps.remove(oldAppName));
        containerManager.renameApplication(oldAppName, newAppName, flags);
    }

    /**
     * Removes an application from the registry of its mode (flags 0: normal, otherwise test) and
     * from the container manager.
     */
    void deleteApplication(String appName, int flags) throws RemoteException {
        EJBApplication app = (flags == EJBApplication.NORMAL ? normalApps : testApps).remove(appName);
        if (app != null) {
            // The application is unexported only when it was registered here. The container
            // manager is told in either case.
            unexportObject(app);
        }
        containerManager.deleteApplication(appName, flags);
    }

    /**
     * Exports an object the commands reach (an application, its archive service ...) over the
     * protocol the server's own services are exported with.
     */
    static void exportObject(Object impl, String name) throws RemoteException {
        if (ProductInfo.getProtocolKind() == ProductInfo.RMI_IIOP) {
            EJBPortableRemoteObject.exportObject(impl, name, "com.elbelio.software.ejb.server.deployment");
        } else {
            DeployPortableRemoteObject.exportObject((Remote) impl);
        }
    }

    static void unexportObject(Object impl) throws RemoteException {
        if (ProductInfo.getProtocolKind() == ProductInfo.RMI_IIOP) {
            EJBPortableRemoteObject.unexportObject(impl);
        } else {
            DeployPortableRemoteObject.unexportObject((Remote) impl);
        }
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }

    // ---------------------------------------------------------------- EJBService

    /**
     * Creates the application named by the descriptor of the modules it carries (cjaddapp hands
     * on the server's EJB-JARs, WARs or resource adapters, each with its archive and name): they
     * go, as &lt;name&gt;.jar, .war or .rar, with an application.xml naming them, into an .ear of
     * the application's name, which is imported as a normal application of the user.
     */
    public EJBApplication createJ2eeApplication(EarDescriptor earDescriptor, CommandInfo commandInfo)
        throws RemoteException {
        String name = earDescriptor.getName();
        File dir = null;
        try {
            // The temporary directory is deleted in finally, whether the import succeeded or not.
            dir = java.nio.file.Files.createTempDirectory("CREATE").toFile();
            File ear = new File(dir, com.elbelio.software.ejb.tools.FileUtil.sanitize(name) + ".ear");
            StringBuffer modules = new StringBuffer();
            JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
            // The modules are written first, because application.xml lists the module elements
            // they collect.
            try {
                putModules(out, modules, earDescriptor.getEjbJars(), ".jar", "<ejb>{0}</ejb>");
                putModules(out, modules, earDescriptor.getWars(), ".war",
                           "<web><web-uri>{0}</web-uri><context-root>/{1}</context-root></web>");
                putModules(out, modules, earDescriptor.getRars(), ".rar", "<connector>{0}</connector>");
                out.putNextEntry(new JarEntry("META-INF/application.xml"));
                out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                    + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
                    + "<application>\n  <display-name>" + name + "</display-name>\n" + modules
                    + "</application>\n").getBytes("UTF-8"));
                out.closeEntry();
            } finally {
                out.close();
            }
            // The built EAR is imported as a normal application of the user.
            jarService.importEarJar(new EarDescriptor(name, ear.toURI().toURL()), false, EJBApplication.NORMAL, EJBApplication.USER_APP, null, false);
            // The application is looked up by the sanitised name, as its file was named.
            return find(com.elbelio.software.ejb.tools.FileUtil.sanitize(name), EJBApplication.NORMAL);
        } catch (IOException e) {
            // Only an IOException is wrapped here. RemoteExceptions from the import pass through
            // as they are.
            throw new EJBServerException("createJ2eeApplication " + name + ": " + e, e);
        } finally {
            if (dir != null) {
                com.sun.enterprise.util.FileUtil.deleteFileDir(dir);
            }
        }
    }

    /** Puts the archives of the modules into the .ear, and their module elements into xml. */
    static void putModules(JarOutputStream out, StringBuffer xml, Vector jars, String extension,
                                   String module) throws IOException {
        for (int i = 0; jars != null && i < jars.size(); i++) {
            JarDescriptor jar = (JarDescriptor) jars.get(i);
            String uri = jar.getName() + extension;
            out.putNextEntry(new JarEntry(uri));
            out.write(jar.getJarContents());
            out.closeEntry();
            // A WAR named shop gives the entry shop.war and the element
            // <web><web-uri>shop.war</web-uri><context-root>/shop</context-root></web>.
            xml.append("  <module>").append(MessageFormat.format(module, new Object[] {uri, jar.getName()}))
                .append("</module>\n");
        }
    }

    public String getAppsPath() {
        return appsPath;
    }

    public String getContainerPath() {
        return containerPath;
    }

    public HttpWebService getHttpService() {
        return httpService;
    }

    public JarService getJarService() {
        return jarService;
    }

    public JarService getJarService(CommandInfo info) {
        return jarService;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public int getContainerVersion() {
        // Defaults to 0 when the property is not set or is not a number.
        return Integer.getInteger(PROP_CONTAINER_VERSION, 0).intValue();
    }

    public int getContainerVersion(CommandInfo info) {
        return getContainerVersion();
    }

    public String getName() {
        return serverName;
    }

    public String getName(CommandInfo info) {
        return serverName;
    }

    /**
     * Stops the server; the process then ends.
     */
    public void shutdown() {
        shutdown(SHUTDOWN_NORMALLY);
    }

    /**
     * Stops the server on a thread of its own, so the remote call returns to the stop command
     * before the ORB goes down.
     */
    public void shutdown(int mode) {
        // The stop runs on its own thread, so this returns to the caller at once.
        new Thread("EJBServer stop") {
            public void run() {
                // EJBServer's stop, not Thread.stop of this thread
                EJBServer.this.stop();
            }
        }.start();
    }

    public boolean awaitServerInitialization(int timeout) {
        // The timeout is in seconds: 30 gives a deadline 30000 ms ahead. It is fixed before
        // waiting, so wake-ups do not extend it.
        long end = System.currentTimeMillis() + timeout * 1000L;
        synchronized (stopLock) {
            while (!initialized) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    stopLock.wait(left);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and reports the state at that moment, without
                    // rethrowing.
                    return initialized;
                }
            }
            return true;
        }
    }

    public boolean awaitServerInitialization(int timeout, CommandInfo info) {
        return awaitServerInitialization(timeout);
    }

    public AppClientContainerService getAppClientContainerService() {
        return appClientContainerService;
    }

    public boolean isDynamicStubLoading() {
        return Boolean.getBoolean(PROP_DYNAMIC_STUB);
    }

    /**
     * Clears connection pools in the clear mode type (0 plan, 1 normal, 2 force): with pool "jdbc"
     * that of the data source name (PoolClean), with "jca" that of the resource adapter name
     * ("name" or "name!connection definition") of the application path in the mode given (the
     * pool manager's), with none every pool of both; 0 when the pools were cleared.
     */
    public int clearPool(String path, String name, int type, String pool, int mode, CommandInfo info)
        throws RemoteException {
        if ("jca".equals(pool)) {
            return ResourcePoolManager.getResourcePoolManager().clearPool(connectorSpec(path, name, mode), type);
        }
        // PoolClean runs for "jdbc", for null and for any other value but "jca".
        boolean cleared = PoolClean.clean(name, type);
        if (pool == null) {
            // The pool manager is always called, being on the left of ||. The result is 0 if
            // either clearing succeeded.
            cleared = ResourcePoolManager.getResourcePoolManager().clearPool(null, type) == 0 || cleared;
        }
        return cleared ? 0 : 1;
    }

    public DBInfo getDBInfo() {
        return dbInfo;
    }

    public DBInfo getDBInfo(CommandInfo info) {
        return dbInfo;
    }

    public ServerEnv getServerEnv(CommandInfo info) throws RemoteException {
        try {
            return ServerEnv.getInstance();
        } catch (ServerEnvException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * The connections of the XA pool of a data source (of every XA pool when no name is given),
     * as the pool scrubber lists them; all of them with -verbose, else those in use.
     */
    public ArrayList listPoolScrubber(String name, boolean isForceReg, CommandInfo info) throws RemoteException {
        try {
            return PoolScrubber.list(name, isForceReg);
        } catch (ScrubberException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Closes the connections of the XA pool of a data source (of every XA pool when no name is
     * given) that are in use for longer than the seconds given; the list of those closed.
     */
    public ArrayList scrubPoolScrubber(String resIdName, int parentId, CommandInfo info) throws RemoteException {
        try {
            return PoolScrubber.scrub(resIdName, parentId);
        } catch (ScrubberException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** Closes the connection of the ID given of the XA pool of a data source. */
    public void closePoolScrubber(String resIdName, int parentId, CommandInfo info) throws RemoteException {
        try {
            PoolScrubber.close(resIdName, parentId);
        } catch (ScrubberException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public String[] getEjbDestinationReferences(ConnectorDescriptor conDesc, String type) throws RemoteException {
        // This operation always throws on this server.
        throw notAvailable("getEjbDestinationReferences");
    }

    public String[] getEjbDestinationReferences(ConnectorDescriptor conDesc, String type, CommandInfo info)
        throws RemoteException {
        return getEjbDestinationReferences(conDesc, type);
    }

    public LockService getLockService() {
        return lockService;
    }

    public SecurityService getSecurityService() {
        return securityService;
    }

    public SecurityService getSecurityService(CommandInfo info) {
        return securityService;
    }

    public EJBApplication find(String name, int mode) {
        // NORMAL looks in the normal table and any other mode in the test table.
        return (mode == EJBApplication.NORMAL ? normalApps : testApps).get(name);
    }

    public EJBApplication find(String name, int mode, int withMessage) {
        return find(name, mode);
    }

    public EJBApplication find(String name, int mode, int withMessage, CommandInfo info) {
        return find(name, mode);
    }

    public EJBApplication[] findAll(int mode) {
        Hashtable<String, EJBApplication> apps = (mode == EJBApplication.NORMAL ? normalApps : testApps);
        return apps.values().toArray(new EJBApplication[apps.size()]);
    }

    public EJBApplication[] findAll(int mode, int withMessage) {
        return findAll(mode);
    }

    public EJBApplication[] findAll(int mode, int withMessage, CommandInfo info) {
        return findAll(mode);
    }

    public Object[] listThread(boolean all, int application) throws RemoteException {
        return Switch.getSwitch().getThreadManager().listThread(all, application);
    }

    public Object[] listThread(boolean all, int application, CommandInfo info) throws RemoteException {
        return listThread(all, application);
    }

    public void stopThread(String[] names) throws RemoteException {
        try {
            Switch.getSwitch().getThreadManager().stopThread(names);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public void stopThread(String[] names, CommandInfo info) throws RemoteException {
        stopThread(names);
    }

    /**
     * The transaction manager's own list_trn command, run with the options of cjlisttrn.
     */
    public String listTrn(String[] options, CommandInfo info) throws RemoteException {
        try {
            return Switch.getSwitch().getTransactionManager().executeListTrnCommand(options);
        } catch (LocalDeploymentException e) {
            throw new EJBServerException(e);
        }
    }

    /**
     * The status of the connection pool of a resource adapter ("name" or "name!connection
     * definition", of the application given, in the mode given), or of every pool when no name is
     * given, as the pool manager lists it; null when it holds no such pool.
     */
    public String listPool(String application, String module, int isEjbModule, CommandInfo info)
        throws RemoteException {
        return ResourcePoolManager.getResourcePoolManager().listPool(connectorSpec(application, module, isEjbModule));
    }

    /**
     * The pool of a resource adapter ("name" or "name!connection definition") of the
     * application given, in the mode given; null for no name.
     */
    private static ResourceSpec connectorSpec(String application, String module, int isEjbModule) {
        ResourceSpec spec = null;
        if (module != null) {
            // The name is split at the first separator: the part before is the adapter and the
            // part after is the connection definition.
            int separator = module.indexOf(ResourceSpec.CONDEF_SEPARATE);
            spec = separator < 0 ? new ResourceSpec(module, ResourceSpec.CONNECTOR, application, isEjbModule)
                : new ResourceSpec(module.substring(0, separator), ResourceSpec.CONNECTOR, application, isEjbModule,
                                   module.substring(separator + 1));
        }
        return spec;
    }

    /**
     * Suspends the connection pool of the deployed resource adapter of the jar ID (cjsuspendpool
     * names it by its display name); its state is kept with the adapter.
     */
    public void suspendPool(String application, String module, CommandInfo info) throws RemoteException {
        // The pool is named without an application. The application goes to the status manager,
        // which keeps the pool's state with the adapter.
        ResourceSpec spec = connectorSpec(null, module, 0);
        ResourcePoolManager.getResourcePoolManager().suspendPool(spec,
            new ConnectionPoolStatusManager((JarServer) jarService, application, spec));
    }

    /** Resumes the connection pool of the deployed resource adapter of the jar ID. */
    public void resumePool(String application, String module, CommandInfo info) throws RemoteException {
        ResourceSpec spec = connectorSpec(null, module, 0);
        ResourcePoolManager.getResourcePoolManager().resumePool(spec,
            new ConnectionPoolStatusManager((JarServer) jarService, application, spec));
    }

    /**
     * A command is local when the host its CommandInfo names is this machine.
     */
    public boolean isLocal(CommandInfo info) {
        try {
            InetAddress host = InetAddress.getByName(info.getCmdHost());
            // The host counts as local if it is a loopback address or an address of one of this
            // machine's interfaces. A host that cannot be resolved counts as remote.
            return host.isLoopbackAddress() || NetworkInterface.getByInetAddress(host) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The operations of the admin commands whose services this server does not start.
     */
    private static RemoteException notAvailable(String operation) {
        return new RemoteException("KDJE30000-E " + operation + " is not available on this server");
    }
}
