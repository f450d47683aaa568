package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;

import javax.jms.JMSException;
import javax.jms.Topic;

/**
 * This class represents <code>Topic</code> destinations.
 */
public class TopicImpl extends DestinationImpl implements Topic
{
    boolean hasDurableSubscribers = false;
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");



    /**
     * Constructor.
     *
     * @param topicName the name of the topic
     * @param temporary whether topic is temporary
     * @param persistent if this is a persistent topic
     */
    public TopicImpl(String topicName, boolean temporary, boolean persistent)
    {
        super(topicName, temporary, persistent);

        // Temporary topics never load durable subscribers from the database.
        if (!temporary) {
            loadDurableSubscribers();
        }
    }

    /**
     * Creates a non-temporary topic.
     */
    public TopicImpl(String topicName) {
        // Goes through the two-argument constructor, so the topic is also persistent.
        this(topicName, false/*non-temp*/);
    }

    /**
     * Load the durable subscribers from the database.
     * Must be called from the constructor
     */
    private void loadDurableSubscribers()
    {
        Collection skeys = null;

        skeys = DurableSubscription.loadDurableSubscribersForDestination(this);

        // Only the flag is kept, not the keys; stored subscribers mark the topic as durable even
        // when none is connected.
        if (skeys.size() > 0)
            hasDurableSubscribers = true;
    }

    ConsumerImpl getDurableSubscriber(String clientID, String subscriptionName) throws JMSException
    {
        // Scans under the consumers lock; returns the first durable consumer matching both
        // clientID and name, or null.
        synchronized (consumers)
        {
            ConsumerImpl c = null;
            for (Iterator i = consumers.iterator(); i.hasNext(); )
            {
                c = (ConsumerImpl)i.next();

                if (c.isDurableSubscriber() &&
                        c.matches(clientID, subscriptionName))
                    return c;
            }

            return null;
        }
    }


    /**
     * Creates a persistent topic.
     */
    public TopicImpl(String topicName, boolean temporary)
    {
        this(topicName, temporary, true /*persistent*/);
    }

    public String getTopicName() throws JMSException
    {
        return getName();
    }

    public boolean isQueue()
    {
        return false;
    }

    /**
     * Send message to all subscribers.
     */
    boolean sendMessageToConsumers(MessageImpl msg) throws JMSException
    {
        // Both passes run under the consumers lock, so registrations wait until delivery finishes.
        synchronized (consumers)
        {
            if (logger.isLogging(6)) {
                logger.finer("msg: "+msg+", "+" consumers size: "+consumers.size());
            }
            /**
             * first, let's handle the preSend process for all consumers.
             * durable subscriptions need some setup before the message
             * is sent to the MDB pool
             */
            // send side transaction
            java.sql.Connection connection = null;
            try {
                ConsumerImpl consumer;
                Iterator it = consumers.iterator();
                //Start side transaction
                try {
                    connection = DBManager.getInstance().getDBConnection();
                    // Autocommit is off so every consumer's unacked insert is committed together
                    // after the loop.
                    connection.setAutoCommit(false);
                while (it.hasNext()) {
                    consumer = (ConsumerImpl)it.next();
                    /**
                     *  the selector match test must be done up here now
                     *  so that durable subscribers knows if it needs to
                     *  be stored
                     */
                    try {
                        // The selector is tested here as well as in the send pass, so only
                        // subscribers that will receive the message store an entry.
                        if (consumer.selectorMatch(msg)) {
                            consumer.preSendProcessing(msg, connection);
                        }
                    } catch (JMSException e) {
                            // One consumer's store failure is logged and the loop goes on; that
                            // consumer still receives the message below.
                            if (logger.isLogging(2)) {
                                logger.warning(MessageFormat.format(resource.getString("topicimpl.unacked_warning"), e.getMessage()));
                            }
                    }
                }
                //End of side transaction
                    connection.commit();
                } catch (SQLException e) {
                    // the message is still sent to the subscribers even if it can not be logged;
                    // the transaction is broken, so log a warning for the administrator
                    if (logger.isLogging(2)) {
                        logger.warning(MessageFormat.format(resource.getString("topicimpl.unacked_warning"), e.getMessage()));
                    }
                } finally {
                        // The connection is closed whether the commit succeeded or failed.
                        DBManager.getInstance().closeDBConnection(connection);
                    }
                //send the message
                it = consumers.iterator();
                // Delivery starts only after the unacked entries were committed or the commit
                // failed.
                while (it.hasNext()) {
                    consumer = (ConsumerImpl) it.next();
                    try {
                        if (consumer.selectorMatch(msg)) {
                            consumer.sendMessage(msg);
                        }
                    } catch (JMSException e) {
                        // A failed send to one consumer is logged and the others still receive the
                        // message.
                        if (logger.isLogging(2))
                            logger.warning(MessageFormat.format(resource.getString("topicimpl.could_not_send_message"), msg.toString(), msg.getDestinationName(), e.getMessage()));
                    }
                }
            } catch (ConcurrentModificationException e) {
                // A list change during iteration ends the remaining deliveries; it is logged and
                // true is still returned.
                logger.warning(e);
            }
        }

        // Always true.
        return true;
    }



