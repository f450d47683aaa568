package com.sun.jms.spi.xa;

import javax.jms.JMSException;
import javax.jms.QueueSession;

/**
 * An XA session of a queue connection.
 *
 */
public interface JMSXAQueueSession extends JMSXASession {

    public QueueSession getQueueSession() throws JMSException;
}
