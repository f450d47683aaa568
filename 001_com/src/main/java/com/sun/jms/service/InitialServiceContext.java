/*
 * Keeps one service-side naming context for the JMS service. Creating it loads the JMS properties
 * and sets up logging. When the bindAdministeredObjects property is true, it binds four connection
 * factories, built for the local host name, into the external naming context. The same flag
 * decides whether destinations are bound or unbound as they come and go, while
 * purgeAllDestinations unbinds queue and topic bindings regardless. The host name is resolved once
 * when the class loads and falls back to "localhost". A failure to create the context or to bind
 * the factories ends the JVM with exit status -1.
 */
package com.sun.jms.service;

import com.sun.jms.JMSInitialContext;
import com.sun.jms.JMSXAQueueConnectionFactoryImpl;
import com.sun.jms.JMSXATopicConnectionFactoryImpl;
import com.sun.jms.QueueConnectionFactoryImpl;
import com.sun.jms.TopicConnectionFactoryImpl;
import com.sun.jms.Version;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * This is the InitialContext for the JMS Administered Objects.
 * It is used by the JMS Service Implementation.
 */

public class InitialServiceContext extends JMSInitialContext
{
    /** logging instance */
    public static final Logger logger =
                               Log.getLogger(1);

    /**
     * Resource bundle for the localized log messages of this class.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle
        ("com.sun.jms.service.LocalStrings");

    /**
     * Property keys read from JMSProperties for the log file, the log level, and whether
     * administered objects are bound.
     */
    public static final String SERVICE_LOGFILE_PROPERTY =
                               "com.sun.jms.service.logfile";
    public static final String SERVICE_LOGLEVEL_PROPERTY =
                              "com.sun.jms.service.loglevel";
    public static final String SERVICE_BIND_ADMIN_OBJECTS_PROPERTY =
                               "com.sun.jms.service.bindAdministeredObjects";

    /**
     * Filled in by the constructor before initializeLog runs, because both initializeLog and the
     * binding flag read from it.
     */
    public JMSProperties jmsProps = null;

    /**
     * Resolved once in the static block below and passed to the factories as the host they refer
     * to.
     */
    static String hostName = null;

    /*
     * Instance of ISC is a singleton.
     */
    private static InitialServiceContext instance = null;

    /**
     * Set once in the constructor; bindDestination and unbindDestination do nothing while it is
     * false.
     */
    private boolean serviceBindAdministeredObjects;

    /**
     * Initialize the host name.
     */

    static {
        try {
            // If the local host name cannot be resolved, a severe message is logged and
            // "localhost" is used instead.
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.severe
                (resource.getString
                 ("initialservicecontext.defaulting_to_localhost"));
            hostName = "localhost";
        }
    }

    /**
     * Singleton accessor;
     * instance is created only if it is null.
     */
    public static InitialServiceContext getInstance() {
       try {
           // Creates the context only on first use; the constructor also assigns instance itself,
           // so code reached during construction already sees it.
           if(instance == null) {
               instance = new InitialServiceContext();
           }
       } catch (NamingException ne) {
            logger.severe
	      (MessageFormat.format
	       (resource.getString
                ("initialservicecontext.unable_to_create_isc"),
		ne.getMessage()
	       )
	      );

	    logger.severe(ne);
	    // Failing to build the context ends the process, so callers never receive null from a
	    // failed creation.
	    System.exit(-1);
       }

       return instance;
    }


    private InitialServiceContext()
        throws NamingException
    {
        // Uses the host name resolved by the static block.
        this(hostName);
    }

    InitialServiceContext(String hostname)
        throws NamingException
    {
        super();

        // instance is needed to be set here for getInitialServiceContext()
        // to work during initialization process.
        instance = this;

        // Logging is set up before the binding flag is read, so failures while binding the
        // factories are written to the configured log.
        jmsProps = JMSProperties.getInstance();
        initializeLog();

        String prop = jmsProps.getProperty
                          (SERVICE_BIND_ADMIN_OBJECTS_PROPERTY);
        // Boolean.valueOf is true only for "true" in any letter case; a missing property or any
        // other text leaves binding off.
        if(Boolean.valueOf(prop).booleanValue()) {
            serviceBindAdministeredObjects = true;

            // bind factories if and only iff we were configured to do so.
            bindConnectionFactories(hostname);
        } else {
            serviceBindAdministeredObjects = false;
        }
    }

