/*
 * Starts and stops resource modules. On start it reads a resource descriptor and a codebase from
 * the deployment context, then takes one of two paths. It either hands the resources to the
 * subclass XA methods, or builds each resource itself: it looks it up in JNDI or constructs it by
 * reflection, applies its properties, calls an optional no-argument settingChanged method, and
 * binds it in the module namespace and in a static registry. Reference counters keyed by resource
 * name are created after a successful built-in start, and all of them must be zero before the
 * built-in stop unbinds the resources. The registry and the counters are static, shared by every
 * instance and guarded by the class lock.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.xml.application.Reflector;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.ConstructorArg;
import com.elbelio.software.ejb.xml.application.elements.ConstructorNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.JndiLookup;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * The public lifecycle methods are final, so the choice between the subclass XA methods and the
 * built-in resource handling is made only in this class.
 */
public abstract class ResourceModuleContainer extends J2EEModuleContainer {
    /**
     * The platform default file encoding is read once when the class loads. It falls back to UTF-8
     * when the property is absent.
     */
    public static final String TERM_FILEENCODING;

    static {
        String fileEncoding;
        try {
            // Catching Throwable covers a SecurityException from System.getProperty under a
            // restrictive security manager, so class loading never fails here.
            fileEncoding = System.getProperty("file.encoding", "UTF-8");
        } catch (Throwable cause) {
            fileEncoding = "UTF-8";
        }
        TERM_FILEENCODING = fileEncoding;
    }

    /**
     * Joins the module name and the resource name into a registry key; module "db" with resource
     * "main" gives "db:main".
     */
    public static final String TERM_DELIMITER = ":";

    /**
     * Name of the optional public no-argument method that is looked up on each built resource
     * after its properties are set.
     */
    public static final String METHOD_SETTINGCHANGED = "settingChanged";

    /**
     * Resource type that moves a whole module onto the subclass XA methods when any one of its
     * resources carries it and XA support is enabled.
     */
    public static final String CLASS_DATASOURCE = "javax.sql.DataSource";

    private static final String EXCEPTION_CANNOTDEPLOYRESOURCE = "Cannot deploy resource: ";

    private static final String EXCEPTION_CANNOTSTARTRESOURCE = "Cannot start resource: ";

    private static final String EXCEPTION_CANNOTSTOPRESOURCE_ILL = "Cannot stop resource: ";

    private static final String EXCEPTION_CANNOTUNDEPLOYRESOURCE = "Cannot undeploy resource: ";

    private static final String EXCEPTION_CANNOTINSTANTIATERESOURCE_ILL = "Cannot instantiate resource: ";

    private static final String EXCEPTION_CANNOTSETPROPERTY_ILL = "Cannot set property: ";

    /**
     * Each message ID is paired with the format that follows it. {0} is the module name, and {1}
     * is the JNDI name, class name or resource name, depending on the message.
     */
    private static final String MAINTENANCE_I_DEPLOYINGRESOURCE_ID = "KDJE22512-I";

    private static final String MAINTENANCE_I_DEPLOYINGRESOURCE_MESSAGE = "Deploying resource: {0}";

    private static final String MAINTENANCE_I_DEPLOYEDRESOURCE_ID = "KDJE22519-I";

    private static final String MAINTENANCE_I_DEPLOYEDRESOURCE_MESSAGE = "Deployed resource: {0}";

    private static final String MAINTENANCE_I_UNDEPLOYINGRESOURCE_ID = "KDJE22542-I";

    private static final String MAINTENANCE_I_UNDEPLOYINGRESOURCE_MESSAGE = "Undeploying resource: {0}";

    private static final String MAINTENANCE_I_UNDEPLOYEDRESOURCE_ID = "KDJE22549-I";

    private static final String MAINTENANCE_I_UNDEPLOYEDRESOURCE_MESSAGE = "Undeployed resource: {0}";

    private static final String MAINTENANCE_I_STARTINGRESOURCE_ID = "KDJE22522-I";

    private static final String MAINTENANCE_I_STARTINGRESOURCE_MESSAGE = "Starting resource: {0}";

    private static final String MAINTENANCE_I_FINDINGRESOURCE_ID = "KDJE22523-I";

