/*
 * Client-side factory, returned by both getFactoryForAppClient and getFactoryForJavaClient: only
 * connections differ, wrapped as ConnectionWrapperJavaClient, and everything else comes from
 * JmsWrapperFactoryBase.
 */
package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXATopicConnection;

import javax.jms.QueueConnection;
import javax.jms.TopicConnection;

public class JmsWrapperFactoryJavaClient extends JmsWrapperFactoryBase
{
    public QueueConnection createQueueConnectionWrapper(JMSXAQueueConnection xaConn) {
        return new ConnectionWrapperJavaClient(xaConn, this);
    }

    public TopicConnection createTopicConnectionWrapper(JMSXATopicConnection xaConn) {
        return new ConnectionWrapperJavaClient(xaConn, this);
    }
}
