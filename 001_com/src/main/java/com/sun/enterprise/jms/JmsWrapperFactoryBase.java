/*
 * Supplies a default wrapper for every abstract creation method, so a subclass overrides only the
 * steps whose wrapper differs by environment. Each method passes this factory into the wrapper it
 * creates, so the wrapper holds the concrete subclass instance, not the base.
 */
package com.sun.enterprise.jms;

import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;
import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicSession;

import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public abstract class JmsWrapperFactoryBase extends JmsWrapperFactory
{
    public QueueConnectionFactory createQueueConnectionFactoryWrapper(String name) {
        // Delegates with a null descriptor; because the call is virtual, a subclass that overrides
        // the two-argument form changes this one too.
        return createQueueConnectionFactoryWrapper(name, null);
    }

    public QueueConnectionFactory createQueueConnectionFactoryWrapper(String name, ResourceReferenceDescriptor ref) {
        // One ConnectionFactoryWrapper class serves as both the queue and the topic connection
        // factory.
        return new ConnectionFactoryWrapper(name, ref, this);
    }

    public TopicConnectionFactory createTopicConnectionFactoryWrapper(String name) {
        return createTopicConnectionFactoryWrapper(name, null);
    }    

    public TopicConnectionFactory createTopicConnectionFactoryWrapper(String name, ResourceReferenceDescriptor ref) {
        return new ConnectionFactoryWrapper(name, ref, this);
    }
    
    
    public QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection xaConn) {
        // Queue and topic connections share ConnectionWrapperBase; JmsWrapperFactoryContainer,
        // Ejb, JavaClient and Web each override both of these methods.
        return new ConnectionWrapperBase(xaConn, this);
    }

    public TopicConnection createTopicConnectionWrapper(JMSXATopicConnection xaConn) {
        return new ConnectionWrapperBase(xaConn, this);
    }

    public QueueSession createQueueSessionWrapper(JMSXAQueueSession xaQsession, ConnectionWrapper connWr) {
        // The session wrapper also gets the given connection wrapper, alongside this factory.
        return new SessionWrapperBase(xaQsession, this, connWr);
    }
    
    public TopicSession createTopicSessionWrapper(JMSXATopicSession xaTsession, ConnectionWrapper connWr) {
        return new SessionWrapperBase(xaTsession, this, connWr);
    }

    public QueueReceiver createQueueReceiverWrapper(QueueReceiver receiver) {
        // Consumers are wrapped without a factory reference; the Ejb and Web factories swap in
        // MessageConsumerWrapperRestricted instead.
        return new MessageConsumerWrapperBase(receiver);
    }

    public TopicSubscriber createTopicSubscriberWrapper(TopicSubscriber subscriber) {
        return new MessageConsumerWrapperBase(subscriber);
    }
}
