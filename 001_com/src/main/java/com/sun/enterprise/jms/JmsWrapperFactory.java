/*
 * Chooses, through one static getter per runtime environment, a concrete factory that wraps JMS
 * connection factories, XA queue and topic connections and sessions, and queue receivers and topic
 * subscribers; the abstract methods fix which wrapper each step of that chain yields. Every getter
 * builds a new instance on each call, so callers hold no shared factory object. The only shared
 * state is a static ThreadLocal carrying the current MessageBeanInvocation, which every instance
 * of every subclass reads and writes per thread.
 */
package com.sun.enterprise.jms;

import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;
import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicSession;

import java.io.Serializable;

import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public abstract class JmsWrapperFactory
    implements Serializable
{
	/**
	 * Static, so one slot per thread is shared by all factories; being static, it is also left out
	 * when a factory is serialized.
	 */
	private static ThreadLocal messageBeanTLS;

    public static JmsWrapperFactory getFactoryForEjb()
    {
        return new JmsWrapperFactoryEjb();
    }    

    public static JmsWrapperFactory getFactoryForWeb()
    {
        return new JmsWrapperFactoryWeb();
    }

    public static JmsWrapperFactory getFactoryForAppClient()
    {
        // Returns the same class as getFactoryForJavaClient, so app clients and plain Java clients
        // get identical wrappers.
        return new JmsWrapperFactoryJavaClient();
    } 
    
    public static JmsWrapperFactory getFactoryForJavaClient()
    {
        return new JmsWrapperFactoryJavaClient();
    } 
    
    public static JmsWrapperFactory getFactoryForContainer()
    {
        return new JmsWrapperFactoryContainer();
    } 
    
    public abstract QueueConnectionFactory createQueueConnectionFactoryWrapper(String name);

    public abstract QueueConnectionFactory createQueueConnectionFactoryWrapper(String name, ResourceReferenceDescriptor ref);

    public abstract TopicConnectionFactory createTopicConnectionFactoryWrapper(String name);
    
    public abstract TopicConnectionFactory createTopicConnectionFactoryWrapper(String name, ResourceReferenceDescriptor ref);

    public abstract QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection jmsxaqueueconnection);

    public abstract TopicConnection createTopicConnectionWrapper(JMSXATopicConnection jmsxatopicconnection);

    public abstract QueueSession createQueueSessionWrapper(JMSXAQueueSession jmsxaqueuesession, ConnectionWrapper connectionwrapper);

    public abstract TopicSession createTopicSessionWrapper(JMSXATopicSession jmsxatopicsession, ConnectionWrapper connectionwrapper);

    public abstract QueueReceiver createQueueReceiverWrapper(QueueReceiver queuereceiver);

    public abstract TopicSubscriber createTopicSubscriberWrapper(TopicSubscriber topicsubscriber);

    public void setMessageBeanInvocation(MessageBeanInvocation messagebeaninvocation){
	    // Visible only to the calling thread, and it stays set until overwritten, including with
	    // null.
	    messageBeanTLS.set(messagebeaninvocation);
    }
    
    public MessageBeanInvocation getMessageBeanInvocation(){
	    // Returns null on a thread that has never called setMessageBeanInvocation.
	    return (MessageBeanInvocation)messageBeanTLS.get();
    }

    static {
        messageBeanTLS = new ThreadLocal();
    }
}
