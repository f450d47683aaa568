/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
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