    void bindConnectionFactories(String hostname) {
        try {
            InitialContext ctx = getExternalContext();

            if (logger.isLogging(5)) {
                logger.fine("Binding Connection Factories to " + ctx);
            }

            // rebind replaces any object already bound under these four names rather than failing.
            ctx.rebind("QueueConnectionFactory",
                       new QueueConnectionFactoryImpl(hostname));
            ctx.rebind("TopicConnectionFactory",
                       new TopicConnectionFactoryImpl(hostname));
            ctx.rebind("JMSXAQueueConnectionFactory",
                       new JMSXAQueueConnectionFactoryImpl(hostname));
            ctx.rebind("JMSXATopicConnectionFactory",
                       new JMSXATopicConnectionFactoryImpl(hostname));
        } catch (Exception e) {
            logger.severe
	      (MessageFormat.format
	       (resource.getString
                ("initialservicecontext.unable_to_bind_factories"),
		e.getMessage()
	       )
	      );
	    logger.severe(e);
	    // Any error while binding, including one from getExternalContext, logs the cause and exits
	    // with status -1.
	    System.exit(-1);
        }
    }

    void initializeLog() {
        // Defaults to 10 when the level property is missing or not an integer, since parseInt
        // throws on both.
        int    logLevel = 10;

        try {
            String prop = jmsProps.getProperty(SERVICE_LOGLEVEL_PROPERTY);
            logLevel = Integer.parseInt(prop);
        } catch (Exception e ) {
           //We use default value, already set
        }

        Log.initialize(jmsProps.getProperty(SERVICE_LOGFILE_PROPERTY),
                       logLevel);
        // Logged once the log has been initialized with the chosen file and level.
        logger.debugInfo("Java(TM) Message Service 1.0.2" +
                    " Reference Implementation (build " +
                    Version.JMS_FULL_VERSION + ")");
    }

    /**
     * bind the  destination to the naming service
     * @param destination The destination to bind
     */
    void bindDestination(com.sun.jms.DestinationImpl destination) {
       // With binding off, the destination is neither looked up nor bound.
       if (serviceBindAdministeredObjects) {
            String    destName =  destination.getName();
            try {
                // rebind replaces an existing binding with the same name; naming errors are logged
                // and not thrown.
                getExternalContext().rebind(destName,destination);
                logger.info("Bound destination " + destName
                            + " into JNDI Namespace");
            } catch (NamingException ne) {
                logger.warning(ne);
            }
        }
    }

    /**
     * unbind the  destination from the naming service
     * @param destination The JMS destination to unbind
     */
    void unbindDestination(com.sun.jms.DestinationImpl destination) {
        if (serviceBindAdministeredObjects) {
            String    destName =  destination.getName();
            try {
                // Unbinds by destination name alone, so whatever is bound under that name is
                // removed.
                getExternalContext().unbind(destName);
                logger.info("Unbound destination " + destName
                            + " from JNDI Namespace");
            } catch (NamingException ne) {
                logger.warning(ne);
            }
        }
    }

    /**
     * Unbind all the JMS destinations from JNDI.
     */

    void purgeAllDestinations() {
        InitialContext ctx = getExternalContext();

        try {
            // Lists the bindings directly under the context root and unbinds only those whose
            // class name is com.sun.jms.QueueImpl or com.sun.jms.TopicImpl.
            NamingEnumeration names = ctx.list("");
            while(names.hasMore()) {
                Object name = names.nextElement();
                if (name instanceof NameClassPair) {
                    NameClassPair ncp = (NameClassPair)name;
                    if (ncp.getClassName().equals("com.sun.jms.QueueImpl") ||
                        ncp.getClassName().equals("com.sun.jms.TopicImpl")) {
                        if (logger.isLogging(5)) {
                            logger.fine("Unbinding: " + ncp.getName());
                        }
                     
                        ctx.unbind(ncp.getName());
                    }
                }
            }
        } catch (Exception e) {
            // The first failure ends the loop and is only logged, so bindings listed after it stay
            // in place.
            logger.warning(e);
        }
    }

}
