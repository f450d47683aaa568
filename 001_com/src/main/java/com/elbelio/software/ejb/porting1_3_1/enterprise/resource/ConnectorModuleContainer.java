package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager;
import com.elbelio.software.ejb.cm.clusterpool.spi.ClusterMemberResourceAdapter;
import com.elbelio.software.ejb.cm.connector.ConnectorAuthenticationInfo;
import com.elbelio.software.ejb.cm.connector.ConnectorResourceFactory;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.QueueConfigInfo;
import com.elbelio.software.ejb.resourceadapter.BootstrapContextImpl;
import com.elbelio.software.ejb.resourceadapter.wm.WorkManagerImpl;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.J2EEConnectorContainer;
import com.elbelio.software.ejb.server.J2EEModuleContainer;
import com.elbelio.software.ejb.server.J2EEModuleDeploymentContext;
import com.elbelio.software.ejb.server.JarServer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterAssociation;
import javax.resource.spi.ValidatingManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * The module container of a resource adapter (connector) module: at start it creates the
 * adapter's managed connection factories (one for each connection definition, JCA 1.5) with the
 * configuration properties of its descriptor, creates and starts the resource adapter of a JCA
 * 1.5 connector, registers itself with the resource installer (which the connection factory
 * object factories ask for the factories) and binds a reference to a connection factory under
 * each resource name of the module's runtime descriptor; at stop it undoes this, refusing while
 * an application still refers to one of its resources.
 */
public final class ConnectorModuleContainer extends J2EEModuleContainer {

    /**
     * ConnectorReferenceable carries this class name, so a lookup of a bound resource is resolved
     * by ConnectorObjectFactory.
     */
    private static final String OBJECT_FACTORY = ConnectorObjectFactory.class.getName();

    /** The connection factory interface of the JMS queue connectors, whose queues a DestinationManager binds. */
    private static final String QUEUE_CONNECTION_FACTORY = "javax.jms.QueueConnectionFactory";

    // ---------------------------------------------------------------- reference counts

    /**
     * The number of running applications that refer to each resource name of the started
     * connector modules (J2EEApplicationStarter and J2EEApplicationStopper count them).
     */
    private static final HashMap referenceCounts = new HashMap();

    /**
     * Returns -1 when the resource is not one of a started connector module, else the new count.
     */
    public static final synchronized int incrementReferenceCount(final String key) {
        // The count is a one-element array so it can be changed in place without putting it back
        // into the map. Every access goes through these static synchronized methods and so shares
        // the class lock.
        int[] count = (int[]) referenceCounts.get(key);
        if (count == null) {
            // -1 lets callers tell a name no started module has bound from one with no references.
            return -1;
        }
        // Stops at Integer.MAX_VALUE instead of wrapping to a negative count.
        if (count[0] == Integer.MAX_VALUE) {
            throw new IllegalStateException("Cannot increment reference count, Integer.MAX_VALUE < REFERENCE COUNT");
        }
        return ++count[0];
    }

    /**
     * Returns -1 when the resource is not one of a started connector module, else the new count.
     */
    public static final synchronized int decrementReferenceCount(final String key) {
        int[] count = (int[]) referenceCounts.get(key);
        if (count == null) {
            return -1;
        }
        // A count already at 0 means one decrement too many. It throws instead of going to -1,
        // which would read as "not a started resource".
        if (count[0] == 0) {
            throw new IllegalStateException("Cannot decrement reference count, REFERENCE COUNT < 0");
        }
        return --count[0];
    }

    /**
     * Returns -1 when the resource is not one of a started connector module.
     */
    public static final synchronized int getReferenceCount(final String key) {
        int[] count = (int[]) referenceCounts.get(key);
        return count == null ? -1 : count[0];
    }

    private static final synchronized void createReferenceCount(final String key) {
        // A new count starts at 0. The map is keyed by resource name alone, so a second put of the
        // same name resets that count to 0.
        referenceCounts.put(key, new int[1]);
    }

    private static final synchronized void removeReferenceCount(final String key) {
        // Afterwards the get and change methods return -1 for this name.
        referenceCounts.remove(key);
    }

    // ---------------------------------------------------------------- the module

    private final ContainerNamespace containerNamespace;

