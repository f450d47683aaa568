package com.sun.jms.client;

import com.sun.jms.Acknowledgement;
import com.sun.jms.BytesMessageImpl;
import com.sun.jms.ClientSession;
import com.sun.jms.DestinationImpl;
import com.sun.jms.JMSService;
import com.sun.jms.MapMessageImpl;
import com.sun.jms.MessageImpl;
import com.sun.jms.ObjectMessageImpl;
import com.sun.jms.QueueImpl;
import com.sun.jms.StreamMessageImpl;
import com.sun.jms.TextMessageImpl;
import com.sun.jms.TopicImpl;
import com.sun.jms.XidImpl;
import com.sun.jms.spi.ServerSession;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;
import com.sun.jms.util.Waiter;
import com.sun.jms.util.WaiterManager;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TransactionRolledBackException;
import javax.transaction.xa.XAException;

/**
 * An Implementation of the <CODE>javax.jms.Session</CODE> interface.  It can
 * be extended to provide implementation of methods for both the unified and
 * PTP domains.
 * <p>
 *
 * This interface allows the Providers to interact with the service on the
 * behalf of a <CODE>javax.jms.Session</CODE>, come up with new <CODE>
 * javax.jms.Message</CODE> instances and acknowledge messages.  Appropriate
 * <CODE>JMSException</CODE> is thrown if any of these operations fail or
 * an invalid value has been supplied for a parameter.
 */

public abstract class SessionImpl implements Session, ClientSession {

    /**
     * A session's life cycle consists of four states: CONSTRUCTION,
     * RUNNING, PENDING CLOSE and CLOSED. CONSTRUCTION is the initial
     * state.
     */

    static final int CONSTRUCTION_STATE = 0;

    /**
     * During normal processing, the SessionImpl continues to live in
     * the RUNNING state.
     */

     static final int RUNNING_STATE = 1;   

    /**
     * During close, SessionImpl lives in PENDING_CLOSE state.
     */

     static final int PENDING_CLOSE_STATE = 2; 

    /**
     * After close, SessionImpl lives in CLOSED state.
     */

     static final int CLOSED_STATE = 3; 
    
    /* CLASS VARIABLES */

    protected JMSService service; 	/* the stub object */

    /**
     * The provider service identifier ID.
     */

    protected String factoryID;

    /**
     * The provider's parent connection.
     */

    ConnectionImpl parentConnection;

    /**
     * The list of producers belonging to this session.
     */

    HashMap producerHashMap;
    
    /**
     * The list of consumers belonging to this session.
     */

    protected HashMap consumerHashMap;

    /**
     * The distinguished message listener for this session.
     */

    MessageListener distinguishedMessageListener = null;

    /**
     * A LinkedList of MessageConsumers waiting for their MessageListener to be 
     * called. 
     */

    LinkedList pendingMessageListeners = null;

    /**
     * Waiter used to process asynchronous message deliveries for MessageListeners.
     * <p>
     * Access to pendingMessageListeners is synchronized on this Waiter.
     */

    Waiter pendingMessageListenersWaiter = null;

    /**
     * Records whether this session is transacted.
     */

    boolean transacted = false;

    /**
     * Records whether there is a pending local (non-XA) transaction.
     */

    boolean pendingLocalTxn = false;

    /**
     * True if the current transaction is a global transaction.
     */

    private boolean globalTransaction = false;

    /**
     * The acknowledge mode of this session.
     */

    int acknowledgeMode = javax.jms.Session.AUTO_ACKNOWLEDGE; 
                                        /* message acknowledgement option,
                                         * default is autoacknowledge. Other
                                         * choices are CLIENT_ACKNOWLEDGE &
 							 * DUPS_OK_ACKNOWLEDGE  */ 

    /**
     * The thread that currently has a MessageListener active.  Only one
     * MessageListener of a session runs at any point in time.
     */

    ActiveMessageListenerThread activeMessageListener = null;

    /* 
     * List of all the messages which are delivered to the consumers and
     * not yet acknowledged.  Access is synchronized on the list itself.
     */

    private LinkedList receivedMsgs = new LinkedList();

    /* 
     * State of the session. SessionImpl is in the CONSTRUCTION_STATE
     * while the constructor is running and in the RUNNING_STATE afterwards.
     */
    
    int state = CONSTRUCTION_STATE; 
    	 
    /**
     * Used to generate unique session IDs.
     */

    static int sessionNumber=0;	 

    /**
     * A SessionImpl Number. 
     */
    
    int mySessionID;

    /**
     * Used to generate temporary destination names.
     */

    static int tempDestNumber = 0;
    
    /**
     * Used to generate the id for an outstanding JMS message on the
     * client side.
     */

    static int JMSSunMessageID = 0;

    /** ServerSession associated with this session, null if not used. */

    private ServerSession serverSession = null;

    /**
     * For logging messages.
     */

    static Logger logger = Log.getLogger(2); 
    static JmsResourceBundle resource = 
    JmsResourceBundle.getBundle("com.sun.jms.client.LocalStrings");

    /**
     * @return The parent connection.
     */

    public ConnectionImpl getConnection() {
	return parentConnection;
    }

    /**
     * Constructor.
     *
     * @param  transacted        indicates whether the session is transacted.
     * @param  acknowledgeMode   The acknowledge mode for the session.
     * @param  parentConnection  The parent connection for this session.
     */

    SessionImpl(boolean transacted, int acknowledgeMode,
                ConnectionImpl parentConnection) 
    {  
	// Save a link to the parent connection.

	this.parentConnection = parentConnection;

	// Keep a copy of the service object and the factory ID

        this.service = this.parentConnection.getJMSService();
        // service and factoryID are copied once here, whereas getJMSService() and getFactoryID()
        // read them from the connection on every call.
        this.factoryID = this.parentConnection.getFactoryID();

	this.transacted = transacted;
	this.acknowledgeMode = acknowledgeMode;
	
	// Save the current session ID number
	this.mySessionID = ++SessionImpl.sessionNumber; 

        // Create consumer and producer ID hashtables
        this.producerHashMap = new HashMap();
        // Session IDs come from a static counter that is incremented before use, so the first
        // session created through this class gets ID 1.
        this.consumerHashMap = new HashMap();

	// The state becomes RUNNING only after every field has been set.
	this.state = RUNNING_STATE;
    }

    /**
     * @return true if the asynchronous message listener handling has been
     *         set up.
     */

    private boolean hadAsynchronousMessageListeners() {
        // The listener queue and Waiter exist only after a message is first queued for an
        // asynchronous listener. Until then this returns false, and stop(), start() and close()
        // skip them.
        return (this.pendingMessageListeners != null);
    }

