/*
 * Exposes a provider XA topic connection factory through the standard javax.jms factory
 * interfaces. Every create method, whatever interface it serves, ends in one of the two
 * createXATopicConnection overloads. Each connection handed out is therefore a
 * TopicConnectionAdapter over a new provider XA topic connection. That adapter wraps its XA
 * sessions in TopicSessionAdapter, whose XAResource is the provider session's. Plain topic
 * sessions and connection consumers come directly from the provider's topic connection.
 */
package com.sun.enterprise.jms.adapter;

import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicConnectionFactory;
import com.sun.jms.spi.xa.JMSXATopicSession;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XATopicConnection;
import javax.jms.XATopicSession;
import javax.jms.XASession;

/**
 * The provider's XA topic connection factory as a javax.jms XATopicConnectionFactory, as
 * the transaction recovery asks for one: its connections and sessions adapt the
 * provider's XA connections and sessions.
 */
public class JMSXATopicConnectionFactoryAdapter implements javax.jms.XATopicConnectionFactory
{
    /**
     * The provider factory; each create call here asks it for a new XA topic connection.
     */
    private final JMSXATopicConnectionFactory factory;

    public JMSXATopicConnectionFactoryAdapter(JMSXATopicConnectionFactory factory)
    {
        this.factory = factory;
    }

    public XATopicConnection createXATopicConnection() throws JMSException
    {
        return new TopicConnectionAdapter(factory.createXATopicConnection());
    }

    public XATopicConnection createXATopicConnection(String userName, String password)
        throws JMSException
    {
        return new TopicConnectionAdapter(factory.createXATopicConnection(userName, password));
    }

    /**
     * The XAConnection, TopicConnection and Connection methods below all delegate to
     * createXATopicConnection, so a caller using any of these interfaces still receives an
     * XA-capable topic connection; any credentials pass through unchanged.
     */
    public XAConnection createXAConnection() throws JMSException
    {
        return createXATopicConnection();
    }

    public XAConnection createXAConnection(String userName, String password) throws JMSException
    {
        return createXATopicConnection(userName, password);
    }

    public TopicConnection createTopicConnection() throws JMSException
    {
        return createXATopicConnection();
    }

    public TopicConnection createTopicConnection(String userName, String password)
        throws JMSException
    {
        return createXATopicConnection(userName, password);
    }

    public Connection createConnection() throws JMSException
    {
        return createXATopicConnection();
    }

    public Connection createConnection(String userName, String password) throws JMSException
    {
        return createXATopicConnection(userName, password);
    }

    static class TopicConnectionAdapter extends JMSXAConnectionAdapter implements XATopicConnection
    {
        /**
         * The same object that the superclass holds, typed as a topic connection so
         * getTopicConnection and createXATopicSession can be called; the superclass field is
         * private and used only by close.
         */
        private final JMSXATopicConnection xaConnection;

        TopicConnectionAdapter(JMSXATopicConnection xaConnection)
        {
            super(xaConnection);
            this.xaConnection = xaConnection;
        }

        Connection connection()
        {
            return xaConnection.getTopicConnection();
        }

        public XATopicSession createXATopicSession() throws JMSException
        {
            // Always requests a transacted session in SESSION_TRANSACTED mode from the provider,
            // whatever the caller wants, and wraps it so callers see a javax.jms XATopicSession.
            return new TopicSessionAdapter(
                xaConnection.createXATopicSession(true, Session.SESSION_TRANSACTED));
        }

        public XASession createXASession() throws JMSException
        {
            return createXATopicSession();
        }

        public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
            throws JMSException
        {
            // Bypasses the XA layer: the session comes from the provider's plain topic connection,
            // and the caller's transacted flag and acknowledge mode are passed on as given.
            return xaConnection.getTopicConnection().createTopicSession(transacted, acknowledgeMode);
        }

        public javax.jms.ConnectionConsumer createConnectionConsumer(javax.jms.Topic topic,
                String messageSelector, javax.jms.ServerSessionPool sessionPool, int maxMessages)
            throws JMSException
        {
            return xaConnection.getTopicConnection().createConnectionConsumer(topic,
                messageSelector, sessionPool, maxMessages);
        }
    }

    static class TopicSessionAdapter extends JMSXASessionAdapter implements XATopicSession
    {
        /**
         * A typed copy of the session given to the superclass, needed to reach getTopicSession.
         */
        private final JMSXATopicSession xaSession;

        TopicSessionAdapter(JMSXATopicSession xaSession)
        {
            super(xaSession);
            this.xaSession = xaSession;
        }

        public TopicSession getTopicSession() throws JMSException
        {
            return xaSession.getTopicSession();
        }
    }
}
