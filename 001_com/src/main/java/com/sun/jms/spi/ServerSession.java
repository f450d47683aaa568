package com.sun.jms.spi;

import javax.jms.Message;

/**
 * A server session of the application server's message-driven beans: the JMS
 * session calls it around the delivery of each message, and closes it when the
 * session is done with it.
 *
 */
public interface ServerSession extends javax.jms.ServerSession {

    /**
     * Called by the JMS session before it delivers the message; afterMessageDelivery comes after.
     */
    public void beforeMessageDelivery(Message message);

    public void afterMessageDelivery(Message message);

    public void close();
}
