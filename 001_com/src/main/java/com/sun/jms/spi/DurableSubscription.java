package com.sun.jms.spi;

/**
 * A durable topic subscription as the JMS administration lists and deletes it:
 * the client id and the subscription name identify it.
 *
 */
public interface DurableSubscription {

    /**
     * Together with getSubscriptionName this identifies the subscription.
     */
    public String getClientID();

    public String getSubscriptionName();

    public String getSelector();

    public String getTopicName();
}
