package com.sun.jms.client;

import com.sun.jms.JMSService;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.rmi.RemoteException;
import java.text.MessageFormat;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Topic;

public class MessageProducerImpl implements MessageProducer
{
    protected JMSService service;
    protected String factoryID;

    boolean disableMessageID = false;
    boolean disableMessageTimestamp = false;

    int deliveryMode = DeliveryMode.PERSISTENT;
    int priority = javax.jms.Message.DEFAULT_PRIORITY;
    /**
     * Zero gives messages an expiration of 0, that is, they never expire.
     */
    long timeToLive = 0;
    SessionImpl parentSession;
    /**
     * This counter is shared by every producer in the JVM; IDs count up from 1.
     */
    static int producerNumber = 0;
    int myProducerID;

    /**
     * This stays false until invokeRemoteCreateMessageProducer runs. It also stays false when the
     * destination is neither null, a Queue nor a Topic, because then no remote call is made.
     */
    boolean createdWithDestination;
    Destination destination;        // no guarantees that it is not changed
                                    // with a new destination. if these is
                                    // the case then throw
                                    // UnsupportedOperationException as in
                                    // send methods with Destination argument
    
    boolean isClosed = false;
	

    static Logger logger = Log.getLogger(2);

    /**
     *  The JMS related resource bundle for internationalized messages.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.client.LocalStrings");

    MessageProducerImpl(Destination dest, SessionImpl inSession)
    {
	destination = dest;
	parentSession = inSession;
	myProducerID = ++producerNumber;
	service=parentSession.getJMSService();
	factoryID=parentSession.getFactoryID();
    }

    /**
     * A null destination registers a producer without a destination, which may only send through
     * the overloads that take a Destination.
     */
    public void invokeRemoteCreateMessageProducer() throws JMSException
    {
	try
        {
	    if (logger.isLogging(6))
	        logger.finer("calling service.createMessageProducer()");

			// check whether MessageProducer was created
			// with Destination
			if (destination == null){
					// create MessageProducer with NULL
					// Destination
					createdWithDestination = false;
					service.createMessageProducer(
										factoryID,
										parentSession.getParentConnectionID(),
										parentSession.getSessionID(),
										this.getProducerID(),
										null);  
					
			} else if (destination instanceof Queue) {
					// create MessageProducer with Queue
					createdWithDestination = true;
					service.createMessageProducer(
										factoryID,
										parentSession.getParentConnectionID(),
										parentSession.getSessionID(),
										this.getProducerID(),
										((Queue) destination).getQueueName());
			} else if (destination instanceof Topic) {
					// create MessageProducer with Topic
					createdWithDestination = true;
					service.createMessageProducer(
										factoryID,
										parentSession.getParentConnectionID(),
										parentSession.getSessionID(),
										this.getProducerID(),
										((Topic) destination).getTopicName());
			}

        } // End of try section
        catch (RemoteException e)
        {
			// A JMSException or RuntimeException inside the RemoteException is rethrown unwrapped.
			// Any other remote failure is logged and thrown as a JMSException.
			if (e.detail instanceof JMSException) {
				throw (JMSException) e.detail;
			}
			else if (e.detail instanceof RuntimeException) {
				throw (RuntimeException) e.detail;
			}
	    	logger.info(e);
	    	JMSException jmse = new JMSException(e.toString());
	    	jmse.setLinkedException(e);
	    	throw jmse;
        }
    } // End of public void invokeRemoteCreateMessageProducer()
  
  
    /**
     * Send a message.
     *
     * <P>The <CODE>Destination</CODE> to which the message is sent must
     * have been identified when the <CODE>MessageProducer</CODE> was
     * created.
     *
     * @param message The message to be sent.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void send(Message message) throws JMSException
    {
		send(message, deliveryMode, priority, timeToLive);
    }


    /**
     * Send a message, using arguments to the message producer as message
     * headers.
     *
     * <P>The <CODE>Destination</CODE> to which the message is sent must
     * have been identified when the <CODE>MessageProducer</CODE> was
     * created.
     *
     * @param message The message to be sent.
     *
     * @param deliveryMode The delivery mode for this message.
     *
     * @param priority The priority for this message.
     *
     * @param timeToLive The message's lifetime (in milliseconds).
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void send(Message message, int dm, int pri, long ttl)
		throws JMSException
    {
		// A producer with a fixed destination always sends there. Without one, this throws the
		// unchecked UnsupportedOperationException rather than a JMSException.
		if (createdWithDestination){
				setMessageProperties(message, destination, dm, pri, ttl);
				parentSession.sendMessage(myProducerID, message);
		} else {
				throw new UnsupportedOperationException(
							resource.getString("messageproducerimpl.not_created_"
										   + "with_a_destination"));        
		}
    }


    /**
     * Send a message to the specified destination, with the specified
     * values for delivery mode, priority, and time-to-live.
     *
     * @param destination The <CODE>Destination</CODE> to which to send
     * the message.  <CODE> Should be for the same provider</I> as the
     * provider of the <CODE>MessageProducer</CODE>.
     *
     * @param message The message to be sent.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void send(Destination destination_p, Message message)
		throws JMSException
    {
		send(destination_p, message, deliveryMode, priority, timeToLive);
    }


    /**
     * Send a message to the specified destination, with the specified
     * values for delivery mode, priority, and time-to-live.
     *
     * @param destination The <CODE>Destination</CODE> to which to send the
     * message.  <CODE> Should be for the same provider</I> as the provider
     * of the <CODE>MessageProducer</CODE>.
     *
     * @param message The message to be sent.
     *
     * @param deliveryMode The delivery mode for this message.
     *
     * @param priority The priority for this message.
     *
     * @param timeToLive The message's lifetime (in milliseconds).
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void send(Destination destination_p, Message message, int dm,
		int pri, long ttl) throws JMSException
    {

        // This is the inverse rule: a per-call destination is refused when the producer already
        // has one.
        if (createdWithDestination)
        {
            throw new UnsupportedOperationException(resource.getString(
				"messageproducerimpl.producer_was_created_with_a_destination"));
        }
        else       
        {

			setMessageProperties(message, destination_p, dm, pri, ttl);
			parentSession.sendMessage(myProducerID, message);
        }
    }

    /* Helper method that sets the message header properties */
    private void setMessageProperties(Message message, Destination destination_p, int dm, int pri, long ttl) 
		throws JMSException {

		// The headers are written into the caller's message object in place, overwriting any
		// values it already had.
		message.setJMSDestination((Destination) destination_p);
		message.setJMSDeliveryMode(dm);
		message.setJMSPriority(pri);

		// One clock reading feeds both timestamp and expiration. For example, with time 1000 and
		// ttl 5000, the timestamp is 1000 and the expiration 6000. With timestamps disabled, the
		// timestamp is 0 and the expiration is still 6000.
		long time = System.currentTimeMillis();
        
		// set the timestamp if the disable timestamp flag is not set, but
		// do set the expiration in any case.
		
		if (disableMessageTimestamp) 		 
			message.setJMSTimestamp(0);
		else        		 
			message.setJMSTimestamp(time);
    		
		if (ttl == 0)
			message.setJMSExpiration(0);
		else        		 	
			message.setJMSExpiration(time + ttl);          	

		// set the JMSMessageID property
		int seq = parentSession.getNextMessageID();
		// The ID is built from factory, connection, session and a sequence number from the
		// session. It is set even when disableMessageID is true.
		message.setJMSMessageID(MessageImpl.makeJMSMessageID(factoryID, parentSession.getConnection().getConnectionID(), parentSession.getSessionID(), seq)); 

        if (logger.isLogging(7))
            logger.finest("myProducerID = " + myProducerID + " dest = " + destination_p + " deliverymode = " + dm + " priority = " + pri + " timestamp = " + time + " expiration = " + message.getJMSExpiration());
    }

