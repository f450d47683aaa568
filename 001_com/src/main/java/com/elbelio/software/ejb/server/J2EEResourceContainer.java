/*
 * Keeps the server's registry of J2EE resources and drives each one through deploy, start, stop
 * and undeploy by calling a J2EEModuleContainer per resource. All registry state lives in one
 * J2EEModuleSelector, which ties a resource ID to its ResourceDescriptor and container and is also
 * the lock that every add, remove or update holds. At startup, startExistingResources scans the
 * import folders, gets a JarDescriptor per resource folder from JarService, and calls
 * deployResource and then startResource. At shutdown, stopExistingResources walks the registry
 * from last to first, stopping and undeploying each entry. startResource, stopResource and
 * undeployResource need an ID that deployResource has already registered, and calling
 * deployResource on a known ID first tears the old deployment down.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.net.URL;

/**
 * This class manages J2EE resources.
 */
public final class J2EEResourceContainer {

    /**
     * Registry of deployed resources: each entry holds a resource ID, the ResourceDescriptor last
     * used for it and its container. It is also the monitor for every lookup and change, so an
     * index read from it is only valid inside the same synchronized block.
     */
    private final J2EEModuleSelector resources = new J2EEModuleSelector();

    /**
     * Handed to each XAResourceModuleContainer that deployResource creates; not used anywhere else
     * here.
     */
    private final ConnectorClassLoader classLoader;

    /**
     * Like the class loader, only passed to each new XAResourceModuleContainer.
     */
    private final ContainerNamespace namespace;

    /**
     * Supplies the JarDescriptor for each folder found at startup and the single codebase URL
     * given to deploy and start, and is put into the shutdown context.
     */
    private final JarService archiver;

    /**
     * Base path; the three resource roots resolve to root/import/<folder name> in
     * startExistingResources.
     */
    private final String rootDirectoryName;

    /**
     * Folder under the root that holds the three resource-type folders below.
     */
    private final String importDirectoryName;

    /**
     * Folder whose subfolders are JDBC data source resources, looked up through getDataSourceJar.
     */
    private final String jdbcjarsDirectoryName;

    /**
     * Folder whose subfolders are mail resources, looked up through getMail.
     */
    private final String mailsDirectoryName;

    /**
     * Folder whose subfolders are URL resources, looked up through getUrl.
     */
    private final String urlsDirectoryName;

    /**
     * True only while startExistingResources runs; startResource hands it to each container
     * through setStarting. The finally block there resets it even when the scan fails.
     */
    private boolean isServerStarting = false;

    /**
     * Put in front of the caught exception text in the KDJE48540-E message so the log shows which
     * operation failed; the three constants below serve the other operations.
     */
    private static final String DEPLOY_RESOURCE_CAUGHT_CAT = "deployResource caught: ";

    private static final String START_RESRC_CAT = "startResource caught: ";

    private static final String STOP_RESRC_CAT = "stopResource caught: ";

    private static final String UNDEPLOY_RESRC_CAT = "undeployResource caught: ";

    /**
     * Read once when the class loads; either system property set to true turns on the
     * ContainerMaintenanceText trace lines in every method.
     */
    public static final boolean DEBUG = (Boolean.getBoolean("ejbserver.deploy.resource.debug.enabled") || Boolean
            .getBoolean("ejbserver.deploy.j2ee.debug.enabled"));

    /**
     * The separator constants turn absolute file paths into slash form, both for debug output and
     * for finding the last path segment that becomes a resource ID.
     */
    public static final String TERM_FILESEPARATOR = File.separator;

    public static final String TERM_URLSEPARATOR = "/";

    public static final char TERM_FILESEPARATORCHAR = File.separatorChar;

    public static final char TERM_URLSEPARATORCHAR = '/';

