package com.sun.enterprise.jms;

import com.sun.jms.spi.xa.JMSXAConnection;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.TopicSession;

/**
 * A wrapped JMS connection used by the containers themselves (the message-driven bean
 * container): nothing is restricted, and the container enlists its sessions itself, each
 * session with the resource handle this connection gives it.
 */
public class ConnectionWrapperContainer extends ConnectionWrapperBase {

    public ConnectionWrapperContainer(JMSXAConnection xaconn, JmsWrapperFactory factory) {
        super(xaconn, factory);
    }

    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException {
        // The cast holds only while the base class creates its sessions as SessionWrapper
        // instances.
        SessionWrapper session = (SessionWrapper) super.createQueueSession(transacted, acknowledgeMode);
        // The handle is reset on every new session before it is returned, since the container
        // enlists each session itself with this connection's handle.
        session.resetResourceHandle();
        return (QueueSession) session;
    }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException {
        // Same as for queue sessions: reset each new session's handle before the container sees
        // it.
        SessionWrapper session = (SessionWrapper) super.createTopicSession(transacted, acknowledgeMode);
        session.resetResourceHandle();
        return (TopicSession) session;
    }
}
