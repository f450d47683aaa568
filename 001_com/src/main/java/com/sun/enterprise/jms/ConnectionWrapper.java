package com.sun.enterprise.jms;

import com.sun.enterprise.resource.ResourceHandle;
import com.sun.jms.spi.xa.JMSXAConnection;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.TopicConnection;

/**
 * The connection a J2EE component gets from a JMS connection factory: it stands for an XA
 * connection of the provider, and its sessions are session wrappers whose XA resources
 * the container enlists in the component's transaction.
 */
public interface ConnectionWrapper
    extends QueueConnection,
    TopicConnection
{
    /**
     * The provider's XA connection. In ConnectionWrapperBase the sessions are made on it, and
     * closing the wrapper closes it.
     */
    JMSXAConnection getDelegateXA();

    /**
     * A resource handle for a session of this connection, for the container to enlist.
     */
    ResourceHandle createResourceHandle(SessionWrapper session)
        throws JMSException;

    /**
     * A session of this connection was closed.
     */
    void sessionClosed(SessionWrapper session);
}
