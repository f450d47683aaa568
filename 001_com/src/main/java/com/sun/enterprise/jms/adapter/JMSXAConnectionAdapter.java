/*
 * Base of the queue and topic connection adapters: it holds the provider's XA connection and
 * implements the javax.jms XAConnection methods by forwarding them. Subclasses supply
 * connection(), the provider's plain queue or topic connection. That connection handles sessions,
 * the client id, metadata, the exception listener, start and stop, and connection consumers. Only
 * close goes to the XA connection itself.
 */
package com.sun.enterprise.jms.adapter;

import com.sun.jms.spi.xa.JMSXAConnection;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * A javax.jms XA connection over a connection of the provider's XA interface: the plain
 * connection methods go to the provider's connection, close to the XA connection.
 */
abstract class JMSXAConnectionAdapter implements javax.jms.XAConnection
{
    /**
     * Used here only by close; the rest of the work goes through connection(), so each subclass
     * keeps its own typed reference to reach the plain connection.
     */
    private final JMSXAConnection xaConnection;

    JMSXAConnectionAdapter(JMSXAConnection xaConnection)
    {
        this.xaConnection = xaConnection;
    }

    /** The provider's plain connection behind the XA one. */
    abstract Connection connection();

    /**
     * Returns the provider's plain session, not an XA session; the XA path is the subclasses'
     * createXAQueueSession or createXATopicSession.
     */
    public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return connection().createSession(transacted, acknowledgeMode);
    }

    public String getClientID() throws JMSException
    {
        return connection().getClientID();
    }

    public void setClientID(String clientID) throws JMSException
    {
        connection().setClientID(clientID);
    }

    public ConnectionMetaData getMetaData() throws JMSException
    {
        return connection().getMetaData();
    }

    public ExceptionListener getExceptionListener() throws JMSException
    {
        return connection().getExceptionListener();
    }

    public void setExceptionListener(ExceptionListener listener) throws JMSException
    {
        connection().setExceptionListener(listener);
    }

    public void start() throws JMSException
    {
        connection().start();
    }

    public void stop() throws JMSException
    {
        connection().stop();
    }

    public void close() throws JMSException
    {
        // Closes through the provider's XA connection rather than connection(), so the object
        // closed is the XA connection, not only the plain connection it exposes.
        xaConnection.close();
    }

    public ConnectionConsumer createConnectionConsumer(Destination destination,
            String messageSelector, ServerSessionPool sessionPool, int maxMessages)
        throws JMSException
    {
        return connection().createConnectionConsumer(destination, messageSelector,
                                                     sessionPool, maxMessages);
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
            String subscriptionName, String messageSelector, ServerSessionPool sessionPool,
            int maxMessages) throws JMSException
    {
        return connection().createDurableConnectionConsumer(topic, subscriptionName,
                                                            messageSelector, sessionPool, maxMessages);
    }
}
