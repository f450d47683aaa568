/*
 * EJB-side factory, returned by getFactoryForEjb: connections and sessions get EJB-specific
 * wrappers, and queue receivers and topic subscribers get MessageConsumerWrapperRestricted in
 * place of the base consumer wrapper. Only connection factories come from JmsWrapperFactoryBase.
 */
package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;
import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicSession;

import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JmsWrapperFactoryEjb extends JmsWrapperFactoryBase
{

    public JmsWrapperFactoryEjb()
    {
    }

    public QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection xaConn) {
        return new ConnectionWrapperEjb(xaConn, this);
    }

    public TopicConnection createTopicConnectionWrapper(JMSXATopicConnection xaConn) {
        return new ConnectionWrapperEjb(xaConn, this);
    }

    public QueueSession createQueueSessionWrapper(JMSXAQueueSession xaQsession, ConnectionWrapper connWr) {
        return new SessionWrapperEjb(xaQsession, this, connWr);
    }

    public TopicSession createTopicSessionWrapper(JMSXATopicSession xaTsession, ConnectionWrapper connWr) {
        return new SessionWrapperEjb(xaTsession, this, connWr);
    }

    public QueueReceiver createQueueReceiverWrapper(QueueReceiver receiver){
    		// Same restricted consumer class that JmsWrapperFactoryWeb uses, chosen here for both
    		// queue receivers and topic subscribers.
    		return new MessageConsumerWrapperRestricted(receiver);
    }   
    public TopicSubscriber createTopicSubscriberWrapper(TopicSubscriber subscriber){
    		return new MessageConsumerWrapperRestricted(subscriber);
    }
}
