package com.sun.jms.service;

import com.sun.jms.DurableSubscriptionDescriptor;
import com.sun.jms.MessageImpl;
import com.sun.jms.TopicConnectionFactoryImpl;
import com.sun.jms.util.JmsResourceBundle;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * A topic consumer is durable exactly when its subscription name is non-null. tSubscription holds
 * the name and the unacked-message rows; tsDurableSubscription holds the active state and the
 * replay of logged messages.
 */
public class TopicSubscriberImpl extends MessageConsumerImpl 
{
    TopicSubscription tSubscription = null;
    TopicSubscriberDurableSubscription tsDurableSubscription = null;
    boolean noLocal = false;
    String clientID = null;

    static JmsResourceBundle resource 
	 = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    //----------------------------------------------------------------------
    /**
    * TopicSubscriber without a session, with an explicit client id.
    * @param dest - Topic that this topicSubscriber is subscribed to.
    * @param clientID - client id of this subscriber.
    * @param selector - where we can test see if a message matches.
    * @param subscriptionName - name of the durable subscription, or null.
    * @param noLocal - whether or not we get our own messages.
    */
    TopicSubscriberImpl(DestinationImpl dest, 
			String clientID,
			String selector, 
			String subscriptionName, 
			boolean noLocal)
	 throws
	    InvalidSelectorException,
	    JMSException 
    {
	// There is no session here, so the base gets null and an ack mode of -1. The client id comes
	// from the explicit argument instead.
	super(dest, null, -1, selector);
	
	// Basically topicSubscription contains all the data for the
	// topicSubscriber base class and we have additional data for once
	// we are a durable topicSubscriber.

        tSubscription = new TopicSubscription(this);

	// This field takes precedence in getClientID, so it must be set before anything asks for the
	// id.
	this.clientID = clientID;

	tSubscription.setSubscriptionName(subscriptionName);
	this.noLocal = noLocal;

	tsDurableSubscription = new TopicSubscriberDurableSubscription(this,
							     tSubscription,
							     null);
    }

    //----------------------------------------------------------------------
    /**
    * TopicSubscriber created within a session.
    * @param dest - Topic that this topicSubscriber is subscribed to.
    * @param session - Context for this topicSubscriber.
    * @param ackMode - acknowledge mode.
    * @param selector - where we can test see if a message matches.
    * @param subscriptionName - name of the durable subscription, or null.
    * @param noLocal - whether or not we get our own messages.
    */
    TopicSubscriberImpl(DestinationImpl dest, 
			SessionImpl session, 
			int ackMode, 
			String selector, 
			String subscriptionName, 
			boolean noLocal)
	throws InvalidSelectorException, JMSException 
    {
	super(dest, session, ackMode, selector);

	// Basically topicSubscription contains all the data for the
	// topicSubscriber base class and we have additional data for once
	// we are a durable topicSubscriber.

	tSubscription = new TopicSubscription(this);

	tSubscription.setSubscriptionName(subscriptionName);
	this.noLocal = noLocal;

	tsDurableSubscription = new TopicSubscriberDurableSubscription(this,
							     tSubscription, 
							     session);
    }

    /**
     * Replay failures are only logged, and only at level 2 or above. Callers never see the
     * JMSException.
     */
    public synchronized void sendLoggedMessages()
    {
        try
        {
	    tsDurableSubscription.sendLoggedMessages();
        }
        catch (JMSException jmsExc)
        {
	    if (logger.isLogging(2))
            {
                logger.warning(MessageFormat.format(resource.getString(
                  "topicsubscriberimpl.could_not_recover_unacked_messages"),
                  jmsExc.getMessage()));
                logger.warning(jmsExc);
            }
        }
    }


    public void sendLoggedMessage(MessageImpl msg)
        throws javax.jms.JMSException, javax.jms.IllegalStateException
    {
        // This calls the base directly and skips this class's noLocal and isActive checks.
        // Replayed messages therefore reach the client even while the subscriber is inactive.
        super.sendMessageInternal(msg);
    }
	 
    public boolean isActive()
    {
        boolean active = true;
        // A non-durable subscriber always counts as active.
        if (isDurableSubscriber())
        {
            active = tsDurableSubscription.isActive();
        }
        return active;
    }

    /**
    * Whether messages published on this subscriber's own connection
    * are ignored.
    **/
    public boolean getNoLocal()
	throws javax.jms.IllegalStateException
    {
	return noLocal;
    }

