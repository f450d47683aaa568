/*
 * Topic connection: it is built with the TOPIC_SESSION type, so both createTopicSession and the
 * inherited createSession give topic sessions. Its topic connection consumer goes through
 * ConnectionImpl's shared path with no subscription name, so the consumer is non-durable.
 */
package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicSession;

/**
 * A JE implementation of a TopicConnection.
 */
public class TopicConnectionImpl extends ConnectionImpl implements javax.jms.TopicConnection
{
    public TopicConnectionImpl(String userName, String password,
                               ConnectionFactoryImpl factory) throws JMSException
    {
        super(userName, password, TOPIC_SESSION, factory);
    }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
        throws JMSException
    {
        // The cast holds because, for TOPIC_SESSION, ConnectionImpl.createSession builds a
        // TopicSessionImpl.
        return (TopicSessionImpl) createSession(TOPIC_SESSION, transacted, acknowledgeMode, this);
    }

    public ConnectionConsumer createConnectionConsumer(Topic topic, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        return createConnectionConsumer(topic, messageSelector, sessionPool, maxMessages, null);
    }
}
