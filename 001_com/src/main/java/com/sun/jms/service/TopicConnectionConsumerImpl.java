package com.sun.jms.service;

import com.sun.jms.DurableSubscriptionDescriptor;
import com.sun.jms.MessageImpl;
import com.sun.jms.TopicConnectionFactoryImpl;
import com.sun.jms.util.JmsResourceBundle;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.jms.Destination;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * This class represents a topic connection consumer.
 */
public class TopicConnectionConsumerImpl extends ConnectionConsumerImpl 
{
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /** either the non-durable or durable subscription */
    private TopicSubscription tSubscription = null;

    /** the container of the durable subscription */
    private ConnectionConsumerDurableSubscription ccDurableSubscription = null;

    /** jms 1.1, not yet supported */
    boolean                 noLocal = false;

    /** cache the clientID that this consumer has been created under,
     * as it can be changed by the user.
     */
    String                  clientID = null;

    /**
     * Constructor.
     *
     * @param ackMode standard JMS ack modes
     * @param destination the destination where the messages will come from
     * @param selector the optional message selector
     * @param maxMessages the maximum number of messages to cache
     * @param subscriptionName the name of the subscription if this
     *                          is a TCC for durable subscribers.
     * @param parentConnection the connection wrapper
     */
    TopicConnectionConsumerImpl(int ackMode,
                                Destination destination,
                                String selector,
                                int maxMessages,
                                String subscriptionName,
                                ConnectionImpl parentConnection)
                                throws JMSException,
                                       InvalidSelectorException {

        super(ackMode,
              destination,
              selector,
              maxMessages,
              subscriptionName,
              parentConnection);

        // Created before the durable container, which is given this subscription.
        tSubscription = new TopicSubscription(this);

        // A null name makes this consumer non-durable; isDurableSubscriber depends only on this
        // name.
        tSubscription.setSubscriptionName(subscriptionName);
        ccDurableSubscription  = new ConnectionConsumerDurableSubscription(this, tSubscription, parentConnection);
        // Registered with the connection only after both subscription objects exist.
        parentConnection.addConnectionConsumer(this);
    }

    /** called whenever a message was successfully passed upstream
     * to the MDB's onMessage method.
     */
    public void deliveredMessage(MessageImpl msg)
    {
        // Only persistent messages to durable subscribers have unacked entries whose delivery
        // count is updated.
        if (isDurableSubscriber())
        {
            try {
                if (SessionImpl.service.isPersistentMessage(msg))
                    tSubscription.updateUnackedMessageDeliveryCount(msg);
            } catch (JMSException e) {
                logger.warning(e);
            }
        }
    }

    public void acknowledgeMessage(MessageImpl msg)
        throws SQLException, JMSException
    {
        if (isDurableSubscriber() && SessionImpl.service.isPersistentMessage(msg)) {
            // The entry is deleted on the database connection of the session that received the
            // message; if that session is gone, the entry stays and only a finer-level log is
            // written.
            SessionImpl session = parentConnection.getSession(msg.getSessionID());
            if (session != null )
                tSubscription.deleteUnackedMessage(session.dbConnection, msg.getJMSMessageID());
            else if (logger.isLogging(6))
                logger.finer("session reference is null in  " +
                    "TopicConnectionConsumer.acknowledgeMessage for msg: " + msg);
        }
    }

    protected void performClose()
    	throws JMSException
    {
    	super.performClose();
        /** find out what clientID this was created under and cache it,
         * then tell the subscription to deactivate so the clientID keyed
         * container knows it to be inactive.
         */
    	setClientID(getClientID());
        // Runs after the clientID is cached, so the container is deactivated under the clientID
        // this consumer was created with.
        ccDurableSubscription.deactivate();
    }

    public boolean isDurableSubscriber()
    {
        boolean is = false;

        // Any non-null subscription name counts as durable.
        if (tSubscription.getSubscriptionName() != null)
            is = true;

        return is;
    }

    /**
     * Initializes the durable subscription held by this TCC.
     */
    public void initializeDurableSubscription() throws JMSException
    {
        ccDurableSubscription.initialize();
    }

    /**
     * Returns true if the subscriber is active.
     * Non-durable subscribers are always considered active.
     */
    public boolean isActive()
    {
        boolean active = true;

        if (isDurableSubscriber())
            active = ccDurableSubscription.isActive();

        return active;
    }

    public String getClientID()
    {
        // Once performClose has cached a value it wins; before that the connection's current
        // clientID is returned.
        String clientID = this.clientID;
        if (clientID == null)
            clientID = super.getClientID();

        return clientID;
    }