    /**
     * Set whether message IDs are disabled.
     *
     * <P>Since message IDs take some effort to create and increase a
     * message's size, some JMS providers may be able to optimize message
     * overhead if they are given a hint that the message id is not used.
     * By default, message IDs are enabled.
     *
     * <P>This message hint is just that - a hint.  When set to true,
     * users are not to depend on a message ID being set.
     *
     * @param value Indicates if message IDs are disabled.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void setDisableMessageID(boolean value) throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.setdisablemessageid_on_closed_mp"));
        disableMessageID = value;
    }


    /**
     * Get whether message IDs are disabled.
     *
     * @return An indication of whether message IDs are disabled.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  boolean  getDisableMessageID() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.getdisablemessageid_on_closed_mp"));
        return disableMessageID;
    }


    /**
     * Set whether message timestamps are disabled.
     *
     * <P>Since timestamps take some effort to create and increase a
     * message's size, some JMS providers may be able to optimize message
     * overhead if they are given a hint that the timestamp is not used.
     *
     * <P>By default message timestamps are enabled.
     *
     * <P>This message hint is just that - a hint.  When set to true, 
     * users are not to depend on a message timestamp being set to the
     * time the message was actually sent.
     *
     * @param value Indicates if timestamps are disabled.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  void  setDisableMessageTimestamp(boolean value) throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.setdisablemessagetimestamp_on_closed_mp"));
        disableMessageTimestamp = value;
    }


    /**
     * Get whether message timestamps are disabled.
     *
     * @return An indication of whether message timestamps are disabled. 
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  boolean  getDisableMessageTimestamp() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.getdisablemessagetimestamp_on_closed_mp"));
        return disableMessageTimestamp;
    }


    /**
     * Set the producer's default delivery mode.
     *
     * <P>Delivery mode is set to <CODE>DeliveryMode.PERSISTENT</CODE> by
     * default.
     *
     * @param deliveryMode The message delivery mode for this producer.
     *
     * @see javax.jms.DeliveryMode
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  void  setDeliveryMode(int value) throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.setdeliverymode_on_closed_mp"));
	// The value is stored without validation and copied into JMSDeliveryMode on send.
	deliveryMode = value;
    }


    /**
     * Get the producer's default delivery mode.
     *
     * @return producer's message delivery mode
     *
     * @see javax.jms.DeliveryMode
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  int  getDeliveryMode() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.getdeliverymode_on_closed_mp"));
        return deliveryMode;
    }

    /**
     * The destination the producer was created with, null for one created without.
     */
    public Destination getDestination() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.getdestination_on_closed_mp"));
        return destination;
    }


    /**
     * Set the producer's default priority.
     *
     * <P>The JMS API defines ten levels of priority, with 0 as the lowest
     * and 9 as the highest.
     *
     * <P>Priority is set to 4 by default.
     *
     * @param defaultPriority The priority for this producer.
     *
     * @see javax.jms.Message.DEFAULT_PRIORITY
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  void  setPriority(int value) throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.setpriority_on_closed_mp"));
	// No range check is made; the value goes into JMSPriority as given.
	priority = value;
    }


    /**
     * Get the producer's default priority.
     *
     * @return the producer's priority
     *
     * @see javax.jms.Message.DEFAULT_PRIORITY
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  int  getPriority() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.getpriority_on_closed_mp"));
	return priority;
    }


    /**
     * Set the default length of time in milliseconds from its dispatch
     * time that a produced message should be retained by the message
     * system.
     *
     * <P>Time to live is set to zero by default.
     *
     * @param timeToLive The message time to live in milliseconds; zero is
     * unlimited.
     *
     * @exception JMSException if a JMS error occurs.
     */
    public void setTimeToLive(long value) throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.settimetolive_on_closed_mp"));
	timeToLive = value;
    }


    /**
     * Get the default length of time in milliseconds from its dispatch
     * time that a produced message should be retained by the message
     * system.
     *
     * @return length of time, in milliseconds, from its dispatch time that a 
     * produced message should be retained by the message system
     *
     * @exception JMSException if a JMS error occurs.
     */
    public long getTimeToLive() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageproducerimpl.gettimetolive_on_closed_mp"));
	return timeToLive;
    }


    public void internalClose() throws JMSException
    {

          synchronized(this) {
              // Only the flag changes here; no remote call is made and the session list is left
              // untouched.
              isClosed=true;
          }

    }

    public boolean isClosed()
    {
       return isClosed;
    }
    /**
     * <P>Since a provider typically allocates significant resources outside
     * the JVM on behalf of a <CODE>MessageProducer</CODE>, clients should
     * close the producer when it is not needed.  Relying on garbage
     * collection to eventually reclaim these resources may not be timely
     * enough.
     *
     * <P>There is no need to close the message producers created by a 
     * session which is itself being closed.
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  void  close() throws JMSException    
    {

        // The flag is set before the remote close, so a second close returns at once.
        if (isClosed())  {
          return;
        }
        
        internalClose();

        // close the message producer on the server.
        // ignore exceptions if the server is down, or
        // it is closed.
        
        
        synchronized (this) {
            
	    try {
		service.close(
                           factoryID,
			   parentSession.getParentConnectionID(),
			   parentSession.getSessionID(),
			   myProducerID,
			   -1);	// no consumer ID
	    }
	    catch (RemoteException e)
	    {
                if (logger.isLogging(2))
                    logger.warning(MessageFormat.format(
                        resource.getString("messageproducerimpl.ignoring_exception"),
                        e.getMessage()));
	    }
	    catch (JMSException e)
	    {
                if (logger.isLogging(2))
                    logger.warning(MessageFormat.format(
                        resource.getString("messageproducerimpl.ignoring_exception"),
                        e.getMessage()));
	    }
         
            // and from the SessionImpl that maintains the list of 
            // producers
    
	    parentSession.removeMessageProducer(myProducerID);
        }
    }


    // returns the producer ID

    public int getProducerID()
    {
       return myProducerID;
    }


}
