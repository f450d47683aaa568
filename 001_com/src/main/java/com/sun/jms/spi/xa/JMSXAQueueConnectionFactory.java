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