    /**
     * Gets the non-JVM-wide destination.
     */
    com.sun.jms.DestinationImpl getDestinationWrapper() {
        // Builds a new wrapper from the name on every call.
        return new com.sun.jms.TopicImpl(name);
    }


    /*
     * Returns true if there exists at least one durable subscriber.
     */
    public boolean
    hasDurableSubscribers()
    {
        return hasDurableSubscribers;
    }

    boolean
    registerDurableSubscriber(ConsumerImpl c, String clientID, String subscriptionName)
    throws JMSException
    {
        boolean replaced = false;
        synchronized (consumers)
        {
            // Set before the scan, so it stays true even if the registration below throws.
            hasDurableSubscribers = true;
            /**
             * iterate through the consumers, try to match:
             *   clientID
             *   subname <== durable subscriptionName
             *   active?
             * any previous subscriber that is inactive is replaced
             * upon matching clientID and subscription name.
             */
            ConsumerImpl ci = null;
            ListIterator i = consumers.listIterator();
    		while(i.hasNext()) {
    		   ci = (ConsumerImpl)i.next();
    		   if (ci.isDurableSubscriber() &&
    		   	   ci.matches(clientID, subscriptionName)) {
    		   	  // Two active subscribers with the same clientID and name are refused.
    		   	  if (ci.isActive()) {
    		   	  	  /** already exists and is active */
   		       	  throw new JMSException(resource.getString("topicimpl.subscription_is_already_active"));
    		       	 } else {
    		   	 	   logger.info("Replacing durable subscriber");
    		   	 	   // The inactive subscriber is replaced at its own list position; the caller
    		   	 	   // then resends logged messages.
    		   	 	   i.set(c);
    		   	   	   replaced = true;
    		   	   	   break;
    		   	 }
    		   }
    		}
            if (!replaced) {
                if (logger.isLogging(6))
                    logger.finer("Adding new durable subscriber");
                register(c);
            }
    	}
    	return replaced;
    }
    /**
     * If this is a persistent topic, attempt to remove the
     * topic from the database.
     */
    public void delete() throws JMSException {

        /**
         * a topic must not be deleted if there are active durable
         * subscribers with a live connection
         */
        for (Iterator i=getConsumers().iterator(); i.hasNext(); ) {
            Consumer consumer = (Consumer)i.next();
            // Deletion is refused only when an active durable subscriber's connection is non-null
            // and answers ping.
            if (consumer.isDurableSubscriber() && consumer.isActive()) {
                ConnectionImpl conimpl = consumer.getConnection();
                if (conimpl != null && conimpl.ping())
                    throw new javax.jms.IllegalStateException(
                        MessageFormat.format(resource.getString("topicimpl.can_not_delete_topic"), getName(), consumer.toString()));
            }
        }

        // The topic itself is deleted before its durable subscriptions.
        super.delete();

        /**
         * We need to delete the durable subscriptions.
         * Iterate over a copy, deleteDurableSubscription
         * modifies the consumer list.
         */
        Consumer consumer;
        for (Iterator i=((ArrayList)consumers.clone()).iterator(); i.hasNext(); ) {
            consumer = (Consumer)i.next();
            if (consumer.isDurableSubscriber())
                consumer.deleteDurableSubscription();
        }

    }

    void registerWaitForSynchronousReceive(MessageConsumerImpl mci) throws JMSException {
        // Synchronous receive is not supported on topics; this only logs a warning and returns
        // normally.
        logger.warning(resource.getString("topicimpl.method_not_implemented"));
    }

    void deregisterWaitForSynchronousReceive(MessageConsumerImpl mci) {
        logger.warning(resource.getString("topicimpl.method_not_implemented"));
    }


    /**
     * Logs debug information about this topic
     */
    public void printDebugInfo()
    {
        logger.debugInfo("DestinationType: Topic");

        super.printDebugInfo();

        // Durable subscriber details are printed only when the flag is set.
        if (hasDurableSubscribers)
            DurableSubscription.printDurableSubscribers(getName());
    }
}
