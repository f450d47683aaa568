package com.sun.enterprise.jms;

import com.elbelio.software.ejb.jta.distributedtx.RecoveryManager;
import com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.InitialNamespaceFactory;
import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.RecoveryResourceInfoImpl;
import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.Switch;
import com.sun.enterprise.jms.adapter.JMSXAQueueConnectionFactoryAdapter;
import com.sun.enterprise.jms.adapter.JMSXATopicConnectionFactoryAdapter;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.J2EEResourceCollection;
import com.sun.enterprise.repository.J2EEResourceFactory;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.jms.spi.JMSAdmin;
import com.sun.jms.spi.JMSAdminFactory;
import com.sun.jms.spi.xa.JMSXAConnectionFactory;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;
import com.sun.jms.spi.xa.JMSXATopicConnectionFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;
import javax.naming.NamingException;

/**
 * Reads and writes both runtime and persistent JMS configuration.
 */
public class JmsConfig
{
    /**
     * The error and debug flags are copied once when the class loads, so later changes to
     * JmsWrapperLog do not affect this class.
     */
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final boolean debug = JmsWrapperLog.DEBUG;

    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    /**
     * These values are compared, not combined as flags. The constructor only tests for inequality
     * with 0 and 1, so any other value behaves like ALL.
     */
    public static final int PERSIST_CHANGES_ONLY = 0;
    public static final int UPDATE_NAMESPACE_ONLY = 1;
    public static final int ALL = 2;

    /**
     * Created on first use by getJmsAdmin and then reused for the life of this object.
     */
    private JMSAdmin jmsAdmin_;
    private boolean updateNamespace_;
    private String adminHost_ = "localhost";
    private boolean persistChanges_;
    private J2EEResourceFactory resourceFactory_;
    /**
     * Loaded only when changes are persisted and null otherwise. Every method that reads it needs
     * a config built with PERSIST_CHANGES_ONLY or ALL.
     */
    private J2EEResourceCollection resources_;

    private String DUMMY_USER = "dummy";
    private String DUMMY_PASSWORD = "dummy";
    private static final String JMS_RESOURCE_FACTORY = "JMS";

    /**
     * Creates a JmsConfig object.
     * @param updateTarget Tells JmsConfig whether to update the JMS server
     * runtime, the persistent configuration, or both.  Valid values are
     * ALL, PERSIST_CHANGES_ONLY, and UPDATE_NAMESPACE_ONLY.
     */
    public JmsConfig(int updateTarget) throws Exception
    {
        // PERSIST_CHANGES_ONLY gives updateNamespace_ false and persistChanges_ true.
        // UPDATE_NAMESPACE_ONLY gives the reverse, and ALL sets both true.
        updateNamespace_ = (updateTarget != PERSIST_CHANGES_ONLY);
        if (updateNamespace_) {
            // The admin is obtained here, not on first use, so failing to get it fails the
            // constructor. main relies on this to fall back to a persist-only config.
            getJmsAdmin();
            // So does a process without the server's namespace (the command line).
            if (InitialNamespaceFactory.getInitialNamespace() == null) {
                throw new NamingException("no server namespace in this process");
            }
        }
        persistChanges_ = (updateTarget != UPDATE_NAMESPACE_ONLY);
        if (persistChanges_) {
            resourceFactory_ = ServerConfiguration.getJ2EEResourceFactory();
            // The whole collection is held in memory, and each change writes it back in full.
            resources_ = resourceFactory_.loadDefaultResourceCollection();
        }
        if (debug) {
            JmsWrapperLog.debug("KDJE28058-D", resBundle.getString("KDJE28058-D"),
                new Object[] {toString(), String.valueOf(updateNamespace_),
                    String.valueOf(persistChanges_)});
        }
    }

