/*
 * Hands out the provider's own connections from the factory given at construction, with no XA
 * wrapping and no authorization check. Every create method first goes through getDelegate, which
 * looks for a current component invocation and logs a warning when one exists. The delegate is
 * used either way.
 */
package com.sun.enterprise.jms;

import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

/**
 * The connection factory bound under the factory's own name, for clients outside the
 * J2EE components: it hands out the provider's plain (non-XA) connections. A J2EE
 * component that uses it directly, rather than through a resource-ref, is warned that its
 * connections take no part in its transactions.
 */
public class ConnectionFactoryWrapperStandalone
    implements QueueConnectionFactory, TopicConnectionFactory, Serializable
{
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean warning = JmsWrapperLog.WARNING;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    private final String connectionFactoryJndiName_;
    /**
     * The delegate is used as given. The queue and topic methods cast it, so a delegate lacking
     * QueueConnectionFactory or TopicConnectionFactory fails those calls with ClassCastException.
     */
    private final ConnectionFactory delegate_;

    public ConnectionFactoryWrapperStandalone(String name, ConnectionFactory delegate)
    {
        connectionFactoryJndiName_ = name;
        delegate_ = delegate;
        if (debug) JmsWrapperLog.debug("KDJE28054-D",
                                       resBundle.getString("KDJE28054-D"),
                                       new Object[] { this.toString(), name, String.valueOf(delegate) });
    }

    /**
     * The provider's factory, after a warning when a J2EE component calls.
     */
    private ConnectionFactory getDelegate()
    {
        ComponentInvocation inv = null;
        // Any exception from reaching the invocation manager, like a null manager, counts as no
        // current invocation, so a failed check never stops the connection from being made.
        try {
            InvocationManager invMgr = Switch.getSwitch().getInvocationManager();
            inv = (invMgr == null) ? null : invMgr.getCurrentInvocation();
        } catch (Exception e) {
            inv = null;
        }
        // No invocation gets only a debug message. A current invocation means a component is
        // calling, so the warning names the factory; it is logged on each create call, not once.
        if (inv == null) {
            if (debug) JmsWrapperLog.debug("KDJE28055-D",
                                           resBundle.getString("KDJE28055-D"),
                                           new Object[] { this.toString() });
        } else if (warning) {
            JmsWrapperLog.warning("KDJE28006-W",
                MessageFormat.format(resBundle.getString("KDJE28006-W"),
                                     new Object[] { connectionFactoryJndiName_ }));
        }
        return delegate_;
    }

    public QueueConnection createQueueConnection() throws JMSException
    {
        // The provider makes the connection with its default user, as the no-argument JMS method
        // defines.
        return ((QueueConnectionFactory) getDelegate()).createQueueConnection();
    }

    public QueueConnection createQueueConnection(String userName, String password)
        throws JMSException
    {
        return ((QueueConnectionFactory) getDelegate())
            .createQueueConnection(userName, password);
    }

    public TopicConnection createTopicConnection() throws JMSException
    {
        return ((TopicConnectionFactory) getDelegate()).createTopicConnection();
    }

    public TopicConnection createTopicConnection(String userName, String password)
        throws JMSException
    {
        return ((TopicConnectionFactory) getDelegate())
            .createTopicConnection(userName, password);
    }

    public Connection createConnection() throws JMSException
    {
        // createConnection passes straight through without a cast, so it works on a delegate that
        // is only a ConnectionFactory.
        return getDelegate().createConnection();
    }

    public Connection createConnection(String userName, String password) throws JMSException
    {
        return getDelegate().createConnection(userName, password);
    }

    public String toString()
    {
        return getClass().getName() + "[" + connectionFactoryJndiName_ + "]";
    }
}