    private ConnectorDescriptor descriptor;
    private ResourceDescriptor extender;
    private String applicationName;
    /**
     * Stays STARTMODE_NORMAL unless the owning application runs in test mode. It is one of the
     * three values (with the module and application names) that must match between registering and
     * unregistering.
     */
    private int startMode = ResourceInstallerImpl.STARTMODE_NORMAL;

    /** The managed connection factories by connection definition ID (their connection factory interface). */
    private final Map managedConnectionFactories = new LinkedHashMap();
    /**
     * The first factory added, in the order of the connection definitions. The LinkedHashMap keeps
     * that order for startPools and startResourceAdapter.
     */
    private ManagedConnectionFactory defaultManagedConnectionFactory;
    /** The transaction support of each connection definition, by its ID. */
    private final Map transactionSupports = new HashMap();
    /** The connection pools the module started, which ConnectorObjectFactory looks up. */
    private final Vector poolSpecs = new Vector();
    private ResourceAdapter resourceAdapter;
    /**
     * Set only when the default factory is a ValidatingManagedConnectionFactory; null otherwise.
     */
    private Method validateMethod;
    /** The queues of a JMS queue connector (binding and restoring them). */
    private DestinationManager destinationManager;

    /**
     * @param containerClassLoader the class loader of the module
     * @param containerId          the module's name
     * @param namespace            the naming context the connection factories are bound in
     */
    public ConnectorModuleContainer(ClassLoader containerClassLoader, String containerId,
                                    ContainerNamespace namespace) {
        super(containerClassLoader, containerId);
        containerNamespace = namespace;
    }

