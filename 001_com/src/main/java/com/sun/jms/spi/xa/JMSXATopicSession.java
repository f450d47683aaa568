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