    private void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    /**
     * Used to see if we have a subscription entry that matches the
     * given clientID and subscription name.
     */
    public boolean matches(String clientID, String subscriptionName)
    {
        boolean matches = false;

        // A null argument throws NullPointerException; a null subscription name on this consumer
        // never matches.
        if (subscriptionName.equals(tSubscription.getSubscriptionName()) &&
        	clientID.equals(this.getClientID())) {
            matches = true;
        }

        return matches;
    }

    /**
     *  We're closed now so just delete our subscription directly.
     */
    public void deleteDurableSubscription() throws JMSException
    {
        // Uses the cached clientID, so the subscription is found even if the connection's clientID
        // has since changed.
        ccDurableSubscription.deleteDurableSubscription(getClientID(), getDestination());
    }

    /**
     * this is an interface so that the management console can get
     * a view of the included durable subscribers.
     * this would probably never be used for a non-durable TCC.
     * we should probably throw an IllegalStateException instead.
     * don't make one up, just return null
     */
    public DurableSubscriptionDescriptor
    	getDurableSubscriptionDescriptor() throws javax.jms.IllegalStateException
    {
        if (!isDurableSubscriber())
            return null;

        /** the primary connectionFactory is not known right now. */
        Object primaryConnectionFactory = null;
        // A new factory is built only to carry the clientID into the descriptor.
        TopicConnectionFactoryImpl connectionFactory = new TopicConnectionFactoryImpl();
        connectionFactory.setClientID(getClientID());
        return new DurableSubscriptionDescriptor(getClientID(),
                ccDurableSubscription.subscription.getSubscriptionName(),
                selector.getPattern(),
                dest.getName(),
                isActive(),
                connectionFactory);

    }
    /** stored on behalf of the underlying TopicImpl for durable subscribers
     */
    public void preSendProcessing(MessageImpl msg, Connection con)
        throws JMSException
    {
        // Only persistent messages for durable subscribers get an unacked entry; redelivered
        // messages are not stored again.
        if (!SessionImpl.service.isPersistentMessage(msg) || !isDurableSubscriber() || msg.getJMSRedelivered())
            return;

        boolean storedOK = false;

        /*
         * The connection passed in is the one used by the transmitting Topic
         * so it can be used for multiple insert statements without fear of
         * lock contention.
         */
        try {
            // Up to 10 attempts, sleeping 1 s, 2 s ... 9 s between them: at most 45 s of waiting
            // before the tenth failure is rethrown.
            for (int i = 1; !storedOK && i <= 10; i++) {
                try {
                    tSubscription.storeUnackedMessage(con, msg);
                    storedOK = true;
                } catch (SQLException e) {
                    if (i == 10)  // last chance. Report error
                        throw e;

                    try {
                        // An interrupt during the sleep is ignored and the next attempt follows.
                        Thread.sleep(1000 * i);  // Give others a chance to catch up
                    } catch(Throwable t) {
                        /* ignored */
                    }
                    if (logger.isLogging(5))
                        logger.fine("retry storing unacked entry for msg " + msg);
                }
            }
        // wrap the SQLException into a JMSException
        } catch(SQLException e) {
            // The SQLException is linked so its cause stays reachable; the JMSException is thrown
            // whether or not the drop warning is logged.
            JMSException jms = new JMSException(
                MessageFormat.format(resource.getString("topicconnectionconsumer.exception_in_tcc"), e.getMessage()));
            jms.setLinkedException(e);
            if (logger.isLogging(2))
                logger.warning(MessageFormat.format(resource.getString("topicconnectionconsumer.dropped_message"), msg.toString(), DurableSubscription.getGlobalSubscriptionName(getClientID(), tSubscription.getSubscriptionName())));

            throw jms;
        }
    }

    public void sendMessageInternal(MessageImpl msg)
        throws JMSException
    {
        initResources();
        // Inactive durable subscribers receive nothing here; their stored entries are resent later
        // through sendLoggedMessages.
        if (isActive())
        addIncomingMessage(msg);
    }

    /**
     * sends any fully-processed messages that made it into the unacked store.
     */
    synchronized public void sendLoggedMessages() {
        try {
            ccDurableSubscription.sendLoggedMessages();
        } catch (JMSException e) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(
                    resource.getString("topicconnectionconsumer.could_not_recover_unacked_messages"), e.getMessage()));
                logger.warning(e);
            }
        }
    }

    /**
     * called by the durable subscription when it resends a logged message.
     */
    public void sendLoggedMessage(MessageImpl msg)
                                  throws JMSException,
                                         javax.jms.IllegalStateException {
        // Calls the superclass directly, bypassing this class's isActive check, so logged messages
        // are delivered.
        super.sendMessageInternal(msg);
    }

    /**
     * Returns the noLocal flag (jms 1.1, not supported yet).
     */
    public boolean getNoLocal() throws javax.jms.IllegalStateException
    {
        // Always false.
        return noLocal;
    }
}
