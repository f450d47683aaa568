package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.Waiter;
import com.sun.jms.util.WaiterManager;

import java.util.ArrayList;
import java.util.Iterator;

import javax.jms.Destination;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/** Provides the prefetching mechanism for Sessions processing Consumers
  * registered with a StartedConnection.
  */
public class ConnectionConsumerImpl extends ConsumerImpl {

    private int maxMessages = 0;
    private String subscriptionName = null;

    /** A reference to the parent connection. */
    ConnectionImpl parentConnection = null;
 
    /** Stuff we've received from the service. */
    private ArrayList incomingMessages = null;

    /** Stuff we want to deposit into the ServerSession. */
    private ArrayList outgoingMessages = null;

    /** Thread that does the actual work of putting pending messages into
      * the ServerSession.
      */
    private Waiter outgoingMessageWaiter;
    
    /** Set while the waiter thread is delivering outgoing messages.
      *
      * messages are tagged so that the ServerSession is closed after every
      * maxMessages-th message and after the very last one.
      *
      * the outgoing waiter is not woken up again while
      * processingOutgoingMessages = true.
      */
    private volatile boolean processingOutgoingMessages = false;

    /**
     * maxMessages is the batch size: the number of messages handed to one session before a message
     * is tagged to close it.
     */
    ConnectionConsumerImpl(int id, Destination destination,
                           String messageSelector,
                           int maxMessages, String subscriptionName,
			   ConnectionImpl parentConnection)
                              throws JMSException, InvalidSelectorException {

        super((DestinationImpl) destination, id, messageSelector);

	this.maxMessages = maxMessages;
	this.subscriptionName = subscriptionName;
	this.parentConnection = parentConnection;
    }

    /** Close this ConnectionConsumer, unregistering with the
      * Service if necessary and removing itself from the reference
      * list if removeFromParent is true.
      */
    public void close(boolean removeFromParent) throws JMSException {

        // Non-durable consumers deregister before anything else is torn down, so the destination
        // drops this consumer while it closes.
        if(!isDurableSubscriber()) 
	    getDestination().deregister(this);

	// The connection's own close passes false because it removes entries through its iterator;
	// removing here as well would change the map during that iteration.
	if (removeFromParent && parentConnection != null) {
	    parentConnection.removeConnectionConsumer(getId());
	}

	// Runs while parentConnection is still set, so subclasses can still reach the connection.
	performClose();

	// A null parent makes isStopped() true, so later addIncomingMessage calls only queue and never
	// wake the waiter.
	if (parentConnection != null) {
	    parentConnection = null;
	}

	// stop the outgoing waiter thread.
	if (outgoingMessageWaiter != null) {
	    // The waiter is created on the first message only, so a consumer that never received one
	    // has none to stop.
	    outgoingMessageWaiter.stopRunning();
	}
    }

    /** Here is where any clean up can be performed specific to the
      * sub-class.
      */
    protected void performClose() throws JMSException {};

    // JMS SPECIFIC METHODS
 
    // Service-facing methods

    /** This method is used to put messages from the service inside
      * the allocated ServerSession specific to the parent Connection.
      */
    public void sendMessage(MessageImpl msg) throws JMSException {

	if (logger.isLogging(6))
	    logger.finer("ConnectionConsumer got the Message: " +
			  msg.toString());

	sendMessageInternal( msg );
    }

    /** The same as sendMessage() but not called by Service.
      */
    public void sendMessageInternal(MessageImpl msg) throws JMSException {

	// first make sure we're all set up, allocate space
	// and run waiter if needed.
	initResources();

        addIncomingMessage(msg);

    }

    // Internal methods

    /** Returns true if there has been no incoming messages yet. */
    boolean firstMessage() {
        return outgoingMessageWaiter == null;
    }