    private void initAsynchronousMessageListeners() {
        // Created lazily. processPendingMessageListeners is the Waiter's activity callback, and
        // the Waiter's name ends with the session ID, for example ".4" for session 4.
        this.pendingMessageListeners = new LinkedList();
	this.pendingMessageListenersWaiter = 
	    new Waiter(JMSClientImpl.clientThreadGroup, 
		       new WaiterManager() { 
			   public void activityDetected() { 
			       processPendingMessageListeners();
			   }
		       },
		       "jms.client Session.pendingMessageListenersWaiter." +
				mySessionID);
    }

    private int getConnectionID() {
	return parentConnection.getConnectionID();
    }	

    /**
     * Returns a new JMS Message ID generated by the client runtime.
     */

    public int getNextMessageID() {
        // Incremented before it is returned, so the first ID is 1. The counter is static and
        // shared by all sessions.
        return ++JMSSunMessageID;
    }

    /**
     * Creates a session on the server.
     * 
     * @exception javax.jms.JMSException  if the JMS Provider fails to create
     *                                    the session due to some internal error
     */

    public void invokeRemoteCreateSession() throws JMSException {
	
	// A JMSException or RuntimeException carried by the RemoteException is rethrown unwrapped. Any
	// other cause is logged and the method returns normally.
	try {

    	    if (logger.isLogging(7)) {
    	        logger.finest("Calling service.createSession()");
    	    }

	    service.createSession(factoryID, 
	        parentConnection.getConnectionID(), this.mySessionID,
	        this.transacted, acknowledgeMode); 

	} catch (RemoteException re) {
            // Check what the cause was
            if (re.detail instanceof JMSException)
                throw (JMSException)re.detail;
            else if (re.detail instanceof RuntimeException)
                throw (RuntimeException)re.detail;
            else
                logger.info(re);
	}
    }
    
    /**
     * Create a destination.
     * <P>This will be used to create a Queue or Topic destination name. 
     *
     * @param  destinationType  the destination type (0 for a queue, 1 for
     *                          a topic).
     * @param  destinationName  the destination name.
     *
     * @return A Destination instance
     * @exception JMSException if the destination could not be created
     */

    public Destination createDestination(int destinationType, 
                                         String destinationName) 
				throws JMSException {

        DestinationImpl destination = null;

        try {
            // A type other than 0 or 1 returns null without error. Any exception from the
            // constructor is wrapped in a JMSException that names the destination.
            if (destinationType == 0)
        	destination = new QueueImpl(destinationName);
            else if (destinationType == 1)
                destination = new TopicImpl(destinationName);
	} catch (Exception e) {
	    JMSException jmse = new JMSException(MessageFormat.format(resource.getString("sessionimpl.Unable_to_create_destination"), 
							destinationName));
	    jmse.setLinkedException(e);
	    throw (jmse);
	}
        return(destination);
    } 

    /**
     * Create a temporary destination.
     * <P>
     * This will be used to create a Temporary Queue or Topic destination name.
     *
     * @param  destinationType  the temporary destination type (0 for a
     *                          queue, 1 for a topic).
     *
     * @return A TemporaryQueue or TemporaryTopic instance
     * @exception JMSException  if the JMS Provider fails to create the
     *                          temporary destination due to some internal
     *			        error.
     */

    public Destination createTemporaryDestination(int destinationType)
                                            throws JMSException
    {
	DestinationImpl tempDestination = null;
	String name = null;
	// Queues and topics share this static counter, and it advances even when creation fails. For
	// example, the third temporary destination made through this class is named "tempQueue_3_" or
	// "tempTopic_3_" followed by the factory ID.
	int tempDestNo = ++tempDestNumber;

	// The local object is built before the server call. If the remote failure carries neither a
	// JMSException nor a RuntimeException, it is only logged and the local object is still
	// returned.
	try {
	    // Create the temporary destination

    	    if (destinationType == 0) {
    		// Create the destination name
    		name = "tempQueue_" + tempDestNo  +  "_"  + factoryID;
    		tempDestination = new TemporaryQueueImpl(name, parentConnection);
    		// Create the destination on the server
		service.createQueue(factoryID, parentConnection.getConnectionID(), 
		    name, true, false);
    	    } else if (destinationType == 1) {
    		// Create the destination name
    		name = "tempTopic_" + tempDestNo  +  "_"  + factoryID;
    		tempDestination = 
    		    new TemporaryTopicImpl(name, parentConnection);
    		// Create the destination on the server
		service.createTopic(factoryID, parentConnection.getConnectionID(), 
		    name, true, false);
    	    }
	} catch (RemoteException re) {
            // Check what the cause was
            if (re.detail instanceof JMSException)
                throw (JMSException)re.detail;
            else if (re.detail instanceof RuntimeException)
                throw (RuntimeException)re.detail;
            else
                logger.info(re);
	} catch (Exception e) {
	    JMSException jmse = 
		new JMSException(MessageFormat.format(resource.getString("sessionimpl.unable_to_create_destination"),
                                               name));
	    jmse.setLinkedException(e);
	    throw(jmse);
	}

        return tempDestination;
    }

    /**
     * This creates a MessageConsumer.
     * <P>
     * This method is the same for both Queue and Topic consumers.
     *
     * @param  destination     an destination instance.  This is a
     *                         QueueImpl or TopicImpl instance.
     * @param  msgSelector     the message selector that selects messages of
     *                         interest.
     * @param  subscriptionID  the subscription ID for a durable subscriber.
     * @param  noLocal         if true locally published messages should not
     *                         be received
     * @param  sessionImpl     the SessionImpl instance to be attached to the 
     *                         newly created Consumer.  In the case of  PTP
     *			       session will be a QueueSessionImpl 
     *			       instance and in case of Unified domain it
     *			       will be a TopicSessionImpl instance.
     *
     * @return A MessageConsumer instance
     * @exception JMSException  if the JMS Provider fails to create the
     *                          consumer due to some internal error.
     */

