/*
 * Registers a consumer with the remote JMS service under an id drawn from the connection, then
 * serves the service's requests for a session by taking a server session from the pool, binding it
 * to its session and returning that session's id. The constructor only prepares state, so
 * invokeRemoteCreateConnectionConsumer must follow it before the service knows the consumer. close
 * marks the consumer closed, removes it from the connection and tells the service, while
 * internalClose only sets the flag.
 */
package com.sun.jms.client;

import com.sun.jms.DestinationImpl;

import java.rmi.RemoteException;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;

/**
 * The client side of a connection consumer: the service delivers its messages through
 * sessions taken from the server session pool, asking for one with
 * getSessionForConnectionConsumer.
 */
public class ConnectionConsumerImpl implements javax.jms.ConnectionConsumer
{
    private final ConnectionImpl connection;
    private final Destination destination;
    private final String messageSelector;
    private final ServerSessionPool sessionPool;
    private final int maxMessages;
    private final String subscriptionName;
    private final int consumerID;
    private boolean closed = false;

    ConnectionConsumerImpl(ConnectionImpl connection, Destination destination,
                           String messageSelector, ServerSessionPool sessionPool,
                           int maxMessages, String subscriptionName)
    {
        this.connection = connection;
        this.destination = destination;
        this.messageSelector = messageSelector;
        this.sessionPool = sessionPool;
        this.maxMessages = maxMessages;
        this.subscriptionName = subscriptionName;
        // The id comes from the connection, so the same number names this consumer in the
        // connection's table and in every call to the service.
        this.consumerID = connection.createConsumerID();
    }

    public int getConsumerID()
    {
        return consumerID;
    }

    void invokeRemoteCreateConnectionConsumer() throws JMSException
    {
        try {
            // A RemoteException from the service is turned into a JMSException by
            // ConnectionImpl.toJMSException.
            connection.getJMSService().createConnectionConsumer(connection.getFactoryID(),
                connection.getConnectionID(), consumerID,
                DestinationImpl.getName(destination), messageSelector, maxMessages,
                subscriptionName);
        } catch (RemoteException re) {
            throw ConnectionImpl.toJMSException(re);
        }
    }

    /**
     * Takes a server session from the pool and returns the id of its session, which then
     * receives the messages of this consumer for the server session.
     */
    public int getSessionForConnectionConsumer() throws JMSException
    {
        if (closed) {
            throw new javax.jms.IllegalStateException("connection consumer " + consumerID + " is closed");
        }
        ServerSession serverSession = sessionPool.getServerSession();
        // The pool must hand out sessions of this provider, since anything other than a
        // SessionImpl fails this cast with a ClassCastException.
        SessionImpl session = (SessionImpl) serverSession.getSession();
        // The server session is recorded on the session before the id is returned.
        session.setServerSession(serverSession);
        return session.getSessionID();
    }

    public ServerSessionPool getServerSessionPool() throws JMSException
    {
        if (closed) {
            throw new javax.jms.IllegalStateException("connection consumer " + consumerID + " is closed");
        }
        return sessionPool;
    }

    /**
     * Sets only the flag: no removal from the connection and no remote call.
     */
    void internalClose()
    {
        closed = true;
    }

    public void close() throws JMSException
    {
        // A second close returns here, so the service is told only once.
        if (closed) {
            return;
        }
        // The flag and the removal come before the remote call, so the consumer stays closed
        // locally even when that call fails.
        closed = true;
        connection.removeConnectionConsumer(consumerID);
        try {
            connection.getJMSService().close(connection.getFactoryID(),
                connection.getConnectionID(), -1, -1, consumerID);
        } catch (RemoteException re) {
            throw ConnectionImpl.toJMSException(re);
        }
    }
}
