package com.sun.jms.service;

/**
 * Durable subscription served by a ConnectionConsumer; it counts as active only while it holds the
 * owning connection.
 */
public class ConnectionConsumerDurableSubscription extends DurableSubscription {

    /**
       the Connection which owns the ConnectionConsumer handling this
       durable subscription. the subscription is active while it is set
       and deactivate() clears it.
     */
    ConnectionImpl ccParentConnection = null;
    
    public ConnectionConsumerDurableSubscription( Consumer consumer,
						  Subscription subscription,
						  ConnectionImpl parentConn) {

	super( consumer, subscription );

	ccParentConnection = parentConn;

	// Only named subscriptions are entered in nameToSubscriberMap; the cast throws unless the
	// consumer is a TopicConnectionConsumerImpl.
	if ( subscription.getSubscriptionName () != null ) {

	    nameToSubscriberMap.put( getGlobalSubscriptionName(),
				     (TopicConnectionConsumerImpl) consumer );
	}
    }

    /**
     * A null parentConn makes the subscription inactive from construction.
     */
    boolean isActive() {

	if ( ccParentConnection != null )
	    return true;

	return false;
    }

    void deactivate() {

	ccParentConnection = null;

    }

}