    /**
     * Creates a Destination in both the runtime and the persistent
     * configuration. The config is also updated according to the
     * update target that was specified on the constructor.
     * @param name Name of the Destination.
     * @param isQueue Whether the Destination is a Queue or a Topic.
     */
    public void createDestination(String name, boolean isQueue)
        throws Exception
    {
        if (updateNamespace_) {
            Destination destination = null;
            // A queue maps to style 0 and a topic to style 1.
            int styleType = getStyleType(isQueue);
            try {
                destination = getJmsAdmin().createProviderDestination(name,
                    styleType, EMPTY_PROPS);
                if (debug) {
                    JmsWrapperLog.debug("KDJE28059-D",
                        resBundle.getString("KDJE28059-D"),
                        new Object[] {toString(), name, String.valueOf(isQueue),
                            destination.toString()});
                }
            } catch (InvalidDestinationException ide) {
                // Only an existing destination of the same style is reused. Any other provider
                // error is rethrown, and nothing is bound.
                destination = handleInvalidDestination(ide, isQueue, name);
            }
            // The destination is bound under the plain name, whether newly created or reused.
            ResourceNamespace.setResource(name, destination);
        }

        if (persistChanges_) {
            // resource type 1: JMS destination
            JmsDestinationResource r = (JmsDestinationResource)
                resourceFactory_.createResource(1, name);
            r.setIsQueue(isQueue);
            // Nothing here checks the collection for an entry of the same name before adding it
            // and storing the whole collection.
            resources_.addResource(r);
            updatePersistentConfig();
        }
    }

    /**
     * Creates a JMS ConnectionFactory with standard (non-XA) capabilities
     * in both the runtime and the persistent configuration. The config is
     * also updated according to the update target that was specified on the
     * constructor.
     * @param name Name of the ConnectionFactory.
     * @param isQueue Whether the ConnectionFactory will be used to get queue
     *  connections or topic connections.
     */
    public void createConnectionFactory(String name, boolean isQueue)
        throws Exception
    {
        createConnectionFactory(name, isQueue, EMPTY_PROPS);
    }

    /**
     * Creates a JMS ConnectionFactory with standard (non-XA) capabilities
     * with the specified properties in both the runtime and the persistent
     * configuration. The config is also updated according to the update target
     * that was specified on the constructor.
     * @param name Name of the ConnectionFactory.
     * @param isQueue Whether the ConnectionFactory will be used to get queue
     *  connections or topic connections.
     * @param props Connection Properties
     */
    public void createConnectionFactory(String name, boolean isQueue, Map props)
        throws Exception
    {
        if (updateNamespace_) {
            int styleType = getStyleType(isQueue);
            // The same props go to the provider for both the standard factory and its XA twin.
            ConnectionFactory factory = getJmsAdmin().createConnectionFactory(
                styleType, props);
            ConnectionFactoryWrapperStandalone cfw =
                new ConnectionFactoryWrapperStandalone(name, factory);
            // The standard factory is bound under the plain name and the XA one under the prefixed
            // name, e.g. "QCF" and "JMSXAQCF".
            ResourceNamespace.setResource(name, cfw);
            if (debug) {
                JmsWrapperLog.debug("KDJE28060-D",
                    resBundle.getString("KDJE28060-D"),
                    new Object[] {toString(), name, String.valueOf(isQueue),
                        factory.toString(), cfw.toString()});
            }
            // Only the standard factory is persisted below. The XA one is rebuilt from it each
            // time this method runs, e.g. at service start.
            createXAConnectionFactory(JmsUtil.getXAConnectionFactoryName(name),
                isQueue, props);
        }

        if (persistChanges_) {
            // resource type 2: JMS connection factory
            JmsCnxFactoryResource r = (JmsCnxFactoryResource)
                resourceFactory_.createResource(2, name);
                // The persisted entry records only the queue or topic style. This method does not
                // store the props passed in.
                r.setIsQueue(isQueue);
                resources_.addResource(r);
                updatePersistentConfig();
        }
    }

    /**
     * Creates a JMS XAConnectionFactory in the runtime. This method does not
     * update the persistent configuration.
     * @param name Name of the ConnectionFactory.
     * @param isQueue Whether the ConnectionFactory will be used to get queue
     *  connections or topic connections.
     */
    public void createXAConnectionFactory(String name, boolean isQueue)
        throws Exception
    {
        createXAConnectionFactory(name, isQueue, EMPTY_PROPS);
    }

