/*
 * Stand-in for the JMS provider's XA service-provider interface (package com.sun.jms.spi.xa,
 * which the sources do not hold), written from its callers.
 */
package com.sun.jms.spi.xa;

import javax.jms.JMSException;
import javax.jms.TopicSession;

/**
 * An XA session of a topic connection.
 *
 */
public interface JMSXATopicSession extends JMSXASession {

    public TopicSession getTopicSession() throws JMSException;
}
