package com.sun.jms.client;

import com.sun.jms.DestinationImpl;
import com.sun.jms.JMSService;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

/**
 * An JE MessageConsumer implementation.  This class is abstract,
 * complete MessageConsumer implementations are derived from this 
 * class.
 */

public abstract class MessageConsumerImpl implements MessageConsumer
{
    /**
     * The JMS service every remote call of this consumer goes to; it is taken from the parent
     * session in the constructor.
     */
    protected JMSService service;
    protected String factoryID;
    Destination destination = null;
    /**
     * Kept in order by deliverMessage. Its monitor guards every access, and receive waits on it;
     * deliverMessage, internalClose and start each notify it.
     */
    LinkedList deliveredMessages = new LinkedList();
    String messageSelector;
    MessageListener messageListener = null;
    /**
     * Zero means no deadline: receive stops checking elapsed time, and Object.wait(0) waits until
     * notified.
     */
    static final long INFINITE_TIMEOUT = 0;
    static final long RCV_SLEEP_PERIOD = 100;
    SessionImpl parentSession;
    int myConsumerID;
    boolean isClosed = false;

    /**
     *  Return true if this consumer's parent session is stopped.
     */
    boolean isStopped() {
  	return parentSession.isStopped();
    }


    static Logger logger = Log.getLogger(2);

    /**
     *  The JMS related resource bundle for internationalized messages.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.client.LocalStrings");


    /**
     * The consumer ID comes from the parent connection, and the service and factory ID come from
     * the session, so this consumer addresses the same service as its session.
     */
    MessageConsumerImpl(Destination dest, SessionImpl inSession,
			String messageSel)
    {
        destination = dest;
        parentSession = inSession;
	messageSelector  = messageSel;
	myConsumerID = parentSession.parentConnection.createConsumerID();
	service=parentSession.getJMSService();
	factoryID=parentSession.getFactoryID();
    }

    /**
     *	<P>Create this consumer on the JMS service.
     */
    public void invokeRemoteCreateMessageConsumer() throws JMSException{
        try
        {
	    logger.finer("calling service.createMessageConsumer()");
            service.createMessageConsumer(
               factoryID,
               parentSession.getParentConnectionID(),
               parentSession.getSessionID(),
               this.getConsumerID(),
               ((DestinationImpl) destination).getName(),
               messageSelector,
               getSubscriptionName(),
               getNoLocal());
        } // End of try section
        catch (RemoteException e)
        {
            // A JMSException or RuntimeException carried by the RemoteException is rethrown
            // unwrapped. Any other remote failure is logged and thrown as a linked JMSException.
            if (e.detail instanceof JMSException) {
                throw (JMSException) e.detail;
            }
            else if (e.detail instanceof RuntimeException) {
                throw (RuntimeException) e.detail;
            }
	    logger.info(e);
	    JMSException je = new JMSException(e.toString());
	    je.setLinkedException(e);
	    throw je;
        }
    } // End of public void invokeRemoteCreateMessageConsumer()