    public MessageConsumer createConsumer(Destination destination, 
    				String msgSelector,
                                String subscriptionID, 
				boolean noLocal,
			      	SessionImpl sessionImpl) 
			throws JMSException {

	if (destination == null) {
            throw new InvalidDestinationException
		((resource.getString("sessionimpl.destination_is_null")));
	}

	MessageConsumerImpl mc = null;

	// Temporary destinations are tested before Queue and Topic because TemporaryQueue and
	// TemporaryTopic extend those interfaces. Only the connection that owns a temporary
	// destination may consume from it.
	if (destination instanceof TemporaryQueue) { 
	    if (((TemporaryQueueImpl) destination).getConnectionContext() != 
	        parentConnection) {
                throw new JMSException(resource.getString("sessionimpl.cant_consume_from_this_tq"));
	    }
	    // sessionImpl must be the subclass for the matching domain, or the cast throws
	    // ClassCastException.
	    mc = new QueueReceiverImpl((Queue) destination, 
				msgSelector,
			      	(QueueSessionImpl) sessionImpl);

	} else if (destination instanceof TemporaryTopic) { 
	    if (((TemporaryTopicImpl) destination).getConnectionContext() != 
	        parentConnection) {
                throw new JMSException(resource.getString("sessionimpl.cant_consume_from_this_tq"));
	    }
	    mc = new TopicSubscriberImpl((Topic) destination,
				msgSelector,
				subscriptionID,
				noLocal,
			      	(TopicSessionImpl) sessionImpl);

	} else if (destination instanceof Queue) {
	    mc = new QueueReceiverImpl((Queue) destination, 
				msgSelector,
			      	(QueueSessionImpl) sessionImpl);

	} else if (destination instanceof Topic) { 
	    String subscriptionName = subscriptionID;
	    mc = new TopicSubscriberImpl((Topic) destination,
				msgSelector,
				subscriptionName,
				noLocal,
			      	(TopicSessionImpl) sessionImpl);

	}
	
	// Attach the consumer to the session

	addMessageConsumer(mc.getConsumerID(), mc);

        // The consumer is registered before the server-side create, and is unregistered again if
        // that create throws a JMSException.
        try {
	    mc.invokeRemoteCreateMessageConsumer();

            return (mc);

        } catch (JMSException jmse) {
	    removeMessageConsumer(mc.getConsumerID());

            throw jmse;
	}
    }

    /**
     * Creates the domain specific <CODE>MessageProducerImpl</CODE> for the
     * given destination.  Implemented by the subclasses.
     */

    protected abstract MessageProducerImpl createMessageProducer(
				Destination destination, SessionImpl sessionImpl);

    /**
     * Create a Message Producer <EM>(MessageProducerImpl)</EM> to send JMS
     * <EM>Messages</EM> to the specified <EM>Queue</EM> or <EM>Topic</EM>.
     *
     * @param  destination  the Topic or Queue to send to, or null if this is a
     *			    producer which does not have a specified destination.
     *
     * @return An instance of a MessageProducer
     * @exception javax.jms.JMSException  if the JMS Provider fails to create
     *                                    the sender due to some internal error.
     */

    public MessageProducer createProducer(Destination destination,
			  SessionImpl sessionImpl)
                          throws JMSException { 

        // The producer is registered in this session before the server-side producer is created.
        MessageProducerImpl messageProducer = createMessageProducer(destination, sessionImpl);

        // Attach the producer to the session
	addMessageProducer(messageProducer.getProducerID(), messageProducer);

	messageProducer.invokeRemoteCreateMessageProducer();
	
	return (messageProducer);
    }
    
    /**
     * Send JMS Messages to the wire protocol which are addressed to the
     * given MessageProducerImpl ID.
     *
     * @param  msgProducerID    The message producer id already established
     *                          on the server.
     * @param  m		The JMS Message to be delivered to the server.
     *
     * @exception  JMSException Thrown if there was some problem sending the
     *                          message.
     */

    public void sendMessage(int msgProducerID, Message m) throws JMSException {
	if (logger.isLogging(7)) {
	    logger.finest("mySessionID = " + mySessionID + ", " + 
	    	"producerID = " + msgProducerID);
	}

	// Get the JMS Message Type
	MessageImpl msg = (MessageImpl) MessageImpl.createNativeMessage(m);

	// Save the provider specific messageID
	msg.setInternalMessageID( JMSSunMessageID );
	// The internal ID set just before is the counter's current value; this method does not advance
	// it.
	parentConnection.sendMessage(mySessionID, msgProducerID, msg);
        // Only a local transaction is marked pending; sends inside a global transaction are not.
        if (transacted && (isGlobalTxn() == false))
           pendingLocalTxn = true;
    }
   
   
    /**
     * Create a <CODE>BytesMessage</CODE>.
     * <p>
     * A <CODE>BytesMessage</CODE> is used to send a message containing 
     * a stream of uninterpreted bytes.
     *
     * @return a BytesMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public BytesMessage createBytesMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createbytesmessage_on_closed_session"));

	BytesMessageImpl bytesMessage = new BytesMessageImpl();
        return (bytesMessage);
    }

    /**
     * Create a <CODE>MapMessage</CODE>.
     * <p>
     * A <CODE>MapMessage</CODE> is used to send a self-defining set of 
     * name-value pairs where names are <CODE>String</CODE> and values are
     * primitive types.
     *
     * @return A MapMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public MapMessage createMapMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.called_createmapmessage_on_closed_session"));

	MapMessageImpl mapMessage = new MapMessageImpl();
        return (mapMessage);
    }

    /**
     * Create a <CODE>Message</CODE>.
     * <p>
     * A <CODE>Message</CODE> is used to send a message containing no body.
     *
     * @return A Message instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public Message createMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createmessage_on_closed_session"));

	MessageImpl message = new MessageImpl();
        return (message);
    }

    /**
     * Create an <CODE>ObjectMessage</CODE>.
     * <p>
     * A <CODE>ObjectMessage</CODE> is used to send a message that contains a
     * serializable Java object.
     *
     * @return an ObjectMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public ObjectMessage createObjectMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createobjectmessage_on_closed_session"));

	ObjectMessageImpl objectMessage = new ObjectMessageImpl();
        return (objectMessage);
    }


    /**
     * Create an initialized <CODE>ObjectMessage</CODE>.
     * <p>
     * A <CODE>ObjectMessage</CODE> is used to send a message that contains a
     * serializable Java object.
     *
     * @param object  a Serializable object.
     *
     * @return an ObjectMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public ObjectMessage createObjectMessage(Serializable object)
	    throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createobjectmessage_on_closed_session"));

	ObjectMessage objectMessage = new ObjectMessageImpl();
	objectMessage.setObject(object);
        return (objectMessage);
    }

    /**
     * Create a <CODE>StreamMessage</CODE>.
     * <p>
     * <CODE>StreamMessage</CODE> is used to send a self-defining stream of 
     * the Java primitives.
     *
     * @return A StreamMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public StreamMessage createStreamMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createstreammessage_on_closed_session"));

	StreamMessageImpl streamMessage = new StreamMessageImpl();
        return (streamMessage);
    }

    /**
     * Create a TextMessage.
     * <p>
     * A TextMessage is used to send a message containing a String.
     *
     * @return A TextMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public TextMessage createTextMessage() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createtextmessage_on_closed_session"));

	TextMessageImpl textMessage = new TextMessageImpl();
        return (textMessage);
    }

    /**
     * Create an initialized TextMessage.
     * <p>
     * A TextMessage is used to send a message containing a String.
     *
     * @param  text  a String against which the TextMessage is to be created.
     *
     * @return A TextMessage instance
     * 
     * @exception JMSException  if the JMS Client fails to create the message
     *                          due to some internal error.
     */