    private static final String MAINTENANCE_I_FINDINGRESOURCE_MESSAGE = "Finding resource: {0}//{1}";

    private static final String MAINTENANCE_I_INSTANTIATINGRESOURCE_ID = "KDJE22524-I";

    private static final String MAINTENANCE_I_INSTANTIATINGRESOURCE_MESSAGE = "Instantiating resource: {0}//{1}";

    private static final String MAINTENANCE_I_REGISTERINGRESOURCE_ID = "KDJE22525-I";

    private static final String MAINTENANCE_I_REGISTERINGRESOURCE_MESSAGE = "Registering resource: {0}//{1}";

    private static final String MAINTENANCE_I_STARTEDRESOURCE_ID = "KDJE22529-I";

    private static final String MAINTENANCE_I_STARTEDRESOURCE_MESSAGE = "Started resource: {0}";

    private static final String MAINTENANCE_I_STOPPINGRESOURCE_ID = "KDJE22532-I";

    private static final String MAINTENANCE_I_STOPPINGRESOURCE_MESSAGE = "Stopping resource: {0}";

    private static final String MAINTENANCE_I_UNREGISTERINGRESOURCE_ID = "KDJE22533-I";

    private static final String MAINTENANCE_I_UNREGISTERINGRESOURCE_MESSAGE = "Unregistering resource: {0}//{1}";

    private static final String MAINTENANCE_I_STOPPEDRESOURCE_ID = "KDJE22539-I";

    private static final String MAINTENANCE_I_STOPPEDRESOURCE_MESSAGE = "Stopped resource: {0}";

    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case. Both
     * flags are read once at class load, so changing the property later has no effect.
     */
    private static final boolean DEBUG = Boolean.getBoolean("ejbserver.deploy.resource.debug.enabled");

    private static final boolean COMPLEXTRANSACTION = Boolean.getBoolean("ejbserver.deploy.j2ee.xaresource.enabled");

    /**
     * Built resource objects keyed by "module:resName". The map is shared by all container
     * instances and is reached only through the static synchronized helpers.
     */
    private static final HashMap resources = new HashMap();

    /**
     * ReferenceCounter objects keyed by the bare resource name, not the module-qualified key. Two
     * modules that define a resource with the same name therefore share one counter.
     */
    private static final HashMap referenceCounts = new HashMap();

    /**
     * Passed only to startXAModule. It must be set through setStarting before startModule runs to
     * have any effect.
     */
    private boolean isStarting = false;

    /**
     * Mutable count stored in referenceCounts. It does no locking of its own and relies on the
     * class lock held by the static methods that reach it.
     */
    private final static class ReferenceCounter {

        private static final String EXCEPTION_CANNOTINCREMENTREFERENCECOUNT_ILL =
                "Cannot increment reference count, Integer.MAX_VALUE < REFERENCE COUNT";

        private static final String EXCEPTION_CANNOTDECREMENTREFERENCECOUNT_ILL =
                "Cannot decrement reference count, REFERENCE COUNT < 0";

        private final String key;

        /**
         * increment and decrement keep the count within 0 to Integer.MAX_VALUE; the two-argument
         * constructor stores its value without that check.
         */
        private int counter;

        public ReferenceCounter(String key) {
            this.key = key;
            this.counter = 0;
        }

        public ReferenceCounter(String key, int initialCount) {
            this.key = key;
            this.counter = initialCount;
        }

        public final int current() {
            return counter;
        }

        /**
         * Throws instead of wrapping past Integer.MAX_VALUE to a negative count; otherwise returns
         * the new value, e.g. 4 becomes 5.
         */
        public final int increment() throws IllegalStateException {
            if (Integer.MAX_VALUE == counter) {
                throw new IllegalStateException(EXCEPTION_CANNOTINCREMENTREFERENCECOUNT_ILL);
            }
            return ++counter;
        }

        /**
         * Throws rather than going below zero, so a release without a matching acquire fails
         * loudly; otherwise returns the new value, e.g. 1 becomes 0.
         */
        public final int decrement() throws IllegalStateException {
            if (0 == counter) {
                throw new IllegalStateException(EXCEPTION_CANNOTDECREMENTREFERENCECOUNT_ILL);
            }
            return --counter;
        }

    }

