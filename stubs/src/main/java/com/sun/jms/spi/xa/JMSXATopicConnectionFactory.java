/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;

/**
 * Makes XA topic connections for the container.
 *
 */
public interface JMSXATopicConnectionFactory extends JMSXAConnectionFactory {

    public JMSXATopicConnection createXATopicConnection() throws JMSException;

    public JMSXATopicConnection createXATopicConnection(String userName, String password)
        throws JMSException;
}
