package com.elbelio.software.ejb.appclient;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBSynchronizationManager;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.namespace.InitialNamespace;
import com.elbelio.software.ejb.namespace.InitialNamespaceFactory;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolManagerImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.security.std.AppClientAuthenticator;
import com.elbelio.software.ejb.server.ApplicationClientClassLoader;
import com.elbelio.software.ejb.server.ModuleClassManager;
import com.elbelio.software.ejb.server.SynchronizerManagerImpl;
import com.elbelio.software.ejb.server.deployment.AppClientService;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.sun.enterprise.Switch;
import com.sun.enterprise.security.ClientSecurityContext;
import com.sun.enterprise.security.auth.login.PasswordCredential;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 *
 * This is used to launch the application clients of an application
 * in their own containers.
 *
 */

public final class ApplicationClientServer extends ParameterHandler
    implements AppClientService {
    /**
     * Debugging flag
     */
    public static boolean DEBUG;
    /**
     * Graphical interface flag
     */
    public static boolean GRAPHIC;
    /**
     * Automatic interface flag
     */
    public static boolean AUTOMATIC;
    /**
     * Authentication mechanism
     */
    public static String MECHANISM = ParameterHandler.MECHANISM;
    /**
     * Password authentication
     */
    public static final int PASSWORD = 1;
    /**
     * Certification authentication
     */
    public static final int CERTIFICATE = 2;
    /**
     * Complete authentication
     */
    public static final int FULL = PASSWORD | CERTIFICATE;
    /**
     * SSL implementation
     */
    public static final String SECURITYPROVIDER = "com.sun.net.ssl.internal.ssl.Provider";
    /**
     * HTTPS implementation
     */
    public static final String HTTPS = "com.sun.net.ssl.internal.www.protocol.https.Handler";
    /**
     * JNDI implementation
     */
    public static final String JNDI = "org.apache.naming.resources.DirContextURLStreamHandler";
    /**
     * EJB Archive name naming convention
     */
    public static final String EJB = "ejb/";
    /**
     * APPS directory naming convention
     */
    public static final String APPS = "/apps/";
    /**
     * Details files naming convention
     */
    public static final String CLIENTJARS = "/clientjars/";
    /**
     * Details properties naming convention
     */
    public static final String RUNTIMEPROPERTIES = "/runtime.properties";
    /**
     * To store excluded application clients
     */
    private final Collection excludes = new HashSet();
    /**
     * To store current context
     */
    private final ThreadLocal contexts = new ThreadLocal() {
        // Each thread gets its own J2EEContext on first use, so callback handlers keyed by its
        // instance are per thread.
        protected final Object initialValue() { return new J2EEContext(); }
    };
    /**
     * Storage for callback handlers
     */
    private final Map handlers = new HashMap();
    /**
     * Status of application client
     */
    private int status = 1;

    /**
     * The application client runtime class loader
     */
    private ApplicationClientClassLoader classLoader = null;

    /**
     * To store application client containers
     */
    private Collection containers = null;
    /**
     * Internal reference to initial namespace
     */
    private InitialNamespace initial = null;
    /**
     * Internal reference to container namespace
     */
    private ContainerNamespace container = null;
    /**
     * Internal reference to application namespace
     */
    private ApplicationNamespace application = null;
    /**
     * Application client reference exportation status
     */
    private boolean isExported = false;
    /**
     * Application clients closed status
     */
    private boolean isClosed = false;
    /**
     * The system class loader and its ancestors
     */
    private final Collection systemLoaders = getSystemLoaders();

    /**
     * Collects the system class loader and all of its ancestors.
     *
     * @return The collected class loaders
     */
    private static Collection getSystemLoaders() {
        // Walks from the system class loader up through every parent until the bootstrap loader,
        // shown as null, ends the chain.
        final Collection loaders = new HashSet();
        for (ClassLoader loader = ClassLoader.getSystemClassLoader(); null != loader;
             loader = loader.getParent())
            loaders.add(loader);
        return loaders;
    }

    /**
     * Client interface constructor
     *
     * @param parameters Command line parameters
     * @throws Exception On startup failure
     */
    public ApplicationClientServer(String[] parameters) 
		throws Exception {
        // Status starts at 1 and is raised to 2 if the application is deployed and then to 4 if it
        // is running, so running wins when both hold.
        super("Server", 4, parameters);
        // If debugging flag is set on super class
        DEBUG = ParameterHandler.DEBUG;
        // If graphical interface flag is set on super class
        GRAPHIC = ParameterHandler.GRAPHIC;
        // These static flags are copied from the parameter handler once per construction, so a
        // later instance overwrites them for every holder.
        AUTOMATIC = ParameterHandler.AUTOMATIC;
        // If application is deployed
        if (super.getApplication().isDeployed()) {
            // Record deployed status
            status = 2;
        }
        // If application is running
        if (super.getApplication().isRunning()) {
            // Record running status
            status = 4;
        }
    }

    /**
     * Status
     *
     * @return int staus of application client
     * @throws RemoteException On RMI connection failure
     */
    public final int getStatus() 
		throws RemoteException {
        return status;
    }

    /**
     * Shutdown
     *
     * @throws RemoteException On RMI connection failure.
     */
    public final void shutdown()
		throws RemoteException {
        // Remote shutdown exits the virtual machine, while the shutdown after boot does not.
        doShutdown(true);
    }

    /**
     * Runs all application clients and shuts down afterwards.
     *
     * @throws Exception On boot failure.
     */
    public final void boot() throws Exception {
        // Shutdown runs even when boot fails, so exported references and the ORB are released on
        // every path.
        try {
            // Call main
            doBoot();
        } finally {
            // Call shutdown
            doShutdown(false);
        }
    }

    /**
     * Gets current J2EEContext
     *
     * @return The J2EEContext of the current thread
     */
    public final J2EEContext getCurrent() {
        return (J2EEContext) contexts.get();
    }

    /**
     * Gets CallbackHandler instance for current J2EEContext
     *
     * @return The stored CallbackHandler
     */
    public final CallbackHandler getCallbackHandler() {
        // Return callback handler for current J2EEContext
        return (CallbackHandler) handlers.get(getCurrent().instance);
    }

    /**
     * Stores CallbackHandler for current J2EEContext
     *
     * @param callbackHandler The CallbackHandler to associate to current J2EEContext
     */
    public final void setCallbackHandler(CallbackHandler callbackHandler) {
        // Put handler into storage
        handlers.put(getCurrent().instance, callbackHandler);
    }

    /**
     * Gets the application client class loader
     */
    public final ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Sets up the client environment, then starts and joins all containers.
     *
     * @throws Exception On boot failure
     */
    private final void doBoot() throws Exception {
        // Get application name
        final String name = super.getApplicationName();
        // Get application client jars
        final Vector jars = super.getApplicationArchiver().getEarJar(name, 1).getApplicationClientJars();
        // Update status
        status = 8;

        // Status 8 marks that interpretation has begun, after the deployed and running values set
        // in the constructor.
        if (DEBUG)
            // Tell the world
            super.printMessage("Interpretting " + name);

        // Get exclude list from system properties
        final String list = System.getProperty("appclient.exclude.list");

        // If list has been defined
        if (null != list) {
            // Entries are separated by semicolons and compared exactly with descriptor names, so
            // surrounding spaces stop a match.
            final StringTokenizer tokenizer = new StringTokenizer(list, ";");

            while (tokenizer.hasMoreTokens())
                // Add excluded application client archive name
                excludes.add(tokenizer.nextToken());
        }

        // Install client security manager
        System.setSecurityManager(new ClientSecurityManager());

        // Add provider for SSL support
        Security.addProvider((Provider) Class.forName(SECURITYPROVIDER).newInstance());

        // Add resolver for HTTPS
        URL.setURLStreamHandlerFactory(new SecureURLStreamHandlerFactory());

        // Specify and use client authenticator
        Authenticator.setDefault(new ClientAuthenticator());

        // Set distributed transaction manager
        Switch.getSwitch().setTransactionManager(new J2EETransactionManagerOpt());
        // Set invocation manager
        Switch.getSwitch().setInvocationManager(new InvocationManagerImpl());
        // Set pool manager
        Switch.getSwitch().setPoolManager(new PoolManagerImpl());
        // Set resource installer
        Switch.getSwitch().setResourceInstaller(new ResourceInstallerImpl());
        // Set ClassManger
        Switch.getSwitch().setClassManager(new ModuleClassManager());
        // Set Synchronization Manager
        Switch.getSwitch().setSynchronizerManager(EJBContainer.CLASSIC ? new SynchronizerManagerImpl() :
                                                  new EJBSynchronizationManager());

        // Export reference
        EjbPortableRemoteObject.exportObject(this, AppClientService.class);
        // Recorded right after export so shutdown unexports only what was actually exported.
        isExported = true;
        // Create initial namespace
        initial = InitialNamespaceFactory.createInitialNamespace();
        // Create container namespace
        container = initial.createContainerNamespace();
        // The namespaces are created in order initial, container, application, because each is
        // made by the one before it.
        application = container.createApplicationNamespace(name, 0);
        // Set application client interface
        application.setApplicationClient(name, EjbPortableRemoteObject.toStub(this));
        // Create application client class loader
        classLoader = new ApplicationClientClassLoader();
        // Create temporary details holder
        final Properties details = new Properties();
        // Get application descriptor
        final Application descriptor = super.getDescriptor();
        // Get application client descriptors
        final Set descriptors = super.getCarDescriptors();
        // Create containers stash
        containers = new ArrayList();
        // Initialize anticipation of details reference
        URL details_ = null;
        // Initialize anticipation of reference holder
        InputStream holder = null;

        // For each application client descriptor
        for (Iterator i = descriptors.iterator(); i.hasNext();) {
            // Get current descriptor reference
            final ApplicationClientDescriptor  descriptor_ = (ApplicationClientDescriptor) i.next();
            // Get client descriptor name
            final String name_ = descriptor_.getName();

            // If application client has been excluded
            if (excludes.contains(name_)) {
                // Excluded clients get no container, no class path entries and no environment.
                if (DEBUG)
                    // Tell the world
                    super.printMessage("Excluded " + name_);
                continue;
            }

            // Get name of current jar archive
            final String name__ = descriptor_.getArchivist().getArchiveUri();
            
            // For all archives in ear file
            for (int i_ = 0; i_ < jars.size(); i_++) {
                // Get jar descriptor
                JarDescriptor descriptor__ = (JarDescriptor) jars.get(i_);
                // If relatives
                if (!descriptor__.getOriginalName().equals(name__)) {
                    // Only the jar whose original name matches this client's archive URI supplies
                    // its runtime properties.
                    continue;
                }
                // The last 23 characters of the configuration URL are cut off, and
                // runtime.properties is appended to what is left.
                final String cfgURL = descriptor__.getCfgURL().toString();
                // Strip the trailing 23 characters to get the base location
                final String name___ = cfgURL.substring(0,
                    cfgURL.length() - 23);

                final String cfgUrlStr = name___ + RUNTIMEPROPERTIES;
                // If no jar matches, details_ keeps the URL from the previous client, or stays
                // null for the first one, which makes openStream throw.
                details_ = new URL(cfgUrlStr);
                break;
            }

            // Any failure here, including a missing appclient.class.path value, is swallowed, and
            // the container is still created without extra class path entries.
            try {
                // Open resource stream
                holder = details_.openStream();
                // Load properties
                details.load(holder);
                // Find Class-Path entry
                final String classPath = details.getProperty("appclient.class.path");
                // Tokenize Class-Path entry as URLs
                final StringTokenizer cPath = new StringTokenizer(classPath, ";");
                // Create storage for URLs
                final URL classPath_[] = new URL[cPath.countTokens()];
                // Initialize tokenizing buffer index
                int index = 0;
                // While more tokens exist
                while (cPath.hasMoreTokens()) {
                    // Store current classpath as URL
                    classPath_[index++] = new URL(cPath.nextToken());
                }
                // Add class path entries to the class loader
                classLoader.addURLs(classPath_);
            } catch (Throwable t) {
                // The same Properties object is reused for every client, so a key missing from
                // this file can still hold the previous client's value.
                if (DEBUG)
                    t.printStackTrace();
            } finally {
                if (null != holder) {
                    try {
                        holder.close();
                    } catch (Exception exc) {}
                    ;
                    // The stream is cleared so the next client's finally block does not close it a
                    // second time.
                    holder = null;
                }
            }
            // The container is created before its naming environment, and it is started only after
            // every client has been set up.
            containers.add(new ApplicationClientContainer(this, descriptor_));
            if (DEBUG)
                // Tell the world
                super.printMessage("Locating " + name_);
            // Get clients archive name
            final String archive = descriptor_.getArchivist().getArchiveUri();
            // Create client environment
            final boolean location = application.
                createApplicationClientEnvironment(archive,
                                                   name_,
                                                   descriptor);

            if (DEBUG)
                // Send feedback to interested parties
                super.printMessage("Located " + name_ + ", returned " +
                                   String.valueOf(location));
        }

        if (DEBUG) {
            final URL path[] = classLoader.getURLs();

            for (int index = 0; index < path.length; index++)
                // Tell the world
                super.printMessage("ClassPath:  " + path[ index ].toExternalForm());
        }

        // All containers are started first, then joined, so clients run at the same time rather
        // than one after another.
        for (Iterator i = containers.iterator(); i.hasNext(); ) {
            final ApplicationClientContainer  container_ = (ApplicationClientContainer) i.next();

            if (DEBUG)
                // Tell the world
                super.printMessage("Starting " + container_.getName());

            // Start client container
            container_.beforeCall();
            // beforeCall runs before start, and afterCall runs only after every container has been
            // joined.
            container_.start();
        }

        // Blocks until every client container finishes, and this is what keeps boot from returning
        // early.
        for (Iterator i = containers.iterator(); i.hasNext(); ) {
            final ApplicationClientContainer  container_ = (ApplicationClientContainer) i.next();

            if (DEBUG)
                // Tell the world
                super.printMessage("Joining " + container_.getName());

            // Wait for client container to finish
            container_.join();
        }

        // afterCall runs in the same order as start, after all joins have finished.
        for (Iterator i = containers.iterator(); i.hasNext(); ) {
            final ApplicationClientContainer  container_ = (ApplicationClientContainer) i.next();

            if (DEBUG)
                // Tell the world
                super.printMessage("Stopping " + container_.getName());

            container_.afterCall();
        }

        if (DEBUG)
            // Tell the world
            super.printMessage("Interpretted " + name);
    }

    /**
     * Releases all resources once.
     *
     * @param exit Whether to exit the virtual machine afterwards
     */
    private final void doShutdown(boolean exit) {
        final String name = super.getApplicationName();

        // The unsynchronized check is a quick path, and the check is repeated under the lock, so
        // teardown runs at most once.
        if (isClosed) {
            if (DEBUG)
                // Tell the world
                super.printMessage("Already interruptted " + name);

            return;
        } else
            synchronized (this) {
                if (isClosed) {
                    if (DEBUG)
                        // Tell the world
                        super.printMessage("Already interrupted " + name);

                    return;
                } else
                    isClosed = true;

                if (DEBUG)
                    // Tell the world
                    super.printMessage("Interruptting " + name);

                // Every release step is guarded and wrapped, so shutdown after a partial boot
                // skips what was never created and goes on when one step fails.
                if (null != containers) {
                    for (Iterator i = containers.iterator(); i.hasNext(); ) {
                        final ApplicationClientContainer  container_ = (ApplicationClientContainer)
                            i.next();

                        try {
                            // Interrupt container
                            container_.interrupt();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }

                if (null != application) {
                    try {
                        // Remove application client from middleware
                        application.removeApplicationClient(name);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                if (null != classLoader) {
                    try {
                        // Clear URLs from classloader
                        classLoader.clearURLs();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                if (isExported) {
                    try {
                        // Unexport reference
                        EjbPortableRemoteObject.unexportObject(this);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Shutdown server
                final OrbHandle handle = OrbHandle.getHandle();

                // The ORB is shut down even if an earlier step failed, and then status becomes 16.
                handle.getOrb().shutdown(!exit);
                // Update status
                status = 16;

                if (DEBUG)
                    // Tell the world
                    super.printMessage("Interruptted " + name);

                // Exit if required
                if (exit) {
                    try {
                        // Exit happens inside the lock, so a concurrent caller blocks until the VM
                        // terminates.
                        System.exit(0);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
    }

    /**
     * Security manager that lets selected callers pass denied checks.
     */
    final class ClientSecurityManager extends RMISecurityManager {
        private final Permission MODIFYTHREADPERMISSION;
        private final Permission MODIFYTHREADGROUPPERMISSION;

        {
            MODIFYTHREADPERMISSION = new RuntimePermission("modifyThread");
            MODIFYTHREADGROUPPERMISSION = new RuntimePermission("modifyThreadGroup");
        }

        /**
         * Thread modification requires modifyThread on top of the inherited check.
         */
        public final void checkAccess(Thread thread) throws SecurityException {
            super.checkAccess(thread);
            checkPermission(MODIFYTHREADPERMISSION);
        }

        public final void checkAccess(ThreadGroup threadGroup) throws SecurityException {
            super.checkAccess(threadGroup);
            checkPermission(MODIFYTHREADGROUPPERMISSION);
        }

        public final void checkPermission(Permission permit) throws SecurityException {
            checkPermission(permit, null);
        }

        /**
         * A denial is not thrown at once: the rejector rethrows it unless a qualifying caller
         * class is found on the stack.
         */
        public final void checkPermission(Permission permit, Object context) throws SecurityException {
            try {
                if (null != context)
                    super.checkPermission(permit, context);
                else
                    super.checkPermission(permit);
            } catch (SecurityException e) {
                // getClassContext gives the classes on the current stack, most recent first.
                final RequestRejector rejector = new RequestRejector(e, getClassContext());
                rejector.doPrivileged();
            }
        }
    }

    /**
     * Rethrows a denial unless a Borland or Mivotro class loaded from the
     * system class path is on the call stack between the check and any client class.
     */
    final class RequestRejector implements PrivilegedExceptionAction {
        private final SecurityException denial;
        private final Class[] context;

        RequestRejector(SecurityException e, Class[] c) {
            denial = e;
            context = c;
        }

        /**
         * Frames of this manager and of the rejector are ignored, so they never grant a pass on
         * their own.
         */
        public final Object run() throws SecurityException {
            // Back trace context
            for (int i = 0; i < context.length; i++) {
                // If not the garanteed accessible
                if (!ClientSecurityManager.class.equals(context[i]) &&
                    !RequestRejector.class.equals(context[i])) {
                    // If Borland subsystem
                    if ((context[i].getName().startsWith("com.borland.") ||
                         context[i].getName().startsWith("com.mivotro.")) &&
                        isSystemClass(context[i])) {
                        if (DEBUG)
							// Tell the world
							ApplicationClientServer.this.printMessage("Found fool class: " + context[i].getName());
                        // A null result lets the checked operation go on even though the
                        // underlying check denied it.
                        return null;
                    }
                    // A client class nearer to the check than any subsystem class asked for it
                    if (!isSystemClass(context[i]))
                        break;
                }
            }

            throw denial;
        }

        private final boolean isSystemClass(Class c) {
            final ClassLoader loader = c.getClassLoader();
            // Classes from the bootstrap loader, which has a null loader, count as system classes.
            return null == loader || systemLoaders.contains(loader);
        }

        final void doPrivileged() throws SecurityException {
            try {
                // The stack scan runs privileged, so getName and getClassLoader calls inside run
                // are not checked again by this manager.
                AccessController.doPrivileged(this);
            } catch (PrivilegedActionException pae) {
                // run throws only the SecurityException it was given, so this cast holds.
                throw (SecurityException) pae.getException();
            }
        }
    }

    /**
     * Supplies handlers for the https and jndi protocols.
     */
    final class SecureURLStreamHandlerFactory implements URLStreamHandlerFactory {
        /**
         *
         * @param protocol The URL protocol
         * @return The handler, or null for other protocols
         */
        public final URLStreamHandler createURLStreamHandler(String protocol) {
            try {
                if ("https".equals(protocol)) {
                    // Return HTTPS URL handler
                    return (URLStreamHandler) Class.forName(HTTPS).newInstance();
                } else if ("jndi".equals(protocol)) {
                    return (URLStreamHandler) Class.forName(JNDI).newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning null for other protocols lets the JDK fall back to its default handlers,
            // and a failed load for https or jndi also ends here.
            return null;
        }
    }

    /**
     * Supplies credentials from the client security context.
     */
    final class ClientAuthenticator extends Authenticator {
        protected final PasswordAuthentication getPasswordAuthentication() {
            if (DEBUG) {
                // Send message to interested parties
                ApplicationClientServer.this.printMessage("Authentication is required: " +
                                   getRequestingPrompt());
                ApplicationClientServer.this.printMessage("host = " + getRequestingHost() + ", port = " +
                                   getRequestingPort() + ", protocol = " +
                                   getRequestingProtocol() + ", scheme = " +
                                   getRequestingScheme());
            }

            // Get client security context
            final ClientSecurityContext context = ClientSecurityContext.getCurrent();
            // Get subject if any
            final Subject subject = (null != context ? context.getSubject() : null);
            // Get username
            String name = getUserName(subject);
            // Get password
            String password = getPassword(subject);

            // A login is requested only when the subject lacks either the name or the password.
            if (null == name || null == password) {
                try {
                    // Create client authenticated
                    AppClientAuthenticator authenticator = new AppClientAuthenticator();
                    // Request login
                    authenticator.authenticate(PASSWORD,
                                               ApplicationClientServer.this.
                                               getCallbackHandler());
                    // Get current security context
                    final ClientSecurityContext context_ =
                        ClientSecurityContext.getCurrent();
                    // If none
                    if (null == context_) {
                        if (DEBUG) {
                            // Tell the world
                            ApplicationClientServer.this.
                                printMessage("Client Security Context doesn't exist.");
                        }
                        // A null result means no credentials are supplied for the request.
                        return null;
                    }

                    // Get subject if any
                    final Subject subject_ = context_.getSubject();
                    // Get username
                    name = getUserName(subject_);
                    // Get password
                    password = getPassword(subject_);
                } catch (Exception e) {
                    ApplicationClientServer.this.printException(e);
                    // Login errors are reported and turned into no credentials instead of
                    // propagating.
                    return null;
                }
            }
            // Return password authentication
            return new PasswordAuthentication(name, password.toCharArray());
        }

        /**
         *
         * @param subject The subject to inspect
         * @return The name of the first principal, or null
         */
        private final String getUserName(Subject subject) {
            if (null == subject) {
                return null;
            } else
                for (Iterator i = subject.getPrincipals().iterator(); i.hasNext(); ) {
                    Object obj = i.next();

                    // Only the first principal in iteration order is used, and the set order
                    // decides which one that is.
                    return ((Principal) obj).getName();
                }

            return null;
        }

        /**
         *
         * @param subject The subject to inspect
         * @return The password of the first private credential, or null
         */
        private final String getPassword(Subject subject) {
            if (null == subject) {
                return null;
            } else
                for (Iterator i = subject.getPrivateCredentials().iterator(); i.hasNext(); ) {
                    Object obj = i.next();

                    // Only the first private credential is examined, and a non-password first
                    // entry yields null even if a password follows.
                    if (null == obj)
                        break;

                    else if (obj instanceof PasswordCredential)
                        return ((PasswordCredential) obj).getPassword();

                    else
                        break;
                }

            return null;
        }
    }
}
