/*
 * Gives a topic connection its sessions: each factory method checks that the session is still open
 * and then hands the work to the inherited SessionImpl helpers (createDestination, createConsumer,
 * createProducer, createTemporaryDestination), casting their result to the topic type. The generic
 * Session methods take the same path but first refuse a Queue destination. Every queue-only method
 * throws IllegalStateException without touching the session. unsubscribe goes straight to the JMS
 * service with the connection's client id.
 */
package com.sun.jms.client;

import java.rmi.RemoteException;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;

/**
 * A session of a topic connection: it makes topics, subscribers (durable ones too) and
 * publishers. The queue methods of javax.jms.Session are refused, as the service's topic
 * sessions refuse queues.
 */
public class TopicSessionImpl extends SessionImpl implements javax.jms.TopicSession
{
    /**
     * Package-private, so only code in com.sun.jms.client builds a session; all three values go to
     * SessionImpl unchanged.
     */
    TopicSessionImpl(boolean transacted, int acknowledgeMode, ConnectionImpl connection)
    {
        super(transacted, acknowledgeMode, connection);
    }

    /**
     * Shared guard of the public methods; the operation name only shapes the message, e.g.
     * "unsubscribe called on a closed session".
     */
    private void checkClosed(String operation) throws JMSException
    {
        if (isClosed()) {
            throw new javax.jms.IllegalStateException(operation + " called on a closed session");
        }
    }

    /**
     * Returns rather than throws the exception, so callers write "throw noQueues()" and the
     * compiler sees that path end.
     */
    private JMSException noQueues() {
        return new javax.jms.IllegalStateException("a topic session has no queues");
    }

    /**
     * Every producer of this session is a TopicPublisherImpl; because of the cast, a destination
     * that is not a Topic fails here with ClassCastException.
     */
    protected MessageProducerImpl createMessageProducer(Destination destination,
                                                        SessionImpl sessionImpl)
    {
        return new TopicPublisherImpl((Topic) destination, sessionImpl);
    }

    public Topic createTopic(String topicName) throws JMSException
    {
        checkClosed("createtopic");
        return (Topic) createDestination(1, topicName);
    }

    public TopicSubscriber createSubscriber(Topic topic) throws JMSException
    {
        // Non-durable, no selector, local messages delivered; the closed check happens in the
        // three-argument form.
        return createSubscriber(topic, null, false);
    }

    public TopicSubscriber createSubscriber(Topic topic, String messageSelector,
                                            boolean noLocal) throws JMSException
    {
        checkClosed("createsubscriber");
        // Passes null as the subscription name, the slot that createDurableSubscriber fills, so
        // the subscriber is not durable.
        return (TopicSubscriber) createConsumer(topic, messageSelector, null, noLocal, this);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException
    {
        return createDurableSubscriber(topic, name, null, false);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name,
            String messageSelector, boolean noLocal) throws JMSException
    {
        checkClosed("createdurablesubscriber");
        // The name given here is the one unsubscribe(name) later hands to the service together
        // with the connection's client id.
        return (TopicSubscriber) createConsumer(topic, messageSelector, name, noLocal, this);
    }

    public TopicPublisher createPublisher(Topic topic) throws JMSException
    {
        checkClosed("createpublisher");
        return (TopicPublisher) createProducer(topic, this);
    }

    public TemporaryTopic createTemporaryTopic() throws JMSException
    {
        checkClosed("createtemporarytopic");
        return (TemporaryTopic) createTemporaryDestination(1);
    }

    /**
     * Deletes the durable subscription of this connection's client id.
     */
    public void unsubscribe(String name) throws JMSException
    {
        checkClosed("unsubscribe");
        try {
            // The service gets both the client id and the subscription name; a RemoteException
            // from the call becomes a JMSException through ConnectionImpl.toJMSException.
            getJMSService().deleteDurableSubscription(getConnection().getClientID(), name);
        } catch (RemoteException re) {
            throw ConnectionImpl.toJMSException(re);
        }
    }

    // javax.jms.Session

    public MessageProducer createProducer(Destination destination) throws JMSException
    {
        // The Queue test runs before the closed check, so a Queue given to a closed session is
        // reported as "no queues", not as a closed session.
        if (destination instanceof Queue) {
            throw noQueues();
        }
        checkClosed("createproducer");
        return createProducer(destination, this);
    }

    public MessageConsumer createConsumer(Destination destination) throws JMSException
    {
        // Both shorter overloads end in the three-argument form with a null selector and noLocal
        // false, so the Queue and closed checks live in one place.
        return createConsumer(destination, null, false);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector)
        throws JMSException
    {
        return createConsumer(destination, messageSelector, false);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector,
                                          boolean noLocal) throws JMSException
    {
        if (destination instanceof Queue) {
            throw noQueues();
        }
        checkClosed("createconsumer");
        // Same call as createSubscriber, so a generic consumer of a Topic is a non-durable
        // subscriber.
        return createConsumer(destination, messageSelector, null, noLocal, this);
    }

    public int getAcknowledgeMode() throws JMSException
    {
        checkClosed("getacknowledgemode");
        // Reads the acknowledgeMode field inherited from SessionImpl.
        return acknowledgeMode;
    }

    public Queue createQueue(String queueName) throws JMSException
    {
        // Refused whatever the name, and even on a closed session, since no closed check runs
        // first.
        throw noQueues();
    }

    public TemporaryQueue createTemporaryQueue() throws JMSException
    {
        throw noQueues();
    }

    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        throw noQueues();
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException
    {
        throw noQueues();
    }
}
