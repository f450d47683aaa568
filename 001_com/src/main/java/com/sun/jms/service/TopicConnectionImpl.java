package com.sun.jms.service;

import com.sun.jms.util.JmsResourceBundle;

import java.text.MessageFormat;

import javax.jms.JMSException;

/**
 * This class represents a topic connection.
 */
public class TopicConnectionImpl extends ConnectionImpl
{
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /**
     * Constructor.
     *
     * @param clientID the client id of this connection
     * @param userId the id of the user
     */
    TopicConnectionImpl(String clientID, int userId)
    {
        super(clientID, userId);
    }

    /**
     * Creates a queue session.
     */
    public QueueSessionImpl createQueueSession(boolean transacted,
                                               int ackMode)
                                   throws JMSException
    {
        // A topic connection refuses queue sessions outright.
        throw new JMSException(resource.getString("topicconnectionimpl.cannot_create_queue_session"));
    }

    /**
     * Creates a topic session.
     */
    public TopicSessionImpl createTopicSession(boolean transacted,
                                               int ackMode)
                                   throws JMSException
    {
        return new TopicSessionImpl(this, transacted, ackMode);
    }

    /**
     * Return the type of this connection.
     */
    int getConnectionType()
    {
        return 1;
    }

    /**
     * Create a connection consumer on this connection.
     *
     * @param ackMode the ack mode for dispatching messages to a session
     * @param destName the name of the destination
     * @param selector the name of the optional selector
     * @param maxMessages the maximum number of messages to hold in memory
     * @param subscriptionName the subscription name in the case of a durable
     *    topic subscriber.
     */
    void createConnectionConsumer(int ackMode,
    							  String destName,
    							  String selector,
    							  int maxMessages,
    							  String subscriptionName)
    	throws JMSException
    {
        DestinationImpl dest = service.getDestination(destName);

        // A missing name and a non-topic destination give the same error.
        if (dest == null || !(dest instanceof TopicImpl))
            throw new JMSException(MessageFormat.format(resource.getString("topicconnectionimpl.invalid_destination"), destName));

        TopicConnectionConsumerImpl tcc = null;

        /**
         * determine if we're durable or not.
         */
        if (subscriptionName == null)
        {
            // Non-durable consumers go straight into the topic's consumer list.
            tcc = new TopicConnectionConsumerImpl(ackMode, dest, selector, maxMessages, subscriptionName, this);
            dest.register(tcc);
        }
        else
        {
        	tcc = new TopicConnectionConsumerImpl(ackMode, dest, selector, maxMessages, subscriptionName, this);
        	// Initialized before registration, so the subscription is ready when logged messages
        	// are resent below.
        	tcc.initializeDurableSubscription();
        	/** record that the subscription exists in memory */
            if (((TopicImpl)dest).registerDurableSubscriber(tcc, getClientID(), subscriptionName)) {
                logger.finer("<<<<<<<<< replaced DCC, recovering missed messages >>>>>>>>>");
                // Stored messages are resent only when an inactive subscriber was replaced.
                tcc.sendLoggedMessages();
            }
        }
    }
}
