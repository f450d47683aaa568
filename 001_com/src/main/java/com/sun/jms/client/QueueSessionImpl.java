/*
 * A queue-only session built on SessionImpl. Each queue method checks that the session is open,
 * then calls the generic create methods with this session. Every topic method, and any producer or
 * consumer requested with a Topic, throws IllegalStateException. Queues and temporary queues are
 * requested from SessionImpl with type 0.
 */
package com.sun.jms.client;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * A session of a queue connection: it makes queues, receivers, senders and browsers. The
 * topic methods of javax.jms.Session are refused, as the service's queue sessions refuse
 * topics.
 */
public class QueueSessionImpl extends SessionImpl implements javax.jms.QueueSession
{
    QueueSessionImpl(boolean transacted, int acknowledgeMode, ConnectionImpl connection)
    {
        super(transacted, acknowledgeMode, connection);
    }

    private void checkClosed(String operation) throws JMSException
    {
        if (isClosed()) {
            throw new javax.jms.IllegalStateException(operation + " called on a closed session");
        }
    }

    private JMSException noTopics() {
        return new javax.jms.IllegalStateException("a queue session has no topics");
    }

    protected MessageProducerImpl createMessageProducer(Destination destination,
                                                        SessionImpl sessionImpl)
    {
        // Casts to Queue, so a producer on any non-queue destination would raise
        // ClassCastException here.
        return new QueueSenderImpl((Queue) destination, sessionImpl);
    }

    public Queue createQueue(String queueName) throws JMSException
    {
        checkClosed("createqueue");
        return (Queue) createDestination(0, queueName);
    }

    public QueueReceiver createReceiver(Queue queue) throws JMSException
    {
        return createReceiver(queue, null);
    }

    public QueueReceiver createReceiver(Queue queue, String messageSelector) throws JMSException
    {
        checkClosed("createreceiver");
        // The same call as createConsumer(destination, selector) below, so a receiver and a plain
        // consumer on a queue are made in the same way.
        return (QueueReceiver) createConsumer(queue, messageSelector, null, false, this);
    }

    public QueueSender createSender(Queue queue) throws JMSException
    {
        checkClosed("createsender");
        return (QueueSender) createProducer(queue, this);
    }

    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        return createBrowser(queue, null);
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException
    {
        checkClosed("createbrowser");
        // A browser is built directly, not through SessionImpl's consumer creation.
        return new QueueBrowserImpl(queue, messageSelector, this);
    }

    public TemporaryQueue createTemporaryQueue() throws JMSException
    {
        checkClosed("createtemporaryqueue");
        // Type 0, as in createQueue, asks for a queue.
        return (TemporaryQueue) createTemporaryDestination(0);
    }

    // javax.jms.Session

    public MessageProducer createProducer(Destination destination) throws JMSException
    {
        // A Topic is refused before the closed check, so a closed session given a Topic still
        // reports that it has no topics.
        if (destination instanceof Topic) {
            throw noTopics();
        }
        checkClosed("createproducer");
        return createProducer(destination, this);
    }

    public MessageConsumer createConsumer(Destination destination) throws JMSException
    {
        return createConsumer(destination, null);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector)
        throws JMSException
    {
        if (destination instanceof Topic) {
            throw noTopics();
        }
        checkClosed("createconsumer");
        return createConsumer(destination, messageSelector, null, false, this);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector,
                                          boolean noLocal) throws JMSException
    {
        // noLocal is ignored; the call goes to the two-argument form, which includes the Topic
        // check.
        return createConsumer(destination, messageSelector);
    }

    public int getAcknowledgeMode() throws JMSException
    {
        checkClosed("getacknowledgemode");
        // Reads SessionImpl's acknowledgeMode field after the closed check.
        return acknowledgeMode;
    }

    public Topic createTopic(String topicName) throws JMSException
    {
        // Throws before any closed check, so these topic methods fail in the same way on an open
        // or a closed session.
        throw noTopics();
    }

    public TemporaryTopic createTemporaryTopic() throws JMSException
    {
        throw noTopics();
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException
    {
        throw noTopics();
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name,
            String messageSelector, boolean noLocal) throws JMSException
    {
        throw noTopics();
    }

    public void unsubscribe(String name) throws JMSException
    {
        throw noTopics();
    }
}
