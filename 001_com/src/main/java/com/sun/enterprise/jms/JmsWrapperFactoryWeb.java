/*
 * Web-side factory, returned by getFactoryForWeb: connections and sessions get web-specific
 * wrappers and consumers get MessageConsumerWrapperRestricted. These are the same overrides as
 * JmsWrapperFactoryEjb apart from the connection and session classes, and only connection
 * factories come from JmsWrapperFactoryBase.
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

public class JmsWrapperFactoryWeb extends JmsWrapperFactoryBase
{
    public QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection xaConn) {
        return new ConnectionWrapperWeb(xaConn, this);
    }

    public TopicConnection createTopicConnectionWrapper(JMSXATopicConnection xaConn) {
        return new ConnectionWrapperWeb(xaConn, this);
    }

    public QueueSession createQueueSessionWrapper(JMSXAQueueSession xaQsession, ConnectionWrapper connWr) {
        // Passes this factory and then the given connection wrapper, the same argument order the
        // base session wrapper takes.
        return new SessionWrapperWeb(xaQsession, this, connWr);
    }

    public TopicSession createTopicSessionWrapper(JMSXATopicSession xaTsession, ConnectionWrapper connWr) {
        return new SessionWrapperWeb(xaTsession, this, connWr);
    }
    
    public QueueReceiver createQueueReceiverWrapper(QueueReceiver receiver){
    		// Shares the restricted consumer class with the EJB factory.
    		return new MessageConsumerWrapperRestricted(receiver);
    }
    
    public TopicSubscriber createTopicSubscriberWrapper(TopicSubscriber subscriber){
    		return new MessageConsumerWrapperRestricted(subscriber);
    }
}
