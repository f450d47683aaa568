/*
 * Runs the lifecycle of a service module. Deploy and undeploy only log. Start reads the service
 * descriptor from the deployment context and obtains one object, either by a JNDI lookup or by
 * loading a class through the module's class loader and constructing it. It applies the listed
 * property setters, then publishes the object in the container namespace under a generated name
 * and in a static registry keyed "module:name". Stop removes it from both, in the reverse order.
 * The instance field serviceName carries the generated name from start to stop, while the registry
 * map and name counter are shared by every container of this class.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.Reflector;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.ConstructorArg;
import com.elbelio.software.ejb.xml.application.elements.ConstructorNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.JndiLookup;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public final class ServiceModuleContainer extends J2EEModuleContainer {
    // Constants

    public static final String TERM_DELIMITER = ":";
    /**
     * Combined with serviceCounter to form names such as "ApplicationService0",
     * "ApplicationService1".
     */
    public static final String TERM_SERVICENAME = "ApplicationService";

    private static final String PREFIX = "ServiceModuleContainer: ";

    // Throwable messages

    private static final String THROWABLE_CANNOT_INSTANTIATE_SERVICE_ILL = "Cannot instantiate service: ";
    private static final String THROWABLE_CANNOT_SET_PROPERTY_ILL = "Cannot set property: ";

    // Logging messages

    private static final String MAINTENANCE_D_CONSTRUCTORCALLED_ID = "KDJE22601-D";
    private static final String MAINTENANCE_D_CONSTRUCTORCALLED_MESSAGE = PREFIX + "ServiceModuleContainer(ClassLoader, String, ContainerNamespace)";

    private static final String MAINTENANCE_D_DEPLOYMODULECALLED_ID = "KDJE22611-D";
    private static final String MAINTENANCE_D_DEPLOYMODULECALLED_MESSAGE = PREFIX + "deployModule(J2EEModuleDeploymentContext)";

    private static final String MAINTENANCE_I_DEPLOYINGSERVICE_ID = "KDJE22612-I";
    private static final String MAINTENANCE_I_DEPLOYINGSERVICE_MESSAGE = PREFIX + "Deploying service: {0}";

    private static final String MAINTENANCE_I_DEPLOYEDSERVICE_ID = "KDJE22619-I";
    private static final String MAINTENANCE_I_DEPLOYEDSERVICE_MESSAGE = PREFIX + "Deployed service: {0}";

    private static final String MAINTENANCE_D_STARTMODULECALLED_ID = "KDJE22621-D";
    private static final String MAINTENANCE_D_STARTMODULECALLED_MESSAGE = PREFIX + "startModule(J2EEModuleDeploymentContext)";

    private static final String MAINTENANCE_I_STARTINGSERVICE_ID = "KDJE22622-I";
    private static final String MAINTENANCE_I_STARTINGSERVICE_MESSAGE = PREFIX + "Starting service: {0}";

    private static final String MAINTENANCE_I_FINDINGSERVICE_ID = "KDJE22623-I";
    private static final String MAINTENANCE_I_FINDINGSERVICE_MESSAGE = PREFIX + "Finding service: {0}//{1}";

    private static final String MAINTENANCE_I_INSTANTIATINGSERVICE_ID = "KDJE22624-I";
    private static final String MAINTENANCE_I_INSTANTIATINGSERVICE_MESSAGE = PREFIX + "Instantiating service: {0}//{1}";

    private static final String MAINTENANCE_I_REGISTERINGSERVICE_ID = "KDJE22625-I";
    private static final String MAINTENANCE_I_REGISTERINGSERVICE_MESSAGE = PREFIX + "Registering service: {0}//{1}";

    private static final String MAINTENANCE_I_STARTEDSERVICE_ID = "KDJE22629-I";
    private static final String MAINTENANCE_I_STARTEDSERVICE_MESSAGE = PREFIX + "Started service: {0}";

    private static final String MAINTENANCE_D_STOPMODULECALLED_ID = "KDJE22631-D";
    private static final String MAINTENANCE_D_STOPMODULECALLED_MESSAGE = PREFIX + "stopModule(J2EEModuleDeploymentContext)";

    private static final String MAINTENANCE_I_STOPPINGSERVICE_ID = "KDJE22632-I";
    private static final String MAINTENANCE_I_STOPPINGSERVICE_MESSAGE = PREFIX + "Stopping service: {0}";

    private static final String MAINTENANCE_I_UNREGISTERINGSERVICE_ID = "KDJE22633-I";
    private static final String MAINTENANCE_I_UNREGISTERINGSERVICE_MESSAGE = PREFIX + "Unregistering service: {0}//{1}";

    private static final String MAINTENANCE_I_STOPPEDSERVICE_ID = "KDJE22639-I";
    private static final String MAINTENANCE_I_STOPPEDSERVICE_MESSAGE = PREFIX + "Stopped service: {0}";

    private static final String MAINTENANCE_D_UNDEPLOYMODULECALLED_ID = "KDJE22641-D";
    private static final String MAINTENANCE_D_UNDEPLOYMODULECALLED_MESSAGE = PREFIX + "undeployModule(J2EEModuleDeploymentContext)";

    private static final String MAINTENANCE_I_UNDEPLOYINGSERVICE_ID = "KDJE22642-I";
    private static final String MAINTENANCE_I_UNDEPLOYINGSERVICE_MESSAGE = PREFIX + "Undeploying service: {0}";

    private static final String MAINTENANCE_I_UNDEPLOYEDSERVICE_ID = "KDJE22649-I";
    private static final String MAINTENANCE_I_UNDEPLOYEDSERVICE_MESSAGE = PREFIX + "Undeployed service: {0}";
    
    // Static fields

    private static final HashMap services = new HashMap();

    /**
     * Never reset, so restarting a module gives its service a fresh name rather than reusing the
     * previous one.
     */
    private static int serviceCounter = 0;

    private final ContainerNamespace namespace;
    /**
     * Set by each startModule and read by stopModule; it is not cleared on stop, so a second stop
     * works with the same name again, and a stop with no prior start builds its key with "null".
     */
    private String serviceName;

    // Constructors

    public ServiceModuleContainer(ClassLoader loader, String moduleName, ContainerNamespace namespace) {
        super(loader, moduleName);

        // Kept so start and stop publish to and withdraw from the same namespace.
        this.namespace = namespace;

        if (LOG_DEBUG) logDebug(MAINTENANCE_D_CONSTRUCTORCALLED_ID, MAINTENANCE_D_CONSTRUCTORCALLED_MESSAGE, new String[0]);
    }

    // Methods

    // Lifecycle methods

    @Override
    public final void deployModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // Deployment does no work of its own; the service object is only built in startModule.
        if (LOG_DEBUG) logDebug(MAINTENANCE_D_DEPLOYMODULECALLED_ID, MAINTENANCE_D_DEPLOYMODULECALLED_MESSAGE, new String[0]);

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_DEPLOYINGSERVICE_ID, MAINTENANCE_I_DEPLOYINGSERVICE_MESSAGE, new String[] { getModuleName() });

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_DEPLOYEDSERVICE_ID, MAINTENANCE_I_DEPLOYEDSERVICE_MESSAGE, new String[] { getModuleName() });
    }

    @Override
    public final void startModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        if (LOG_DEBUG) logDebug(MAINTENANCE_D_STARTMODULECALLED_ID, MAINTENANCE_D_STARTMODULECALLED_MESSAGE, new String[0]);

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_STARTINGSERVICE_ID, MAINTENANCE_I_STARTINGSERVICE_MESSAGE, new String[] { getModuleName() });

        try {
            // The descriptor must be stored under "deployment.descriptor"; a missing entry or one
            // of another type ends up as an exception caught below.
            Service service = (Service) context.getFromEnvironment("deployment.descriptor");

            // The name is generated before the service is built, so a start that fails later still
            // uses up a counter value.
            serviceName = createServiceName();

            JavaImpl javaImpl = service.getJavaImpl();

            JndiLookup jndiLookup = javaImpl.getJndiLookup();
            ClassNode classNode = javaImpl.getClassNode();
            Vector properties = javaImpl.getProperties();

            Object instance = null;

            // When the descriptor gives both a JNDI lookup and a class, the lookup wins and the
            // class is ignored.
            if (null != jndiLookup) {
                Context initialContext = null;
                Properties initialProperties = null;

                String jndiFactory = jndiLookup.getJndiFactory();
                String jndiURL = jndiLookup.getJndiURL();

                String jndiName = jndiLookup.getJndiName();

                if (LOG_INFORMATION) logInformation(MAINTENANCE_I_FINDINGSERVICE_ID, MAINTENANCE_I_FINDINGSERVICE_MESSAGE, new String[] { getModuleName(), jndiName });

                // Only the settings the descriptor supplies are put into the Properties. For
                // example, a factory with no URL yields a table holding just
                // INITIAL_CONTEXT_FACTORY.
                if (null != jndiFactory) {
                    initialProperties = new Properties();
                    initialProperties.setProperty(Context.INITIAL_CONTEXT_FACTORY, jndiFactory);
                }

                if (null != jndiURL) {
                    if (null == initialProperties) initialProperties = new Properties();
                    initialProperties.setProperty(Context.PROVIDER_URL, jndiURL);
                }

                // With neither a factory nor a URL, the context is built from the server's own
                // environment instead of an empty table.
                if (null == initialProperties) {
                    ServerEnvironment environment = new ServerEnvironment();
                    initialContext = new InitialContext(environment);
                }
                else initialContext = new InitialContext(initialProperties);

                instance = initialContext.lookup(jndiName);

                // Narrowing to Object.class lets a remote stub returned by the lookup be used as a
                // plain object below.
                instance = PortableRemoteObject.narrow(instance, Object.class);
            }
            else if (null != classNode) {
                String className = classNode.getClassName();

                if (LOG_INFORMATION) logInformation(MAINTENANCE_I_INSTANTIATINGSERVICE_ID, MAINTENANCE_I_INSTANTIATINGSERVICE_MESSAGE, new String[] { getModuleName(), className });

                ConstructorNode constructorNode = classNode.getConstructorNode();

                // Loading through the module's class loader lets the service class come from the
                // module's own classes.
                Class serviceClass = getModuleClassLoader().loadClass(className);

                if (null != constructorNode) {
                    Vector constructorArgs = constructorNode.getArgs();

                    // The argument descriptions are copied in the order the descriptor lists them,
                    // which is the order handed to the constructor lookup.
                    int constructorArgsSize = constructorArgs.size();
                    VariableInfo[] variableInfos = new VariableInfo[constructorArgsSize];

                    for (int i = 0; i < constructorArgsSize; ++i) {
                        ConstructorArg constructorArg = (ConstructorArg)constructorArgs.elementAt(i);

                        variableInfos[i] = constructorArg.getVariableInfo();
                    }

                    instance = Reflector.createInstance(serviceClass, variableInfos);
                }
                else instance = Reflector.createInstance(serviceClass);
            }
            else throw new IllegalStateException(THROWABLE_CANNOT_INSTANTIATE_SERVICE_ILL + getModuleName());

            // Setters run on both kinds of object, including one found through JNDI. A setter that
            // cannot be applied aborts the start, and the setters already run stay applied.
            if (null != properties) {
                for (int i = 0, size = properties.size(); i < size; ++i) {
                    Property property = (Property)properties.elementAt(i);

                    if (!Reflector.invokeSetMethod(instance, property.getPropertyName(), property.getVarInfo())) {
                        throw new IllegalStateException(THROWABLE_CANNOT_SET_PROPERTY_ILL + property.getPropertyName());
                    }
                }
            }

            // The namespace entry is made before the registry entry; stopModule removes them in
            // the opposite order.
            if (LOG_INFORMATION) logInformation(MAINTENANCE_I_REGISTERINGSERVICE_ID, MAINTENANCE_I_REGISTERINGSERVICE_MESSAGE, new String[] { getModuleName(), serviceName });

            namespace.setService(serviceName, instance);

            // The registry key joins module and service name, for example
            // "orders:ApplicationService3" for a module called "orders".
            registerService(getModuleName() + TERM_DELIMITER +
                         serviceName, instance);
        }
        catch (Exception exception) {
            logThrowable(exception);
            
            LogUtil.message("KDJE48556-E",
                            new Object[] {getModuleName()});
            
            throw new LocalDeploymentException("KDJE48556-E", 
                ConnectorMessageUtil.getValue("KDJE48556-E"), new Serializable[] {getModuleName()});
        }

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_STARTEDSERVICE_ID, MAINTENANCE_I_STARTEDSERVICE_MESSAGE, new String[] { getModuleName() });
    }

    @Override
    public final void stopModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        if (LOG_DEBUG) logDebug(MAINTENANCE_D_STOPMODULECALLED_ID, MAINTENANCE_D_STOPMODULECALLED_MESSAGE, new String[0]);

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_STOPPINGSERVICE_ID, MAINTENANCE_I_STOPPINGSERVICE_MESSAGE, new String[] { getModuleName() });

        try {
            if (LOG_INFORMATION) logInformation(MAINTENANCE_I_UNREGISTERINGSERVICE_ID, MAINTENANCE_I_UNREGISTERINGSERVICE_MESSAGE, new String[] { getModuleName(), serviceName });

            // The key is rebuilt from the same parts as in startModule, so it matches only while
            // getModuleName returns the same value.
            unregisterService(getModuleName() + TERM_DELIMITER +
                         serviceName);

            namespace.removeService(serviceName);
        }
        catch (Exception exception) {
            // As in startModule, any failure while unregistering is logged and reported with the
            // module name only.
            logThrowable(exception);
            
            LogUtil.message("KDJE48557-E",
                            new Object[] {getModuleName()});
            
            throw new LocalDeploymentException("KDJE48557-E", 
                ConnectorMessageUtil.getValue("KDJE48557-E"), new Serializable[] {getModuleName()});
        }

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_STOPPEDSERVICE_ID, MAINTENANCE_I_STOPPEDSERVICE_MESSAGE, new String[] { getModuleName() });
    }

    @Override
    public final void undeployModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
        // Nothing is torn down here; the service object is withdrawn in stopModule.
        if (LOG_DEBUG) logDebug(MAINTENANCE_D_UNDEPLOYMODULECALLED_ID, MAINTENANCE_D_UNDEPLOYMODULECALLED_MESSAGE, new String[0]);

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_UNDEPLOYINGSERVICE_ID, MAINTENANCE_I_UNDEPLOYINGSERVICE_MESSAGE, new String[] { getModuleName() });

        if (LOG_INFORMATION) logInformation(MAINTENANCE_I_UNDEPLOYEDSERVICE_ID, MAINTENANCE_I_UNDEPLOYEDSERVICE_MESSAGE, new String[] { getModuleName() });
    }

    @Override
    public final void recoverModule(J2EEModuleDeploymentContext context) throws LocalDeploymentException {
    }

    // Service registry

    static final String createServiceName() {
        // The post-increment uses the old value, so the first call returns "ApplicationService0".
        // This method is not synchronized, unlike the registry methods.
        return TERM_SERVICENAME + String.valueOf(serviceCounter++);
    }

    static final synchronized void registerService(String name, Object object) {
        // A second put with the same key replaces the earlier object.
        services.put(name, object);
    }

    static final synchronized void unregisterService(String name) {
        // Removing a key that is not present leaves the map unchanged.
        services.remove(name);
    }
}
