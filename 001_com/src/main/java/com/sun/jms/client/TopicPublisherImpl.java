/*
 * A topic-typed producer: each publish overload forwards to the send overload of
 * MessageProducerImpl that takes the same arguments, so publishing and sending behave the same.
 * getTopic casts the producer's destination to Topic.
 */
package com.sun.jms.client;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;

/**
 * The producer of a topic session.
 */
class TopicPublisherImpl extends MessageProducerImpl implements javax.jms.TopicPublisher
{
    TopicPublisherImpl(Topic topic, SessionImpl session)
    {
        super(topic, session);
    }

    public Topic getTopic() throws JMSException
    {
        return (Topic) getDestination();
    }

    public void publish(Message message) throws JMSException
    {
        send(message);
    }

    public void publish(Message message, int deliveryMode, int priority, long timeToLive)
        throws JMSException
    {
        send(message, deliveryMode, priority, timeToLive);
    }

    public void publish(Topic topic, Message message) throws JMSException
    {
        send(topic, message);
    }

    public void publish(Topic topic, Message message, int deliveryMode, int priority,
                        long timeToLive) throws JMSException
    {
        send(topic, message, deliveryMode, priority, timeToLive);
    }
}
