/*
 * Adapts a provider XA session to javax.jms.XASession and serves as the base of the queue and
 * topic session adapters. getXAResource and close go to the provider's XA session. Each message,
 * producer, consumer, destination and browser call is forwarded to the plain Session that
 * getSession() fetches from it on every call. Transaction control is fixed here: the adapter
 * always reports itself transacted, and it refuses local commit or rollback with
 * TransactionInProgressException.
 */
package com.sun.enterprise.jms.adapter;

import com.sun.jms.spi.xa.JMSXASession;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.transaction.xa.XAResource;

/**
 * A javax.jms XA session over a session of the provider's XA interface: its XAResource is
 * the provider's, the session work goes to the provider's session. As for every XA
 * session, the work is committed by the transaction, never by the session itself.
 */
class JMSXASessionAdapter implements javax.jms.XASession
{
    /**
     * Set once; the subclasses keep their own typed reference to the same session for
     * getQueueSession or getTopicSession.
     */
    private final JMSXASession xaSession;

    JMSXASessionAdapter(JMSXASession xaSession)
    {
        this.xaSession = xaSession;
    }

    public XAResource getXAResource()
    {
        // The resource that a transaction manager enlists to drive the commit or rollback of this
        // session's work.
        return xaSession.getXAResource();
    }

    public Session getSession() throws JMSException
    {
        // Called anew by every forwarding method below, so each one works on whatever Session the
        // provider returns at that moment.
        return xaSession.getSession();
    }

    public boolean getTransacted() throws JMSException
    {
        // Fixed at true without asking the provider, in line with the SESSION_TRANSACTED sessions
        // that the connection adapters create.
        return true;
    }

    public void commit() throws JMSException
    {
        // Local commit is refused unconditionally; the work completes only when the global
        // transaction commits through the XAResource.
        throw new javax.jms.TransactionInProgressException("an XA session is committed by its transaction");
    }

    public void rollback() throws JMSException
    {
        throw new javax.jms.TransactionInProgressException("an XA session is rolled back by its transaction");
    }

    public void close() throws JMSException
    {
        // Closes through the provider's XA session, not through the plain session from
        // getSession().
        xaSession.close();
    }

    /**
     * The message factories from here on are one-line forwards to the provider's plain session;
     * the acknowledge mode, recover and the listener are also read and applied there, not in this
     * adapter.
     */
    public BytesMessage createBytesMessage() throws JMSException { return getSession().createBytesMessage(); }
    public MapMessage createMapMessage() throws JMSException { return getSession().createMapMessage(); }
    public Message createMessage() throws JMSException { return getSession().createMessage(); }
    public ObjectMessage createObjectMessage() throws JMSException { return getSession().createObjectMessage(); }
    public ObjectMessage createObjectMessage(Serializable object) throws JMSException { return getSession().createObjectMessage(object); }
    public StreamMessage createStreamMessage() throws JMSException { return getSession().createStreamMessage(); }
    public TextMessage createTextMessage() throws JMSException { return getSession().createTextMessage(); }
    public TextMessage createTextMessage(String text) throws JMSException { return getSession().createTextMessage(text); }
    public int getAcknowledgeMode() throws JMSException { return getSession().getAcknowledgeMode(); }
    public void recover() throws JMSException { getSession().recover(); }
    public MessageListener getMessageListener() throws JMSException { return getSession().getMessageListener(); }
    public void setMessageListener(MessageListener listener) throws JMSException { getSession().setMessageListener(listener); }

    public void run()
    {
        try {
            // Session.run declares no checked exception, so a JMSException from the provider is
            // rethrown as an unchecked IllegalStateException that carries only the exception's
            // toString text.
            getSession().run();
        } catch (JMSException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Producers, consumers, destinations, durable subscribers, browsers, temporary destinations
     * and unsubscribe are also forwarded to the plain session; the objects returned are the
     * provider's own and are not wrapped.
     */
    public MessageProducer createProducer(Destination destination) throws JMSException { return getSession().createProducer(destination); }
    public MessageConsumer createConsumer(Destination destination) throws JMSException { return getSession().createConsumer(destination); }
    public MessageConsumer createConsumer(Destination destination, String messageSelector) throws JMSException { return getSession().createConsumer(destination, messageSelector); }
    public MessageConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal) throws JMSException { return getSession().createConsumer(destination, messageSelector, noLocal); }
    public Queue createQueue(String queueName) throws JMSException { return getSession().createQueue(queueName); }
    public Topic createTopic(String topicName) throws JMSException { return getSession().createTopic(topicName); }
    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException { return getSession().createDurableSubscriber(topic, name); }
    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, boolean noLocal) throws JMSException { return getSession().createDurableSubscriber(topic, name, messageSelector, noLocal); }
    public QueueBrowser createBrowser(Queue queue) throws JMSException { return getSession().createBrowser(queue); }
    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException { return getSession().createBrowser(queue, messageSelector); }
    public TemporaryQueue createTemporaryQueue() throws JMSException { return getSession().createTemporaryQueue(); }
    public TemporaryTopic createTemporaryTopic() throws JMSException { return getSession().createTemporaryTopic(); }
    public void unsubscribe(String name) throws JMSException { getSession().unsubscribe(name); }
}
