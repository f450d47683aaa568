/*
 * Starts one deployed J2EE application held by a J2EEApplicationContainer and reports progress to
 * a start monitor. start() first runs preStart, which verifies the application, checks that it is
 * deployed and not running, and caches its descriptors, status and monitor in fields. Next it runs
 * either the first-start path (modules, enterprise beans, web components, application clients) or,
 * on an application-scope reload, a shorter path that swaps module class loaders, restarts EJB
 * modules and beans, and reloads prepared web components. postStart then reports success. Any
 * failure is wrapped as a LocalDeploymentException, reported to the container and monitor, and
 * rethrown; doDestruct clears the cached fields in a finally block, so each start refills them.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.http.ServletReloader;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HEJBModule;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.monitor.ThreadManagerImpl;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorModuleContainer;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansModuleContainer;
import com.elbelio.software.ejb.server.deployment.AppClientStatus;
import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.DeployingError;
import com.elbelio.software.ejb.server.deployment.EJBAppStatus;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;
import com.elbelio.software.ejb.server.deployment.WARStatus;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.web.server.ServletDeployer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.ObjectName;

public final class J2EEApplicationStarter {

    /**
     * Switches copied from the container: DEBUG enables trace output, TIMEKEEPING wraps each phase
     * in a Timekeeper, and MANAGEABLE turns on MBean creation in preStart and the MBean entry in
     * the web deploy info.
     */
    public static final boolean DEBUG   = J2EEApplicationContainer.DEBUG;
    public static final boolean TIMEKEEPING = J2EEApplicationContainer.TIMEKEEPING;
    public static final boolean MANAGEABLE  = J2EEApplicationContainer.MANAGEABLE;

    /**
     * Class name of the MBean factory. preStart loads it reflectively by name, and only when
     * MANAGEABLE is set, so the implementation class is looked up only at that point.
     */
    public static final String MBEANFACTORY = "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";

    /**
     * System property read in startWebComponents. When it equals TERM_LOCALINVOCATIONSCOPENONE and
     * compatibility permission is on, the classes directory or jar joins the web class path, and
     * the deployer's stub class path becomes the full web class path.
     */
    public static final String TERM_LOCALINVOCATIONSCOPE =
        "ejbserver.rmi.localinvocation.scope";
    /**
     * Separators used when building and rewriting class paths. Platform path and file separators
     * split and normalise local paths, '/' and ':' assemble URLs, and ';' joins the entries of the
     * client class path property.
     */
    public static final String TERM_FILEPATHSEPARATOR    = File.pathSeparator;
    public static final String TERM_FILESEPARATOR        = File.separator;
    public static final String TERM_URLSEPARATOR         = "/";
    public static final String TERM_NAMESEPARATOR        = ":";
    public static final char TERM_HTTPPATHSEPARATORCHAR  = ';';
    public static final String TERM_OBJECTSEPARATOR      = "@";
    public static final char TERM_FILEPATHSEPARATORCHAR  = File.pathSeparatorChar;
    public static final char TERM_FILESEPARATORCHAR      = File.separatorChar;
    public static final char TERM_URLSEPARATORCHAR       = '/';
    public static final char TERM_NAMESEPARATORCHAR      = ':';
    public static final String TERM_EMPTY                = "";
    /**
     * Used to unwrap jar URLs: for "jar:file:/lib/a.jar!/" the code drops the protocol plus ':'
     * (four characters) and cuts at the last "!/", leaving "file:/lib/a.jar".
     */
    public static final String TERM_JARPROTOCOL          = "jar";
    public static final String TERM_JARPROTOCOLSUFFIX    = "!/";
    public static final String TERM_FILEPROTOCOL         = "file";
    public static final String TERM_HTTPPROTOCOL         = "http";
    /**
     * System property naming the document root; printClassPath strips this prefix from the entries
     * it prints.
     */
    public static final String TERM_DOCUMENTROOT         = "http.root";
    /**
     * System property holding the HTTP port that goes into the http URLs written to the client
     * class path.
     */
    public static final String TERM_HTTPPORT             = "ejbserver.http.port";
    /**
     * Key of the single property that startApplicationClients writes into each runtime.properties
     * file.
     */
    public static final String TERM_CLIENTCLASSPATH      = "appclient.class.path";

    /**
     * runtime.properties is written beside each EJB client jar. stubs_webapps.jar and classes.jar
     * are fallbacks looked up in the containers directory when the matching directory is missing
     * or empty.
     */
    public static final String TERM_RUNTIMEPROPERTIESFILENAME = "runtime.properties";
    public static final String TERM_STUBSWEBAPPSJARFILENAME = "stubs_webapps.jar";
    public static final String TERM_CLASSESJARFILENAME       = "classes.jar";
    public static final String TERM_LOCALINVOCATIONSCOPENONE = "none";

    /**
     * Labels passed to Timekeeper: HEADER names this class and each padded label names the phase
     * being timed.
     */
    private static final String HEADER      = "J2EEApplicationStarter";
    private static final String STARTER     = "Starter   ";
    private static final String FRONTEND    = "Frontend  ";
    private static final String MODULE      = "Module    ";
    private static final String CONNECTOR   = "Connector ";
    private static final String EJB         = "EJB       ";
    private static final String WEB         = "Web       ";
    private static final String CLIENT      = "Client    ";
    private static final String BACKEND     = "Backend   ";

    /**
     * Owner of the application; every descriptor, loader, service and status object used here is
     * obtained from it.
     */
    private final J2EEApplicationContainer container;
    private final String name;

    /**
     * Taken from the container at construction and passed to J2EEApplicationDeployer when beans
     * must be deployed. doDestruct sets it back to 0, so a later start on the same instance passes
     * 0.
     */
    private                 int         startMode       = 0;
    /**
     * Per-start state set in preStart and cleared by doDestruct, valid only while a start call
     * runs. monitor is still null when the failure happens before preStart obtains it, which is
     * why doStart checks it.
     */
    private J2EEApplicationVerifier     verifier        = null;
    private J2EEApplicationController   controller      = null;
    private DeployModel                 monitor         = null;

    /**
     * Snapshots cached from the container in preStart. The status holds the per-WAR and per-client
     * flags that the web and client phases test and set.
     */
    private EJBAppStatus                status          = null;
    private Application                 descriptor      = null;
    private Set                         connectorDescriptors        = null;
    private Map                         extendedDescriptors         = null;
    private Set                         ejbBundleDescriptors        = null;
    private Set                         webBundleDescriptors        = null;
    private Set                         clientDescriptors           = null;
    private Vector                      ejbDescriptors  = null;
    private Vector                      mdbDescriptors  = null;

    /**
     * Application loader and naming namespace cached for the start; the web and client phases
     * create their naming environments through namespace.
     */
    private ApplicationClassLoader      classLoader     = null;
    private ApplicationNamespace        namespace       = null;

    /**
     * Local flag that isPrescribed() combines with the verifier's flag; prescribing() and
     * doDestruct() reset it to false.
     */
    private boolean             isPrescribed    = false;

    /**
     * Only captures the container, its application name and its start mode; no start work happens
     * until start().
     */
    public J2EEApplicationStarter(J2EEApplicationContainer container) {
        this.container = container;
        this.name = container.getApplicationName();
        this.startMode = container.getStartMode();
    }

    /**
     * While no verifier exists (before preStart creates one or after doDestruct clears it), only
     * the local flag counts. Otherwise the result is true if either the verifier or the local flag
     * is set.
     */
    public final boolean isPrescribed() {
        return (null == verifier) ? isPrescribed : verifier.isPrescribed() || isPrescribed;
    }

    /**
     * Public entry point; all phases and the failure handling live in doStart.
     */
    public final void start() throws LocalDeploymentException {
        doStart();
    }

    private final void doStart() throws LocalDeploymentException {
        // t stays null unless TIMEKEEPING is on, and every use of it is guarded by the same flag.
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, STARTER) : null;
        if (DEBUG) {
            ContainerMaintenanceText.println("[" + HEADER + "] Starting " + name);
        }

        try {
            if (TIMEKEEPING) { t.start(); }
            // preStart must run first because it verifies the application and fills the fields the
            // later phases read, such as status, monitor, descriptor and namespace.
            preStart();
            // On a first start, startModules also starts the EJB modules between the connector and
            // web modules, so enterprise beans are started only after their modules.
            if (!container.isReloading()) {
                startModules();
                startConnectors();
                startEnterpriseBeans();
                startWebComponents();
                // started anew: the web reload a failed reload prepared is no more pending
                container.setIsCalledPrepreReloadWeb(false);
                startApplicationClients();
            } else if(container.getApplicationReloader().isReloadScope("app")) {
                // Reload path, taken only for the "app" reload scope; for any other scope the
                // method goes straight from preStart to postStart. The application class loader is
                // handed to every module before EJB modules and beans restart, and web components
                // are reloaded last from what the reloader prepared.
                changeApplicationClassLoaderFromModule();
                startEJBModules();
                startEnterpriseBeans();
            	reloadPreparedWebComponents();
            }
            // Reached only when every phase succeeded; it tells the container and the monitor that
            // the start is done.
            postStart();
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.J2EEApplicationStarter.doStart", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 302);
            if (DEBUG) {
                ContainerMaintenanceText.println("[" + HEADER + "] Failed starting " + name);
                ContainerExceptionText.exception(e);
            }

            // Any throwable that is not already a LocalDeploymentException becomes one, carrying a
            // generic unexpected-exception message and its toString(). Only such converted
            // failures get a stack trace and message log here.
            LocalDeploymentException ex = (e instanceof LocalDeploymentException) ?
                (LocalDeploymentException) e : new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
            if (!(e instanceof LocalDeploymentException)) {
                ExceptionLog.putStackTraceLog(e);

                if (ContainerMessageText.ERROR_ENABLED) {
                    ContainerMessageText.error(ex.getID(), ex.getMessage());
                }
            }

            // The container is told about the failure first, then the monitor. If doneStart itself
            // throws a LocalDeploymentException or BlockadeException, the monitor receives both
            // errors. In every branch the original ex is what leaves the method.
            try{
                container.doneStart(ex);
                if (null != monitor) { monitor.error(new DeployingError[]{new DeployingError(ex)}); }
                throw ex;
            } catch (LocalDeploymentException ex2) {
                if (null != monitor) { monitor.error(new DeployingError[]{new DeployingError(ex), new DeployingError(ex2)}); }
                throw ex;
            } catch (BlockadeException ex2) {
                if (null != monitor) { monitor.error(new DeployingError[]{new DeployingError(ex), new DeployingError(ex2.getID(), ex2.getFormat(), ex2.getArguments())}); }
                throw ex;
            }
        } finally {
            // Runs on success and failure alike, so the cached descriptors, monitor and verifier
            // never outlive one start call.
            doDestruct();
            if (TIMEKEEPING) { t.finish(); }
        }

        if (DEBUG) {
            ContainerMaintenanceText.println("[" + HEADER + "] Started " + name);
        }
    }

    /**
     * Front phase shared by both paths: it checks, verifies and caches everything the later phases
     * need. Exceptions other than LocalDeploymentException are converted through ExceptionUtil.
     */
    private final void preStart() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, FRONTEND) : null;

        try {
            if (TIMEKEEPING) { t.start(); }
            prescribing();

            // A new verifier is created on each start, and its referred resources are counted
            // before verification, even if verification then fails.
            verifier = container.createApplicationVerifier();
            Set resources = verifier.getReferredResources();
            Iterator i = resources.iterator();
            while (i.hasNext()) {
                String resource = (String) i.next();
                // Each referenced resource name is checked in three registries. Its count is
                // raised only where getReferenceCount returns zero or more, so a registry
                // reporting a negative value for the name is left untouched, and a name known to
                // several registries is counted in each.
                if (0 <= ResourceModuleContainer.getReferenceCount(resource)) {
                    ResourceModuleContainer.incrementReferenceCount(resource);
                }
                if (0 <= JavaBeansModuleContainer.getReferenceCount(resource)) {
                    JavaBeansModuleContainer.incrementReferenceCount(resource);
                }
                if (0 <= ConnectorModuleContainer.getReferenceCount(resource)) {
                    ConnectorModuleContainer.incrementReferenceCount(resource);
                }
            }
            // Verification is skipped when the verifier is already verified.
            if (!verifier.isVerified()) {
                verifier.verify();
            }

            // A start requires a deployed application that is not running. Either violation is
            // logged and turned into an internal-error deployment exception before any module is
            // touched.
            if (!container.beDeployed()) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22144-E", "Application is not deployed." +
                                                   "Application={0}", new String[]{ name });
                }
                throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
            }

            if (container.beRunning()) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMessageText.error("KDJE22143-E", "Application is running. Application={0}", new String[]{ name });
                }
                throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
            }

            controller = container.getApplicationController();
            // A fresh start monitor is created on every start. On reload the existing application
            // status is reused, so its WAR and client flags carry over; a first start creates a
            // new status.
            monitor = controller.createStartMonitor();
            if (container.isReloading()) {
                status = controller.getApplicationStatus();
            } else {
                status = controller.createApplicationStatus();
            }

            // Descriptors, loader and namespace are cached now so the later phases read them from
            // fields; doDestruct drops these references afterwards.
            descriptor = container.getDeploymentDescriptor();
            connectorDescriptors = container.getConnectorDescriptors();
            extendedDescriptors = container.getExtendedConnectorDescriptors();
            ejbBundleDescriptors = container.getEJBBundleDescriptors();
            webBundleDescriptors = container.getWebBundleDescriptors();
            clientDescriptors = container.getApplicationClientDescriptors();
            ejbDescriptors = container.getEJBDescriptors();
            mdbDescriptors = container.getMDBDescriptors();
            classLoader = container.getApplicationClassLoader();
            namespace = container.getApplicationNamespace();

            // The factory is instantiated by class name on each start and asked to create the
            // MBean for the container with the type "Application".
            if (MANAGEABLE) {
                ((MBeanFactory) Class.forName(MBEANFACTORY).newInstance()).create(container, "Application");
            }

        } catch(LocalDeploymentException e) {
            throw e;

        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationStarter.preStart", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 452);
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);

        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * Starts module containers in the fixed order connector, EJB, web, client. Connector, web and
     * client modules share one deployment context, whose environment entries are overwritten for
     * each module before startModule is called.
     */
    private final void startModules() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, MODULE) : null;

        try {
            if (TIMEKEEPING) { t.start(); }

            URL[] jarCodeBase       = container.getJarCodeBaseInternal();
            J2EEModuleSelector connectors   = container.getConnectorModuleContainers();
            J2EEModuleSelector webs         = container.getWebModuleContainers();
            J2EEModuleSelector clients      = container.getApplicationClientModuleContainers();
            int cnt_connector       = connectors.size();
            int cnt_web             = webs.size();
            int cnt_client          = clients.size();
            // The EJB count is given as zero here because startEJBModules builds its own context
            // for EJB modules.
            J2EEModuleDeploymentContext context =
                new J2EEModuleDeploymentContext(cnt_web, 0, cnt_client, cnt_connector, 0, 0);
            String appName = container.getDisplayName();

            // Connector Module
            for (int idx = 0; idx < cnt_connector; idx++) {
                BundleDescriptor descriptor = connectors.getDescriptor(idx);
                ResourceDescriptor extender = connectors.getExtender(idx);
                J2EEModuleContainer module = connectors.getContainer(idx);

                // Only connector modules set deployment.exdescriptor. Because the shared context
                // is never cleared, the last connector's value is still present when the web and
                // client modules start.
                context.addToEnvironment("deployment.descriptor", descriptor);
                context.addToEnvironment("deployment.exdescriptor", extender);
                context.addToEnvironment("deployment.codebase", jarCodeBase);
                context.addToEnvironment("deployment.monitor", monitor);
                context.addToEnvironment("deployment.container", container);

                String moduleName = descriptor.getName();
                Object[] args = new Object[]{ moduleName, appName };
                // The module name and the application's display name are the two message arguments
                // logged before and after each connector module starts.
                if (ContainerMessageText.ERROR_ENABLED) {
                    ContainerMessageText.error("KDJE42347-I", args);
                }
                module.startModule(context);
                if (ContainerMessageText.ERROR_ENABLED) {
                    ContainerMessageText.error("KDJE42348-I", args);
                }

                // After each successful start, every module kind adds its own fixed value to the
                // deploying-module count: 40 for connectors, 20 for EJB, 10 for web and 30 for
                // clients.
                context.incrementDeployingModuleCount(40);
            }

            // EJB modules start between the connector and web modules, through the same helper the
            // reload path calls.
            startEJBModules();

            // Web Module
            for (int idx = 0; idx < cnt_web; idx++) {
                BundleDescriptor descriptor = webs.getDescriptor(idx);

                J2EEModuleContainer module  = webs.getContainer(idx);

                context.addToEnvironment("deployment.descriptor", descriptor);
                context.addToEnvironment("deployment.codebase", jarCodeBase);
                context.addToEnvironment("deployment.monitor", monitor);
                context.addToEnvironment("deployment.container", container);

                module.startModule(context);

                context.incrementDeployingModuleCount(10);
            }

            // Client Module
            for (int idx = 0; idx < cnt_client; idx++) {
                BundleDescriptor descriptor = clients.getDescriptor(idx);
                J2EEModuleContainer module  = clients.getContainer(idx);

                context.addToEnvironment("deployment.descriptor", descriptor);
                context.addToEnvironment("deployment.codebase", jarCodeBase);
                context.addToEnvironment("deployment.monitor", monitor);
                context.addToEnvironment("deployment.container", container);

                module.startModule(context);

                context.incrementDeployingModuleCount(30);
            }

        } catch (LocalDeploymentException e) {
            throw e;
        } catch (Exception e) {
            // Unexpected exceptions are logged to both the maintenance and message logs, then
            // replaced by a LocalDeploymentException whose argument is the original toString().
            // LocalDeploymentExceptions thrown by a module pass through unchanged.
            ExceptionLog.putStackTraceLog(e);

            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22085-E", "Failed starting J2EE modules: exception={0}, application={1}", new String[] { e.toString(), name });
            }
            if (ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
            }
            throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * Starts each EJB module container in selector order with a context of its own. There is no
     * catch here, so a module failure propagates to the caller as thrown.
     */
    private void startEJBModules() throws LocalDeploymentException {
        URL[] jarCodeBase       = container.getJarCodeBaseInternal();
        J2EEModuleSelector ejbs   = container.getEJBModuleContainers();
        int cnt_ejb       = ejbs.size();
        J2EEModuleDeploymentContext context =
            new J2EEModuleDeploymentContext(0, cnt_ejb, 0, 0, 0, 0);

        // EnterpriseBean Module
        for (int idx = 0; idx < cnt_ejb; idx++) {
            BundleDescriptor descriptor = ejbs.getDescriptor(idx);
            J2EEModuleContainer module  = ejbs.getContainer(idx);

            context.addToEnvironment("deployment.descriptor", descriptor);
            context.addToEnvironment("deployment.codebase", jarCodeBase);
            context.addToEnvironment("deployment.monitor", monitor);
            context.addToEnvironment("deployment.container", container);

            module.startModule(context);

            context.incrementDeployingModuleCount(20);
        }
    }

    private final void startConnectors() {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, CONNECTOR) : null;

        if (TIMEKEEPING) { t.start(); }


        if (TIMEKEEPING) { t.finish(); }
    }

    /**
     * Deploys the beans if none exist yet, starts every bean container, runs them all, and then
     * starts the CTM application when the descriptor asks for it. The thread's context loader is
     * the application loader throughout and is restored in finally; any failure undoes every
     * listed container through undeployEnterpriseBeans.
     */
    private final void startEnterpriseBeans() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, EJB) : null;
        Vector ejbContainers = container.getEnterpriseBeanContainers();
        // the beans are deployed at the first start after the application was deployed or the server started,
        // and deployed and started with the application's loader as the thread's, as the stopper runs, so
        // the descriptors resolve the beans' classes (their methods' permissions, CMP fields) against it
        ClassLoader stored = Thread.currentThread().getContextClassLoader();
        if (ejbContainers.isEmpty()) {
            Thread.currentThread().setContextClassLoader(container.getApplicationClassLoader());
            try {
                new J2EEApplicationDeployer(container, container.getDeploymentMode(), startMode).deployEnterpriseBeans();
            } finally {
                Thread.currentThread().setContextClassLoader(stored);
            }
        }
        // The size is read after the deploy step, so containers that step placed in this vector
        // are counted. With none, the method returns after setting the loader, and finally still
        // restores it.
        int size = ejbContainers.size();
        String ejbName = null;

        try {
            if (TIMEKEEPING) { t.start(); }
            Thread.currentThread().setContextClassLoader(container.getApplicationClassLoader());

            if (0 == size) { return; }

            // Register the application to the critical section if it has session or entity beans
            if (MonitorEnv.ENABLE_MONITER && MonitorEnv.ENABLE_JDK_VERSION) {
                // Registration happens at most once per start. The loop stops at the first session
                // or entity container and marks the container as added to the critical section.
                for (int i = 0; i < size; i++) {
                    EJBContainer ejbContainer = (EJBContainer) ejbContainers.elementAt(i);
                    if (ejbContainer.isSession || ejbContainer.isEntity) {
                        container.isEJBAddedToCritical = true;
                        ThreadManagerImpl.criticalColl.addApplicationSection(container);
                        break;
                    }
                }
            }

            // mc may be null, in which case no module MBeans are registered. objectNames caches
            // one ObjectName per EJB bundle name, so several beans of one bundle register the
            // module MBean once; a null ObjectName is not cached, so the next bean of that bundle
            // tries again.
            MBeanControl mc = MBeanControl.getInstance();
            Map objectNames = container.getObjectNames();

            // start EJBContainers
            for (int i = 0; i < size; i++) {
                EJBContainer ejbContainer = (EJBContainer)ejbContainers.elementAt(i);
                ejbName = ejbContainer.ejbName;
                EjbDescriptor ejbDescriptor = ejbContainer.ejbDescriptor;
                if (DEBUG) {
                    ContainerMaintenanceText.println("Starting EnterpriseBean \"" + ejbName + "\"");
                }
                // A container that is not yet deployed aborts the whole start with an internal
                // error. A container that is already running is only logged and not started again,
                // but it still takes part in the publish notice and the run pass below.
                if (!ejbContainer.isDeployed) {
                    if (ContainerMaintenanceText.ERROR_ENABLED) {
                        ContainerMaintenanceText.error("KDJE22118-E", "Failed starting EnterpriseBean \"{0}\" because EnterpriseBean has not been deployed.", new String[] { ejbName });
                    }
                    throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
                }

                if (ejbContainer.isRunning) {
                    if (ContainerMaintenanceText.INFORMATION_ENABLED) {
                        ContainerMaintenanceText.information("KDJE22120-I", "Already started EnterpriseBean \"{0}\".", new String[] { ejbName });
                    }
                } else {
                    if (null != mc) {
                        String bundleName = ejbDescriptor.getEjbBundleDescriptor().getName();

                        if (null == objectNames.get(bundleName)) {
                            ObjectName on = mc.registerEJBModuleMBean(bundleName, container.getDisplayName(), container.getMode());
                            if (null != on) {
                                ((HEJBModule) mc.getMBean(on)).setNameInfo(bundleName, container.getDisplayName());
                                objectNames.put(bundleName, on);
                            }
                        }
                    }
                    ejbContainer.start();
                }


                // Only beans that are not message driven and that declare a remote or local home
                // send the publishing notice to the monitor and the message log.
                if (!ejbContainer.isMessageDriven &&
                    (null != ejbDescriptor.getHomeClassName() ||
                     null != ejbDescriptor.getLocalHomeClassName())) {

                    String ejbHomeName = ejbContainer.ejbHomeName;
                    monitor.update(new KeyedMessage("start.callback.publishing.namespace", "The home interface for {0} will now be published. ", new Serializable[] { ejbContainer.toString() }));
                    if (ContainerMessageText.INFORMATION_ENABLED) {
                        ContainerMessageText.information("KDJE42109-I", "The home interface for {0} will now be published. ", new String[] { ejbContainer.toString() });
                    }
                }
            }
            // run container
            for (int i = 0; i < size; i++) {
                // Containers are run in a second pass, so no bean runs until every bean in the
                // list has started. A failure in either pass reaches the catch blocks and undoes
                // the whole list.
                EJBContainer ejbContainer = (EJBContainer)ejbContainers.elementAt(i);
                ejbContainer.run();
            }

            // start CTMApplication if needed
            if (descriptor.isManagedByCTM()) {
                // If the CTM classes cannot be loaded, the NoClassDefFoundError is logged and
                // handed to EJBExceptionProcesser with message KDJE43108-E and the application's
                // name.
                try {
                    CTMHandler.startCTMApplication(descriptor, container, ejbContainers);
                } catch (NoClassDefFoundError ex) {
                    ExceptionLog.putCatchTrace("NoClassDefFoundError", ex, "com.elbelio.software.ejb.server.J2EEApplicationStarter.startEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 774);
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43108-E", new String[] { descriptor.getName() });
                }
            }
        } catch (LocalDeploymentException e) {
            // Both catch paths undo every container in the list before rethrowing. Other
            // exceptions are logged with the name of the last bean reached and converted by
            // ExceptionUtil.
            undeployEnterpriseBeans(ejbContainers);
            throw e;

        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationStarter.startEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 785);

            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22119-E", "Failed starting EnterpriseBean \"{0}\" because system error occurred.", new String[] { ejbName });
            }

            undeployEnterpriseBeans(ejbContainers);
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            Thread.currentThread().setContextClassLoader(stored);
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * After the beans failed to start or run: stops those started (closing their gates, as the
     * stopper does), undeploys them and takes them out of the list, so that the next start
     * deploys and starts them anew instead of opening their gates a second time.
     */
    private void undeployEnterpriseBeans(Vector ejbContainers) {
        // Walks backward, so removing the current element never shifts an element not yet visited.
        // A container whose stop or undeploy throws is logged and left in the list, and the
        // remaining containers are still processed.
        for (int i = ejbContainers.size() - 1; i >= 0; i--) {
            EJBContainer ejbContainer = (EJBContainer) ejbContainers.elementAt(i);
            try {
                if (ejbContainer.isStarted) {
                    ejbContainer.stop(4, 0);
                }
                ejbContainer.undeploy();
                ejbContainers.remove(ejbContainer);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationStarter.undeployEnterpriseBeans", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 0);
            }
        }
    }

    /**
     * Builds two URL lists for the web deployer, creates the naming environment of each WAR that
     * lacks one, and starts the web components once for the whole application, marking every WAR
     * as started. Returns at once when there are no web bundles.
     */
    private final void startWebComponents() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, WEB) : null;
        int cnt_web = webBundleDescriptors.size();

        try {
            if (TIMEKEEPING) { t.start(); }
            if (0 == cnt_web) { return; }

            // get ServletDeployer
            ServletDeployer deployer = container.getHTTPService().getServletDeployer();

            // make class path
            Collection     warClassPath  = new ArrayList();
            // stubClassPath only ever receives the stub entry. warClassPath collects every entry
            // in order: stubs, application class path, optional classes, JavaBeans libraries,
            // connector libraries.
            Collection     stubClassPath = new ArrayList();
            File webappsDir              = container.getWebappsDirectory();
            File stubsWebJar             = new File(container.getContainersDirectory(),
                                                    TERM_STUBSWEBAPPSJARFILENAME);

            // append stubs_webapps directory or stubs_webapps.jar
            if (webappsDir.isDirectory() && 0 < webappsDir.list().length) {
                warClassPath.add(webappsDir.toURL());
                stubClassPath.add(webappsDir.toURL());
            } else if (stubsWebJar.isFile()) {
                warClassPath.add(stubsWebJar.toURL());
                stubClassPath.add(stubsWebJar.toURL());
            }
            // append Java class directory
            String appClassPath = container.getApplicationClassPath();
            // The application class path is split on the platform path separator, and each token
            // becomes a file URL; an empty string yields no entries.
            StringTokenizer st = new StringTokenizer(appClassPath, TERM_FILEPATHSEPARATOR);
            URL[] javaclass = new URL[st.countTokens()];
            for (int idx = 0; idx < javaclass.length; idx++) {
                javaclass[idx] = new File(st.nextToken()).toURL();
                warClassPath.add(javaclass[idx]);
            }
            String localInvocationScope = System.getProperty(TERM_LOCALINVOCATIONSCOPE, TERM_EMPTY);
            // Under compatibility permission with scope "none", the application directory (if
            // non-empty) or else classes.jar is added to the web class path only.
            if (J2EEApplicationContainer.COMPATIBILITYPERMISSION &&
                localInvocationScope.equals(TERM_LOCALINVOCATIONSCOPENONE)) {
                File javaclassDir       = container.getAppDirectory();
                File javaclassJar       = new File(container.getContainersDirectory(),
                                                   TERM_CLASSESJARFILENAME);

                // append classes directory or classes.jar
                if (javaclassDir.isDirectory() && 0 < javaclassDir.list().length) {
                    warClassPath.add(javaclassDir.toURL());
                } else if (javaclassJar.isFile()) {
                    warClassPath.add(javaclassJar.toURL());
                }
            }
            // append JavaBeans library
            URL[] javabeans = container.getJavaBeansClassLoader().getURLs();
            // jar: URLs are unwrapped to the archive they point into, e.g.
            // "jar:file:/lib/beans.jar!/" loses "jar:" and everything from the last "!/", becoming
            // "file:/lib/beans.jar". Other URLs are added as they are.
            for (int idx = 0; idx < javabeans.length; idx++) {
                if (TERM_JARPROTOCOL.equals(javabeans[idx].getProtocol())) {
                    String bean = javabeans[idx].toExternalForm().substring(TERM_JARPROTOCOL.length() + 1);
                    int endIndex = bean.lastIndexOf(TERM_JARPROTOCOLSUFFIX);
                    bean = bean.substring(0, endIndex);
                    javabeans[idx] = new URL(bean);
                }
                warClassPath.add((URL)javabeans[idx]);
            }
            // append Connector library
            ClassLoader parent = container.getJavaBeansClassLoader().getParent();
            if (parent instanceof ConnectorClassLoader) {
                URL connectors[] = ((ConnectorClassLoader)parent).getURLs();
                for (int idx = 0; idx < connectors.length; idx++) {
                    if (TERM_JARPROTOCOL.equals(connectors[idx].getProtocol())) {
                        String connector = connectors[idx].toExternalForm().substring(TERM_JARPROTOCOL.length() + 1);
                        int endIndex = connector.lastIndexOf(TERM_JARPROTOCOLSUFFIX);
                        connector = connector.substring(0, endIndex);
                        connectors[idx] = new URL(connector);
                    }
                    warClassPath.add(connectors[idx]);
                }
            }
            // create class path
            URL[] war  = new URL[warClassPath.size()];
            URL[] stub = new URL[stubClassPath.size()];
            warClassPath.toArray(war);
            stubClassPath.toArray(stub);
            if (DEBUG) {
                printClassPath(war, "[" + HEADER + "] WebComponent ClassPath: ");
            }

            // create namespace
            WARStatus[] warStatus = status.getWARStatus();
            for (int idx = 0; idx < warStatus.length; idx++) {
                if (!warStatus[idx].testStatus(2)) {
                    WebBundleDescriptor webBundleDescriptor =
                        descriptor.getWebBundleDescriptorByName(warStatus[idx].getName());
                    if (namespace.createWebEnvironment(
                            webBundleDescriptor.getArchivist().getArchiveUri(),
                            webBundleDescriptor.getName(), descriptor, container.getMode()) == false) {
                        if (ContainerMaintenanceText.ERROR_ENABLED) {
                            ContainerMaintenanceText.error("KDJE22152-E", "Failed in Create WEB environment. webBundleDescriptor={0}",
                                                           new String[] { webBundleDescriptor.getName() });
                        }

                        throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
                    }
                    warStatus[idx].orStatus(2);
                }
            }

            // start web component
            if (!warStatus[0].testStatus(1)) {
                // Reached only when the first WAR lacks flag 1; one startWebComponents call on the
                // servlet deployer covers every WAR of the application.
                monitor.update(new KeyedMessage("start.callback.publishing.startwar", "The Web component {0} will now be started.", new Serializable[] { container.getApplicationName() }));

                DeployInfo info = new DeployInfo();

                // create test mode
                DeployInfo.TestMode testMode = DeployInfo.TestMode.NORMAL;
                // Container mode 1 selects TEST and application type 1 selects EXTRACT; any other
                // value keeps NORMAL and ARCHIVE.
                if(container.getMode() == 1) {
                    testMode = DeployInfo.TestMode.TEST;
                }
                // create apptype
                DeployInfo.AppType appType = DeployInfo.AppType.ARCHIVE;
                if(container.getApplicationType() == 1) {
                    appType = DeployInfo.AppType.EXTRACT;
                }
                // application control type
                int controlType = container.getApplicationControlType();

                // create jspcompile
                boolean jspcompile = container.getJspcFlag();
                DeployInfo.JSPCompile jspcParam = DeployInfo.JSPCompile.NOT_PRECOMPILE;
                if(jspcompile) {
                    jspcParam = DeployInfo.JSPCompile.PRECOMPILE;
                }

                info.put("key_deployment_descriptor", descriptor);
                info.put("key_war_classpath", war);
                // In the compatibility case with scope "none", the deployer gets the full web
                // class path as its stub class path too; otherwise it gets only the stub entry.
                if (J2EEApplicationContainer.COMPATIBILITYPERMISSION &&
                    localInvocationScope.equals(TERM_LOCALINVOCATIONSCOPENONE)) {
                    info.put("key_war_stub_classpath", war);
                } else {
                    info.put("key_war_stub_classpath", stub);
                }
                info.put("key_test_mode", testMode);
                info.put("key_application_type", appType);
                info.put("key_application_control_type", controlType);

                // The extract path map is put into the info only when the container has one.
                Map extractPathMap = container.getWebExtractPathMap();
                if (extractPathMap != null) {
                    info.put("key_application_extract_path_map", extractPathMap);
                }
                info.put("key_jsp_precompile", jspcParam);

                if (MANAGEABLE) {
                    info.put("key_mbean", controller.getMBean());
                }

                deployer.startWebComponents(info);
            } else {
                if (ContainerMaintenanceText.INFORMATION_ENABLED) {
                    ContainerMaintenanceText.information("KDJE22114-I", "Web components for {0} are alredy started", new String[] { container.getApplicationName() });
                }
            }

            // Whether the deployer was called or skipped, every WAR now gets flag 1, so a later
            // start on the same status skips the deployer call.
            for (int idx = 0; idx < warStatus.length; idx++) {
                warStatus[idx].orStatus(1);
            }

        } catch (LocalDeploymentException e) {
            throw e;
        } catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
            if (ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
            }
            throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * Marks the clients as started, creates each client's naming environment once, then writes a
     * runtime.properties holding the client class path next to every EJB client jar. Returns at
     * once when the application has no clients.
     */
    private final void startApplicationClients() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, CLIENT) : null;
        int cnt_client = clientDescriptors.size();

        try {
            if (TIMEKEEPING) { t.start(); }
            if (0 == cnt_client) { return; }

            AppClientStatus[] client = status.getAppClientStatus();

            // As with the WARs, the first client's flag 1 decides which message is logged. Here
            // the flag is set on all clients before any environment is created.
            if (!client[0].testStatus(1)) {
                if (ContainerMessageText.INFORMATION_ENABLED) {
                    ContainerMessageText.information("KDJE22115-I", "Starting application clients for {0}", new String[] { name });
                }
            } else {
                if (ContainerMaintenanceText.INFORMATION_ENABLED) {
                    ContainerMaintenanceText.information("KDJE22116-I", "Application clients for {0} are alredy started", new String[] { name });
                }
            }

            for (int idx = 0; idx < client.length; idx++) {
                client[idx].orStatus(1);
            }

            // create namespace
            for (int idx = 0; idx < client.length; idx++) {
                // Flag 2 marks a client whose environment was created from the archive URI and
                // name of its client descriptor; it is set only after creation succeeds.
                if (!client[idx].testStatus(2)) {
                    ApplicationClientDescriptor applicationClientDescriptor =
                        descriptor.getApplicationClientByName(client[idx].getName());
                    if (namespace.createApplicationClientEnvironment(
                            applicationClientDescriptor.getArchivist().getArchiveUri(),
                            applicationClientDescriptor.getName(), descriptor) == false) {
                        if (ContainerMaintenanceText.ERROR_ENABLED) {
                            ContainerMaintenanceText.error("KDJE22153-E",
                                                           "Failed in Create Application Client environment. applicationClientDescriptor={0}",
                                                           new String[] { applicationClientDescriptor.getName() });
                        }

                        throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
                    }
                    client[idx].orStatus(2);
                }
            }

            Properties properties = new Properties();
            String     comments   = "J2EE application client properties";
            String     value      = null;
            // The document root name is normalised to '/' separators so that it can be found
            // inside URL strings.
            String     documentRootDirName =
                        container.getDocumentRootDirectoryName().replace(TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
            String     hostIP     = InetAddress.getLocalHost().getHostAddress();
            String     port       = System.getProperty(TERM_HTTPPORT);

            // Each entry of the application loader becomes one part of the property: jar: URLs
            // contribute their file part, others their full form. If the document root name occurs
            // in an entry, everything up to and including it is dropped and the rest is served
            // over HTTP. With root "/srv/root", "file:/srv/root/app/lib.jar" becomes "http:" +
            // "//" + host address + ":" + port + "/app/lib.jar".
            URL[] classPath = container.getApplicationClassLoader().getURLs();
            for (int idx = 0; idx < classPath.length; idx++) {
                String v = null;
                if (TERM_JARPROTOCOL.equals(classPath[idx].getProtocol())) {
                    v = classPath[idx].getFile();
                } else {
                    v = classPath[idx].toExternalForm();
                }
                int location = v.indexOf(documentRootDirName);
                if (0 <= location) {
                    v = v.substring(location + documentRootDirName.length());
                }
                // A trailing "!/" from a jar entry is cut whether or not the root was found;
                // entries outside the root stay local URLs.
                if (v.endsWith(TERM_JARPROTOCOLSUFFIX)) {
                    v = v.substring(0, v.length() - TERM_JARPROTOCOLSUFFIX.length());
                }
                if (0 <= location) {
                    v = TERM_HTTPPROTOCOL + TERM_NAMESEPARATOR + TERM_URLSEPARATOR +
                        TERM_URLSEPARATOR + hostIP + TERM_NAMESEPARATOR + port + v;
                }
                // Parts are joined with ';' in loader order; with no entries the property becomes
                // the empty string.
                v = (null != value) ? value + TERM_HTTPPATHSEPARATORCHAR + v  : v;
                value = v;
            }
            value = (null != value) ? value : TERM_EMPTY;
            properties.setProperty(TERM_CLIENTCLASSPATH, value);

            // For each EJB client jar, the directory part of its file URL path is taken:
            // "/d/app/client.jar" gives "/d/app". A path whose last '/' is absent or at index 0
            // gives the empty string. Any existing runtime.properties there is deleted, then the
            // same properties are stored.
            JarDescriptor[] jarClient = container.getArchiveService().getEJBClientJars();
            for (int idx = 0; idx < jarClient.length; idx++) {
                String jarDir = container.getFileProtocolURL(jarClient[idx].getJarURL()).getFile().
                                replace(TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
                int sepLoc = jarDir.lastIndexOf(TERM_URLSEPARATORCHAR);
                jarDir = (0 < sepLoc) ? jarDir.substring(0, sepLoc) : TERM_EMPTY;

                File file = new File(jarDir, TERM_RUNTIMEPROPERTIESFILENAME);
                file.delete();
                OutputStream stream = null;

                try {
                    stream = new FileOutputStream(file);
                    stream = new BufferedOutputStream(stream);
                    properties.store(stream, comments);
                    stream.flush();
                } finally {
                    // The stream is closed in finally and a failing close is ignored, so an
                    // earlier write error still reaches the outer catch.
                    if (null != stream) {
                        try { stream.close(); } catch (IOException ex) { ; }
                    }
                }
            }

        } catch (EJBServerException e) {
            // EJBServerException is converted while keeping its ID, format, arguments and keyed
            // messages.
            throw new LocalDeploymentException(e.getID(), e.getFormat(), e.getArguments(), e.getKeyedMessages());
        } catch (LocalDeploymentException e) {
            throw e;
        } catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
            if (ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
            }
            throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});

        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * Reports success by passing null to doneStart, then sends the done message to the monitor. A
     * failure here is converted and goes through doStart's failure handling.
     */
    private final void postStart() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, BACKEND) : null;

        try {
            if (TIMEKEEPING) { t.start(); }
            container.doneStart(null);
            monitor.done(new KeyedMessage("start.callback.done", "The J2EE application {0} started successfully.", null));
            if (ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42108-I", "The J2EE application {0} started successfully.", new String[] { name });
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.J2EEApplicationStarter.postStart", "com/elbelio/software/ejb/server/J2EEApplicationStarter.java", 1205);
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }
    }

    /**
     * Drops every per-start reference and resets the local prescribed flag and the start mode; the
     * final container and name fields are kept.
     */
    private final void doDestruct() {
        isPrescribed = false;
        namespace = null;
        classLoader = null;
        mdbDescriptors = null;
        ejbDescriptors = null;
        clientDescriptors = null;
        webBundleDescriptors = null;
        ejbBundleDescriptors = null;
        extendedDescriptors = null;
        connectorDescriptors = null;
        descriptor = null;
        status = null;
        monitor = null;
        controller = null;
        verifier = null;
        startMode = 0;
    }

    /**
     * Only resets the local flag; preStart calls it first.
     */
    private final void prescribing() {
        isPrescribed = false;
    }

    /**
     * Debug helper that prints each entry's file part with '/' separators, removing the
     * document-root prefix when it matches. If the root URL path is "/srv/root/",
     * "/srv/root/app/x.jar" prints as "app/x.jar". When the root cannot be turned into a URL,
     * entries print unshortened, and an empty array prints "empty".
     */
    private final void printClassPath(URL[] classPath, String info) {
        String rootDirectory = System.getProperty(TERM_DOCUMENTROOT);
        String rootPath = null;
        int rootLen = 0;
        try {
            rootPath = new File(rootDirectory).toURL().getFile();
            rootPath = rootPath.replace(TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
            rootLen = rootPath.length();
        } catch (Exception e) { ; }

        for (int idx = 0; idx < classPath.length; idx++) {
            String value = classPath[idx].getFile().replace(TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
            if (null != rootPath) {
                if (value.startsWith(rootPath)) {
                    value = value.substring(rootLen);
                }
            }
            ContainerMaintenanceText.println(info + value);
        }
        if (0 == classPath.length) {
            ContainerMaintenanceText.println(info + "empty");
        }
    }

    /**
     * Reload step for web components, which needs the servlet reloader to have been prepared
     * beforehand, as recorded by the container's IsCalledPrepreReloadWeb flag. Without it the
     * reload fails with KDJE42290-E; the flag is cleared only after a successful reload. Returns
     * at once when there are no web bundles.
     */
    private void reloadPreparedWebComponents() throws LocalDeploymentException {
        int cnt_web = container.getWebBundleDescriptors().size();
        Application descriptor = container.getDeploymentDescriptor();

    	try {
            // If web application doesn't exist.
            if (0 == cnt_web) { return; }

            DeployInfo info = new DeployInfo();

            // create test mode
            DeployInfo.TestMode testMode = DeployInfo.TestMode.NORMAL;
            if(container.getMode() == 1) {
                testMode = DeployInfo.TestMode.TEST;
            }

            info.put("key_deployment_descriptor", descriptor);
            info.put("key_test_mode", testMode);
            // The delay and force settings come from the application reloader, and the container's
            // current application class loader is passed along with them.
            info.put("key_reload_delay", new Boolean(container.getApplicationReloader().isWebApplicationDelayExec()));
            info.put("key_reload_force", new Boolean(container.getApplicationReloader().isWebApplicationForceReload()));
            info.put("key_application_classLoader", container.getApplicationClassLoader());

            ServletReloader servletReloader = container.getHTTPService().getServletReloader();
            if(!container.getIsCalledPrepreReloadWeb()){
                throw new LocalDeploymentException("KDJE42290-E", MessageLogger.formatrb("KDJE42290-E", new String[] { container.getApplicationName() }));
            }
            servletReloader.reloadPreparedWebComponents(info);

            container.setIsCalledPrepreReloadWeb(false);

    	} catch (LocalDeploymentException e) {
        	throw e;
        } catch (Exception e) {
        	ExceptionLog.putStackTraceLog(e);
        	if (ContainerMessageText.ERROR_ENABLED) {
        	    ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
        	}
        	throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
        }

    }

    /**
     * Points every connector, EJB, web and client module container at the container's current
     * application class loader; the reload path calls it before modules and beans are restarted.
     * Any exception becomes the generic unexpected-exception LocalDeploymentException.
     */
    private void changeApplicationClassLoaderFromModule() throws LocalDeploymentException {
        Timekeeper t = (TIMEKEEPING) ? new Timekeeper(HEADER, MODULE) : null;

        try {
            if (TIMEKEEPING) { t.start(); }
            J2EEModuleSelector connectors = container.getConnectorModuleContainers();
            J2EEModuleSelector ejbs = container.getEJBModuleContainers();
            J2EEModuleSelector webs = container.getWebModuleContainers();
            J2EEModuleSelector clients = container.getApplicationClientModuleContainers();
            int cnt_connector = connectors.size();
            int cnt_ejb = ejbs.size();
            int cnt_web = webs.size();
            int cnt_client = clients.size();

            for (int i = 0; i < cnt_connector; i++) {
                ((J2EEModuleContainer)connectors.getContainer(i)).setModuleClassLoader(container.getApplicationClassLoader());
            }

            for (int i = 0; i < cnt_ejb; i++) {
               ((J2EEModuleContainer)ejbs.getContainer(i)).setModuleClassLoader(container.getApplicationClassLoader());
            }

            for (int i = 0; i < cnt_web; i++) {
                ((J2EEModuleContainer)webs.getContainer(i)).setModuleClassLoader(container.getApplicationClassLoader());
            }

            for (int i = 0; i < cnt_client; i++) {
                ((J2EEModuleContainer)clients.getContainer(i)).setModuleClassLoader(container.getApplicationClassLoader());
            }

	} catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
            if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
            }
            throw new LocalDeploymentException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{e.toString()});
        } finally {
            if (TIMEKEEPING) { t.finish(); }
        }

    }

}