    /** Creates Waiter resources and arrays if necessary. */
    synchronized void initResources() {

	if(firstMessage()) {
	    if (logger.isLogging(6))
		logger.finer("Intializing outgoing " +
		    "waiter in ConnectionConsumer( " + getId() + " )");

            // These two ArrayLists ensure that delivering to a ServerSession
            // is done in a single-thread realm even though 2 threads could be
            // in sendMessageInternal() at the same time.
	    incomingMessages = new ArrayList();
	    outgoingMessages = new ArrayList();
	    // The lists are created before the waiter because addIncomingMessage synchronizes on
	    // incomingMessages right after this returns.
	    outgoingMessageWaiter = new Waiter(JMSServiceImpl.serviceThreadGroup,
	        new WaiterManager() {
	            public void activityDetected() {
		        processOutgoingMessages();
		    }
		}, "jms.service ConnectionConsumer.outgoingWaiter.",
		    JMSProperties.getInstance().getWaiterTimeoutInterval());
	}
    }

    /** Puts the passed in msg into the incomingMessages ArrayList
      * and wakes the outgoingMessageWaiter up.
      */
    void addIncomingMessage(MessageImpl msg) {
        synchronized (incomingMessages) {
	    incomingMessages.add(msg);
        }

	// While stopped, messages only accumulate and start() wakes the waiter later. While a drain
	// runs, its loop picks the new message up on its next pass.
	if (!isStopped() && !processingOutgoingMessages) {
	    outgoingMessageWaiter.wakeup();
	}
    }

    /** This method runs in the Waiter thread and removes
      * all messages waiting to be delivered from the prefetch array
      * and delivers them inside the ServerSession which has been set on
      * this ConnectionConsumer.
      */
    private void processOutgoingMessages() {

	// Set before the first pass so producers skip wakeups while this loop is draining.
	processingOutgoingMessages = true;

	try {

	    /** The incoming msgs ArrayList fills up while the outgoing msgs
	      * ArrayList is being emptied into a ServerSession.  When the entire
	      * outgoing msgs ArrayList empties itself, the incoming msgs ArrayList
	      * is dumped into the outgoing ArrayList and the process begins again.
	      */
	    while (true) {

		/** Fill up the outgoingMessages list and empty the incomingMessages
		  * one in anticipation for more incomingMessages.
		  */
                synchronized (incomingMessages) {
			
		    /** Nothing left to deliver.
		      */
		    if (incomingMessages.isEmpty()) {
			// The only way out of the loop; the flag is cleared while the lock is held so a
			// producer adding after this check sees it cleared and wakes the waiter.
			processingOutgoingMessages = false;
			break;
		    }

		    /** Fill up the list to put into the ServerSession.
		      */
		    outgoingMessages.addAll(incomingMessages);

		    /** Empty out the incomingMessages ArrayList to catch any
		      * lurking and lingering messages.
		      */
		    incomingMessages.clear();
                }

		
		/** set closeMessageForServerSession to 0 initially on all
		  * outgoing messages.
		  */
		MessageImpl msg = null;
		// Tags are reset first because messages left in outgoingMessages by a failed delivery
		// still carry their old tag.
		for (int i=0; i<outgoingMessages.size(); i++) {
		    msg = (MessageImpl) outgoingMessages.get(i);
		    msg.setCloseMessageForServerSession(0);
		    outgoingMessages.set(i, msg);
		}

		/** close session on each delta-maxMessages message so we get
		  * batches of maxMessages messages delivered to the ServerSession
		  * at a time.
		  *
		  * the last message is tagged separately below.
		  */
		for (int i=maxMessages - 1; i<outgoingMessages.size(); i+=maxMessages) {
		
		    // With maxMessages 3 and 7 messages, indices 2 and 5 are tagged here and index 6
		    // below, giving batches of 3, 3 and 1.
		    msg = (MessageImpl) outgoingMessages.get(i);
		    if (logger.isLogging(7))
		      logger.finest("Tagging msg " + i + ":" + msg +
				 " for ServerSession close....");

		    /** Tell clients that this is the last message of the batch
		      * to be sent into the server session.
		      */
		    msg.setCloseMessageForServerSession(1);
		    outgoingMessages.set( i, msg );
		}

		/** Always tag the last message so the ServerSession is closed
		  * after the final batch.
		  */
		msg = (MessageImpl) outgoingMessages.get(outgoingMessages.size() -1);
		// outgoingMessages cannot be empty here, because at least one incoming message was just
		// copied in.
		if (logger.isLogging(7))
		    logger.finest("Tagging msg " + ( outgoingMessages.size() -1 ) +
                              ":" + msg + " for ServerSession close....");

		msg.setCloseMessageForServerSession(1);
		outgoingMessages.set( outgoingMessages.size() -1, msg );
	    
		/** Send all messages in the outgoingMessages ArrayList to the
		  * ServerSession, maxMessages per session.
		  */
		for (Iterator it = outgoingMessages.iterator();it.hasNext();) {

		    try {

			// One session is fetched per batch of up to maxMessages, which matches the close tags
			// set above.
			SessionImpl sess = getSession();

			for (int i=0; i<maxMessages && it.hasNext(); i++) {

			    /** Get Message from the outgoingMessages ArrayList.
			      */
			    msg = (MessageImpl) it.next();
		
			    // update the sessionID so the delivered message can be correlated
			    // to the right sessionID
			    msg.setSessionID(sess.getId());

			    // Uses the overload that takes the target session; the one-argument overload
			    // always throws.
			    sess.sendMessage( cloneForDeliveryToClient( sess, msg ));

			    // Removed only after a successful send, so a message whose delivery throws stays
			    // in outgoingMessages for a later pass.
			    it.remove();
			}

                    } catch (Exception e) {
                        // An exception ends this delivery pass; the remaining messages stay in
                        // outgoingMessages and are retried when more messages arrive.
                        logger.warning( e );
                        break;
                    }
		}
		    
	    }
	} finally {
	    // Cleared in finally so an exception that escapes the loop cannot leave later wakeups
	    // suppressed.
	    processingOutgoingMessages = false;
	}
    }
  
