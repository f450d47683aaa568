package com.sun.jms.client;

import com.sun.jms.QueueImpl;

import javax.jms.JMSException;

/**
 * A temporary queue: it lives as long as the connection that made it, and only that
 * connection may consume from it.
 */
public class TemporaryQueueImpl extends QueueImpl implements javax.jms.TemporaryQueue
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient: a copy deserialized elsewhere has a null connection, so delete() refuses it.
     */
    private transient ConnectionImpl connection;

    TemporaryQueueImpl(String name, ConnectionImpl connection)
    {
        super(name, true);
        this.connection = connection;
    }

    /**
     * The connection that made this queue, null once it travelled to another VM.
     */
    public ConnectionImpl getConnectionContext()
    {
        return connection;
    }

    public void delete() throws JMSException
    {
        // Only the instance held by the connection that made the queue may delete it. A null
        // connection means a copy that came through serialization.
        if (connection == null) {
            throw new javax.jms.IllegalStateException(getName() + " belongs to another connection");
        }
        connection.deleteTemporaryDestination(getName());
    }
}