    public void initializeDurableSubscription() throws javax.jms.JMSException
    {
	tsDurableSubscription.initialize();
    }

    //----------------------------------------------------------------------
    /**
    * Each message consumer can be durable or non-durable.
    */
    public boolean isDurableSubscriber()
    {
	boolean durable = false;

	// Only null means non-durable, so an empty subscription name still makes the subscriber
	// durable.
	if (tSubscription.getSubscriptionName() != null) {
	    durable = true;
	}

	return(durable);
    }

    //----------------------------------------------------------------------
    /**
    * Deletes the durable subscription of this subscriber.
    */
    public void	deleteDurableSubscription()
	throws javax.jms.JMSException 
    {
	tsDurableSubscription.deleteDurableSubscription(getClientID(),
							getDestination());
    }

    //----------------------------------------------------------------------
    /**
    * Describes the durable subscription, or null if not durable.
    */
    public DurableSubscriptionDescriptor getDurableSubscriptionDescriptor()
	throws javax.jms.IllegalStateException
    {
	DurableSubscriptionDescriptor dsd;

	// This returns before any factory is built, so a non-durable subscriber never gets a
	// descriptor.
	if (! isDurableSubscriber()) {
	    return(null);
	}

	// Need to create TopicConnectionFactory with the correct client id.
	TopicConnectionFactoryImpl tcf = new TopicConnectionFactoryImpl();
	tcf.setClientID(getClientID());

	dsd = new DurableSubscriptionDescriptor(getClientID(),
        tsDurableSubscription.subscription.getSubscriptionName(),
	    selector.getPattern(), dest.getName(), isActive(), tcf);
	return(dsd);
    }

    public String getClientID()
    {
	String cID = clientID;
	// The explicit id from the sessionless constructor wins; otherwise the session's id is used.
	if (cID == null)
	{
	    cID = super.getClientID();
	}
	return cID;
    }

    private void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    public boolean matches(String clientID, String subscriptionName) 
    {
	boolean matches = false;

	// equals is called on the arguments, so a null subscriptionName or clientID throws
	// NullPointerException. A non-durable subscriber, whose name is null, never matches.
	if (subscriptionName.equals(tSubscription.getSubscriptionName()) &&
	    clientID.equals(getClientID())) 
	{
	    matches = true;
	}

	return(matches);
    }

    // Determine whether this is a local send, i.e. the message was
    // published over this subscriber's own connection.
    boolean isLocalMessage(MessageImpl message)
    {
        ConnectionImpl cp = null;
	boolean isLocal = false;

        // Without a parent session nothing counts as local, so noLocal filters nothing for a
        // sessionless subscriber.
        if (parent != null)
        {
            cp = parent.getConnection();
	   
            String myId = cp.getPClientId();
            int myConnectionId = cp.getId();

	    // Both ids must match. A message from the same factory id but another connection is not
	    // local.
	    if (myId.equals(message.getFactoryID())  &&
		myConnectionId == message.getConnectionID()) 
            {
                isLocal = true;
            }
        }
        return isLocal;
    }

    public void preSendProcessing(MessageImpl message, Connection dbCon)
	throws JMSException
    {
	// Ignore our own messages when noLocal is set.
	if (noLocal && isLocalMessage(message)) 
	{
	    return;
	}
	// An unacked row is stored only for a persistent message sent to a durable subscriber that is
	// not flagged redelivered.
	if (SessionImpl.service.isPersistentMessage(message))
	{
	    // Only log the information if our subscriber is durable.
	    if (isDurableSubscriber()) 
	    {
		if (! message.getJMSRedelivered()) {
		    boolean stored = false;

		    // Try up to 10 times, waiting longer after each failure.
		    try 
		    {
			// Attempts run for i = 1 to 10, and failure i sleeps i seconds. The tenth failure
			// propagates after 1+2+...+9 = 45 seconds of waiting.
			for (int i = 1;
			     stored == false && i < 11;
			     i++)
			{
			    try {
				tSubscription.storeUnackedMessage(dbCon, 
								   message);
				stored = true;
			    } 
			    catch (SQLException sqle) 
			    {
				if (logger.isLogging(6)) {
				    logger.finer(sqle);
				}
				if (i == 10) {
				    throw sqle;
				} else {
				    try {
					// Any Throwable from the sleep is swallowed, so an interrupt only shortens
					// that wait and the retries go on.
					Thread.sleep(1000*i);
				    } catch (Throwable thr) {}
				    if (logger.isLogging(5)) {
					logger.fine("retry storing unacked "+
						    "entry for msg "+message);
				    }
				}

			    }
			} // for loop
		    } 
		    catch (SQLException sqle) 
		    {
		       
			// The SQLException stays reachable as the linked exception.
			JMSException jmse = new JMSException(sqle.getMessage());
			jmse.setLinkedException(sqle);
			if (logger.isLogging(2))
			{
			    Object[] params = new Object[2];
			    params[0] = message.toString();
			    params[1] = 
			      DurableSubscription.getGlobalSubscriptionName(
                                  getClientID(),tSubscription.getSubscriptionName());
			    
			    logger.warning(MessageFormat.format(resource.getString(
                             "topicsubscriberimpl.dropped_delivery"),
                              params));
			}
			// This is thrown after logging, so the caller sees the dropped delivery as a failure.
			throw jmse;
		    }
		}
	    }
	}
  
    }

