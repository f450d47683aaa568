package com.sun.jms.client;

import com.sun.jms.TopicImpl;

import javax.jms.JMSException;

/**
 * A temporary topic: it lives as long as the connection that made it, and only that
 * connection may consume from it.
 */
public class TemporaryTopicImpl extends TopicImpl implements javax.jms.TemporaryTopic
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient: a copy deserialized elsewhere has a null connection, so delete() refuses it.
     */
    private transient ConnectionImpl connection;

    TemporaryTopicImpl(String name, ConnectionImpl connection)
    {
        super(name, true);
        this.connection = connection;
    }

    /**
     * The connection that made this topic, null once it travelled to another VM.
     */
    public ConnectionImpl getConnectionContext()
    {
        return connection;
    }

    public void delete() throws JMSException
    {
        // Only the instance held by the connection that made the topic may delete it. A null
        // connection means a copy that came through serialization.
        if (connection == null) {
            throw new javax.jms.IllegalStateException(getName() + " belongs to another connection");
        }
        connection.deleteTemporaryDestination(getName());
    }
}
