/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;
import javax.jms.QueueConnection;

/**
 * An XA queue connection: its sessions take part in the container's transactions.
 *
 */
public interface JMSXAQueueConnection extends JMSXAConnection {

    public JMSXAQueueSession createXAQueueSession(boolean transacted, int acknowledgeMode)
        throws JMSException;

    /**
     * the plain connection the application uses
     */
    public QueueConnection getQueueConnection();
}
