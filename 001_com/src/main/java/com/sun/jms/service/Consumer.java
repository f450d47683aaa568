package com.sun.jms.service;

import com.sun.jms.MessageImpl;

import javax.jms.IllegalStateException;
import javax.jms.JMSException;

/**
 * A consumer of the service (a queue receiver, a topic subscriber or a
 * connection consumer) as its subscriptions see it.
 *
 */
public interface Consumer {

    public String getClientID();

    public DestinationImpl getDestination();

    public ConnectionImpl getConnection();

    public String getSelectPattern() throws JMSException;

    public boolean getNoLocal() throws IllegalStateException;

    /**
     * This is true for a consumer whose subscription outlives it. Messages logged for it while it
     * is inactive arrive through sendLoggedMessage.
     */
    public boolean isDurableSubscriber();

    public boolean isActive();

    /**
     * This only makes sense for a durable subscriber; the declared IllegalStateException covers
     * other consumers.
     */
    public void deleteDurableSubscription() throws JMSException, IllegalStateException;

    /**
     * sends a message logged for the consumer while it was inactive
     */
    public void sendLoggedMessage(MessageImpl msg) throws JMSException, IllegalStateException;
}