    /**
     * Keeps the module's descriptors.
     */
    @Override
    public final void deployModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        descriptor = (ConnectorDescriptor) context.getFromEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_DESCRIPTOR);
        extender = (ResourceDescriptor) context.getFromEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_EXDESCRIPTOR);
        deployed();
    }

    @Override
    public final void startModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // Read again when deployModule did not run on this instance, or undeployModule cleared
        // them.
        if (descriptor == null) {
            descriptor = (ConnectorDescriptor) context.getFromEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_DESCRIPTOR);
        }
        if (extender == null) {
            extender = (ResourceDescriptor) context.getFromEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_EXDESCRIPTOR);
        }
        // For a module outside an application, the namespace is null and the application name and
        // mode are left as they are.
        ApplicationNamespace applicationNamespace = null;
        Object owner = context.getFromEnvironment(J2EEModuleDeploymentContext.DEPLOYMENT_CONTAINER);
        if (owner instanceof J2EEApplicationContainer) {
            J2EEApplicationContainer application = (J2EEApplicationContainer) owner;
            applicationNamespace = application.getApplicationNamespace();
            applicationName = application.getDisplayName();
            startMode = application.getMode() == J2EEApplicationContainer.TEST ? ResourceInstallerImpl.STARTMODE_TEST
                                                                               : ResourceInstallerImpl.STARTMODE_NORMAL;
        }
        String moduleName = getModuleName();
        // These two record how far the start got, so undoStart reverses only those steps.
        boolean registered = false;
        int bound = 0;
        try {
            // The factories must exist first: the resource adapter is associated with them, the
            // pools are built from them, and the queue check reads their keys.
            createManagedConnectionFactories();
            if (descriptor.isJ2CA15() && descriptor.getResourceAdapterClass() != null) {
                startResourceAdapter();
            }
            // registered is set only once the call returns. A failure inside startPools still gets
            // its pools stopped and the registration removed, since stopPools walks only the specs
            // recorded so far.
            installer().registerConnectorModuleContainer(this, moduleName, applicationName, startMode);
            registered = true;
            startPools(moduleName, context);
            // Only a connector with a definition whose interface is
            // javax.jms.QueueConnectionFactory gets a destination manager.
            if (managedConnectionFactories.containsKey(QUEUE_CONNECTION_FACTORY)) {
                destinationManager = new DestinationManager(getModuleClassLoader(), containerNamespace,
                                                            applicationNamespace);
                destinationManager.startModule(context, true);
            }
            Vector resources = extender.getResources();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = (Resource) resources.elementAt(i);
                String resourceName = resource.getResName();
                // a connector 1.5 resource is of the connection factory interface of its definition,
                // which names its pool
                String conDefID = descriptor.isJ2CA15() ? resource.getResType() : null;
                // The reference names the definition's interface (JCA 1.5) or the connector's own.
                // A null conDefID leads the lookup to the connector 1.0 pool, which startPools
                // starts without an ID.
                containerNamespace.setResource(resourceName, new ConnectorReferenceable(
                    conDefID != null ? conDefID : descriptor.getConnectionFactoryInterface(), OBJECT_FACTORY,
                                               conDefID, moduleName, applicationName, startMode));
                // A count is created only after the name is bound, and it starts at 0. bound then
                // tells undoStart how many leading resources to remove.
                createReferenceCount(resourceName);
                bound++;
            }
            started();
        } catch (Throwable th) {
            // Any throwable, errors included, is logged, undone and rethrown under KDJE53604-E.
            // Only its text reaches the thrown exception.
            ExceptionLog.putCatchTrace("Throwable", th, getClass().getName() + ".startModule",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorModuleContainer.java", 160);
            LogUtil.message("KDJE53604-E", new Object[] {moduleName, th.toString()});
            undoStart(context, moduleName, registered, bound);
            throw new LocalDeploymentException("KDJE53604-E",
                LogUtil.formatrb("KDJE53604-E", new String[] {moduleName, th.toString()}));
        }
    }

    /**
     * Refused while a running application refers to one of the module's resources.
     */
    @Override
    public final void stopModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // Stopping an already stopped module does nothing.
        if (isStopped()) {
            return;
        }
        String moduleName = getModuleName();
        Vector resources = extender.getResources();
        for (int i = 0; i < resources.size(); i++) {
            String resourceName = ((Resource) resources.elementAt(i)).getResName();
            // Every resource is checked before anything is undone, so a refusal leaves the module
            // fully started. A name with no count (-1) does not block.
            if (getReferenceCount(resourceName) > 0) {
                LogUtil.message("KDJE53603-E", new Object[] {resourceName});
                throw new LocalDeploymentException("KDJE53603-E",
                    LogUtil.formatrb("KDJE53603-E", new String[] {resourceName}));
            }
        }
        // Names are removed before the pools behind them stop. The registration is removed after
        // the pools, and the adapter is stopped last.
        unbindResources(context, resources.size());
        stopPools(moduleName);
        installer().unregisterConnectorModuleContainer(moduleName, applicationName, startMode);
        if (resourceAdapter != null) {
            resourceAdapter.stop();
            resourceAdapter = null;
        }
        // Cleared so the next start builds new factories. stopPools has already cleared poolSpecs.
        managedConnectionFactories.clear();
        transactionSupports.clear();
        defaultManagedConnectionFactory = null;
        validateMethod = null;
        stopped();
    }

    /**
     * Removes the first count resources of the module from the naming and stops its destinations;
     * a failure is logged and the rest goes on.
     */
    private void unbindResources(J2EEModuleDeploymentContext context, int count) {
        Vector resources = extender.getResources();
        // count is the number of leading resources to remove: all of them on stop, only those
        // bound so far on a failed start.
        for (int i = 0; i < count; i++) {
            String resourceName = ((Resource) resources.elementAt(i)).getResName();
            // The count goes first and is removed even when removing the name fails. After that,
            // applications can no longer count references to it.
            removeReferenceCount(resourceName);
            try {
                containerNamespace.removeResource(resourceName);
            } catch (Throwable th) {
                // A failure is logged and the loop goes on, so one name that cannot be removed
                // does not keep the others bound.
                ExceptionLog.putCatchTrace("Throwable", th, getClass().getName() + ".stopModule",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorModuleContainer.java", 190);
                LogUtil.message("KDJE53606-E", new Object[] {th.toString()});
            }
        }
        if (destinationManager != null) {
            try {
                destinationManager.stopModule(context);
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, getClass().getName() + ".stopModule",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorModuleContainer.java", 205);
                LogUtil.message("KDJE53606-E", new Object[] {th.toString()});
            }
            // Dropped even when its stop failed.
            destinationManager = null;
        }
    }

    /**
     * Undoes what a start that failed has done.
     */
    private void undoStart(J2EEModuleDeploymentContext context, String moduleName, boolean registered, int bound) {
        // Each step has its own try, so one failure does not skip the rest, and the error of the
        // start is the one thrown.
        unbindResources(context, bound);
        // Pools start only after registration, so with no registration there are none to stop.
        if (registered) {
            try {
                stopPools(moduleName);
            } catch (Throwable th) {
                LogUtil.message("KDJE53606-E", new Object[] {th.toString()});
            }
            try {
                installer().unregisterConnectorModuleContainer(moduleName, applicationName, startMode);
            } catch (Throwable th) {
                LogUtil.message("KDJE53606-E", new Object[] {th.toString()});
            }
        }
        if (resourceAdapter != null) {
            try {
                resourceAdapter.stop();
            } catch (Throwable th) {
                LogUtil.message("KDJE53606-E", new Object[] {th.toString()});
            }
            // A started adapter is stopped once, and dropped even when its stop throws.
            resourceAdapter = null;
        }
        // Cleared here as well, in case stopPools did not run or threw before clearing.
        poolSpecs.clear();
        managedConnectionFactories.clear();
        transactionSupports.clear();
        defaultManagedConnectionFactory = null;
        validateMethod = null;
    }

    @Override
    public final void undeployModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // The next start reads the descriptors again from its context.
        descriptor = null;
        extender = null;
        undeployed();
    }

    @Override
    public final void recoverModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // Only resets the deployed status; nothing started is touched.
        if (isDeployed()) {
            undeployed();
        }
    }

    // ---------------------------------------------------------------- read by the connection factories

    /** The factory of the connector's (first) connection definition. */
    public final ManagedConnectionFactory getManagedConnectionFactory() {
        // Null before a start and after a stop.
        return defaultManagedConnectionFactory;
    }

    /** The factory of the named connection definition (its connection factory interface). */
    public final ManagedConnectionFactory getManagedConnectionFactory(String connectionDefinitionID) {
        // Null for an unknown ID, and also before a start or after a stop.
        return (ManagedConnectionFactory) managedConnectionFactories.get(connectionDefinitionID);
    }

    /**
     * The method the pool checks its connections with: getInvalidConnections(Set) of a factory
     * that validates its connections, none otherwise.
     */
    public final Method getValidateMethod() {
        return validateMethod;
    }

    /**
     * The log the adapter's connections write to. The module keeps no connector log of its own,
     * so its connections get no log writer.
     */
    public final Logger getLogger() {
        // Always null.
        return null;
    }

    /** The queues of a queue connector, as its destination manager read them; none for others. */
    public final QueueConfigInfo getQueueConfigInfo() {
        return destinationManager == null ? null : destinationManager.getQueueConfigInfo();
    }

    public final ResourceAdapter getResourceAdapter() {
        return resourceAdapter;
    }

    // ---------------------------------------------------------------- start

    /**
     * One factory for each outbound adapter of a JCA 1.5 connector, else the connector's own.
     */
    private void createManagedConnectionFactories() throws Exception {
        Vector outbound = descriptor.getOutboundResourceAdapters();
        // A null or empty outbound list falls back to the connector's top-level definition, as for
        // a connector 1.0.
        if (descriptor.isJ2CA15() && outbound != null && !outbound.isEmpty()) {
            for (Iterator i = outbound.iterator(); i.hasNext();) {
                ConnectorDescriptor definition = (ConnectorDescriptor) i.next();
                // Two definitions with the same interface share one key. The later factory
                // replaces the earlier in the map, while the default stays the first instance
                // created.
                addManagedConnectionFactory(definition.getConnectionFactoryInterface(),
                    definition.getManagedConnectionFactoryImpl(), definition.getConfigProperties(),
                    definition.getTransactionSupport());
            }
        } else {
            addManagedConnectionFactory(descriptor.getConnectionFactoryInterface(),
                descriptor.getManagedConnectionFactoryImpl(), descriptor.getConfigProperties(),
                descriptor.getTransactionSupport());
        }
        // Only the default factory is tested, but the method found is the interface's and can be
        // invoked on any factory that implements it.
        if (defaultManagedConnectionFactory instanceof ValidatingManagedConnectionFactory) {
            validateMethod = ValidatingManagedConnectionFactory.class.getMethod("getInvalidConnections", Set.class);
        }
    }

    private void addManagedConnectionFactory(String connectionDefinitionID, String className, Set configProperties,
                                             int transactionSupport)
        throws Exception {
        ManagedConnectionFactory mcf = (ManagedConnectionFactory) newConfiguredInstance(className, configProperties);
        managedConnectionFactories.put(connectionDefinitionID, mcf);
        transactionSupports.put(connectionDefinitionID, Integer.valueOf(transactionSupport));
        // Only the first factory added becomes the default.
        if (defaultManagedConnectionFactory == null) {
            defaultManagedConnectionFactory = mcf;
        }
    }

    /**
     * The pools ConnectorObjectFactory takes the connections from, under the specs it looks
     * them up with. Default mode: one ResourcePoolManager pool for each connection definition,
     * a connector 1.0 module's without a definition ID (its references carry none), with the
     * sizes and sign-on of the definition's runtime settings; a member resource adapter's (its
     * factory a ClusterMemberResourceAdapter) is a member pool of a cluster pool, whose state the
     * adapter's jar ID keeps with the archive service.
     * Compatibility mode: one pool of the Switch's pool manager for the module, which
     * ConnectionManagerImpl fills with the module's descriptor.
     */
    private void startPools(String moduleName, J2EEModuleDeploymentContext context) throws Exception {
        // In compatibility mode the module gets one pool whatever its definitions. The descriptor
        // is registered before the pool starts.
        if (EJBServer.CM_COMPATIBLEMODE_ENABLED) {
            installer().registerConnectorDescriptor(descriptor, applicationName, moduleName, startMode);
            ResourceSpec spec = new ResourceSpec(moduleName, ResourceSpec.CONNECTOR, applicationName, startMode);
            Switch.getSwitch().getPoolManager().startPool(spec, new PoolConfigurationImpl(), null, false);
            // A spec is recorded only after its pool started, so a pool that failed to start is
            // never stopped.
            poolSpecs.add(spec);
            return;
        }
        for (Iterator i = managedConnectionFactories.entrySet().iterator(); i.hasNext();) {
            Map.Entry definition = (Map.Entry) i.next();
            ManagedConnectionFactory mcf = (ManagedConnectionFactory) definition.getValue();
            // a connector 1.5 pool is named by its connection definition ("name!interface" in the commands)
            String conDefID = mcf == defaultManagedConnectionFactory && !descriptor.isJ2CA15() ? null
                : (String) definition.getKey();
            ResourceSpec spec = new ResourceSpec(moduleName, ResourceSpec.CONNECTOR, applicationName, startMode, conDefID);
            // Never null: addManagedConnectionFactory puts an entry here for every factory key.
            int transactionSupport = ((Integer) transactionSupports.get(definition.getKey())).intValue();
            // The key must not be null, as getRuntimeSettings calls equals on it.
            JavaImpl settings = getRuntimeSettings((String) definition.getKey());
            PoolConfigurationImpl config = new PoolConfigurationImpl(settings, true);
            ConnectorResourceFactory factory = new ConnectorResourceFactory(spec, mcf, transactionSupport);
            if (mcf instanceof ClusterMemberResourceAdapter) {
                ResourcePoolManager.getResourcePoolManager().startClusterMemberPool(spec, config, factory,
                    getAuthenticationInfo(settings, mcf), new ConnectionPoolStatusManager(
                        (JarServer) context.getFromEnvironment(J2EEModuleDeploymentContext.JAR_SERVICE),
                        (String) context.getFromEnvironment(J2EEModuleDeploymentContext.JAR_ID), spec));
            } else {
                ResourcePoolManager.getResourcePoolManager().startPool(spec, config, factory,
                    getAuthenticationInfo(settings, mcf));
            }
            poolSpecs.add(spec);
        }
    }

    /**
     * The runtime settings (hitachi-ra.xml, as cjsetrarprop keeps them) of the resource of a
     * connection definition: the one of its connection factory interface, else the module's first.
     */
    private JavaImpl getRuntimeSettings(String connectionDefinitionID) throws LocalDeploymentException {
        for (Iterator i = extender.getResources().iterator(); i.hasNext();) {
            Resource resource = (Resource) i.next();
            // The first resource of the definition's type wins; later ones with the same type are
            // ignored.
            if (connectionDefinitionID.equals(resource.getResType())) {
                return resource.getJavaImpl();
            }
        }
        // No resource matches the type: the module's first settings are used.
        return J2EEConnectorContainer.getJavaImplFromResourceDescriptor(extender, null);
    }

    /**
     * The container's sign-on of a pool: the User and Password of the runtime settings (each its
     * value, else its default, else "", as the adapter's test reads them) as a password credential
     * for the definition's factory.
     */
    private static AuthenticationInfo getAuthenticationInfo(JavaImpl settings, ManagedConnectionFactory mcf) {
        // getValue never returns null, so missing settings give an empty user name and an empty
        // password.
        PasswordCredential credential = new PasswordCredential(getValue(settings, "User"),
                                                               getValue(settings, "Password").toCharArray());
        // Ties the credential to this definition's factory.
        credential.setManagedConnectionFactory(mcf);
        Subject subject = new Subject();
        subject.getPrivateCredentials().add(credential);
        return new ConnectorAuthenticationInfo(subject, null);
    }

    private static String getValue(JavaImpl settings, String name) {
        Property property = settings.getProperty(name);
        // Example: a Password with no value and a default of "x" gives "x"; with neither, "".
        String value = property == null ? null
            : property.getPropertyValue() != null ? property.getPropertyValue() : property.getPropertyDefaultValue();
        return value == null ? "" : value;
    }

    private void stopPools(String moduleName) {
        for (int i = 0; i < poolSpecs.size(); i++) {
            ResourceSpec spec = (ResourceSpec) poolSpecs.elementAt(i);
            // The mode is read again at stop, and it must match the mode the pools were started
            // in.
            if (EJBServer.CM_COMPATIBLEMODE_ENABLED) {
                Switch.getSwitch().getPoolManager().stopPool(spec);
            } else {
                ResourcePoolManager.getResourcePoolManager().stopPool(spec);
            }
        }
        // Cleared so a second call stops nothing.
        poolSpecs.clear();
        if (EJBServer.CM_COMPATIBLEMODE_ENABLED) {
            // The descriptor registration is removed only after the module's pool has stopped.
            installer().unregisterConnectorDescriptor(applicationName, moduleName, startMode);
        }
    }

    /**
     * The JCA 1.5 resource adapter: configured, associated with the factories and started with
     * a work manager of this module.
     */
    private void startResourceAdapter() throws Exception {
        ResourceAdapter adapter = (ResourceAdapter) newConfiguredInstance(descriptor.getResourceAdapterClass(),
                                                                          descriptor.getResourceAdapterConfigProperties());
        for (Iterator i = managedConnectionFactories.values().iterator(); i.hasNext();) {
            Object mcf = i.next();
            // Every factory that takes an association gets the adapter before the adapter starts.
            if (mcf instanceof ResourceAdapterAssociation) {
                ((ResourceAdapterAssociation) mcf).setResourceAdapter(adapter);
            }
        }
        // Example: application "app" and display name "ra" give "app_ra". A standalone module
        // gives "ra".
        String complexName = applicationName == null ? extender.getDisplayName()
                                                     : applicationName + "_" + extender.getDisplayName();
        adapter.start(new BootstrapContextImpl(new WorkManagerImpl(extender, complexName), complexName));
        // Set only after start returns, so undoStart never stops an adapter whose start threw.
        resourceAdapter = adapter;
    }

    /**
     * An instance of the class, loaded through the module's class loader, with each configuration
     * property given through its setter (setXxx taking the property's type).
     */
    private Object newConfiguredInstance(String className, Set configProperties) throws Exception {
        // Loaded and initialized through the module's loader. The class needs a public no-argument
        // constructor.
        Class cls = Class.forName(className, true, getModuleClassLoader());
        Object instance = cls.newInstance();
        if (configProperties != null) {
            for (Iterator i = configProperties.iterator(); i.hasNext();) {
                EnvironmentProperty property = (EnvironmentProperty) i.next();
                String name = property.getName();
                Object value = property.getValueObject();
                // A property without a value is skipped, leaving the instance's own default.
                if (value == null) {
                    continue;
                }
                // Example: "serverName" gives "setServerName". An empty name throws
                // StringIndexOutOfBoundsException.
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                // getMethod wants the exact value type, so a setter taking a supertype or a
                // primitive of another type is not found.
                cls.getMethod(setter, new Class[] {property.getValueType()}).invoke(instance, new Object[] {value});
            }
        }
        return instance;
    }

    private static ResourceInstallerImpl installer() {
        // The Switch's installer must be a ResourceInstallerImpl, or this cast throws
        // ClassCastException.
        return (ResourceInstallerImpl) Switch.getSwitch().getResourceInstaller();
    }
}