    /**
     * Get the message selector value specified when the consumer was
     * created.
     *
     * @return the message selector
     *
     * @exception JMSException if a JMS error occurs.
     */
    public  String  getMessageSelector()  throws JMSException  
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.getmessageselector_on_closed_mc"));
        return messageSelector;
    }


    /**
     * <P>Get the message consumer's <CODE>MessageListener</CODE>. If it
     * has not been specified, then this method will return null.
     * 
     * @exception JMSException if a JMS error occurs.
     */   
    public MessageListener	getMessageListener() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.getmessagelistener_on_closed_mc"));
        return messageListener;
    }


    /**
     * <P>Set the message consumer's <CODE>MessageListener</CODE>.
     *
     * <P>Setting the <CODE>MessageListener</CODE> to null is the equivalent
     * of unsetting the <CODE>MessageListener</CODE> for the consumer.
     *
     * <P>JE error: if the <CODE>MessageListener</CODE> is changed for a
     * <CODE>MessageConsumer</CODE> that has outstanding unacknowledged
     * messages, then they may be acknowledged to the new
     * <CODE>MessageListener</CODE>.
     *
     * @param listener the listener to which messages are to be delivered
     *
     * @exception JMSException if a JMS error occurs.
     */

    public void  setMessageListener(MessageListener listener) throws JMSException
    {
	if (isClosed())
	    
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.setmessagelistener_on_closed_mc"));
        // Only the change from no listener to a listener schedules the messages already queued.
        // Replacing one listener with another, or with null, just swaps the field.
        if (this.messageListener == null && listener != null)  {
	  messageListener = listener;

          // messages may have been stored up before the listener was set.  If so
          // process them now
	  
	  int count=0;
	  
	  // The count is a snapshot taken under the queue lock. Messages arriving later are handed on
	  // through the listener that deliverMessage returns.
	  synchronized(deliveredMessages)
	  {
	      count = deliveredMessages.size();
	  }
	  
          if (count > 0)
	      parentSession.addPendingMessageListener(this,count);	 
        }
	else {
	  this.messageListener = listener;
	}
    }


    /**
     * <P>Receive the next message produced for this message consumer.
     *
     * <P>This call blocks indefinitely until a message is produced or
     * until this message consumer is closed.
     *
     * <P>If this <CODE>receive</CODE> is done within a transaction, the
     * consumer retains the message until the transaction commits.
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  Message  receive() throws JMSException
    {
	if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.receive_on_closed_mc"));
        return receive(INFINITE_TIMEOUT);
    }
  
  
    /**
     * <P>Receive the next message that arrives within the specified
     * timeout interval.
     *
     * <P>This call blocks until a message arrives, the timeout expires, or
     * this message consumer is closed.  A <CODE>timeout</CODE> of zero never
     * expires, but the call returns if the consumer is closed.
     *
     * @param timeout the timeout value (in milliseconds)
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  Message  receive(long timeout) throws JMSException
    {
        // The whole wait loop holds the deliveredMessages monitor. wait releases it, so
        // deliverMessage can insert a message and notify.
        Message result = null;

        if (isClosed()) throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.receive_on_closed_mc"));

	long timeBefore =	System.currentTimeMillis();
	
        synchronized (deliveredMessages) {
	    while ((result = receiveNoWait()) == null) {
		if (isClosed()) 
		    return result;
		
		if (timeout != INFINITE_TIMEOUT) {
		    // Elapsed time must exceed the timeout. For example, with timeout 500 started at 1000,
		    // null comes back only once the clock passes 1500. Each wait is again for the full
		    // timeout.
		    if (System.currentTimeMillis() - timeBefore > timeout)
			return result;
		}
		
		// close would have done the notify, if entered close
		// now
		try {
		    // An interrupt is swallowed, and the loop goes round to poll and check the timeout
		    // again.
		    deliveredMessages.wait(timeout);
	
		} catch (InterruptedException ex) {
		    // do nothing for now
		}
	    }
	    return result;
        }
    }


    /**
     * <P>Receive the next message if there is one, otherwise return
     * immediately.
     *
     * <P>This call returns null immediately if there is no message to be
     * delivered.
     *
     * <P>If this <CODE>receiveNoWait</CODE> is done within a transaction,
     * the consumer retains the message until the transaction commits.
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  Message  receiveNoWait() throws JMSException
    {
	MessageImpl result = null;
      
        if (isClosed())
	    throw new javax.jms.IllegalStateException(resource.getString(
		"messageconsumerimpl.receivenowait_on_closed_mc"));

        // Expired messages at the head are dropped one by one until a live message is found or the
        // queue is empty. While the session is stopped, queued messages stay put and result stays
        // null.
        do {

           synchronized ( deliveredMessages) {


            if (deliveredMessages.size() > 0) {
               if (!isStopped())
                   result = (MessageImpl) deliveredMessages.removeFirst();
            }
            else
                result = null;              // return null immediately
	   }

	   if (result != null) {

           /* (did this msg expire?) */
              if (result.hasExpired()) {

              /* Expired */
                 if (logger.isLogging(7))
                    logger.finest("Expired msg " + result.toString());
                 
                 result = null;
              }
              else {	  // break out of loop if not expired
                 break;	
              }
           }
           else {	  // break out of loop if null
	        break;	
           }
	    
        } 
        while(true);

        // acknowledge the message if required
        acknowledge(result);

        // The message has already been acknowledged to the session; a null result acknowledges
        // nothing.
        return result;
    }


    /**
     * <P>Since a provider typically allocates significant resources outside
     * the JVM on behalf of a <CODE>MessageConsumer</CODE>, clients should
     * close them when they are not needed.
     *
     * <P>There is no need to close the message consumers created by a 
     * session which is itself being closed.
     *
     * <P>This call blocks until a <CODE>receive</CODE> in progress has
     * completed. A blocked message consumer <CODE>receive</CODE> returns
     * null when this message consumer is closed.
     *
     * @exception JMSException if a JMS error occurs.
     */

    public  void  close() throws JMSException    
    {
        if (isClosed()) 
          return;

	// The closed flag is set and a blocked receive is woken before the remote close. Messages
	// arriving in between then see the consumer as closed.
	internalClose();

        synchronized (this) {    
	    // close the message consumer on the server.
            // ignore exceptions if the server is down, or
            // it is closed.

            try {
                service.close(
                    factoryID,
                    parentSession.getParentConnectionID(),
                    parentSession.getSessionID(),
                    -1,			// No producer ID
                    myConsumerID);
            }
            catch (RemoteException e)
            {
                if (logger.isLogging(2))
                    logger.warning(MessageFormat.format(
                        resource.getString("messageconsumerimpl.Ignoring_exception"),
			e.getMessage()));
            }
            catch (JMSException e)
            {
                if (logger.isLogging(2))
                    logger.warning(MessageFormat.format(
                        resource.getString("messageconsumerimpl.Ignoring_exception"),
	 		e.getMessage()));
            }
 
	    // and from the SessionImpl that maintains the list of consumers
    
           parentSession.removeMessageConsumer(myConsumerID);
        }

    } // End of public void close()

    /**
     * This is synchronized on this, the same lock that processMessageListenerEvent holds around
     * onMessage. A close therefore waits for a running listener call to return.
     */
    public synchronized void internalClose() 
       throws JMSException 
    {


        // mark that we're closed, so a message which may arrive
        // can be discarded.

        isClosed=true;

    
        synchronized(deliveredMessages) {
    
          // notify the receive method that the consumer has been
          // closed.
    
          deliveredMessages.notify();
        }

        // Pending listener entries exist only when a listener was set.
        if (this.messageListener != null)   {
          parentSession.removeFromPendingMessageListeners(myConsumerID);
        }

    }


    // returns the consumer ID
    public int getConsumerID()
    {
       return myConsumerID;
    }


    // called when a message destined for this consumer has arrived;
    // the message is queued in priority order.

    // returns a Messagelistener if one exists, otherwise null

    public MessageListener deliverMessage(Message msg)
    {
	// The message goes in front of the first queued message that compares less than it.
	// A message comparing equal to queued ones is therefore placed after them. If compare
	// throws, the message is inserted at the index reached so far.
	logger.finest(msg.toString());
			
	int i=0;
	synchronized( deliveredMessages) {
	    try {
              Comparator c = MessageImpl.PriorityComparator.getInstance();
         
              while ( i < deliveredMessages.size() && c.compare(deliveredMessages.get(i), msg) >= 0) {
                  i++;
              }
	    }
	    catch (Exception e) {
               if (logger.isLogging(2))
                   logger.warning(MessageFormat.format(
                       resource.getString("messageconsumerimpl.message_compare_failure"),
 			e.toString()));
	    }
	  							
	  deliveredMessages.add(i, msg);
	  deliveredMessages.notify();  
	}
				  
	// The listener is read after the lock is released. A non-null result tells the caller to
	// schedule processMessageListenerEvent.
	return messageListener;
    }

       
    /**
     * Each event removes and delivers exactly one message. The queue lock is released before
     * onMessage runs, so deliverMessage is not blocked while the listener works.
     */
    void processMessageListenerEvent() 
    {
        Message msg = null;

	// if we don't have a message listener, return
	if (messageListener == null)
	  return;

	// sometimes a message listener event may have been
	// queued before the consumer was closed
	if (isClosed())
	  return;
	      
	// get the next message from the queue, and
	// call the message consumer's onMessage
	// method.

        // this synchonrized is used to get access to the
        // deliveredMessages queue.
	synchronized (deliveredMessages) {
	    try {
		msg = (Message) deliveredMessages.removeFirst();
	    }
	    catch (NoSuchElementException e) {
                if (logger.isLogging(2))
                    logger.warning(resource.getString(
                                  "messageconsumerimpl.messagelistener_on_non_existent_message"));
	    }
	}

	// this synchronized is used to prevent stopping on
	// the connection until the message listener has completed
	
	// now deliver a message to the consumer's listener.
        // have to lock this synchonrized so that another thread
        // that may have started to close the connection (and an Asyn. close)
        // will complete, which will end up closing this consumer.

	synchronized(this) {
	    
	    if (msg == null)
		return;

            if (isClosed())
               return;
	      
            MessageImpl msgi = (MessageImpl) msg;
	
            // Acknowledge-after mode: onMessage is called again on this thread until it returns
            // normally. keepTrying set to true ends the loop.
            if (parentSession.ackAfterMessageListener()) {

                msgi.setDeliveredTrue();
	      
                // redelivery is retried until the listener succeeds or
                // the message exceeds its max redelivery count; in the
                // latter case the message is dropped to prevent an
                // infinite loop.

                boolean keepTrying = false;

	        while (!keepTrying) {
                  try {
      	             // the message argument sent to onMessage is set to
	             // have delivered true on it.
	      
                     messageListener.onMessage(msgi.getDeliveredMessage());
            
                     keepTrying = true;     // reception worked
  
                     if (logger.isLogging(7))
                         logger.finest("Acknowledge After Message Listener");

                    try {    // any exception caught here is ignored

                      // A failed acknowledgement is logged only; the message still counts as
                      // handled.
                      acknowledge(msgi);
                    } 
                    catch (Throwable t)  {

                      // Log the exception, but don't throw it to the client since the 
                      // client has done it's work.
                      if (logger.isLogging(2)) {
                        logger.warning(MessageFormat.format(
                                       resource.getString("messageconsumerimpl.auto_ack_failed"),
                                                           msg));

                        logger.warning(t);
                      }
                    }
                  }
        	  catch (Throwable t1)  { // including runtime exceptions 
                    
		    if (logger.isLogging(2))
			logger.warning(MessageFormat.format(
                          resource.getString("messageconsumerimpl.messagelistener_threw_exception"),
		                destination.toString(),
				t1.getMessage()));

                    // Every listener failure raises the delivery count. Once the maximum is
                    // exceeded the loop ends, and the message is dropped without being
                    // acknowledged.
                    msgi.incrementDeliveryCount();
                                                   
                    if (msgi.exceedsMaxRedeliveryCount()) { 
 
                       keepTrying = true;          // give up trying to redeliver
                    }                            
                     
        	  }
                }
            
            }
            else
            {
        	// Acknowledge Before Message Listener
        	
        	try {
        		if (logger.isLogging(7))
        			logger.finest("Acknowledge Before Message Listener");
              
        		// Acknowledge-before mode: the message is acknowledged first, so an exception from
        		// the listener is only logged and no redelivery happens. If acknowledge throws,
        		// onMessage is not called.
        		acknowledge(msgi);
              
        		// call the messageListener's onMessage passing
        		// the message
              
        		messageListener.onMessage(msgi);
              
        	} catch (Throwable t) {
        		if (logger.isLogging(2))
        			logger.warning(MessageFormat.format(
                                   resource.getString("messageconsumerimpl.messagelistener_threw_exception"),
					destination.toString(),
					t.getMessage()));
        	} 
  	    }
        }
    }

    /**
     * Queued messages are discarded without acknowledgement.
     */
    void clearDeliveredMessages()
    {
  	 synchronized (deliveredMessages) {

 	   deliveredMessages.clear();
         }
    }

    abstract public String consumerTypeName();
	
    public String toString()
    {
	// For connection 3, session 2 and consumer 7, this gives the type name followed by ".3.2.7".
	return ( consumerTypeName() + "." 
		 + parentSession.parentConnection.getConnectionID()
		 + "." + parentSession.getSessionID() + "." + myConsumerID);
    }

    public void processDeliveredMessage()
    {
    }

    public boolean isClosed()
    {
	return isClosed;
    }

    /**
     *  Return subscription name.
     *
     *  Overridden by subclass TopicSubscriberImpl where it has
     *  real meaning.
     *
     */
    public String getSubscriptionName() {
	return null;
    }

    /**
     *  Return consumer's noLocal attribute value.
     *
     *  Overridden by subclass TopicSubscriberImpl where it has
     *  real meaning.
     *
     */
    public boolean getNoLocal() throws JMSException {
	return false;
    }

    // acknowledge the message w.r.t the session.

    protected void acknowledge(com.sun.jms.MessageImpl msg) 
      throws JMSException 
    {
      if (msg != null) 
         parentSession.internalAcknowledge(msg);
   }

   // Called by start of connection, to catchup all the
   // messages asynchronously into the parent session
   void start() {
        // This wakes one receiver blocked in receive, so it polls again now that the session is
        // running.
        synchronized(deliveredMessages) {
	    deliveredMessages.notify();
	}
   }
}
