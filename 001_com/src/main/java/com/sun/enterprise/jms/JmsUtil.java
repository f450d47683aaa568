/*
 * Provides static JMS helpers: name prefixes for connection factories, reflective creation of the
 * JMS manager and admin factory, lookup of a destination by name, and startup of the JMS service.
 * The manager and admin factory class names are read from system properties and fall back to
 * built-in defaults, and each call creates a new instance with no caching. startJmsService starts
 * the manager first. It then loads the persisted resource collection and replays every destination
 * and connection factory into the runtime namespace through a JmsConfig. Last, it binds the two
 * container XA connection factories.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.repository.J2EEResourceCollection;
import com.sun.enterprise.repository.JmsCnxFactoryResource;
import com.sun.enterprise.repository.JmsDestinationResource;
import com.sun.enterprise.repository.ResourceProperty;
import com.sun.jms.spi.JMSAdmin;
import com.sun.jms.spi.JMSAdminFactory;
import com.sun.jms.spi.JMSManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;

/**
 * Contains JMS-related utility functions.
 */
public class JmsUtil
{
    public static final String CONTAINER_XA_QUEUE_CF =
        "ContainerXAQueueConnectionFactory";
    public static final String CONTAINER_XA_TOPIC_CF =
        "ContainerXATopicConnectionFactory";

    private static final String JMS_MANAGER_CLASS = "service.jmsmanager.class";
    private static final String JMS_ADMIN_FACTORY_CLASS =
        "service.jmsadminfactory.class";
    private static final String DEFAULT_JMS_MANAGER_CLASS =
        "com.sun.jms.service.JMSManagerImpl";
    private static final String DEFAULT_JMS_ADMIN_FACTORY_CLASS =
        "com.sun.jms.admin.JMSAdminFactoryImpl";

    private static final boolean error = JmsWrapperLog.ERROR;
    private static final boolean debug = JmsWrapperLog.DEBUG;

    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    /**
     * Returns the ConnectionFactory name associated with the given name.
     * @param name Base name.
     */
    public static String getConnectionFactoryName(String name)
    {
        // Simple concatenation, e.g. "Orders" becomes "JMSOrders".
        return RESOURCE_PREFIX + name;
    }

    /**
     * Returns the XAConnectionFactory name associated with the given
     * ConnectionFactory name.
     * @param name ConnectionFactory name.
     */
    public static String getXAConnectionFactoryName(String name)
    {
        // For example, factory "MyCF" maps to "JMSXAMyCF". JmsConfig relies on this mapping to
        // bind and delete each standard factory's XA twin under a predictable name.
        return XARESOURCE_PREFIX + name;
    }

    /**
     * Returns the name of the Destination, or null if it cannot be read.
     * @param destination Destination as a javax.jms Destination.
     */
    public static String getDestinationName(Destination destination)
    {
        String name = null;
        try {
            // Any Destination that is not a Queue is cast to Topic. A failed cast, a JMSException
            // from the getter, or a null destination (NullPointerException on getTopicName) is
            // swallowed, so the method returns null.
            name = destination instanceof Queue
                ? ((Queue) destination).getQueueName()
                : ((Topic) destination).getTopicName();
        } catch (Exception e) { }
        return name;
    }

    /**
     * Returns the default JMSManager.
     */
    public static JMSManager getJMSManager() throws Exception
    {
        JMSManager jmsManager = null;
        // Class.forName and newInstance throw if the named class cannot be loaded or instantiated.
        // The cast fails if the class does not implement JMSManager, and every one of these
        // exceptions propagates to the caller.
        String className = System.getProperty(JMS_MANAGER_CLASS,
            DEFAULT_JMS_MANAGER_CLASS);
        Class theClass = Class.forName(className);
        jmsManager = (JMSManager) theClass.newInstance();
        ExternalManagerImpl externalManager = new ExternalManagerImpl();
        // The external manager is attached before the manager is returned, so callers always
        // receive a manager already wired to it.
        jmsManager.setExternalManager(externalManager);
        if (debug) {
            JmsWrapperLog.debug("KDJE28028-D",
                resBundle.getString("KDJE28028-D"),
                new Object[] {"com.sun.enterprise.jms.JmsUtil", className,
                    jmsManager.toString(), externalManager.toString()});
        }
        return jmsManager;
    }

    /**
     * Returns the default JMSAdminFactory.
     */
    public static JMSAdminFactory getJMSAdminFactory() throws Exception
    {
        JMSAdminFactory jmsAdminFactory = null;
        // Resolved the same way as the manager: the system property overrides the default class
        // name, and a fresh factory is created on every call.
        String className = System.getProperty(JMS_ADMIN_FACTORY_CLASS,
            DEFAULT_JMS_ADMIN_FACTORY_CLASS);
        Class theClass = Class.forName(className);
        jmsAdminFactory = (JMSAdminFactory) theClass.newInstance();
        if (debug) {
            JmsWrapperLog.debug("KDJE28029-D",
                resBundle.getString("KDJE28029-D"),
                new Object[] {"com.sun.enterprise.jms.JmsUtil", className,
                    jmsAdminFactory.toString()});
        }
        return jmsAdminFactory;
    }

