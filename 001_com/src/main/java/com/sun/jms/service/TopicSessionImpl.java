package com.sun.jms.service;

import com.sun.jms.util.JmsResourceBundle;

import java.text.MessageFormat;

import javax.jms.JMSException;

/**
 * This class represents <code>TopicSession</code>.
 */
public class TopicSessionImpl extends SessionImpl 
{
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /**
     * Constructor.
     *
     * @param parentConnection the parent connection
     */
    TopicSessionImpl(ConnectionImpl parentConnection) {
        super(parentConnection);
    }


    /**
     * Constructor.
     *
     * @param parentConnection the parent connection
     * @param transacted if session is transacted
     * @param ackMode one of <code>javax.jms.Session</code> ack modes
     */
    TopicSessionImpl(ConnectionImpl parentConnection,
                    boolean transacted,
                    int ackMode) {
        super(parentConnection, transacted, ackMode);
    }

    /**
     * Queues can not be created on a topic session.
     */
    public QueueImpl createQueue(String queueName, boolean temporary)
        throws JMSException 
    {
        // A topic session refuses queue creation outright.
        throw new JMSException(resource.getString("topicsessionimpl.cannot_create_queue"));
    }

    TopicSubscriberImpl createTopicSubscriber(int ackMode,
        String destName, String selector, String subscriptionName,
        boolean noLocal) throws JMSException 
    {
        // Done before the destination is looked up and checked.
        createMessageConsumer(ackMode, destName);

        DestinationImpl dest = service.getDestination(destName);
        
        if (dest == null || !(dest instanceof TopicImpl)) {
            throw new JMSException(MessageFormat.format(resource.getString("topicsessionimpl.invalid_destination"), destName));
        }

        TopicSubscriberImpl subscriber = null;

        /**
         * non-durable subscribers are registered directly,
         * durable ones through the topic's durable subscriber registration
         */
        if (subscriptionName == null) {
            subscriber = new TopicSubscriberImpl(
                            dest, this, ackMode, selector, subscriptionName, noLocal);
            
            dest.register(subscriber);
        } else {
            subscriber = new TopicSubscriberImpl(
                            dest, this, ackMode, selector, subscriptionName, noLocal);
            // Initialized before registration, so the recovery below has a ready subscription.
            subscriber.initializeDurableSubscription();
            // Keyed by the connection's current clientID; throws if an active subscriber already
            // holds this name.
            if (((TopicImpl)dest).registerDurableSubscriber(subscriber, parentConnection.getClientID(), subscriptionName)) {
                if (logger.isLogging(5)) {
                    logger.fine("<<<<<<<<< activating existing DurableSubscriber "+subscriptionName+", recovering missed messages >>>>>>>>>");
                }
                // Only a reactivated existing subscription is sent the messages logged while it
                // was inactive.
                subscriber.sendLoggedMessages();
            }
        }

        return subscriber;
    }




}
