package com.sun.jms.service;

/** "However, if the session's acknowledgement mode is set to
* CLIENT_ACKNOWLEDGE, the client is free to call close to quiesce message
* delivery before acknowledging the session." Because of this, we need a
* method to determine what unacked messages belong to a given subscription.
* In this case, TSDS is a clean place to keep this collection.
*/
public class TopicSubscriberDurableSubscription
    extends DurableSubscription
{
    /*
     * The tsParentSession is cleared by deactivate to indicate that this
     * subscriber is no longer active.
     */
    SessionImpl tsParentSession = null;

    /**
     * @param consumer the topic subscriber
     * @param subscription the subscription
     * @param tsParentSession the parent session
     */

    public TopicSubscriberDurableSubscription(Consumer consumer,
        Subscription subscription,
        SessionImpl tsParentSession)
    {
        super(consumer, subscription);
        this.tsParentSession = tsParentSession;

        // Only named subscriptions enter the map; the cast requires the consumer to be a
        // TopicSubscriberImpl.
        if (subscription.getSubscriptionName() != null) {
            nameToSubscriberMap.put(getGlobalSubscriptionName(), (TopicSubscriberImpl) consumer);
        }
    }

    boolean isActive()
    {
        boolean active = true;

        // Active exactly while a parent session is held; a null session at construction also means
        // inactive.
        if (tsParentSession == null)
            active = false;

        return active;
    }

    /**
     * full deactivation is not appropriate for a TSDS
     */
    void deactivate() {
        // Only the session reference is dropped; the map entry and the subscription remain.
        tsParentSession = null;
    }
}
