/*
 * Holds what a topic consumer adds to MessageConsumerImpl: the optional subscription name and the
 * noLocal flag, both fixed at construction, while the topic and the selector go to the superclass.
 * A null subscription name makes a plain subscriber and a non-null one a durable subscriber, which
 * is the distinction consumerTypeName reports.
 */
package com.sun.jms.client;

import javax.jms.JMSException;
import javax.jms.Topic;

/**
 * The consumer of a topic session; with a subscription name it is a durable subscriber.
 */
public class TopicSubscriberImpl extends MessageConsumerImpl implements javax.jms.TopicSubscriber
{
    /**
     * Null for a non-durable subscriber; getSubscriptionName returns it without a closed check, so
     * it stays readable after close.
     */
    private final String subscriptionName;
    private final boolean noLocal;

    TopicSubscriberImpl(Topic topic, String messageSelector, String subscriptionName,
                        boolean noLocal, TopicSessionImpl session)
    {
        super(topic, session, messageSelector);
        this.subscriptionName = subscriptionName;
        this.noLocal = noLocal;
    }

    private void checkClosed(String operation) throws JMSException
    {
        if (isClosed()) {
            throw new javax.jms.IllegalStateException(operation + " called on a closed subscriber");
        }
    }

    public Topic getTopic() throws JMSException
    {
        checkClosed("gettopic");
        return (Topic) destination;
    }

    public boolean getNoLocal() throws JMSException
    {
        checkClosed("getnolocal");
        return noLocal;
    }

    public String getSubscriptionName()
    {
        return subscriptionName;
    }

    public String consumerTypeName()
    {
        return subscriptionName == null ? "TopicSubscriber" : "DurableTopicSubscriber";
    }
}