    /**
     * Installs a new counter at zero for an unknown key; an existing counter for the key, as of a
     * resource of the same name that another module started, keeps its count.
     */
    public static final synchronized int createReferenceCount(String key) {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        if (null == counter) {
            counter = new ReferenceCounter(key);
            referenceCounts.put(key, counter);
        }

        if (DEBUG) {
            ContainerMaintenanceText.println("[ResourceModuleContainer] Created reference count for " +
                    key + " (" + String.valueOf(counter.current()) + ")");
        }

        // Returns 0 for a newly created key, or the carried-over count when the key already
        // existed; if two references were taken earlier, this returns 2.
        return counter.current();
    }

    public static final synchronized int setReferenceCount(String key, int initialCount) {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        // Only an existing counter is replaced; an unknown key is not created here and the method
        // returns -1, unlike createReferenceCount, which installs a counter for an unknown key.
        if (null != counter) {
            // A new counter object replaces the old one instead of changing it. initialCount is
            // used as given, with no range check, so a negative start value is accepted.
            counter = new ReferenceCounter(key, initialCount);
            referenceCounts.put(key, counter);

            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Set reference count for " +
                        key + " (" + String.valueOf(counter.current()) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot set reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.current() : -1;
    }

    /**
     * Replaces an existing counter with a new one at zero and returns 0. An unknown key stays
     * absent, and the method returns -1.
     */
    public static final synchronized int resetReferenceCount(String key) {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        if (null != counter) {
            counter = new ReferenceCounter(key);
            referenceCounts.put(key, counter);

            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Reset reference count for " +
                        key + " (" + String.valueOf(counter.current()) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot reset reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.current() : -1;
    }

    /**
     * Returns the incremented count, or -1 when the key has no counter. The debug line is printed
     * before the increment, so it shows the expected value even if increment then throws at
     * Integer.MAX_VALUE.
     */
    public static final synchronized int incrementReferenceCount(String key) throws IllegalStateException {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        if (null != counter) {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Incremented reference count for " +
                        key + " (" + String.valueOf(counter.current() + 1) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot increment reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.increment() : -1;
    }

    /**
     * Returns the decremented count, or -1 for an unknown key. A counter already at zero makes
     * decrement throw IllegalStateException, which reaches the caller unchanged.
     */
    public static final synchronized int decrementReferenceCount(String key) throws IllegalStateException {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        if (null != counter) {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Decremented reference count for " +
                        key + " (" + String.valueOf(counter.current() - 1) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot decrement reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.decrement() : -1;
    }

    /**
     * -1 marks an unknown key. willStopModule compares the result against 0, so a missing counter
     * blocks a stop just as an in-use one does.
     */
    public static final synchronized int getReferenceCount(String key) {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.get(key);
        if (null != counter) {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Got reference count for " +
                        key + " (" + String.valueOf(counter.current()) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot get reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.current() : -1;
    }

    /**
     * Returns the count the removed counter held at removal, or -1 if the key had none.
     */
    public static final synchronized int removeReferenceCount(String key) {
        ReferenceCounter counter = (ReferenceCounter) referenceCounts.remove(key);
        if (null != counter) {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Removed reference count for " +
                        key + " (" + String.valueOf(counter.current()) + ")");
            }
        } else {
            if (DEBUG) {
                ContainerMaintenanceText.println("[ResourceModuleContainer] Cannot remove reference count for " + key +
                        ", because reference counter has not been found");
            }
        }

        return (null != counter) ? counter.current() : -1;
    }

    /**
     * Static synchronized, so it shares the class lock with the counter methods. An existing entry
     * under the same key is overwritten.
     */
    private static final synchronized void registerResource(String resName, Object resObject) {
        resources.put(resName, resObject);
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    private static final synchronized void unregisterResource(String resUid) {
        resources.remove(resUid);
    }

    /**
     * Namespace in which each built resource is bound under its bare resource name.
     */
    private final ContainerNamespace moduleNamespace;

    /**
     * Replaced from the deployment context on every start. The stop path reads the descriptor from
     * its own context, not from this field.
     */
    private ResourceDescriptor resourceDescriptor = null;

    /**
     * Parent of the URLClassLoader made for each class-based resource, and used directly when the
     * codebase is null.
     */
    private final ClassLoader containerClassLoader;

    protected ResourceModuleContainer(ClassLoader containerClassLoader, String path, ContainerNamespace moduleNamespace) {
        super(containerClassLoader, path);
        this.moduleNamespace = moduleNamespace;
        this.containerClassLoader = containerClassLoader;
    }

    public final ContainerNamespace getModuleNamespace() {
        return this.moduleNamespace;
    }

    /**
     * The XA methods are for subclasses. startXAModule and stopXAModule receive the descriptor's
     * resources when XA support is on and the module contains a DataSource.
     */
    protected abstract void deployXAModule(File moduleURLFile, File moduleContainerDirectory)
    throws Exception;

    protected abstract void startXAModule(Vector resources, URL[] codebase, boolean isStarting)
    throws Throwable;

    protected abstract void stopXAModule(Vector resources)
    throws Throwable;

    protected abstract void undeployXAModule(File moduleContainerDirectory)
    throws Exception;

    /**
     * Only logs the deploying and deployed messages and marks the module deployed; no resource is
     * built until startModule runs.
     */
    @Override
    public final void deployModule(J2EEModuleDeploymentContext deploymentContext)
    throws LocalDeploymentException {
        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_DEPLOYINGRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_DEPLOYINGRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_DEPLOYEDRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_DEPLOYEDRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        deployed();
    }

    @Override
    public final void startModule(J2EEModuleDeploymentContext deploymentContext)
    throws LocalDeploymentException {
        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_STARTINGRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_STARTINGRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        try {
            // resourceDescriptorの設定
            this.resourceDescriptor = (ResourceDescriptor) deploymentContext.getFromEnvironment("deployment.exdescriptor");
            // The codebase may be null; class-based resources then load from the container class
            // loader alone.
            URL[] codebase = (URL[]) deploymentContext.getFromEnvironment("deployment.codebase");
            // A missing descriptor makes this call throw NullPointerException, which the Throwable
            // handler below wraps like any other failure.
            Vector resources = resourceDescriptor.getResources();

            // One DataSource entry sends every resource of the module to the XA path. With the
            // flag off, the built-in path is always taken.
            if (COMPLEXTRANSACTION && isDataSource(resources)) {
                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Starting J2EE XA resource named " +
                            getModuleName());
                }

                startXAModule(resources, codebase, isStarting);

                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Started J2EE XA resource named " +
                            getModuleName());
                }
            } else {
                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Starting J2EE resource named " +
                            getModuleName());
                }

                startModule(resources, codebase);

                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Started J2EE resource named " +
                            getModuleName());
                }
            }
        } catch (LocalDeploymentException localDeploymentException) {
            // A LocalDeploymentException is traced and rethrown unchanged, so its own message code
            // reaches the caller.
            com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("LocalDeploymentException", localDeploymentException, "com.elbelio.software.ejb.server.ResourceModuleContainer.startModule", "com/elbelio/software/ejb/server/ResourceModuleContainer.java", 457);
            throw localDeploymentException;
        } catch (Throwable cause) {
            // Any other failure, including an Error, is logged and wrapped in a
            // LocalDeploymentException with code KDJE48540-E and the cause's toString text, so
            // callers see a single exception type.
            com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", cause, "com.elbelio.software.ejb.server.ResourceModuleContainer.startModule", "com/elbelio/software/ejb/server/ResourceModuleContainer.java", 462);
            logThrowable(cause);
            throw new LocalDeploymentException("KDJE48540-E", com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil.getValue("KDJE48540-E"), new Serializable[] { cause.toString() });
        }

        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_STARTEDRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_STARTEDRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        // Reached only when no exception escaped, so a failed start never marks the module
        // started.
        started();
    }

    @Override
    public final void stopModule(J2EEModuleDeploymentContext deploymentContext)
    throws LocalDeploymentException {
        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_STOPPINGRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_STOPPINGRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        try {
            // The descriptor comes from this call's context, so the resources stopped are those of
            // the descriptor passed now, not the one stored during start.
            ResourceDescriptor resourceDescriptor =
                    (ResourceDescriptor) deploymentContext.getFromEnvironment("deployment.exdescriptor");
            Vector resources = resourceDescriptor.getResources();

            // The same test as in start picks the path. The flag is fixed at class load, so a
            // module started on the XA path is stopped on it too, as long as its descriptor still
            // lists a DataSource.
            if (COMPLEXTRANSACTION && isDataSource(resources)) {
                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Stopping J2EE XA resource named " +
                            getModuleName());
                }

                stopXAModule(resources);

                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Stopped J2EE XA resource named " +
                            getModuleName());
                }
            } else {
                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Stopping J2EE resource named " +
                            getModuleName());
                }

                // On this path, a resource with a nonzero count makes willStopModule throw
                // IllegalStateException. That exception is wrapped like any other failure, and the
                // module is not marked stopped.
                stopModule(resources);

                if (DEBUG) {
                    ContainerMaintenanceText.println("[ResourceModuleContainer] Stopped J2EE resource named " +
                            getModuleName());
                }
            }
        } catch (LocalDeploymentException localDeploymentException) {
            com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("LocalDeploymentException", localDeploymentException, "com.elbelio.software.ejb.server.ResourceModuleContainer.stopModule", "com/elbelio/software/ejb/server/ResourceModuleContainer.java", 530);
            throw localDeploymentException;
        } catch (Throwable cause) {
            com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", cause, "com.elbelio.software.ejb.server.ResourceModuleContainer.stopModule", "com/elbelio/software/ejb/server/ResourceModuleContainer.java", 535);
            logThrowable(cause);
            throw new LocalDeploymentException("KDJE48540-E", com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil.getValue("KDJE48540-E"), new Serializable[] { cause.toString() });
        }

        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_STOPPEDRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_STOPPEDRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        stopped();
    }

    /**
     * Only logs and marks the module undeployed; the resources are unbound by the stop path.
     */
    @Override
    public final void undeployModule(J2EEModuleDeploymentContext deploymentContext)
    throws LocalDeploymentException {
        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_UNDEPLOYINGRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_UNDEPLOYINGRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        if (LOG_INFORMATION) {
            logInformation(ResourceModuleContainer.MAINTENANCE_I_UNDEPLOYEDRESOURCE_ID,
                    ResourceModuleContainer.MAINTENANCE_I_UNDEPLOYEDRESOURCE_MESSAGE,
                    new String[] { getModuleName() });
        }

        undeployed();
    }

    /**
     * Resets the inherited deployed state only. Bound resources, registry entries and counters are
     * left as they are.
     */
    @Override
    public final void recoverModule(J2EEModuleDeploymentContext deploymentContext) throws LocalDeploymentException {
        if (isDeployed()) {
            undeployed();
        }
    }

    /**
     * Empty and final, so subclasses cannot add file-based deployment through this method.
     */
    protected final void deployModule(File moduleURLFile, File moduleContainerDirectory)
            throws Exception {
    // do nothing
    }

    /**
     * Builds, configures and binds each resource in descriptor order, then creates counters for
     * all of them. An exception ends the loop, so resources bound before the failing one stay in
     * the namespace and the registry, and no counters are created.
     */
    protected final void startModule(Vector resources,
            URL[] codebase) throws Exception {
        String resName = null;
        Object resObject = null;
        Method settingChanged = null;

        int size = resources.size();

        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);

            resName = resource.getResName();
            JavaImpl javaImpl = resource.getJavaImpl();

            JndiLookup jndiLookup = javaImpl.getJndiLookup();
            ClassNode classNode = javaImpl.getClassNode();

            Vector properties = javaImpl.getProperties();

            // A JNDI lookup takes precedence; when a resource gives both a lookup and a class, the
            // class is ignored.
            if (null != jndiLookup) {
                // resObject is cleared for each resource so that a value from the previous
                // iteration can never be registered under this name.
                resObject = null;

                String jndiFactory = jndiLookup.getJndiFactory();
                String jndiURL = jndiLookup.getJndiURL();
                String jndiName = jndiLookup.getJndiName();

                if (LOG_INFORMATION) {
                    logInformation(ResourceModuleContainer.MAINTENANCE_I_FINDINGRESOURCE_ID,
                            ResourceModuleContainer.MAINTENANCE_I_FINDINGRESOURCE_MESSAGE,
                            new String[] { getModuleName(), jndiName });
                }

                // The environment holds only the values that are present. A URL without a factory
                // gives Properties with only PROVIDER_URL, and the factory is then resolved by the
                // usual JNDI defaults.
                Properties environment = null;
                if (null != jndiFactory) {
                    environment = new Properties();
                    environment.setProperty(Context.INITIAL_CONTEXT_FACTORY, jndiFactory);
                }
                if (null != jndiURL) {
                    if (null == environment) {
                        environment = new Properties();
                    }
                    environment.setProperty(Context.PROVIDER_URL, jndiURL);
                }

                InitialContext initialContext = null;
                if (null == environment) {
                    // No explicit factory or URL: use the server's own environment
                    ServerEnvironment serverEnvironment = new ServerEnvironment();
                    initialContext = new InitialContext(serverEnvironment);
                } else {
                    initialContext = new InitialContext(environment);
                }

                // lookup throws NamingException if the name is not bound, and that failure ends
                // the whole start.
                Object lookupObject = initialContext.lookup(jndiName);
                // Narrowing to Object.class accepts any looked-up object, so no type check is
                // applied to the resource here.
                resObject = PortableRemoteObject.narrow(lookupObject, java.lang.Object.class);
            } else if (null != classNode) {
                resObject = null;

                String qualifiedName = classNode.getClassName();

                if (LOG_INFORMATION) {
                    logInformation(ResourceModuleContainer.MAINTENANCE_I_INSTANTIATINGRESOURCE_ID,
                            ResourceModuleContainer.MAINTENANCE_I_INSTANTIATINGRESOURCE_MESSAGE,
                            new String[] { getModuleName(), qualifiedName });
                }

                ConstructorNode constructorNode = classNode.getConstructorNode();
                // The class is loaded through the module codebase, delegating to the container
                // class loader passed to the constructor.
                ClassLoader resourceClassLoader = (null != codebase)
                        ? new URLClassLoader(codebase, containerClassLoader) : containerClassLoader;
                // initialize is true, so the static initializers of the resource class run here. A
                // new URLClassLoader is created for each class-based resource whenever a codebase
                // is present.
                Class clazz = Class.forName(qualifiedName, true, resourceClassLoader);

                if (null != constructorNode) {
                    Vector constructorArgs = constructorNode.getArgs();

                    // Argument values are collected in declaration order and passed to
                    // Reflector.createInstance; an empty argument list produces a zero-length
                    // array.
                    int constructorArgsSize = constructorArgs.size();
                    VariableInfo constructorVariableInfos[] = null;
                    constructorVariableInfos = new VariableInfo[constructorArgsSize];
                    for (int j = 0; j < constructorArgsSize; j++) {
                        constructorVariableInfos[j] = ((ConstructorArg) constructorArgs.elementAt(j)).getVariableInfo();
                    }
                    resObject = Reflector.createInstance(clazz, constructorVariableInfos);
                } else {
                    // With no constructor node, the form of Reflector.createInstance that takes
                    // only the class is used.
                    resObject = Reflector.createInstance(clazz);
                }
            } else {
                // A resource with neither a lookup nor a class cannot be built. The public
                // startModule wraps this exception into a LocalDeploymentException.
                throw new IllegalStateException(ResourceModuleContainer.EXCEPTION_CANNOTINSTANTIATERESOURCE_ILL +
                        getModuleName());
            }

            // Properties are applied in order through Reflector, to looked-up objects as well as
            // to constructed ones. A false result stops the start, and the message names the
            // property.
            if (null != properties) {
                int propertiesSize = properties.size();

                for (int index = 0; index < propertiesSize; index++) {
                    Property property = (Property) properties.elementAt(index);

                    if (!Reflector.invokeSetMethod(resObject,
                            property.getPropertyName(),
                            property.getVarInfo())) {
                        throw new IllegalStateException(ResourceModuleContainer.EXCEPTION_CANNOTSETPROPERTY_ILL +
                                property.getPropertyName());
                    }
                }
            }

            // Cleared for each resource so that a method found on an earlier resource is never
            // invoked on this one.
            settingChanged = null;
            // "settingChanged()"メソッドの取得
            try {
                // noformalparameters
                settingChanged = resObject.getClass().getMethod(
                        ResourceModuleContainer.METHOD_SETTINGCHANGED,
                        null);
            } catch (java.lang.Exception ex) {
                // メソッドが存在しない場合は無視(例外は発生しない)
            }

            // メソッドが存在すれば実行
            if (null != settingChanged) {
                // invoke accepts null arguments for a no-argument method. An exception from
                // settingChanged is logged, and the resource is still bound and registered.
                try {
                    // noparameters
                    settingChanged.invoke(resObject, null);
                } catch (java.lang.Exception ex) {
                    logThrowable(ex);
                }
            }

            if (LOG_INFORMATION) {
                logInformation(ResourceModuleContainer.MAINTENANCE_I_REGISTERINGRESOURCE_ID,
                        ResourceModuleContainer.MAINTENANCE_I_REGISTERINGRESOURCE_MESSAGE,
                        new String[] { getModuleName(), resName });
            }

            // Binds the object under its bare name in the module namespace and under the qualified
            // key in the shared registry; module "jms" with resource "queue" gives the registry
            // key "jms:queue".
            moduleNamespace.setResource(resName, resObject);
            registerResource(getModuleName() + ResourceModuleContainer.TERM_DELIMITER + resName, resObject);
        }

        // Counters are created only after every resource is bound. Counters that already exist for
        // the same names keep their counts.
        hasStartedModule(resources);
    }

    /**
     * Checks and removes the counters before touching any binding, so a resource that is still in
     * use leaves every binding of the module in place.
     */
    protected final void stopModule(Vector resources) throws Exception {
        willStopModule(resources);

        int size = resources.size();

        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);
            String resName = resource.getResName();
            String resUid = getModuleName() + ResourceModuleContainer.TERM_DELIMITER + resName;

            // Uses the same "module:resName" key that startModule registered under.
            unregisterResource(resUid);

            if (LOG_INFORMATION) {
                logInformation(ResourceModuleContainer.MAINTENANCE_I_UNREGISTERINGRESOURCE_ID,
                        ResourceModuleContainer.MAINTENANCE_I_UNREGISTERINGRESOURCE_MESSAGE,
                        new String[] { getModuleName(), resName });
            }

            moduleNamespace.removeResource(resName);
        }
    }

    protected final void undeployModule(File moduleContainerDirectory)
            throws Exception {
    // do nothing
    }

    /**
     * Counters use the bare resource name, the same key that willStopModule later checks and
     * removes.
     */
    private final void hasStartedModule(Vector resources)
            throws Exception {
        // リソースのカウンタを生成する
        String resName = "";

        int size = resources.size();

        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);

            resName = resource.getResName();
            createReferenceCount(resName);
        }
    }

    /**
     * Works in two passes: the first checks every counter, and the second removes them. A single
     * in-use resource therefore aborts the stop before any counter is lost. A name with no counter
     * reports -1, which is also nonzero, so it blocks the stop as well.
     */
    private final void willStopModule(Vector resources)
            throws Exception {
        String resName = "";

        int size = resources.size();

        // リソースの参照数が残っていないか確認する
        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);
            resName = resource.getResName();
            if (0 != getReferenceCount(resName)) {
                throw new IllegalStateException(
                        ResourceModuleContainer.EXCEPTION_CANNOTSTOPRESOURCE_ILL +
                        getModuleName() + " still in use.");
            }
        }

        // リソースの参照数が残っていなければリソースのカウンタをクリアする
        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);
            resName = resource.getResName();
            removeReferenceCount(resName);
        }

    }

    /**
     * Uses an exact string match on the resource type; an empty list, or resources whose type is
     * null, give false.
     */
    private final boolean isDataSource(Vector resources) {
        int size = resources.size();
        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) resources.elementAt(i);
            if (CLASS_DATASOURCE.equals(resource.getResType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Not synchronized. startModule passes on whatever value this field holds when it reaches
     * startXAModule.
     */
    public void setStarting(boolean isStarting) {
        this.isStarting = isStarting;
    }

}