    /**
     * Creates a resource container.
     *
     * @param classLoader
     *                  an instance of ConnectorClassLoader class.
     * @param namespace
     *                  an instance of ContainerNamespace class.
     * @param archiver
     *                  an instance of JarService class.
     * @param rootDirectoryName
     *                  root directory name.
     * @param importDirectoryName
     *                  import directory name.
     */
    public J2EEResourceContainer(ConnectorClassLoader classLoader, ContainerNamespace namespace, JarService archiver,
            String rootDirectoryName, String importDirectoryName, String jdbcjarsDirectoryName,
            String mailsDirectoryName, String urlsDirectoryName) {
        // Only stores the arguments; no folder is read until startExistingResources runs.
        this.classLoader = classLoader;
        this.namespace = namespace;
        this.archiver = archiver;
        this.rootDirectoryName = rootDirectoryName;
        this.importDirectoryName = importDirectoryName;
        this.jdbcjarsDirectoryName = jdbcjarsDirectoryName;
        this.mailsDirectoryName = mailsDirectoryName;
        this.urlsDirectoryName = urlsDirectoryName;
    }

    /**
     * Deploys and starts the resources found in the import directories.
     */
    public final void startExistingResources() {

        // For each of the three roots, every subfolder is one resource whose ID is the folder
        // name, provided it holds a .xml file. The XML file is only checked for presence; the
        // JarDescriptor comes from the archiver. Each resource is deployed and then started, and
        // failures are logged per resource so the scan goes on with the next one.
        if (DEBUG) {
            ContainerMaintenanceText.println("[J2EEResourceContainer] Starting existing J2EE resources");
        }

        try {

            // Set before any folder is read so that every startResource call made by this scan
            // passes true to its container.
            isServerStarting = true;

            File rootDirectory = new File(rootDirectoryName);
            File importDirectory = new File(rootDirectory, importDirectoryName);
            File jdbcjarsDirectory = new File(importDirectory, jdbcjarsDirectoryName);
            File mailsDirectory = new File(importDirectory, mailsDirectoryName);
            File urlsDirectory = new File(importDirectory, urlsDirectoryName);
            // The roots are handled in this order: JDBC data sources, then mail, then URL
            // resources.
            File[] rootDirectories = new File[] { jdbcjarsDirectory, mailsDirectory, urlsDirectory };

            for (int index = 0; index < rootDirectories.length; ++index) {

                // Used only to shorten debug output: for root /r/import/jdbc and folder
                // /r/import/jdbc/DS1, substring(length + 1) skips the root and its separator and
                // leaves DS1.
                int rootPathLength = rootDirectories[index].getAbsolutePath().length();
                if (DEBUG) {
                    ContainerMaintenanceText
                            .println("[J2EEResourceContainer] Root: " + rootDirectories[index].getAbsolutePath());
                }

                // listFiles returns null when the root is missing, is not a directory or cannot be
                // read, which the next check logs as an I/O error; the filter keeps subfolders
                // only, so loose files in a root are ignored.
                File[] directories = rootDirectories[index].listFiles(new FileFilter() {

                    public boolean accept(File pathname) {
                        return pathname.isDirectory();
                    }
                });

                // A missing root is only logged; the loop moves on to the next root instead of
                // failing the scan.
                if (null == directories)
                    ContainerMaintenanceText.println("I/O error occurred at startExistingResources");
                else if (0 == directories.length) {
                    if (DEBUG) {
                        ContainerMaintenanceText.println("[J2EEResourceContainer] There is no J2EE resources");
                    }
                } else {

                    for (int directoryIndex = 0; directoryIndex < directories.length; ++directoryIndex) {

                        // The filter above already kept only directories, so this branch is taken
                        // only if a folder changed after it was listed.
                        if (!directories[directoryIndex].isDirectory()) {
                            ContainerMaintenanceText.println("Directory not found: "
                                    + directories[directoryIndex].getAbsolutePath());
                        } else {

                            if (DEBUG) {
                                ContainerMaintenanceText.println("[J2EEResourceContainer] Directory: "
                                        + directories[directoryIndex].getAbsolutePath().substring(rootPathLength + 1)
                                                .replace(TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR));
                            }

                            int directoryPathLength = directories[directoryIndex].getAbsolutePath().length();
                            // The match is on the name suffix and is case sensitive, so a file
                            // named A.XML does not count.
                            File[] xmls = directories[directoryIndex].listFiles(new FileFilter() {

                                public boolean accept(File pathname) {
                                    return pathname.getName().endsWith(".xml");
                                }
                            });

                            // A resource folder with no XML file is skipped with a message and
                            // never deployed.
                            if (null == xmls || 0 == xmls.length)
                                ContainerMaintenanceText.println("XML file not found: "
                                        + directories[directoryIndex].getAbsolutePath());
                            else {
                                // Only the first listed XML file is checked, and only for being a
                                // regular file; its content is not read here.
                                File xml = xmls[0];

                                if (!xml.isFile()) {
                                    ContainerMaintenanceText.println("File not found: " + xml.getAbsolutePath());
                                } else {

                                    if (DEBUG) {
                                        ContainerMaintenanceText.println("[J2EEResourceContainer] XML: "
                                                + xml.getAbsolutePath().substring(directoryPathLength + 1).replace(
                                                        TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR));
                                    }

                                    // Separators are converted first so one lastIndexOf('/') works
                                    // on any platform: /srv/root/import/urls/MyUrl gives the ID
                                    // MyUrl.
                                    String directoryName = directories[directoryIndex].getAbsolutePath().replace(
                                            TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR);
                                    int directoryNamePosition = directoryName.lastIndexOf((int) '/');
                                    String directoryNameID = directoryName.substring(directoryNamePosition + 1);

                                    if (DEBUG) {
                                        ContainerMaintenanceText
                                                .println("[J2EEResourceContainer] ID: " + directoryNameID);
                                    }

                                    try {

                                        // Stays null only on the branch that skips the folder, so
                                        // deployResource never receives it.
                                        JarDescriptor jar = null;

                                        // Comparing by reference works because rootDirectories
                                        // holds the very File objects created above; the matching
                                        // root picks which archiver lookup turns the ID into a
                                        // JarDescriptor.
                                        if (rootDirectories[index] == jdbcjarsDirectory) {
                                            // JDBCDataSource
                                            jar = archiver.getDataSourceJar(directoryNameID);
                                        } else if (rootDirectories[index] == mailsDirectory) {
                                            // javaMail
                                            jar = archiver.getMail(directoryNameID);
                                        } else if (rootDirectories[index] == urlsDirectory) {
                                            // URL
                                            jar = archiver.getUrl(directoryNameID);
                                        } else {
                                            if (DEBUG) {
                                                ContainerMaintenanceText
                                                        .println("[J2EEResourceContainer] Unexpected directory: "
                                                                + rootDirectories[index].getAbsolutePath().replace(
                                                                        TERM_FILESEPARATORCHAR, TERM_URLSEPARATORCHAR));
                                            }

                                            continue;
                                        }

                                        // Deploy has to come first: startResource rejects an ID
                                        // that deployResource has not yet registered.
                                        deployResource(jar);
                                        startResource(jar);
                                    } catch (Exception exception) {

                                        // Catching here keeps one bad resource from ending the
                                        // scan; it stays unregistered if deploy failed, or
                                        // registered but not started if start failed.
                                        ExceptionLog
                                                .putCatchTrace(
                                                        "Exception",
                                                        exception,
                                                        "com.elbelio.software.ejb.server.J2EEResourceContainer.startExistingResources",
                                                        "com/elbelio/software/ejb/server/J2EEResourceContainer.java",
                                                        243);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {

            // Reached for failures outside the per-resource try, and ends the scan for all
            // remaining roots.
            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.startExistingResources",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 251);
            ContainerMaintenanceText.println("startExistingResources caught " + exception.toString());
        } finally {
            // Reset in finally so later startResource calls pass false, even after a failed scan.
            isServerStarting = false;
        }

        if (DEBUG) {
            ContainerMaintenanceText.println("[J2EEResourceContainer] Started existing J2EE resources");
        }
    }

    /**
     * Stops and undeploys all registered resources.
     */
    public final void stopExistingResources() throws LocalDeploymentException {

        // Holds the registry lock for the whole shutdown, so no deploy or start can slip in
        // between entries. A LocalDeploymentException from any container ends the walk and is
        // rethrown, leaving the entries not yet visited registered. Any other failure from
        // stopModule or undeployModule is only reported, and that entry is still removed.
        if (DEBUG) {
            ContainerMaintenanceText.println("[J2EEResourceContainer] Stopping existing J2EE resources");
        }

        try {

            synchronized (resources) {

                int resourceSize = resources.size();
                final int TOTALRESOURCECONTAINERS = 50;
                // One context serves the whole walk; its fifth argument is the number of
                // registered resources, where the single-resource methods pass 1.
                J2EEModuleDeploymentContext context =
                        new J2EEModuleDeploymentContext(0, 0, 0, 0, resourceSize, 0);

                // Walking from the end keeps removeElementAt from shifting entries not yet
                // visited: with three entries, removing index 2 leaves indices 0 and 1 where they
                // were.
                for (int resourceIndex = resourceSize - 1; resourceIndex >= 0; --resourceIndex) {

                    ResourceDescriptor resource = resources.getExtender(resourceIndex);
                    J2EEModuleContainer container = resources.getContainer(resourceIndex);

                    // Set for each entry so the container being stopped finds its own descriptor
                    // in the shared context.
                    context.addToEnvironment("deployment.exdescriptor", resource);
                    context.addToEnvironment("clusterpool.jarservice", archiver);

                    String resourceID = resource.getDisplayName();

                    // Stop runs before undeploy, and each step is skipped when the container is
                    // not in the matching state.
                    if (container.isStarted()) {

                        if (DEBUG) {
                            ContainerMaintenanceText.println("[J2EEResourceContainer] Stopping J2EE resource "
                                    + resourceID);
                        }

                        try {
                            container.stopModule(context);
                        } catch (LocalDeploymentException exception) {
                            throw exception;
                        } catch (Throwable throwable) {

                            // The message names the resource by its display name, falling back to
                            // its ID when that is empty; the detail is the throwable's message, or
                            // its toString when the message is null or empty, such as a bare
                            // NullPointerException.
                            String resourceName =
                                    (null != resource && null != resource.getDisplayName() && 0 != resource
                                            .getDisplayName().length()) ? resource.getDisplayName() : resourceID;
                            String detail =
                                    (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                            .getMessage() : throwable.toString();
                            ContainerMessageText.error("KDJE42097-E", ConnectorMessageUtil
                                    .getValue("KDJE42097-E"), new String[] { resourceName, detail });
                        }

                        if (DEBUG) {
                            ContainerMaintenanceText.println("[J2EEResourceContainer] Stopped J2EE resource "
                                    + resourceID);
                        }
                    }

                    // Checked after the stop step, so a container that failed to stop is still
                    // undeployed if it reports itself deployed.
                    if (container.isDeployed()) {

                        if (DEBUG) {
                            ContainerMaintenanceText.println("[J2EEResourceContainer] Undeploying J2EE resource "
                                    + resourceID);
                        }

                        try {
                            container.undeployModule(context);
                        } catch (LocalDeploymentException exception) {
                            throw exception;
                        } catch (Throwable throwable) {

                            String resourceName =
                                    (null != resource && null != resource.getDisplayName() && 0 != resource
                                            .getDisplayName().length()) ? resource.getDisplayName() : resourceID;
                            String detail =
                                    (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                            .getMessage() : throwable.toString();
                            ContainerMessageText.error("KDJE42098-E", ConnectorMessageUtil
                                    .getValue("KDJE42098-E"), new String[] { resourceName, detail });
                        }

                        if (DEBUG) {
                            ContainerMaintenanceText.println("[J2EEResourceContainer] Undeployed J2EE resource "
                                    + resourceID);
                        }
                    }

                    // The entry is removed whether or not the steps above succeeded, unless a
                    // LocalDeploymentException has already left the loop.
                    context.incrementDeployingModuleCount(TOTALRESOURCECONTAINERS);
                    resources.removeElementAt(resourceIndex);
                }
            }
        } catch (LocalDeploymentException exception) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.stopExistingResources",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 358);
            // Rethrown after its trace is logged, so the caller learns that some resources may
            // still be registered.
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.stopExistingResources",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 363);
            // Any other exception is logged and swallowed, so the caller returns normally even if
            // the registry was not emptied.
            ContainerMaintenanceText.println("stopExistingResources caught " + exception.toString());
        }

        if (DEBUG) {
            ContainerMaintenanceText.println("[J2EEResourceContainer] Stopped existing J2EE resources");
        }
    }

    /**
     * deploy process.
     */
    public final void deployResource(JarDescriptor jar) throws LocalDeploymentException {

        // Registers a resource and deploys its container, replacing any earlier deployment under
        // the same ID. The entry is added only after deployModule succeeds.
        // LocalDeploymentException is rethrown unchanged; any other Exception is logged and
        // wrapped as KDJE48540-E.
        try {

            String resourceID = jar.getID();

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Deploying J2EE resource " + resourceID);
            }

            synchronized (resources) {

                // A negative index means the ID is not registered yet.
                int resourceIndex = resources.indexOf(resourceID);
                J2EEModuleContainer container;

                // Redeploy path. stopResource and undeployResource lock the registry again, which
                // Java allows for the owning thread. undeployResource also removes the entry, so
                // the old container, kept in the local variable, is added back below with the new
                // descriptor.
                if (0 <= resourceIndex) {
                    container = resources.getContainer(resourceIndex);

                    if (container.isStarted())
                        stopResource(jar);
                    if (container.isDeployed())
                        undeployResource(jar);
                } else {
                    // A new ID gets its own XAResourceModuleContainer built from this class's
                    // loader and namespace.
                    container = new XAResourceModuleContainer(classLoader, resourceID, namespace);
                }
                
                URL url = jar.getCfgURL();
                
                // Built from the jar's configuration URL and scrambler class name; this is the
                // descriptor the registry stores for the ID.
                ResourceDescriptor extender = new ResourceDescriptor(url, jar.getScramblerClassName());
                // The container receives a single codebase URL, the one the archiver reports.
                URL[] codebase = new URL[] { archiver.getCodeBase() };
                final int TOTALRESOURCECONTAINERS = 50;
                // One resource is handled, so the fifth count is 1 here, as in the other
                // single-resource methods.
                J2EEModuleDeploymentContext context =
                        new J2EEModuleDeploymentContext(0, 0, 0, 0, 1, 0);

                context.addToEnvironment("deployment.exdescriptor", extender);
                context.addToEnvironment("deployment.codebase", codebase);

                try {
                    // If this throws, the ID is not added back, so a failed redeploy leaves the
                    // resource unregistered and its old deployment already undeployed.
                    container.deployModule(context);
                } catch (LocalDeploymentException exception) {
                    throw exception;
                } catch (Throwable throwable) {

                    // Uses the same display-name and message fallbacks as the shutdown path; the
                    // error is both logged and thrown as KDJE42095-E so the caller sees it.
                    String resourceName =
                            (null != extender && null != extender.getDisplayName() && 0 != extender.getDisplayName()
                                    .length()) ? extender.getDisplayName() : resourceID;
                    String detail =
                            (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                    .getMessage() : throwable.toString();
                    ContainerMessageText.error("KDJE42095-E", ConnectorMessageUtil
                            .getValue("KDJE42095-E"), new String[] { resourceName, detail });
                    throw new LocalDeploymentException("KDJE42095-E", ConnectorMessageUtil
                            .getValue("KDJE42095-E"), new Serializable[] { resourceName, detail });
                }

                // Reached only after deployModule returned normally; addElement then makes the
                // resource visible to start, stop and undeploy.
                context.incrementDeployingModuleCount(TOTALRESOURCECONTAINERS);
                resources.addElement(resourceID, extender, container);
            }

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Deployed J2EE resource " + resourceID);
            }
        } catch (LocalDeploymentException exception) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.deployResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 473);
            // LocalDeploymentException passes through unchanged after its trace is logged, so
            // container errors keep their own message codes.
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.deployResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 478);
            // Any other Exception, such as a failure building the descriptor or reading the jar,
            // is logged and rethrown as KDJE48540-E with the deployResource prefix.
            LogUtil.message("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Object[] { DEPLOY_RESOURCE_CAUGHT_CAT + exception.toString() });
            throw new LocalDeploymentException("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Serializable[] { DEPLOY_RESOURCE_CAUGHT_CAT + exception.toString() });
        }
    }

    /**
     * start process.
     */
    public final void startResource(JarDescriptor jar) throws LocalDeploymentException {

        // Starts an already deployed resource. An unknown ID raises KDJE48555-E. A started
        // resource is stopped first. A fresh descriptor is then read from the jar, checked, and
        // used to start the container. On success it replaces the stored descriptor, which later
        // stop and undeploy calls use.
        try {

            String resourceID = jar.getID();

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Starting J2EE resource " + resourceID);
            }

            synchronized (resources) {

                int resourceIndex = resources.indexOf(resourceID);

                // Start never registers a resource itself; deployResource must have run for this
                // ID.
                if (0 > resourceIndex) {
                    LogUtil.message("KDJE48555-E", new Object[] { resourceID });
                    throw new LocalDeploymentException("KDJE48555-E", ConnectorMessageUtil.getValue("KDJE48555-E"),
                            new Serializable[] { resourceID });
                }

                J2EEModuleContainer container = resources.getContainer(resourceIndex);

                // Restarting is done as stop then start, so a second call reloads the
                // configuration.
                if (container.isStarted())
                    stopResource(jar);

                URL url = jar.getCfgURL();
                // Read again from the jar rather than taken from the registry, so changes to the
                // configuration since deploy are picked up here.
                ResourceDescriptor extender = new ResourceDescriptor(url, jar.getScramblerClassName());

                // A jar that reports itself not startable is refused with KDJE42066-E before any
                // container call.
                if (!jar.isResourceStartable()) {

                    String resourceName =
                            (null != extender && null != extender.getDisplayName() && 0 != extender.getDisplayName()
                                    .length()) ? extender.getDisplayName() : resourceID;
                    ContainerMessageText.error("KDJE42066-E", ConnectorMessageUtil
                            .getValue("KDJE42066-E"), new String[] { resourceName });
                    throw new LocalDeploymentException("KDJE42066-E", ConnectorMessageUtil
                            .getValue("KDJE42066-E"), new Serializable[] { resourceName });
                }

                URL[] codebase = new URL[] { archiver.getCodeBase() };
                final int TOTALRESOURCECONTAINERS = 50;
                J2EEModuleDeploymentContext context =
                        new J2EEModuleDeploymentContext(0, 0, 0, 0, 1, 0);

                context.addToEnvironment("deployment.exdescriptor", extender);
                context.addToEnvironment("deployment.codebase", codebase);

                // Applies only when EJBServer reports full JTA mode: unless the XATransaction
                // system property is set to true, a jar whose type is 9 is refused with
                // KDJE48581-E, using the message text written inline.
                if (EJBServer.useFullJTA()) {
                    // full jta mode.

                    // DataSource is not available when light transaction is enabled.
                    String name;
                    if (null != extender && null != extender.getDisplayName()
                            && 0 != extender.getDisplayName().length()) {
                        name = extender.getDisplayName();
                    } else {
                        name = resourceID;
                    }

                    if (!Boolean.getBoolean("ejbserver.distributedtx.XATransaction.enabled") && jar.getJarType() == 9) {
                        ContainerMessageText.error("KDJE48581-E", "Starting the J2EE resource \"{0}\" failed. Detail=DataSource is not available when light transaction is enabled.", new String[] { name });
                        throw new LocalDeploymentException("KDJE48581-E", "Starting the J2EE resource \"{0}\" failed. Detail=DataSource is not available when light transaction is enabled.", new String[] { name });
                    }
                }

                ((ResourceModuleContainer) container).setStarting(isServerStarting);
                // The cast before this try requires the container to be a ResourceModuleContainer;
                // a ClassCastException would reach the outer catch and become KDJE48540-E.
                // setStarting passes true only for calls made from startExistingResources.
                try {
                    container.startModule(context);
                } catch (LocalDeploymentException exception) {
                    throw exception;
                } catch (Throwable throwable) {

                    String resourceName =
                            (null != extender && null != extender.getDisplayName() && 0 != extender.getDisplayName()
                                    .length()) ? extender.getDisplayName() : resourceID;
                    String detail =
                            (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                    .getMessage() : throwable.toString();
                    ContainerMessageText.error("KDJE42096-E", ConnectorMessageUtil
                            .getValue("KDJE42096-E"), new String[] { resourceName, detail });
                    // Thrown after logging, so the stored descriptor is not replaced when the
                    // start fails.
                    throw new LocalDeploymentException("KDJE42096-E", ConnectorMessageUtil
                            .getValue("KDJE42096-E"), new Serializable[] { resourceName, detail });
                }

                context.incrementDeployingModuleCount(TOTALRESOURCECONTAINERS);
                // Replaces the descriptor kept from deploy with the one just used, so stopResource
                // and undeployResource hand the container the same descriptor it was started with.
                resources.updateExtender(resourceIndex, extender);
            }

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Started J2EE resource " + resourceID);
            }
        } catch (LocalDeploymentException exception) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.startResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 597);
            // Same error handling as deployResource: container codes pass through, and other
            // exceptions are wrapped with the startResource prefix.
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.startResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 602);
            LogUtil.message("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Object[] { START_RESRC_CAT + exception.toString() });
            throw new LocalDeploymentException("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Serializable[] { START_RESRC_CAT + exception.toString() });
        }
    }

    /**
     * stop process.
     */
    public final void stopResource(JarDescriptor jar) throws LocalDeploymentException {

        // Declared before the try so they exist for the whole method, not just inside the lock.
        String resourceID = null;
        J2EEModuleContainer container = null;

        // Stops a registered resource but keeps its entry, so it can be started again or
        // undeployed. An unknown ID raises KDJE48555-E, and a resource that is not started is left
        // alone without an error.
        try {

            resourceID = jar.getID();

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Stopping J2EE resource " + resourceID);
            }

            synchronized (resources) {

                int resourceIndex = resources.indexOf(resourceID);

                if (0 > resourceIndex) {
                    LogUtil.message("KDJE48555-E", new Object[] { resourceID });
                    throw new LocalDeploymentException("KDJE48555-E", ConnectorMessageUtil.getValue("KDJE48555-E"),
                            new Serializable[] { resourceID });
                }

                container = resources.getContainer(resourceIndex);

                if (!container.isStarted()) {

                    if (DEBUG) {
                        ContainerMaintenanceText.println("[J2EEResourceContainer] Not started J2EE resource "
                                + resourceID);
                    }

                    // Returning inside the synchronized block releases the lock; the final debug
                    // line is skipped on this path.
                    return;
                }

                // Uses the descriptor stored by deploy or by the last start instead of reading the
                // jar again.
                ResourceDescriptor extender = resources.getExtender(resourceIndex);

                final int TOTALRESOURCECONTAINERS = 50;
                J2EEModuleDeploymentContext context =
                        new J2EEModuleDeploymentContext(0, 0, 0, 0, 1, 0);

                context.addToEnvironment("deployment.exdescriptor", extender);

                try {
                    container.stopModule(context);
                } catch (LocalDeploymentException exception) {
                    throw exception;
                } catch (Throwable throwable) {

                    String resourceName =
                            (null != extender && null != extender.getDisplayName() && 0 != extender.getDisplayName()
                                    .length()) ? extender.getDisplayName() : resourceID;
                    String detail =
                            (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                    .getMessage() : throwable.toString();
                    ContainerMessageText.error("KDJE42097-E", ConnectorMessageUtil
                            .getValue("KDJE42097-E"), new String[] { resourceName, detail });
                    throw new LocalDeploymentException("KDJE42097-E", ConnectorMessageUtil
                            .getValue("KDJE42097-E"), new Serializable[] { resourceName, detail });
                }

                // The entry stays in the registry; only undeployResource or stopExistingResources
                // remove it.
                context.incrementDeployingModuleCount(TOTALRESOURCECONTAINERS);
            }

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Stopped J2EE resource " + resourceID);
            }
        } catch (LocalDeploymentException exception) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.stopResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 725);
            // Container codes pass through; other exceptions are wrapped with the stopResource
            // prefix, as in the methods above.
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.stopResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 730);
            LogUtil.message("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Object[] { STOP_RESRC_CAT + exception.toString() });
            throw new LocalDeploymentException("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Serializable[] { STOP_RESRC_CAT + exception.toString() });
        }
    }

    /**
     * undeploy process.
     */
    public final void undeployResource(JarDescriptor jar) throws LocalDeploymentException {

        // Undeploys a registered resource and removes its entry. undeployModule is called without
        // checking isStarted, so callers that need a clean stop call stopResource first, as
        // deployResource does. An unknown ID raises KDJE48555-E.
        try {

            String resourceID = jar.getID();

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Undeploying J2EE resource " + resourceID);
            }

            synchronized (resources) {

                int resourceIndex = resources.indexOf(resourceID);

                if (0 > resourceIndex) {
                    LogUtil.message("KDJE48555-E", new Object[] { resourceID });
                    throw new LocalDeploymentException("KDJE48555-E", ConnectorMessageUtil.getValue("KDJE48555-E"),
                            new Serializable[] { resourceID });
                }

                ResourceDescriptor extender = resources.getExtender(resourceIndex);
                J2EEModuleContainer container = resources.getContainer(resourceIndex);
                final int TOTALRESOURCECONTAINERS = 50;
                J2EEModuleDeploymentContext context =
                        new J2EEModuleDeploymentContext(0, 0, 0, 0, 1, 0);

                context.addToEnvironment("deployment.exdescriptor", extender);

                try {
                    // If this throws, the entry stays registered, because the removal below is
                    // skipped.
                    container.undeployModule(context);
                } catch (LocalDeploymentException exception) {
                    throw exception;
                } catch (Throwable throwable) {

                    String resourceName =
                            (null != extender && null != extender.getDisplayName() && 0 != extender.getDisplayName()
                                    .length()) ? extender.getDisplayName() : resourceID;
                    String detail =
                            (null != throwable.getMessage() && 0 != throwable.getMessage().length()) ? throwable
                                    .getMessage() : throwable.toString();
                    ContainerMessageText.error("KDJE42098-E", ConnectorMessageUtil
                            .getValue("KDJE42098-E"), new String[] { resourceName, detail });
                    throw new LocalDeploymentException("KDJE42098-E", ConnectorMessageUtil
                            .getValue("KDJE42098-E"), new Serializable[] { resourceName, detail });
                }

                context.incrementDeployingModuleCount(TOTALRESOURCECONTAINERS);
                // Removal happens only after a normal undeploy; an index taken under this lock
                // still points at the same entry here.
                resources.removeElementAt(resourceIndex);
            }

            if (DEBUG) {
                ContainerMaintenanceText.println("[J2EEResourceContainer] Undeployed J2EE resource " + resourceID);
            }
        } catch (LocalDeploymentException exception) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.undeployResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 804);
            // Container codes pass through; other exceptions are wrapped with the undeployResource
            // prefix.
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                    "com.elbelio.software.ejb.server.J2EEResourceContainer.undeployResource",
                    "com/elbelio/software/ejb/server/J2EEResourceContainer.java", 809);
            LogUtil.message("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Object[] { UNDEPLOY_RESRC_CAT + exception.toString() });
            throw new LocalDeploymentException("KDJE48540-E", ConnectorMessageUtil.getValue("KDJE48540-E"),
                    new Serializable[] { UNDEPLOY_RESRC_CAT + exception.toString() });
        }
    }

    /**
     * get Shallow Selector.
     */
    public final J2EEModuleSelector getShallowSelector() {

        // The clone is taken under the same lock that every add, remove and update holds, so it
        // never reflects a half-finished change.
        synchronized (resources) {
            return (J2EEModuleSelector) resources.clone();
        }
    }
}
