/*
 * Handles a component's requests for JMS connections. Each request first checks the resource-ref's
 * authorization mode. It then looks up the provider's XA factory by the wrapper's name, asks that
 * factory for an XA connection, and returns what the wrapper factory makes of it. The no-argument
 * methods go on with a null user and password after at most a warning. The methods that take
 * credentials refuse them under container authorization. createConnection picks queue or topic by
 * the kind of XA factory the lookup finds.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;
import com.sun.jms.spi.xa.JMSXATopicConnectionFactory;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.NamingException;

/**
 * The JMS connection factory a J2EE component finds through its resource-ref: its
 * connections are XA connections from the provider's XA factory (bound under the XA
 * name of the factory), wrapped for the kind of component by the wrapper factory. With
 * container authorization the component may not give a user name and password; with
 * application authorization it should.
 */
public class ConnectionFactoryWrapper
    implements QueueConnectionFactory, TopicConnectionFactory, Serializable
{
    /**
     * The log switches are read once, when the class loads; each log call below is skipped while
     * its switch is off.
     */
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final boolean warning = JmsWrapperLog.WARNING;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    /**
     * These are compared without regard to case, so an authorization of "container" or "CONTAINER"
     * also selects container authorization.
     */
    private static final String CONTAINER_AUTHORIZATION = "Container";
    private static final String APPLICATION_AUTHORIZATION = "Application";

    private final String connectionFactoryJndiName_;
    private final JmsWrapperFactory wrapperFactory_;
    private final boolean resourceRefHasApplicationAuth_;
    private final boolean resourceRefHasContainerAuth_;
    private final boolean useContainerAuth_;

    public ConnectionFactoryWrapper(String name, ResourceReferenceDescriptor ref,
                                    JmsWrapperFactory wrapperFactory)
    {
        connectionFactoryJndiName_ = name;
        wrapperFactory_ = wrapperFactory;
        // A null resource-ref gives a null authorization, and equalsIgnoreCase(null) is false.
        // Neither mode is then set, so no warning is logged and no credentials are refused.
        String auth = (ref == null) ? null : ref.getAuthorization();
        resourceRefHasApplicationAuth_ = APPLICATION_AUTHORIZATION.equalsIgnoreCase(auth);
        resourceRefHasContainerAuth_ = CONTAINER_AUTHORIZATION.equalsIgnoreCase(auth);
        useContainerAuth_ = resourceRefHasContainerAuth_;
        if (debug) JmsWrapperLog.debug("KDJE28053-D",
                                       resBundle.getString("KDJE28053-D"),
                                       new Object[] { this.toString(),
                                                      connectionFactoryJndiName_,
                                                      String.valueOf(wrapperFactory_),
                                                      String.valueOf(resourceRefHasApplicationAuth_),
                                                      String.valueOf(resourceRefHasContainerAuth_),
                                                      String.valueOf(useContainerAuth_) });
    }

    /**
     * The provider's XA factory behind this one: the wrapper is made with the name it is bound
     * under in RESOURCES (the message-driven bean containers name the XA factory itself).
     */
    private Object getXAFactory() throws JMSException
    {
        // Nothing is cached, so each connection request looks the name up again.
        String xaName = connectionFactoryJndiName_;
        Object factory = null;
        try {
            // A NamingException is treated like an unbound name: both end in the same
            // JMSException, which names the name looked up.
            factory = ResourceNamespace.getResource(xaName);
        } catch (NamingException e) {
            factory = null;
        }
        if (factory == null) {
            String msg = MessageFormat.format(resBundle.getString("KDJE28005-E"),
                                              new Object[] { xaName });
            if (error) JmsWrapperLog.error("KDJE28005-E", msg);
            throw new JMSException(msg);
        }
        return factory;
    }

    /**
     * Without a user name from the component, a connection under container authorization
     * has no principal to use.
     */
    private void checkDefaultUser(String applicationWarning)
    {
        // Application authorization expects credentials from the component, so the caller's
        // warning key is logged (KDJE28002-W for queues, KDJE28004-W for topics). A resource-ref
        // with neither mode logs nothing, and the connection is made in every case.
        if (resourceRefHasApplicationAuth_) {
            if (warning) JmsWrapperLog.warning(applicationWarning,
                                               resBundle.getString(applicationWarning));
        } else if (useContainerAuth_) {
            if (warning) JmsWrapperLog.warning("KDJE28000-W",
                MessageFormat.format(resBundle.getString("KDJE28000-W"),
                                     new Object[] { connectionFactoryJndiName_ }));
        }
    }

    private void checkGivenUser() throws JMSException
    {
        // The JMSSecurityException is thrown before any lookup, so it is raised even when no XA
        // factory is bound.
        if (useContainerAuth_) {
            String msg = resBundle.getString("KDJE28003-E");
            if (error) JmsWrapperLog.error("KDJE28003-E", msg);
            throw new JMSSecurityException(msg);
        }
    }

    public QueueConnection createQueueConnection() throws JMSException
    {
        checkDefaultUser("KDJE28002-W");
        // The null user and password are passed on to the XA factory's createXAQueueConnection.
        return queueConnection(null, null);
    }

    public QueueConnection createQueueConnection(String userName, String password)
        throws JMSException
    {
        checkGivenUser();
        return queueConnection(userName, password);
    }

    private QueueConnection queueConnection(String userName, String password)
        throws JMSException
    {
        // The cast throws ClassCastException when the name is bound to something other than a
        // JMSXAQueueConnectionFactory.
        JMSXAQueueConnectionFactory factory = (JMSXAQueueConnectionFactory) getXAFactory();
        // The raw XA connection is not returned; the wrapper factory chooses the wrapper placed
        // around it.
        return wrapperFactory_.createQueueConnectionWrapper(
            factory.createXAQueueConnection(userName, password));
    }

    public TopicConnection createTopicConnection() throws JMSException
    {
        checkDefaultUser("KDJE28004-W");
        return topicConnection(null, null);
    }

    public TopicConnection createTopicConnection(String userName, String password)
        throws JMSException
    {
        checkGivenUser();
        return topicConnection(userName, password);
    }

    private TopicConnection topicConnection(String userName, String password)
        throws JMSException
    {
        JMSXATopicConnectionFactory factory = (JMSXATopicConnectionFactory) getXAFactory();
        return wrapperFactory_.createTopicConnectionWrapper(
            factory.createXATopicConnection(userName, password));
    }

    /**
     * A connection of the kind of the provider's factory.
     */
    public Connection createConnection() throws JMSException
    {
        // The XA factory is looked up here and again inside the chosen method. Any factory that is
        // not a topic XA factory takes the queue path.
        if (getXAFactory() instanceof JMSXATopicConnectionFactory) {
            return createTopicConnection();
        }
        return createQueueConnection();
    }

    public Connection createConnection(String userName, String password) throws JMSException
    {
        if (getXAFactory() instanceof JMSXATopicConnectionFactory) {
            return createTopicConnection(userName, password);
        }
        return createQueueConnection(userName, password);
    }

    public String toString()
    {
        return getClass().getName() + "[" + connectionFactoryJndiName_ + "]";
    }
}