    public boolean isConnectionConsumer() {

	return true;
    }

    public boolean presendToClient() {

        return true;
    }
    
    /**
     * Messages are pushed to ServerSessions and never pulled by receive(), so synchronous delivery
     * does nothing.
     */
    public boolean awaitingSynchronousReceive() {

        return false;
    }

    public void deliverSynchronousMessage(MessageImpl message) {

    }

    /**
     * Returns null when any step fails; the failure is only logged.
     */
    public SessionImpl getSession() {

	SessionImpl session = null;

	try {
	    int sessId =
		parentConnection.getJMSClient().getSessionForConnectionConsumer(
		    parentConnection.getId(), getId());
	    
	    session = parentConnection.getSession( sessId );

	    session.prepareForConnectionConsumerUse();

	} catch ( Exception e ) {

	    logger.warning( e );

	}    

	return session;

    }
 
    public String getClientID() {

	// After close this returns an empty client ID, not null.
	return parentConnection == null ? "" : parentConnection.getClientID();

    }

    /**
     * cloneForDeliveryToClient( SessionImpl, MessageImpl ) must be used instead.
     */
    public MessageImpl cloneForDeliveryToClient(MessageImpl msg) throws JMSException {

	// Always throws, because delivery needs the target session.
	throw new JMSException("this method is only used by MessageConsumers - " +
			       "use cloneForDeliveryToClient( SessionImpl, MessageImpl )");

    }

    public ConnectionImpl getConnection() {

	return parentConnection;
    }

    public boolean isStopped() {

	// A closed consumer, which has no parent, counts as stopped.
	return (parentConnection == null || parentConnection.isStopped());
    }

    public void start() {

	// Returns without waking anything before the first message, when the lists and waiter do not
	// exist yet, or while a drain is already running.
	if (processingOutgoingMessages || incomingMessages == null)
	    return;

	outgoingMessageWaiter.wakeup();
    }
}
