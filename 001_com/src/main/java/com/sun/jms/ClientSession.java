package com.sun.jms;

import javax.jms.JMSException;

/**
 * The client side session a received message belongs to; the message calls it
 * back when the application acknowledges it.
 *
 */
public interface ClientSession {

    /**
     * Acknowledges the messages the session has received, up to and with m.
     */
    public void acknowledge(MessageImpl m) throws JMSException;
}