    protected void sendMessageInternal(MessageImpl message)
	throws JMSException
    {
	if (noLocal && isLocalMessage(message)) 
	{
	    // Drop our own messages when noLocal is set.
	    return;
	}
        // An inactive durable subscriber drops the message here without any log entry.
        if (isActive())
       	{
            super.sendMessageInternal(message);
        }
    }

    protected void performCloseActions()
    throws JMSException
    {
	super.performCloseActions();
        // This copies the effective id, possibly the session's, into the field before
        // deactivation. If that id is non-null, later getClientID calls return it without asking
        // the base.
        setClientID(getClientID());
       	tsDurableSubscription.deactivate();
    } 

    /** Notified by the connection or dispatch mechanism that a message was 
     *  delivered. If we are a durable subscriber and the message is
     *  persistent, its delivery count in the database is incremented.
     */
    public void deliveredMessage(MessageImpl message) 
    {
	// The base is notified first. The database count update that follows is best-effort; a failure
	// is only logged.
	super.deliveredMessage(message);

	// Notice that we only log persistent messages. 
	if (isDurableSubscriber()) 
	{
	    try 
	    {
	        if (SessionImpl.service.isPersistentMessage(message)) 
	        {
		    // Increment deliverycount on message by one.
	            tSubscription.updateUnackedMessageDeliveryCount(message);
			   
	        }
	    } 
	    catch  (JMSException e) 
	    {
		logger.warning(e);
	    }
	}
    }

    // Indicate that this message's client has acknowledged the message.
    // For a durable subscriber the unacked entry of a persistent message
    // is removed from the database.
    public void acknowledgeMessage(MessageImpl message) 
      throws SQLException, JMSException
    {
	boolean isDurable = isDurableSubscriber();

	if (logger.isLogging(7)) {
	    logger.finest(message.toString()+ "   durable = " + isDurable);	
	}

	if (isDurable) 
	{
	    if (SessionImpl.service.isPersistentMessage(message)) 
	    {
		// The row is deleted through the parent session's database connection, not a freshly
		// obtained one.
		tSubscription.deleteUnackedMessage(parent.getDBConnection(),
						   message.getJMSMessageID());
	    }
	} 
    }

    /** Check to see if any unacked entry for the message is left in the
     *  database.
     */
    public static boolean messageHasBeenAckedByAllSubscribers(Connection dbCon,
						   MessageImpl message) 
    {
	return(TopicSubscription.messageHasBeenAckedByAllSubscribers(dbCon,
								  message));
    }

    /**
     * Topic subscribers always report themselves as registered.
     */
    boolean isRegisteredWithDestination() {
	return(true);
    }

    public boolean awaitingSynchronousReceive() 
    {
	// Never. You can't do sync message receipts for topicSubscribers.
	return(false);
    }

    public void deliverSynchronousMessage(MessageImpl message)
    {
	// This only logs; the message is not delivered.
	logger.warning(resource.getString("topicsubscriberimpl.not_implemented"));
    }

    public boolean presendToClient() 
    { 
	return(true); 
    }

    /** Synchronous receive is not supported for topic subscribers.
     */
    MessageImpl receive(long timeout) 
	throws javax.jms.JMSException 
    {
	// This always throws, whatever the timeout.
	throw(new javax.jms.IllegalStateException(resource.getString(
                 "topicsubscriberimpl.receive_not_implemented")));
    }

}
