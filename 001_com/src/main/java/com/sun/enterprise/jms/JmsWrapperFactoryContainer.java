/*
 * Container-side factory: only queue and topic connections differ, wrapped as
 * ConnectionWrapperContainer, while connection factories, sessions and consumers keep the
 * JmsWrapperFactoryBase wrappers.
 */
package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXATopicConnection;

import javax.jms.QueueConnection;
import javax.jms.TopicConnection;

public class JmsWrapperFactoryContainer extends JmsWrapperFactoryBase
{
    public QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection xaConn) {
        return new ConnectionWrapperContainer(xaConn, this);
    }

    public TopicConnection createTopicConnectionWrapper(JMSXATopicConnection xaConn) {
        return new ConnectionWrapperContainer(xaConn, this);
    }
}
