/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;

/**
 * Makes XA queue connections for the container.
 *
 */
public interface JMSXAQueueConnectionFactory extends JMSXAConnectionFactory {

    public JMSXAQueueConnection createXAQueueConnection() throws JMSException;

    public JMSXAQueueConnection createXAQueueConnection(String userName, String password)
        throws JMSException;
}