    /**
     * Creates a JMS XAConnectionFactory in the runtime. This method does not
     * update the persistent configuration.
     * @param name Name of the ConnectionFactory.
     * @param isQueue Whether the ConnectionFactory will be used to get queue
     *  connections or topic connections.
     * @param props Connection Properties
     */
    public void createXAConnectionFactory(String name, boolean isQueue, Map props)
        throws Exception
    {
        if (updateNamespace_) {
            int styleType = getStyleType(isQueue);
            // The provider's result must implement JMSXAConnectionFactory, or this cast throws
            // before anything is bound.
            JMSXAConnectionFactory factory = (JMSXAConnectionFactory)
                    getJmsAdmin().createXAConnectionFactory(styleType, props);
            ResourceNamespace.setResource(name, factory);
            if (debug) {
                JmsWrapperLog.debug("KDJE28064-D",
                    resBundle.getString("KDJE28064-D"),
                    new Object[] {toString(), name, String.valueOf(isQueue),
                        factory.toString()});
            }

            // Registers a new XA resource with the recovery manager.

            RecoveryResourceInfoImpl recoveryResourceInfo = 
                new RecoveryResourceInfoImpl(
                    3, 
                    JMS_RESOURCE_FACTORY, DUMMY_USER, DUMMY_PASSWORD);
            // The transaction manager held by Switch must also implement RecoveryManagerFactory,
            // or this cast throws after the factory is already bound.
            RecoveryManager recoveryManager = ((RecoveryManagerFactory)
                Switch.getSwitch().getTransactionManager()).getRecoveryManager();
            Object xaResource = null;
            // The adapter is chosen by the factory's runtime type. A factory implementing neither
            // interface leaves xaResource null.
            if (factory instanceof JMSXAQueueConnectionFactory) {
                xaResource = new JMSXAQueueConnectionFactoryAdapter(
                    JMSXAQueueConnectionFactory.class.cast(factory));
            } else if (factory instanceof JMSXATopicConnectionFactory) {
                xaResource = new JMSXATopicConnectionFactoryAdapter(
                    JMSXATopicConnectionFactory.class.cast(factory));
            }
            // Registration comes after the namespace binding, so a failure here leaves the factory
            // bound but not registered.
            recoveryManager.registerResource(recoveryResourceInfo, xaResource);
        }
    }

    /**
     * Deletes the connection factory (including the XA version if applicable).
     * @param name Name of an existing ConnectionFactory.
     */
    public void deleteConnectionFactory(String name) throws Exception
    {
        // Holds only the first failure. Later failures are logged and dropped, so each remaining
        // step still runs.
        Exception exception = null;
        if (updateNamespace_) {
            try {
                ResourceNamespace.removeResource(name);
                if (debug) {
                    JmsWrapperLog.debug("KDJE28061-D",
                        resBundle.getString("KDJE28061-D"),
                        new Object[] {toString(), name});
                }
            } catch (NamingException ne) {
                ExceptionLog.putCatchTrace("NamingException", ne,
                    "com.sun.enterprise.jms.JmsConfig.deleteConnectionFactory",
                    "com/sun/enterprise/jms/JmsConfig.java", 275);
                exception = ne;
            }

            // Attempted even when the unbind above failed. Only NamingException is caught, so any
            // other exception from the XA delete, such as one from the recovery manager, leaves at
            // once and skips the persisted entry.
            try {
                deleteXAConnectionFactory(
                        JmsUtil.getXAConnectionFactoryName(name));
            } catch (NamingException ne) {
                ExceptionLog.putCatchTrace("NamingException", ne,
                    "com.sun.enterprise.jms.JmsConfig.deleteConnectionFactory",
                    "com/sun/enterprise/jms/JmsConfig.java", 282);
                if (exception == null) {
                    exception = ne;
                }
            }
        }

        if (persistChanges_) {
            try {
                J2EEResource resource = resources_.getResourceByName(2, name);
                if (resource != null) {
                    resources_.removeResource(resource);
                }
                // The collection is stored even when no entry of that name existed.
                updatePersistentConfig();
            } catch (Exception ne) {
                ExceptionLog.putCatchTrace("Exception", ne,
                    "com.sun.enterprise.jms.JmsConfig.deleteConnectionFactory",
                    "com/sun/enterprise/jms/JmsConfig.java", 298);
                if (exception == null) {
                    exception = ne;
                }
            }
        }

        // Rethrown only after every step has been tried.
        if (exception != null) {
            throw exception;
        }
    }