    /**
     * Validates the JMS selector expression for correctness.  Throws
     * an exception if the expression is incorrect.
     */
    public static void validateJMSSelector(String selector) throws Exception,
        JMSException
    {
        JMSAdminFactory jmsAdminFactory = JmsUtil.getJMSAdminFactory();
        // A new admin object is created on every call, and its validateJMSSelector throws if the
        // expression is invalid.
        JMSAdmin jmsAdmin = jmsAdminFactory.getJMSAdmin("dummy");
        jmsAdmin.validateJMSSelector(selector);
    }

    /**
     * Gets the Destination from the set of destinations that matches
     * the specified name.
     * @param name The name of the destination to match.
     * @param destinations A Set of Destinations to check.
     */
    public static Destination getDestinationByName(String name, Set destinations)
    {
        Destination destination = null;
        for (Iterator i = destinations.iterator(); i.hasNext(); ) {
            Destination candidate = (Destination) i.next();
            String candidateName = null;
            candidateName = getDestinationName(candidate);
            // Destinations whose name cannot be read are skipped rather than failing the search.
            // The first match wins; an empty set, no match, or a null name all yield null.
            if (candidateName == null) {
                continue;
            }
            if (candidateName.equals(name)) {
                destination = candidate;
                break;
            }
        }
        return destination;
    }

    /**
     * Starts the JMS service.
     */
    public static JMSManager startJmsService() throws Exception
    {
        JmsWrapperLog.println("Starting JMS service... ");
        JMSManager jmsManager = null;
        try {
            jmsManager = getJMSManager();
            jmsManager.startJMSService();

            // UPDATE_NAMESPACE_ONLY binds the replayed entries in the runtime namespace without
            // storing them back to the collection they were just loaded from. The constructor
            // throws when this process has no server namespace.
            JmsConfig jmsConfig = new JmsConfig(JmsConfig.UPDATE_NAMESPACE_ONLY);
            J2EEResourceCollection resources = ServerConfiguration.getJ2EEResourceFactory().
                loadDefaultResourceCollection();
                
            // resource type 1: JMS destinations
            Set destinationResources = resources.getResourcesByType(1);
            for (Iterator i = destinationResources.iterator(); i.hasNext(); ) {
                JmsDestinationResource r = (JmsDestinationResource) i.next();
                // If the provider already holds a destination of the same type, createDestination
                // reuses it instead of failing.
                jmsConfig.createDestination(r.getName(), r.getIsQueue());
                JmsWrapperLog.println("Binding: " + r);
            }

            // resource type 2: JMS connection factories
            Set factoryResources = resources.getResourcesByType(2);
            for (Iterator i = factoryResources.iterator(); i.hasNext(); ) {
                JmsCnxFactoryResource r = (JmsCnxFactoryResource) i.next();
                // Copies the persisted properties into a plain map. If two properties share a
                // name, the later one overwrites the earlier.
                Map props = new HashMap();
                Set resourceProperties = r.getProperties();
                for (Iterator j = resourceProperties.iterator(); j.hasNext(); ) {
                    ResourceProperty rp = (ResourceProperty) j.next();
                    props.put(rp.getName(), rp.getValue());
                }
                // Besides the standard factory, this also binds the "JMSXA"-prefixed XA factory
                // and registers it with the recovery manager.
                jmsConfig.createConnectionFactory(r.getName(), r.getIsQueue(),
                    props);
                JmsWrapperLog.println("Binding: " + r);
            }

            // The container XA factories are bound after all persisted entries, under their fixed
            // names rather than prefixed ones.
            jmsConfig.createXAConnectionFactory(CONTAINER_XA_QUEUE_CF, true);
            jmsConfig.createXAConnectionFactory(CONTAINER_XA_TOPIC_CF, false);
            if (debug) {
                JmsWrapperLog.debug("KDJE28024-D",
                    resBundle.getString("KDJE28024-D"), 
                    new Object[] {"com.sun.enterprise.jms.JmsUtil", 
                                  CONTAINER_XA_QUEUE_CF, 
                                  CONTAINER_XA_TOPIC_CF});
            }
        } catch (Exception e) {
            // The failure is logged and rethrown. Entries bound before the failure are not
            // removed, and the manager may already be started.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.sun.enterprise.jms.JmsUtil.startJmsService",
                "com/sun/enterprise/jms/JmsUtil.java", 261);
            JmsWrapperLog.println("Couldn't start JMS service... ");
            throw e;
        }
        return jmsManager;
    }

    /**
     * XA names are built by prefixing the standard factory name passed in, not the RESOURCE_PREFIX
     * form.
     */
    private static final String RESOURCE_PREFIX = "JMS";
    private static final String XARESOURCE_PREFIX = "JMSXA";
}
