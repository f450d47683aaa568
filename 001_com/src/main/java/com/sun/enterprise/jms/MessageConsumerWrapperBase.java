/*
 * Wraps a provider MessageConsumer so that one object can stand as both a QueueReceiver and a
 * TopicSubscriber. Every method forwards to the wrapped consumer, and the queue-only or topic-only
 * getters first cast it to the matching interface.
 */
package com.sun.enterprise.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * A message consumer handed to a J2EE component: it passes every call on to the
 * provider's receiver or subscriber.
 */
public class MessageConsumerWrapperBase
    implements QueueReceiver, TopicSubscriber
{
    /**
     * Set once in the constructor and never replaced; getDelegate exposes it so callers can reach
     * the provider's consumer directly.
     */
    private final MessageConsumer delegate_;

    public MessageConsumerWrapperBase(MessageConsumer consumer)
    {
        delegate_ = consumer;
    }

    public MessageConsumer getDelegate()
    {
        return delegate_;
    }

    //  javax.jms.MessageConsumer

    public String getMessageSelector() throws JMSException
    {
        return delegate_.getMessageSelector();
    }

    public MessageListener getMessageListener() throws JMSException
    {
        return delegate_.getMessageListener();
    }

    public void setMessageListener(MessageListener listener) throws JMSException
    {
        delegate_.setMessageListener(listener);
    }

    public Message receive() throws JMSException
    {
        return delegate_.receive();
    }

    public Message receive(long timeout) throws JMSException
    {
        return delegate_.receive(timeout);
    }

    public Message receiveNoWait() throws JMSException
    {
        return delegate_.receiveNoWait();
    }

    public void close() throws JMSException
    {
        delegate_.close();
    }

    //  javax.jms.QueueReceiver

    public Queue getQueue() throws JMSException
    {
        // Works only when the wrapped consumer is a QueueReceiver; for any other consumer the cast
        // throws ClassCastException before the provider is asked.
        return ((QueueReceiver) delegate_).getQueue();
    }

    //  javax.jms.TopicSubscriber

    public Topic getTopic() throws JMSException
    {
        // The same rule as getQueue: the wrapped consumer must be a TopicSubscriber, otherwise the
        // cast throws ClassCastException.
        return ((TopicSubscriber) delegate_).getTopic();
    }

    public boolean getNoLocal() throws JMSException
    {
        return ((TopicSubscriber) delegate_).getNoLocal();
    }

    public String toString()
    {
        return getClass().getName() + "[" + delegate_ + "]";
    }
}