    /**
     * Deletes the XA connection factory runtime.
     * @param name Name of an existing XA ConnectionFactory.
     */
    public void deleteXAConnectionFactory(String name) throws Exception
    {
        if (updateNamespace_) {
            // Unbinding comes first, so if it throws, the recovery manager entry stays registered.
            ResourceNamespace.removeResource(name);
            if (debug) {
                JmsWrapperLog.debug("KDJE28062-D",
                    resBundle.getString("KDJE28062-D"),
                    new Object[] {toString(), name});
            }
            // Unregisters an XA resource from the recovery manager.
            RecoveryResourceInfoImpl recoveryResourceInfo 
                = new RecoveryResourceInfoImpl(
                    3, 
                    name, DUMMY_USER, DUMMY_PASSWORD);
            RecoveryManager recoveryManager = ((RecoveryManagerFactory)
                Switch.getSwitch().getTransactionManager()).getRecoveryManager();
            recoveryManager.unregisterResource(recoveryResourceInfo);
        }
    }

    /**
     * Deletes a Destination from both the runtime and the persistent
     * configuration. The config is also updated according to the
     * update target that was specified on the constructor.
     * @param name Name of an existing Destination.
     */
    public void deleteDestination(String name) throws Exception
    {
        Exception exception = null;
        if (updateNamespace_) {
            try {
                // The provider destination is deleted before the name is unbound. If either step
                // fails, the other step and the persisted removal still run.
                getJmsAdmin().deleteProviderDestination(name);
            } catch (JMSException me) {
                ExceptionLog.putCatchTrace("JMSException", me,
                    "com.sun.enterprise.jms.JmsConfig.deleteDestination",
                    "com/sun/enterprise/jms/JmsConfig.java", 338);
                exception = me;
            }

            try {
                ResourceNamespace.removeResource(name);
            } catch (NamingException ne) {
                ExceptionLog.putCatchTrace("NamingException", ne,
                    "com.sun.enterprise.jms.JmsConfig.deleteDestination",
                    "com/sun/enterprise/jms/JmsConfig.java", 344);
                if (exception == null) {
                    exception = ne;
                }
            }
            if (debug) {
                JmsWrapperLog.debug("KDJE28063-D",
                    resBundle.getString("KDJE28063-D"),
                    new Object[] {toString(), name});
            }
        }

        if (persistChanges_) {
            try {
                J2EEResource resource = resources_.getResourceByName(1, name);
                if (resource != null) {
                    resources_.removeResource(resource);
                }
                updatePersistentConfig();
            } catch (Exception ne) {
                ExceptionLog.putCatchTrace("Exception", ne,
                    "com.sun.enterprise.jms.JmsConfig.deleteDestination",
                    "com/sun/enterprise/jms/JmsConfig.java", 370);
                if (exception == null) {
                    exception = ne;
                }
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Deletes all Destinations from both the runtime and the persistent
     * configuration. The config is also updated according to the
     * update target that was specified on the constructor.
     */
    public void deleteAllDestinations() throws Exception
    {
        if (updateNamespace_) {
            // The runtime side walks the persisted destinations, so resources_ must be loaded.
            // Destinations known only to the provider are not touched.
            Set destinations = getDestinations(ALL);
            for (Iterator i = destinations.iterator(); i.hasNext(); ) {
                JmsDestinationResource r = (JmsDestinationResource) i.next();
                String destinationName = r.getName();
                try {
                    // When persisting, each call also removes and stores its own entry. Failures
                    // are logged, and the loop goes on.
                    deleteDestination(destinationName);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.sun.enterprise.jms.JmsConfig.deleteAllDestinations",
                        "com/sun/enterprise/jms/JmsConfig.java", 392);
                }
            }
        }

        if (persistChanges_) {
            try {
                // This also clears entries whose runtime delete failed above. Errors here are
                // logged, not thrown, so the method throws only if reading the destinations fails.
                resources_.removeAllResourcesByType(1);
                updatePersistentConfig();
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.sun.enterprise.jms.JmsConfig.deleteAllDestinations",
                    "com/sun/enterprise/jms/JmsConfig.java", 404);
            }
        }
    }

    /**
     * Lists the Destinations in the persistent configuration.
     */
    public void listDestinations() throws Exception
    {
        // Reads resources_, so it needs a config that persists changes.
        Set destinations = getDestinations(ALL);
        for (Iterator i = destinations.iterator(); i.hasNext(); ) {
            JmsDestinationResource r = (JmsDestinationResource) i.next();
            JmsWrapperLog.println(r.toString());
        }
    }

    /**
     * Lists the ConnectionFactories in the persistent configuration.
     */
    public void listConnectionFactories() throws Exception
    {
        // Reads resources_, so it needs a config that persists changes.
        Set factories = resources_.getResourcesByType(2);
        for (Iterator i = factories.iterator(); i.hasNext(); ) {
            Object r = i.next();
            JmsWrapperLog.println(r.toString());
        }
    }

    // Returns the JMS interface int value corresponding to the "isQueue" value.
    private static int getStyleType(boolean isQueue)
    {
        // These are the style values passed to JMSAdmin. getDestinations filters with the same 0
        // and 1.
        return isQueue ? 0 : 1;
    }

    // Returns a JMSAdmin.
    private JMSAdmin getJmsAdmin() throws Exception
    {
        if (jmsAdmin_ == null) {
            JMSAdminFactory jmsAdminFactory = JmsUtil.getJMSAdminFactory();
            // Always asks for an admin on adminHost_.
            jmsAdmin_ = jmsAdminFactory.getJMSAdmin(adminHost_);
        }
        return jmsAdmin_;
    }

    // Returns the persisted Destination resources of the given style:
    // 0 for queues, 1 for topics, any other value for all.
    private Set getDestinations(int destinationTypes) throws Exception
    {
        Set persistDestinations = resources_.getResourcesByType(1);
        Set destinations = new HashSet();
        for (Iterator i = persistDestinations.iterator(); i.hasNext(); ) {
            JmsDestinationResource r = (JmsDestinationResource) i.next();
            // ALL (2) matches neither branch, so every destination is returned.
            if (destinationTypes == 0) {
                if (r.getIsQueue()) {
                    destinations.add(r);
                }
            } else if (destinationTypes == 1) {
                if (!r.getIsQueue()) {
                    destinations.add(r);
                }
            } else {
                destinations.add(r);
            }
        }
        return destinations;
    }

    private Set getJmsAdminDestinations(int destinationTypes) throws Exception
    {
        // The style value is passed straight to the provider, which returns Destination objects
        // rather than persisted resources.
        return getJmsAdmin().getDestinations(destinationTypes);
    }

    // Persists the config.
    private void updatePersistentConfig() throws Exception
    {
        resourceFactory_.storeDefaultResourceCollection(resources_);
    }

    // Handles a Destination that already exists, possibly as a different type.
    private Destination handleInvalidDestination(JMSException me,
        boolean isQueue, String name) throws Exception
    {
        Destination destination = null;
        // Matched on the provider's error code string. Any other code is rethrown unchanged.
        if ("destinationAlreadyExists".equals(me.getErrorCode())) {
            // Searches only the provider's destinations of the requested style, so a same-named
            // destination of the other style yields null.
            destination = JmsUtil.getDestinationByName(name,
                getJmsAdminDestinations(getStyleType(isQueue)));
            if (destination == null) {
                String x, y;
                if (isQueue) {
                    x = "Queue";
                    y = Topic.class.getName();
                } else {
                    x = "Topic";
                    y = Queue.class.getName();
                }
                if (error) {
                    JmsWrapperLog.error("KDJE28023-E",
                        resBundle.getString("KDJE28023-E"),
                        new Object[] {x, name, y});
                }
                String tmp = x + name + " cannot be created because it " +
                    "already exists and is of type " + y;
                JMSException me2 = new JMSException(tmp);
                // Links the provider's exception so the original error stays reachable from the
                // new one.
                me2.setLinkedException(me);
                throw me2;
            }
        } else {
            throw me;
        }
        return destination;
    }

    /**
     * You can use this method to create, delete and list Destinations and
     * ConnectionFactories in the runtime and the persistent configuration.
     */
    public static void main(String args[])
    {
        int i = 0;
        JmsConfig jmsConfig = null;

        try {
            if (args.length < 1) {
                usage();
            } else {
                try {
                    // If building the full config throws, the tool falls back to persist-only and
                    // still edits the stored configuration.
                    jmsConfig = new JmsConfig(ALL);
                } catch (Exception e) {
                    jmsConfig = new JmsConfig(PERSIST_CHANGES_ONLY);
                }
                for ( ; i < args.length; ) {
                    // Commands that take a name consume the next argument. A missing name throws
                    // ArrayIndexOutOfBoundsException, which is logged below.
                    String arg = args[i++];
                    if (arg.equals(CREATE_QUEUE)) {
                        jmsConfig.createDestination(args[i++], true);
                    } else if (arg.equals(CREATE_TOPIC)) {
                        jmsConfig.createDestination(args[i++], false);
                    } else if (arg.equals(DELETE_DESTINATION)) {
                        jmsConfig.deleteDestination(args[i++]);
                    } else if (arg.equals(DELETE_ALL_DESTINATIONS)) {
                        jmsConfig.deleteAllDestinations();
                    } else if (arg.equals(CREATE_QUEUE_CF)) {
                        jmsConfig.createConnectionFactory(args[i++], true);
                    } else if (arg.equals(CREATE_TOPIC_CF)) {
                        jmsConfig.createConnectionFactory(args[i++], false);
                    } else if (arg.equals(DELETE_CF)) {
                        jmsConfig.deleteConnectionFactory(args[i++]);
                    } else if (arg.equals(LIST_DESTINATIONS)) {
                        jmsConfig.listDestinations();
                    } else if (arg.equals(LIST_CONNECTION_FACTORIES)) {
                        jmsConfig.listConnectionFactories();
                    } else {
                        // An unknown argument ends the process with status 1 before any later
                        // argument runs.
                        usage();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining arguments. Commands already run stay applied.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.sun.enterprise.jms.JmsConfig.main",
                "com/sun/enterprise/jms/JmsConfig.java", 576);
        }
        // The exit status is 0 after success and after a logged exception alike. Only usage()
        // exits with 1.
        System.exit(0);
    }

    private static void usage()
    {
        System.out.println("Usage error");
        System.exit(1);
    }

    private static final String CREATE_QUEUE = "-createQueue";
    private static final String CREATE_TOPIC = "-createTopic";
    private static final String DELETE_DESTINATION = "-deleteDestination";
    private static final String DELETE_ALL_DESTINATIONS =
            "-deleteAllDestinations";
    private static final String CREATE_QUEUE_CF = "-createQueueConnectionFactory";
    private static final String CREATE_TOPIC_CF = "-createTopicConnectionFactory";
    private static final String DELETE_CF = "-deleteConnectionFactory";
    private static final String LIST_DESTINATIONS = "-listDestinations";
    private static final String LIST_CONNECTION_FACTORIES = "-listConnectionFactories";

    /**
     * Shared by every call that passes no properties.
     */
    private static final Properties EMPTY_PROPS = new Properties();
}
