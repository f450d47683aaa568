/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;
import javax.jms.TopicConnection;

/**
 * An XA topic connection: its sessions take part in the container's transactions.
 *
 */
public interface JMSXATopicConnection extends JMSXAConnection {

    public JMSXATopicSession createXATopicSession(boolean transacted, int acknowledgeMode)
        throws JMSException;

    /**
     * the plain connection the application uses
     */
    public TopicConnection getTopicConnection();
}
