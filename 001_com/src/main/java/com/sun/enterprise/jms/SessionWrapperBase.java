/*
 * Wraps a container-supplied XA JMS session, which is either queue-based or topic-based, so that
 * application code sees an ordinary javax.jms session. Most calls are forwarded to the non-XA
 * QueueSession or TopicSession that getDelegate picks by the XA session's runtime type. Receivers
 * and subscribers are passed through the wrapper factory before they are returned, while senders,
 * browsers and publishers come back as the delegate made them. A pool resource handle is attached
 * through the setter or rebuilt through the parent connection. On close that handle is
 * unregistered, and when a system property is set the XA session is also closed and the parent
 * connection is told. Subclasses override the transaction and listener methods for their
 * container.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.cm.jms.JmsAdapter;
import com.elbelio.software.ejb.ext.jms1_3_1.mdb.TransactionTimeoutListener;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.jms.spi.xa.JMSXAQueueSession;
import com.sun.jms.spi.xa.JMSXASession;
import com.sun.jms.spi.xa.JMSXATopicSession;

import java.io.Serializable;
import java.util.ResourceBundle;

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
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

////////////////////////////////////////////
// Base implementation for wrapped JMS sessions
////////////////////////////////////////////
public class SessionWrapperBase implements SessionWrapper {

    ///////////////////////////
    // Static Initializations
    ///////////////////////////
    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    /**
     * Holds the texts for the message IDs used in every debug log, error log and exception message
     * below.
     */
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    /**
     * Decides in close whether the handle is unregistered through the container pool manager or
     * through JmsAdapter.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED =
            EJBServer.CM_COMPATIBLEMODE_ENABLED;

    private static final String rdbq_props = "ejbserver.jms.rdbq.enabled";

    /**
     * Read once at class load by Boolean.getBoolean, so it is true only when the property equals
     * "true", ignoring case. It gates both closing the XA session and notifying the parent in
     * close.
     */
    private static final boolean isRDBQ_ = Boolean.getBoolean(rdbq_props);

    ////////////////////////
    // Instance Members
    ////////////////////////
    private JMSXASession delegateXA_;

    /**
     * Wraps every QueueReceiver and TopicSubscriber before it reaches the caller.
     */
    private JmsWrapperFactory wrapperFactory_;

    /**
     * The owning connection wrapper, which builds resource handles for this session and is told
     * when the session closes.
     */
    private ConnectionWrapper parent_;

    /**
     * Null until setResourceHandle or resetResourceHandle runs, and set back to null once close
     * has unregistered it.
     */
    private ResourceHandle resourceHandle_;

    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    private TransactionTimeoutListener timeoutListener_;

    /**
     * Read and written under the object's own lock in close, so the teardown there runs at most
     * once.
     */
    private boolean closed_;

    //For debugging of sysmsgs
    private boolean debug_ =
            Boolean.getBoolean("ejbserver.ejb.container.mdb.sysmsg.debug.enabled");

    ////////////////////////
    // Constructor
    ////////////////////////
    public SessionWrapperBase(JMSXASession delegateXA, JmsWrapperFactory wrapperFactory, ConnectionWrapper parent) {
        delegateXA_ = delegateXA;
        wrapperFactory_ = wrapperFactory;
        parent_ = parent;
        resourceHandle_ = null;
        closed_ = false;
        // With debug logging on, every constructor argument goes through toString, so none of them
        // may be null then.
        if (debug) JmsWrapperLog.debug("KDJE28031-D",
                                       resBundle.getString("KDJE28031-D"),
                                       new Object[] { this.toString(),
                                                      delegateXA_.toString(),
                                                      wrapperFactory_.toString(),
                                                      parent_.toString(),
                                                      String.valueOf(closed_) } );
    }


    //////////////////////
    // Interface Methods
    //////////////////////
    public BytesMessage createBytesMessage() throws JMSException {
        // Each message factory resolves the delegate again on every call instead of caching it.
        return getDelegate().createBytesMessage();
    }

    public MapMessage createMapMessage() throws JMSException {
        return getDelegate().createMapMessage();
    }

    public Message createMessage() throws JMSException {
        return getDelegate().createMessage();
    }

    public ObjectMessage createObjectMessage() throws JMSException {
        return getDelegate().createObjectMessage();
    }

    public ObjectMessage createObjectMessage(Serializable object) throws JMSException {
        return getDelegate().createObjectMessage(object);
    }

    public StreamMessage createStreamMessage() throws JMSException {
        return getDelegate().createStreamMessage();
    }

    public TextMessage createTextMessage() throws JMSException {
        return getDelegate().createTextMessage();
    }

    public TextMessage createTextMessage(String text) throws JMSException {
        return getDelegate().createTextMessage(text);
    }

    public boolean getTransacted() throws JMSException {
        return getDelegate().getTransacted();
    }

    public void commit() throws JMSException {
        getDelegate().commit();
    }

    public void rollback() throws JMSException {
        getDelegate().rollback();
    }

    /**
     * Teardown order: mark closed, unregister the pool handle, close the XA session, notify the
     * parent, then rethrow any close failure.
     */
    public void close() throws JMSException {
        // Holds a failure from closing the delegate, so that the parent is still notified before
        // the exception is rethrown.
        JMSException e = null;

        if(debug_) SysMsgLog.println("[SessionWrapper] START SessionWrapperBase.close()");

        // The check and the set happen together under the lock, so a repeated or concurrent close
        // returns here and does nothing more.
        synchronized (this) {
            if (closed_)
                return;
            closed_ = true;
        }

        if (debug) JmsWrapperLog.debug("KDJE28032-D",
                                       resBundle.getString("KDJE28032-D"),
                                       new Object[] { this.toString() });

        // Only the compatibility-mode branch below uses the switch.
        Switch s = Switch.getSwitch();

        // Unregister pooled connection from container
        if (resourceHandle_ != null) {
            if (debug) JmsWrapperLog.debug("KDJE28033-D",
                                           resBundle.getString("KDJE28033-D"),
                                           new Object[] { this.toString(), resourceHandle_.toString() });
            // Both branches pass the same flag value, 67108864; only the registry that receives
            // the call differs.
            if(CM_COMPATIBLEMODE_ENABLED) {
                s.getPoolManager().unregisterResource(resourceHandle_,
                                                      67108864);
            } else {
                JmsAdapter.unregisterResource(resourceHandle_,
                                              67108864);
            }
            // Cleared so that getResourceHandle reports no handle after close.
            resourceHandle_ = null;
        }

        // Close delegate
        try {
            if (debug) JmsWrapperLog.debug("KDJE28034-D",
                                           resBundle.getString("KDJE28034-D"),
                                           new Object[] { this.toString(), getDelegateXA().toString() });
            // The XA session is closed only when the rdbq property is true; otherwise it is left
            // open.
            if(isRDBQ_) getDelegateXA().close();
        }
        catch (JMSException jmse) {
            ExceptionLog.putCatchTrace("JMSException",
                                       jmse,
                                       "com.sun.enterprise.jms.SessionWrapperBase.close",
                                       "com/sun/enterprise/jms/SessionWrapperBase.java",
                                       202);

            if (error) JmsWrapperLog.error("KDJE28035-E",
                                           resBundle.getString("KDJE28035-E"),
                                           new Object[] { jmse.getMessage() } );
            // Kept rather than thrown so that the parent notification below still runs.
            e = jmse;
        }

        // Remove from parent
        if (isRDBQ_) {
            // Tied to the same property as the delegate close, so without it the parent is never
            // told.
            parent_.sessionClosed(this);
        }

        // Rethrow JMSException
        if (e != null)
            throw e;

        // Reached only when no exception was rethrown, so a failed close logs no end trace.
        if (debug_) SysMsgLog.println("[SessionWrapper] END SessionWrapperBase.close()");

    }

    public void recover() throws JMSException {
        getDelegate().recover();
    }

    public MessageListener getMessageListener() throws JMSException {
        return getDelegate().getMessageListener();
    }

    public void setMessageListener(MessageListener listener) throws JMSException {
        getDelegate().setMessageListener(listener);
    }

    /**
     * Always fails. IllegalStateException is not imported from javax.jms here, so this is the
     * unchecked java.lang type and needs no throws clause.
     */
    public void run() {
        if (debug) JmsWrapperLog.debug("KDJE28067-D",
                                       resBundle.getString("KDJE28067-D"),
                                       new Object[] { this.toString() } );

        String msg = resBundle.getString("KDJE28036-E");
        throw new IllegalStateException(msg);
    }

    public Queue createQueue(String queueName) throws JMSException {
        // getQueueDelegate casts without checking, so any queue method on a topic-backed wrapper
        // fails with ClassCastException.
        return getQueueDelegate().createQueue(queueName);
    }

    public QueueReceiver createReceiver(Queue queue) throws JMSException {
        QueueReceiver qr = getQueueDelegate().createReceiver(queue);
        // Receivers are wrapped by the factory. The sender and the browsers below are returned
        // unwrapped.
        return wrapperFactory_.createQueueReceiverWrapper(qr);
    }

    public QueueReceiver createReceiver(Queue queue, String messageSelector) throws JMSException {
        QueueReceiver qr = getQueueDelegate().createReceiver(queue, messageSelector);
        return wrapperFactory_.createQueueReceiverWrapper(qr);
    }

    public QueueSender createSender(Queue queue) throws JMSException {
        return getQueueDelegate().createSender(queue);
    }

    public QueueBrowser createBrowser(Queue queue) throws JMSException {
        return getQueueDelegate().createBrowser(queue);
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException {
        return getQueueDelegate().createBrowser(queue, messageSelector);
    }

    public TemporaryQueue createTemporaryQueue() throws JMSException {
        return getQueueDelegate().createTemporaryQueue();
    }

    public Topic createTopic(String topicName) throws JMSException {
        // Topic methods cast the XA session the same way, so on a queue-backed wrapper they fail
        // with ClassCastException.
        return getTopicDelegate().createTopic(topicName);
    }

    public TopicSubscriber createSubscriber(Topic topic) throws JMSException {
        TopicSubscriber ts = getTopicDelegate().createSubscriber(topic);
        // All four subscriber factories wrap their result. The publisher and the temporary topic
        // are returned as is.
        return wrapperFactory_.createTopicSubscriberWrapper(ts);
    }

    public TopicSubscriber createSubscriber(Topic topic,
                                            String messageSelector,
                                            boolean noLocal) throws JMSException {
        TopicSubscriber ts = getTopicDelegate().createSubscriber(topic, messageSelector, noLocal);
        return wrapperFactory_.createTopicSubscriberWrapper(ts);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException {
        TopicSubscriber ts = getTopicDelegate().createDurableSubscriber(topic, name);
        return wrapperFactory_.createTopicSubscriberWrapper(ts);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, boolean noLocal) throws JMSException {
        TopicSubscriber ts = getTopicDelegate().createDurableSubscriber(topic, name, messageSelector, noLocal);
        return wrapperFactory_.createTopicSubscriberWrapper(ts);
    }

    public TopicPublisher createPublisher(Topic topic) throws JMSException {
        return getTopicDelegate().createPublisher(topic);
    }

    public TemporaryTopic createTemporaryTopic() throws JMSException {
        return getTopicDelegate().createTemporaryTopic();
    }

    public void unsubscribe(String name) throws JMSException {
        getTopicDelegate().unsubscribe(name);
    }

    // JMS 1.1 methods of javax.jms.Session: a queue goes the way of createReceiver/createSender,
    // a topic the way of createSubscriber/createPublisher.

    public MessageProducer createProducer(Destination destination) throws JMSException {
        // Any destination that is not a Topic is cast to Queue. A TemporaryTopic is a Topic, so it
        // takes the publisher path.
        if (destination instanceof Topic)
            return createPublisher((Topic) destination);
        return createSender((Queue) destination);
    }

    public MessageConsumer createConsumer(Destination destination) throws JMSException {
        if (destination instanceof Topic)
            return createSubscriber((Topic) destination);
        return createReceiver((Queue) destination);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector) throws JMSException {
        // Without a noLocal argument a topic consumer is created with noLocal false.
        if (destination instanceof Topic)
            return createSubscriber((Topic) destination, messageSelector, false);
        return createReceiver((Queue) destination, messageSelector);
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal) throws JMSException {
        if (destination instanceof Topic)
            return createSubscriber((Topic) destination, messageSelector, noLocal);
        // noLocal applies only to topics and is dropped on the queue path.
        return createReceiver((Queue) destination, messageSelector);
    }

    public int getAcknowledgeMode() throws JMSException {
        return getDelegate().getAcknowledgeMode();
    }


    /////////////////////
    // Public Methods
    /////////////////////
    public void resetResourceHandle() throws JMSException {
        // Asks the parent connection to build a new handle for this wrapper. That handle is the
        // one close later unregisters.
        resourceHandle_ = parent_.createResourceHandle(this);
    }

    public void setResourceHandle(ResourceHandle rh) {
        resourceHandle_ = rh;
    }

    public ResourceHandle getResourceHandle() {
        return resourceHandle_;
    }

    /**
     * If the XA session is a JMSXAQueueSession its QueueSession is returned. Anything else is
     * treated as a topic session, so a delegate of neither type fails in the cast.
     */
    public Session getDelegate() throws JMSException {
        Session session = null;
        if (getDelegateXA() instanceof JMSXAQueueSession) {
            QueueSession qs = getQueueDelegate();
            session = (Session)qs;
        }
        else {
            TopicSession ts = getTopicDelegate();
            session = (Session)ts;
        }
        return session;
    }

    public JMSXASession getDelegateXA() {
        return delegateXA_;
    }

    public void registerTransactionTimeoutListener(TransactionTimeoutListener transactionTimeoutListener) {
        timeoutListener_ = transactionTimeoutListener;
    }

    public TransactionTimeoutListener getTransactionTimeoutListener() {
        return timeoutListener_;
    }

    /**
     * Both XA getters and both session getters cast without checking, so the caller must know
     * which kind of session this wrapper holds.
     */
    public JMSXAQueueSession getQueueDelegateXA() { return (JMSXAQueueSession)getDelegateXA(); }

    public JMSXATopicSession getTopicDelegateXA() { return (JMSXATopicSession)getDelegateXA(); }

    public QueueSession getQueueDelegate() throws JMSException { return getQueueDelegateXA().getQueueSession(); }

    public TopicSession getTopicDelegate() throws JMSException { return getTopicDelegateXA().getTopicSession(); }

}