    public TextMessage createTextMessage(String text)
	    throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.createtextmessage_on_closed_session"));

	TextMessage textMessage = new TextMessageImpl();
	textMessage.setText(text);
        return (textMessage);
    }

    /**
     * Indicate whether the session is transacted.
     *
     * @return true, if the session is a transacted one, else false
     * @exception JMSException  if this can't be determined due to some
     *                          internal error.
     */

    public boolean getTransacted() throws JMSException {
        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.gettransacted_on_closed_session"));
		return (this.transacted);
    }

    private boolean getTransactedInternal() {
        // Same value as getTransacted(), but without the closed check.
        return (this.transacted);
    }

    /**
     * Record a message delivered to the consumers.
     *
     * @param  message  A JMS Message being delivered.
     */

    void addReceivedMsg(Message message) {
	if (logger.isLogging(7)) {
	    logger.finest(message.toString());
	}
        synchronized(receivedMsgs) {
	    receivedMsgs.add(message);
	}
    }

    void clearReceivedMsg() {
        synchronized(receivedMsgs) {
	    receivedMsgs.clear();
	}
    }

    private Acknowledgement[] getAcknowledgements(boolean clearReceived) {
        int i = 0;
        int msgCount = 0;
	
	// Make this synchronized so that we don't have to do a toArray on the
	// LinkedList to avoid a ConcurrentModificationException.

        synchronized(receivedMsgs) { 
            // The array is sized and filled under the same lock, so the list cannot change length
            // in between. With clearReceived false the list is left intact.
            msgCount = receivedMsgs.size();
            Acknowledgement[] ack = new Acknowledgement[msgCount];
	    MessageImpl recvMsg = null;
            ListIterator i1 = receivedMsgs.listIterator();

            while (i1.hasNext()) {
                recvMsg = (MessageImpl) i1.next(); 
                ack[i++] = new Acknowledgement(recvMsg); 
	    }
	    if (clearReceived)
                receivedMsgs.clear();

	    if (logger.isLogging(7)) {
	        logger.finest("Received Msgs = " + msgCount);
	    }

            return(ack);
        }
    }

    private final int RECEIVED_MSG_IDS = 0;
    private final int RECEIVED_CONSUMER_IDS = 1;

    /**
     * Empties the list one entry at a time while building the acknowledgements.
     */
    private Acknowledgement[] getAcknowledgements() throws JMSException {
        Acknowledgement[] ack = null;

        synchronized(receivedMsgs) { 
	    ack = new Acknowledgement[receivedMsgs.size()];
            ListIterator i1 = receivedMsgs.listIterator();
	    MessageImpl recvMsg = null;

            int i = 0;
            while (i1.hasNext()) {
                recvMsg = (MessageImpl) i1.next(); 
                ack[i++] = new Acknowledgement(recvMsg); 
                i1.remove();
	    }
	}

	if (logger.isLogging(7)) {
	    logger.finest("CLIENT_ACKNOWLEDGE group ack size = " + 
		receivedMsgs.size());
	}

        return(ack);
    }
    
    /**
     * Locally commit messages that have been sent or received during this
     * transaction.
     * 
     * @exception JMSException  if the JMS Provider fails to commit the 
     *                          message(s) due to some internal error. 
     * @exception javax.jms.IllegalStateException  if the session is closed.
     */
    
    public void commit() throws JMSException {
        boolean rolledBack = false;

		if (isClosed())
            		throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.commit_on_closed_session"));
        // pendingLocalTxn is reset, and the received list is drained into the acknowledgements,
        // before the server answers. Both therefore end up cleared whether or not the commit
        // succeeds.
        try {
           pendingLocalTxn = false;
	   service.commit(factoryID, parentConnection.getConnectionID(),
			  mySessionID, getAcknowledgements(true));
        } catch (RemoteException re1) {
	    // Check what the cause was
            if (re1.detail instanceof TransactionRolledBackException) {
                // Only a rolled-back commit clears the client buffers and restarts delivery (in
                // the finally block). Any other JMSException leaves the buffers as they are.
                rolledBack = true;
                throw (JMSException)re1.detail;
            } else if (re1.detail instanceof JMSException) {
                throw (JMSException)re1.detail;
            } else {
		// A remote failure whose cause is not a JMSException is only logged, and commit() returns
		// normally.
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.commit_failed_ignoring_exception"), re1.getMessage()));
		    logger.warning(re1.detail);
		}
            }
        } catch (TransactionRolledBackException trbe1) {
            // A TransactionRolledBackException thrown directly, not wrapped in a RemoteException,
            // takes the same rollback path.
            rolledBack = true;
	    throw trbe1;
        } finally {
            if (rolledBack) {
                // If there was a rollback we have to start over with a clear
                // set of buffers.

                clearClientBuffers();
                startMessageDelivery();
            }
        }
    }

    /**
     * Clears any messages that are buffered for the message listeners.
     */

    private void clearPendingMessageListeners() {
        if (hadAsynchronousMessageListeners()) {
	    synchronized(pendingMessageListenersWaiter) {
		pendingMessageListeners.clear();
	    }
	}
    }

    /**
     * Clears the messages out of all the MessageConsumers belonging to this
     * session.
     */

    private void clearMessagesInConsumers() {
        for (Iterator i = this.consumerHashMap.values().iterator();
             i.hasNext(); ((MessageConsumerImpl) i.next()).clearDeliveredMessages());
    }
    
    /**
     * Clear all message buffers except the one for messages delivered to the 
     * distinguished message listener.
     *
     */
    
    private void clearClientBuffers() {
        // Clears, in this order, the connection's messages for this session ID, the queued
        // listener callbacks, each consumer's delivered messages and the unacknowledged list.
        // Messages already handed to the distinguished listener are not touched.
        parentConnection.clearSessionMessages(mySessionID);
        clearPendingMessageListeners();
        clearMessagesInConsumers();
        // Clear the messages acknowledged list
        clearReceivedMsg();
    }
    
    /**
     * Rollback any messages that have been received by the consumers during 
     * this transaction.  The entire transaction will be discarded.
     * 
     * @exception  JMSException  if the JMS Provider fails to rollback the 
     *                           message(s) due to some internal error.
     * @exception  javax.jms.IllegalStateException  if the session is closed.
     */

    public void rollback() throws JMSException {
		if (isClosed())
            		throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.rollback_on_closed_session"));
        // Unlike commit, the buffers are always cleared and delivery restarted, even when the
        // server call fails. If startMessageDelivery throws inside the finally block, its
        // exception replaces any exception already on its way out.
        try {
            pendingLocalTxn = false;
            service.rollback(factoryID, parentConnection.getConnectionID(), 
			     mySessionID, getAcknowledgements(true));
        } catch (RemoteException re1) {
	    // Check what the cause was
            if (re1.detail instanceof JMSException) {
                throw (JMSException)re1.detail;
            } else {
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.rollback_failed_ignoring_exception"), re1.getMessage()));
		    logger.warning(re1.detail);
		}
            }
        } finally {
            // Clear all the buffers and start from scratch since we have
            // rolled back.
            clearClientBuffers();

            // Start the message delivery
            startMessageDelivery();
        }
    }


    /**
     *	Sets whether transaction in progress is global or not.
     */
    private void setGlobalTxnMode(boolean isGlobal) {
	this.globalTransaction = isGlobal;
    }


    /**
     *	Returns whether transaction in progress is global or not.
     */

    private boolean isGlobalTxn() {
	return this.globalTransaction;
    }

    /**
     *	Called by XA resource implementation to start a transaction.
     */

    public void xaStart(XidImpl xid, int flags) throws JMSException, 
    XAException {
	// Sends or receives in a local transaction that has not been committed or rolled back block
	// the start of a global one.
	if (pendingLocalTxn) {
	    throw new XAException(resource.getString("sessionimpl.pending_local_transaction"));
	}
	
	// Global mode is set before the server call. Only a JMSException cause resets it. Other remote
	// failures are logged and leave the session in global mode until xaEnd.
	setGlobalTxnMode(true);
	
	try {
	    service.xaStart(factoryID, parentConnection.getConnectionID(),
			    mySessionID, xid, flags);
	} catch (RemoteException re1) {
	    // Check what the cause was
	    if (re1.detail instanceof JMSException) {
		setGlobalTxnMode(false);
		throw (JMSException)re1.detail;
	    } else {
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.xastart_failed"), re1.getMessage()));
		    logger.warning(re1.detail);
		}
	    }
	}
	
    }

    /**
     *	End a transaction. Insures session is taken out of the global 
     *  transaction mode regardless of whether or not xaEnd completes.
     */

    public void xaEnd(XidImpl xid, int flags) throws JMSException, XAException {
	try {
	  // The session's unacknowledged list is drained and sent with the end request.
	  service.xaEnd(factoryID, parentConnection.getConnectionID(),
			mySessionID, xid, flags, getAcknowledgements(true));
        } catch (RemoteException re1) {
	   // Check what the cause was
	   if (re1.detail instanceof JMSException) {
		throw (JMSException)re1.detail;
	   } else {
	      if (logger.isLogging(2)) {
		 logger.warning(MessageFormat.format(resource.getString("sessionimpl.xaend_failed"), re1.getMessage()));
		 logger.warning(re1.detail);
	      }
	   }
        } finally {
	  // Always leaves global mode, even when the server call throws.
	  setGlobalTxnMode(false);
        }
     }


    /**
     * Start listening for messages on this connection.
     */
    
    public void startMessageDelivery() throws JMSException {
		try {
	    		service.setMessageDelivery(factoryID, 
			       parentConnection.getConnectionID(),
			       mySessionID, true);
        	} catch (RemoteException re1) {
	    	// Check what the cause was
	    	if (re1.detail instanceof JMSException) {
                	throw (JMSException)re1.detail;
	    	} else {
	    		if (logger.isLogging(2)) {
	        		logger.warning(MessageFormat.format(resource.getString("sessionimpl.call_failed"), re1.getMessage()));
	        		logger.warning(re1.detail);
	    		}
	    	}
        	}
    }
    
    /**
     * Stop sending messages to this session.
     */
    
    public void stopMessageDelivery() throws JMSException {
		try {
            		service.setMessageDelivery(factoryID, parentConnection.getConnectionID(),
			    mySessionID, false);
        } catch (RemoteException re1) {
	    // Check what the cause was
            	if (re1.detail instanceof JMSException) {
                	throw (JMSException)re1.detail;
	    } else {
	    	if (logger.isLogging(2)) {
            	    logger.warning(MessageFormat.format(resource.getString("sessionimpl.call_failed"), re1.getMessage()));
            	    logger.warning(re1.detail);
	    	}
	    }
        }
    }

    /**
     * Close the session.
     *<P>
     * This will close and release all resources held by the Session.
     *
     * @param  isInternal  if true the session is also removed from the
     *                     parent connection and closed on the server.
     *
     * @exception JMSException  if the system  fails to close the session due
     *                          to some internal error.
     */
    public void close(boolean isInternal) throws JMSException {
	
        // If session is already closed just return...
        if (this.state == PENDING_CLOSE_STATE || this.state == CLOSED_STATE)
	    return;

        // Mark session as being closed, so that no further messages are
	// delivered while the consumers are closed.
	this.state = PENDING_CLOSE_STATE;

        // Waits for the running listener thread to finish and then stops the Waiter, both under
        // its monitor, so no new listener can start in between. PENDING_CLOSE, set just before,
        // already makes deliverMessage drop incoming messages and processPendingMessageListeners
        // leave its loop.
        if (hadAsynchronousMessageListeners()) {
	    synchronized(pendingMessageListenersWaiter) {
		waitForActiveMessageListenerThreadToComplete();

		// Delete the asynchronous message listeners
		this.pendingMessageListenersWaiter.stopRunning();
	    }
    	}

	// Removing through the iterator empties each map as it is walked. Producers are closed before
	// consumers.
	for (Iterator iterator = this.producerHashMap.values().iterator();
             iterator.hasNext();) { 
            MessageProducerImpl messageProducer = (MessageProducerImpl)
                iterator.next();
	    messageProducer.internalClose();
            iterator.remove();
    	}

	for (Iterator iterator = this.consumerHashMap.values().iterator();
             iterator.hasNext();) { 
            MessageConsumerImpl messageConsumer = (MessageConsumerImpl)
                iterator.next();
	    messageConsumer.internalClose();
            iterator.remove();
        }    

        // Remove session from parent connection.
        if (isInternal)
            parentConnection.removeSession(mySessionID);

	// CLOSED is set before the server close, so the session counts as closed even if that call
	// fails. A failure there is only logged.
	this.state = CLOSED_STATE;

        try {
            if (isInternal) {
		// Close the session on the server
		service.close(factoryID, parentConnection.getConnectionID(),
              			  this.mySessionID, -1, -1);
            }

        } catch (RemoteException re) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(resource.getString("sessionimpl.call_failed"), re.getMessage()));
                logger.warning(re.detail);
            }
        }
        
	return;
    }

    /**
     * Close the session.
     * This will close and release all resources held by the Session.
     *
     * @exception JMSException  if the system  fails to close the session due
     *                          to some internal error.
     */

    public void close() throws JMSException {

	close(true);
    }

    /**
     * Is the connection stopped?
     *
     * @return true means the connection is stopped.
     */
    boolean isStopped() {
        return parentConnection.isStopped();
    }

    void stop() {
	if (hadAsynchronousMessageListeners()) {
	    synchronized(pendingMessageListenersWaiter) {
		// Returns only after the running listener, if any, has finished. New runs are held back by
		// the isStopped() check in processPendingMessageListeners.
		waitForActiveMessageListenerThreadToComplete();
	    }
	}
    }

    void start() {
        if (hadAsynchronousMessageListeners()) {
	    synchronized(pendingMessageListenersWaiter) {
		// Wakes the Waiter so entries left queued while the connection was stopped get processed.
		pendingMessageListenersWaiter.wakeup();
	    }
	}
    }

    /**
     * @return true if the session is closed.
     */ 
    
    public boolean isClosed() {
		// Only CLOSED counts. During PENDING_CLOSE this returns false, so the create, commit and
		// recover methods still accept calls.
		if (this.state == CLOSED_STATE) {
	    		return true;
		} else {
	    		return false;
                }
    }
    
    /**
     * Stop this session, and restart sending messages with the oldest 
     * unacknowledged message.
     */

    public void recover() throws JMSException {

		if (isClosed())
            		throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.recover_on_closed_session"));
        try {
            // Buffers are cleared and delivery restarted only after the server has recovered. If
            // the server call fails they are left as they are, and a failure whose cause is not a
            // JMSException is only logged.
            service.recover(factoryID, parentConnection.getConnectionID(), this.mySessionID);

                // Clear all the buffers and start from scratch since we have
                // recovered.
            clearClientBuffers();

            // Start the message delivery
            startMessageDelivery();
        } catch (RemoteException re1) {
            // Check what the cause was
            if (re1.detail instanceof JMSException) 
                throw (JMSException)re1.detail;
            else {
                if (logger.isLogging(2)) {
                    logger.warning(MessageFormat.format(resource.getString("sessionimpl.call_failed"), re1.getMessage()));
                    logger.warning(re1.detail);
                }
            }
        }
    }
    
    /* Returns the distinguished MessageListener of this session.
     */
    public MessageListener getMessageListener() throws JMSException {

        if (isClosed())
            throw new javax.jms.IllegalStateException(resource.getString(
                                            "sessionimpl.getmessagelistener_on_closed_session"));

        return distinguishedMessageListener;

    }

    /* Sets the distinguished MessageListener of this session.
     */
    public void setMessageListener(MessageListener distinguishedListener)
        throws JMSException {
        distinguishedMessageListener = distinguishedListener;
    }


    /* onSessionMessageListener is used by the Session thread to deliver 
     * the message to the distinguishedMessageListener with appropriate 
     * exception handling. 
     */
    private void onSessionMessageListener(MessageImpl msg) throws
        JMSException {
        // Delivers one message to the distinguished listener, between the ServerSession hooks when
        // a ServerSession is set. A getCloseMessageForServerSession() value of 2 closes the
        // ServerSession at once, and the message is dropped without running anything. A value of 1
        // closes it only after the listener and afterMessageDelivery have run.
        boolean ackAfterMessageListener =
                ackAfterMessageListener();

        // Check if the message was a close message sent while the
        // message listener was running
        if (msg.getCloseMessageForServerSession() == 2) {

            if (logger.isLogging(7)) {
	        logger.finest("Got close message for ServerSession - calling close....");
            }
            ServerSession ss = this.serverSession;
	    // The field is cleared before close() is called, so it stays cleared even if close()
	    // throws.
	    setServerSession(null);
	    ss.close();
            return;	// Do nothing.  The message is ignored.
        }

        if (this.serverSession != null) {
	    try {
	        this.serverSession.beforeMessageDelivery(msg);
	    } catch (Throwable t) {
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.ignoring_exception_thrown_by_serversession.beforemessagedelivery"), t.getMessage()));
		}
	    }
	}

        // Non-transacted auto or dups-ok session. The listener is called again with the same
        // message until it returns normally or the redelivery limit is passed. Only a normal
        // return leads to an acknowledgement.
        if (ackAfterMessageListener) {
            msg.setDeliveredTrue();
            boolean done = false;
            do {
		try {
                    this.distinguishedMessageListener.onMessage(msg.getDeliveredMessage());
		    // done is set before acknowledging, so an exception from internalAcknowledge neither
		    // increments the delivery count nor calls the listener again with this message.
		    done = true;

		    if (logger.isLogging(7))
	       	        logger.finest("Acknowledge After Distinguished Session Message Listener");

	            // Acknowledge the message
                   internalAcknowledge(msg);
                } catch (Throwable t) {
		    if (logger.isLogging(2)) {		    
		        logger.warning(MessageFormat.format(resource.getString("sessionimpl.distinguished_messagelistener_threw"), SessionImpl.this.toString(), t.getMessage()));
		        logger.warning(t);
		    }

		    if (!done) {
			msg.incrementDeliveryCount();
		    }

		    // Once the limit is exceeded the loop ends and the message is never acknowledged.
		    if (msg.exceedsMaxRedeliveryCount()) {
			done = true;
		    }
		}
            } while (!done);
        } else {
            
	    // In every other mode the message is acknowledged before the listener runs, or kept for a
	    // later acknowledge, commit or rollback. A listener failure here is only logged, and the
	    // message is not passed to the listener again.
	    if (logger.isLogging(7))
	        logger.finest("Acknowledge Before Distinguished Session Message Listener");

            // Acknowledge the message
            internalAcknowledge(msg);

            try {
                this.distinguishedMessageListener.onMessage(msg);
            } catch (Throwable t) {
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.distinguished_messagelistener_threw"), SessionImpl.this.toString(), t.getMessage()));
		    logger.warning(t);
		}
	    }
       	}	
           
        if (this.serverSession != null) {
	    try {
	        this.serverSession.afterMessageDelivery(msg);
	    } catch (Throwable t) {
		if (logger.isLogging(2)) {
		   logger.warning(MessageFormat.format(resource.getString("sessionimpl.ignoring_exception_thrown_by_serversession.aftermessagedelivery"), t.getMessage()));
		}
	    }
	}

        // Close message to be handled after the message listener has run
        if (msg.getCloseMessageForServerSession() == 1) {
            if (logger.isLogging(7)) {
		logger.finest("Got close message for ServerSession - calling close....");
            }
            ServerSession ss = this.serverSession;
	    setServerSession(null);
	    ss.close();
	}
    }

    /* The delivery thread needs an instance of the consumer to call the 
     * onMessage for the consumer. The deliver method delivers this Message
     * to the MessageListener if there is one set for the given consumer.
     * And if it is an asynchronous MessageListener the consumer is added
     * to the LinkedList pendingMessageListeners.
     */

    public void deliverMessage(int consumerID, Message msg) throws JMSException {
        // Messages that arrive while the session is closing or closed are discarded without error.
        if (this.state == PENDING_CLOSE_STATE || this.state == CLOSED_STATE) {
	    // Ignore the message. Just return.
            return;
        }

        // A distinguished listener takes every delivery, whichever consumer the message was
        // addressed to, and runs on the calling thread.
        if (this.distinguishedMessageListener != null) {
		// Don't hand a null message to the distinguished
		// message listener.
		if (msg != null)
                    onSessionMessageListener( (MessageImpl) msg);
        } else {
	    MessageConsumerImpl consumerToCall = 
		getMessageConsumer(consumerID);

	    // An unknown consumer ID, for example one already removed, is reported as a JMSException.
	    if (consumerToCall == null) {
		throw new JMSException(MessageFormat.format(resource.getString("sessionimpl.unable_to_find_messageconsumer"), new Integer(consumerID)));
            }

            // A non-null result means the consumer buffered the message for its listener. One
            // queue entry is added for each such message.
            if (consumerToCall.deliverMessage(msg) != null) {
		if (logger.isLogging(7)) {
		    logger.finest("Queued a message for a MessageListener");
                }
		addPendingMessageListener(consumerToCall);
	    }
	} 
    }

    private void addPendingMessageListener(MessageConsumer consumerToCall) {
        if (!hadAsynchronousMessageListeners()) {
            initAsynchronousMessageListeners();
        }

        synchronized(pendingMessageListenersWaiter) {
            pendingMessageListeners.addLast(consumerToCall);
            pendingMessageListenersWaiter.wakeup();
        }
    }

    /**
     * Add this message consumer to the list of 'pending' consumers for
     * delivery to an asynchronous message listener 'n' times.
     */
    void addPendingMessageListener(MessageConsumer consumerToCall, int n) {
        if (!hadAsynchronousMessageListeners()) {
            initAsynchronousMessageListeners();
        }

        synchronized(pendingMessageListenersWaiter) {
            // Each entry leads to one separate listener run for this consumer, so n entries give n
            // runs. An n of zero or less adds nothing but still wakes the Waiter.
            for (int i=0; i<n; i++) {
                pendingMessageListeners.addLast(consumerToCall);
            }
            pendingMessageListenersWaiter.wakeup();
        }
    }

    /* Get the session number created from the static variable 
     * sessionNumber. Each session will be uniquely identified.
     */
    public int getSessionID() {
        return mySessionID;	  
    }

    public void addMessageProducer(int id, MessageProducerImpl producer) {
	if (logger.isLogging(7)) {
            logger.finest("id=" + id + ", producer=" + producer);
        }

	this.producerHashMap.put(new Integer(id), producer);
    }

    public synchronized void addMessageConsumer(int id, MessageConsumerImpl consumer) {
        if (logger.isLogging(7)) {
            logger.finest("id=" + id + ", consumer=" + consumer);
        }

	this.consumerHashMap.put(new Integer(id), consumer);
    }

    public MessageProducer removeMessageProducer(int id) {
        if (logger.isLogging(7)) {
            logger.finest("id=" + id);
        }

        return (MessageProducer) this.producerHashMap.remove(new Integer(id));
    }

    public synchronized MessageConsumer removeMessageConsumer(int id) {
        if (logger.isLogging(7)) {
            logger.finest("id=" + id);
        }

        return (MessageConsumer) this.consumerHashMap.remove(new Integer(id));
    }

    public synchronized MessageConsumerImpl getMessageConsumer(int id) {
        if (logger.isLogging(7)) {
            logger.finest("id=" + id);
        }

        return (MessageConsumerImpl) this.consumerHashMap.get(new Integer(id));
    }

    // Does nothing.
    public void run() { }

    /**
     * @return the JMSService connection to the server.
     */

    public JMSService getJMSService() {
        return parentConnection.getJMSService();
    }

    /**
     * @return the factory identifier for this connection.
     */

    public String getFactoryID() {
        return parentConnection.getFactoryID();
    }

    /**
     * @return the parent connection ID.
     */

    public int getParentConnectionID() {
        return parentConnection.getConnectionID();
    }

    private boolean doAutoAcknowledge() {

	// DUPS_OK is handled exactly like AUTO, with one acknowledgement per message.
	if (acknowledgeMode == javax.jms.Session.AUTO_ACKNOWLEDGE ||
	    acknowledgeMode == javax.jms.Session.DUPS_OK_ACKNOWLEDGE)
	    return true;
	else
	    return false;
    }

    /** 
     * If the session is not transacted and acknowledges automatically, the
     * message is acknowledged after the message listener has finished
     * processing it.
     *
     * @return true if the session is not transacted and acknowledges
     *         automatically, else false.
     */

    boolean ackAfterMessageListener() {
        // This does not look at global transaction mode, but internalAcknowledge does. Inside a
        // global transaction an auto-acknowledging session still takes the retry path, while its
        // acknowledgements go to the received list.
        return ( getTransactedInternal() == false &&
                  doAutoAcknowledge() );
    } 

    /** 
     * If the session is not transacted, not in a global txn and acknowledges
     * automatically, the message is acknowledged right away.  Otherwise the
     * acknowledgement is deferred until acknowledge(), commit() or rollback()
     * is called on the Session.
     *
     * @param    msg  		The message that arrived to be acknowledged.
     *
     * @exception  JMSException The acknowledgement could not be done due to some
     *				internal error.
     */

    void internalAcknowledge(MessageImpl msg) throws JMSException{
        // Only a non-transacted auto or dups-ok session outside a global transaction sends an
        // acknowledgement to the server now. In every other case the message is kept in the
        // received list, to be acknowledged later by acknowledge(), commit(), rollback() or xaEnd.
        if (transacted == false && isGlobalTxn() == false && doAutoAcknowledge()) {
	    try {
    	        service.acknowledgeMessage(factoryID, getConnectionID(), mySessionID,
				      new Acknowledgement(msg));
	    } catch (RemoteException re) {
	        // Check what the cause was
		if (re.detail instanceof JMSException) {
		    throw (JMSException)re.detail;
		} else if (re.detail instanceof RuntimeException) {
		    throw (RuntimeException)re.detail;
		} else {
    		    // A remote failure whose cause is neither a JMSException nor a RuntimeException is
    		    // only logged. The message is then neither acknowledged nor kept in the list.
    		    logger.warning(re);
		}
	    }
        } else {
	    // Marks a local transaction as pending, which makes xaStart refuse to start a global one.
	    if (transacted && (isGlobalTxn() == false)) {
	        pendingLocalTxn = true;
	    }

	    addReceivedMsg(msg);
	}

    }

    /**
     * Acknowledgement is done at the session level, this happens if the 
     * CLIENT_ACKNOWLEDGE mode is used.
     */

    public void acknowledge(MessageImpl m) throws JMSException {
	if (isClosed()) {
            throw new javax.jms.IllegalStateException(resource.getString("sessionimpl.acknowledge_on_closed_session"));
	}

        // Acts only in client-acknowledge mode outside any transaction; in every other mode it
        // does nothing. It acknowledges every message in the received list, not just m, and m only
        // has to be non-null.
        if (transacted == false && 
	    isGlobalTxn() == false &&
	    doAutoAcknowledge() == false && m != null) {
	    
	    /* internalAcknowledge just queues up the message here for sending
	     * later. See internalAcknowledge
	     */

	    try {
    	        service.acknowledgeMessages(factoryID, 
			        getConnectionID(), 
				mySessionID, 
				getAcknowledgements());
    	    
	    } catch (RemoteException re) {
	        // Check what the cause was
	        if (re.detail instanceof JMSException) {
		    throw (JMSException)re.detail;
		} else if (re.detail instanceof RuntimeException) {
		    throw (RuntimeException)re.detail;
		} else {
		    logger.warning(re);
		}
	    }
        }
    }

    void removeFromPendingMessageListeners(int consumerID) {
        // Remove all queued callbacks of this consumer.

	if (hadAsynchronousMessageListeners()) {
	    synchronized(pendingMessageListenersWaiter) {
		// Removes every queued entry for the consumer, not only the first. A listener that is
		// already running is not affected.
		ListIterator i2 = pendingMessageListeners.listIterator();
		while (i2.hasNext()) {
		    MessageConsumerImpl mc = (MessageConsumerImpl) i2.next();
	    	    if (mc.getConsumerID() == consumerID) {
			// Remove the MessageListener from this consumer
			i2.remove();
	    	    }
		}
	    }
	}
    }

    private void processPendingMessageListeners() {
	MessageConsumerImpl mc = null; 

	// Called as the Waiter's activity callback. Listeners of this session run strictly one at a
	// time: each queued consumer gets a fresh thread, and this loop waits for it before taking the
	// next entry. The loop ends on close or when the connection is stopped, and any remaining
	// entries stay queued until the next wakeup, such as the one start() sends.
	while (this.state == RUNNING_STATE && !isStopped()) {

	    if (this.pendingMessageListeners.size() == 0) {
	        return;
	    }
            
	    try {
                // The catch covers another thread emptying the list, for example
                // clearPendingMessageListeners, between the size check and this removal.
                mc = (MessageConsumerImpl) this.pendingMessageListeners.removeFirst();
            } catch (NoSuchElementException no) {
	       return;
	    }
            
            if (mc != null) {
		final MessageConsumerImpl localMC = mc;

		if (logger.isLogging(7)) {
                    logger.finest("Thread " + SessionImpl.this.toString() + " starting MessageListener " + mc.toString());
		}

		// doPrivileged makes creating the thread in the client thread group depend on this class's
		// permissions, not on those of other code on the calling stack.
		this.activeMessageListener = (ActiveMessageListenerThread)
		    AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			    return new ActiveMessageListenerThread(localMC,
				SessionImpl.this.pendingMessageListenersWaiter);
			}
		    });
		this.activeMessageListener.start();
		// Blocking here is what stops a second listener of this session from starting while one is
		// still running.
		waitForActiveMessageListenerThreadToComplete();
            }
	}
    }

    /*
     * Acquire the lock on pendingMessageListenersWaiter and then call this method.
     */

    private void waitForActiveMessageListenerThreadToComplete() {
	synchronized(pendingMessageListenersWaiter) {
	    // Looping on the flag guards against spurious wakeups and against notifications meant for
	    // other waiters on the same monitor. An interrupt is swallowed and the wait resumes. The
	    // method takes the monitor itself, so a caller that already holds it simply re-enters.
	    while (this.activeMessageListener != null &&
		   !this.activeMessageListener.finished) {
		try {
		    pendingMessageListenersWaiter.wait();
		} catch (InterruptedException ie) {
										}
	    }

	    // Cleared so a later call does not wait on a thread that has already finished.
	    this.activeMessageListener = null;
	}
    }

    static class ActiveMessageListenerThread extends Thread {
	private MessageConsumerImpl mc;
	private Object finishNotificationListener;
	public volatile boolean finished = false;

	ActiveMessageListenerThread(MessageConsumerImpl mc, Object finishNotificationListener) {
	    super(JMSClientImpl.clientThreadGroup, "jms.client SessionImpl.activeMessageListener");
	    this.mc = mc;
	    this.finishNotificationListener = finishNotificationListener;
	}

	/*
	 * Runs the consumer's message listener and then signals completion.
	 */
	public void run() {
	    // Any Throwable from the listener is caught here so the completion signal below always
	    // runs. Without it, a thread waiting in waitForActiveMessageListenerThreadToComplete would
	    // never be released.
	    try {
		this.mc.processMessageListenerEvent();
	    } catch (Throwable t) {
		if (logger.isLogging(2)) {
		    logger.warning(MessageFormat.format(resource.getString("sessionimpl.message_listener_threw"), mc.toString(), t.getMessage()));
		    logger.warning(t);
		}
	    }

	    // The flag is set and announced under the same monitor the waiting side checks it under,
	    // so the notification cannot slip in between that check and wait().
	    synchronized(this.finishNotificationListener) {
		this.finished = true;
		this.finishNotificationListener.notifyAll();
	    }
	}
    }
    
    /* This returns the next message for the given consumer, waiting at
     * most the given timeout.
     */
    Message receive(int consumerID, long timeout) throws JMSException {
        // A null result is returned without attaching the session.
        Message msg = parentConnection.receive(this.mySessionID, consumerID, timeout);
	// Attach this session so that the message can be acknowledged
	// through it.
	if (msg != null)
	    ((MessageImpl) msg).setSession(this);
        return msg;
    }

    /* This sets a flag to indicate whether this consumer has a 
     * MessageListener or not.
     */
    boolean setHasMessageListener(int consumerID, boolean b) throws JMSException {
        return parentConnection.setHasMessageListener(this.mySessionID,
						      consumerID, b);
    }

    public void setServerSession(javax.jms.ServerSession ss) {
        // Replacing one non-null ServerSession with another only logs a warning, and the new one
        // is stored anyway. Passing null always clears it.
        if (ss != null && this.serverSession != null) {
	    if (logger.isLogging(2)) {
               logger.warning(resource.getString("sessionimpl.serversession_isnt_null"));
            }
	}
        // ss must also implement com.sun.jms.spi.ServerSession, or this cast throws
        // ClassCastException.
        this.serverSession = (ServerSession) ss;
    }
}
