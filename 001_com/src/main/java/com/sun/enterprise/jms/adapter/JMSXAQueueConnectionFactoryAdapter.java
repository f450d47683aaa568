/*
 * Exposes a provider XA queue connection factory through the standard javax.jms factory
 * interfaces. Every create method, whatever interface it serves, funnels into one of the two
 * createXAQueueConnection overloads. Each connection handed out is therefore a
 * QueueConnectionAdapter over a new provider XA queue connection. That adapter wraps its XA
 * sessions in QueueSessionAdapter, whose XAResource is the provider session's. Plain sessions and
 * connection consumers come straight from the provider's queue connection.
 */
package com.sun.enterprise.jms.adapter;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnectionFactory;
import com.sun.jms.spi.xa.JMSXAQueueSession;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueSession;
import javax.jms.XASession;

/**
 * The provider's XA queue connection factory as a javax.jms XAQueueConnectionFactory, as
 * the transaction recovery asks for one: its connections and sessions adapt the
 * provider's XA connections and sessions.
 */
public class JMSXAQueueConnectionFactoryAdapter implements javax.jms.XAQueueConnectionFactory
{
    /**
     * The provider factory; each create call here asks it for a new XA queue connection.
     */
    private final JMSXAQueueConnectionFactory factory;

    public JMSXAQueueConnectionFactoryAdapter(JMSXAQueueConnectionFactory factory)
    {
        this.factory = factory;
    }

    public XAQueueConnection createXAQueueConnection() throws JMSException
    {
        return new QueueConnectionAdapter(factory.createXAQueueConnection());
    }

    public XAQueueConnection createXAQueueConnection(String userName, String password)
        throws JMSException
    {
        return new QueueConnectionAdapter(factory.createXAQueueConnection(userName, password));
    }

    /**
     * The generic XAConnection, QueueConnection and Connection methods below all delegate to
     * createXAQueueConnection, so a caller using any of these interfaces still gets an XA-capable
     * queue connection; any credentials pass through unchanged.
     */
    public XAConnection createXAConnection() throws JMSException
    {
        return createXAQueueConnection();
    }

    public XAConnection createXAConnection(String userName, String password) throws JMSException
    {
        return createXAQueueConnection(userName, password);
    }

    public QueueConnection createQueueConnection() throws JMSException
    {
        return createXAQueueConnection();
    }

    public QueueConnection createQueueConnection(String userName, String password)
        throws JMSException
    {
        return createXAQueueConnection(userName, password);
    }

    public Connection createConnection() throws JMSException
    {
        return createXAQueueConnection();
    }

    public Connection createConnection(String userName, String password) throws JMSException
    {
        return createXAQueueConnection(userName, password);
    }

    static class QueueConnectionAdapter extends JMSXAConnectionAdapter implements XAQueueConnection
    {
        /**
         * Holds the same object that the superclass got, typed as a queue connection so
         * getQueueConnection and createXAQueueSession can be called; the superclass field is
         * private and serves only close.
         */
        private final JMSXAQueueConnection xaConnection;

        QueueConnectionAdapter(JMSXAQueueConnection xaConnection)
        {
            super(xaConnection);
            this.xaConnection = xaConnection;
        }

        Connection connection()
        {
            return xaConnection.getQueueConnection();
        }

        public XAQueueSession createXAQueueSession() throws JMSException
        {
            // Always asks the provider for a transacted session in SESSION_TRANSACTED mode,
            // whatever the caller wants, and wraps the result so callers see a javax.jms
            // XAQueueSession.
            return new QueueSessionAdapter(
                xaConnection.createXAQueueSession(true, Session.SESSION_TRANSACTED));
        }

        public XASession createXASession() throws JMSException
        {
            return createXAQueueSession();
        }

        public QueueSession createQueueSession(boolean transacted, int acknowledgeMode)
            throws JMSException
        {
            // Goes straight to the provider's plain queue connection, so the returned session is
            // not an XA session; the caller's transacted flag and acknowledge mode are passed on
            // as given.
            return xaConnection.getQueueConnection().createQueueSession(transacted, acknowledgeMode);
        }

        public javax.jms.ConnectionConsumer createConnectionConsumer(javax.jms.Queue queue,
                String messageSelector, javax.jms.ServerSessionPool sessionPool, int maxMessages)
            throws JMSException
        {
            return xaConnection.getQueueConnection().createConnectionConsumer(queue,
                messageSelector, sessionPool, maxMessages);
        }
    }

    static class QueueSessionAdapter extends JMSXASessionAdapter implements XAQueueSession
    {
        /**
         * A typed copy of the session given to the superclass, needed to reach getQueueSession.
         */
        private final JMSXAQueueSession xaSession;

        QueueSessionAdapter(JMSXAQueueSession xaSession)
        {
            super(xaSession);
            this.xaSession = xaSession;
        }

        public QueueSession getQueueSession() throws JMSException
        {
            return xaSession.getQueueSession();
        }
    }
}
