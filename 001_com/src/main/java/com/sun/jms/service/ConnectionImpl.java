/*
 * Server-side record of one client connection: it keeps the client's sessions and
 * ConnectionConsumers in maps keyed by integer id, tracks temporary destinations, and relays
 * messages to the remote JMSClient. start() clears the stopped flag and then wakes every session
 * and ConnectionConsumer; stop() sets the flag and stops only the sessions; close() marks the
 * connection as closing, stops it, closes and drops every session and ConnectionConsumer, and then
 * deletes the temporary destinations. sendMessage records statistics, clones the message and sends
 * the copy; a RemoteException whose cause is not a JMSException leads to a ping and, if that
 * fails, a background deregistration of the client. Subclasses supply the session factories and
 * the connection type.
 */
package com.sun.jms.service;

import com.sun.jms.JMSClient;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;
import com.sun.jms.util.Statistician;
import com.sun.jms.util.Statistics;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;

/**
 * createSession chooses the session factory from getConnectionType(), so each subclass's type
 * value must agree with the factory it implements.
 */
public abstract class ConnectionImpl {
    
    /**
     * Connection client ID.
     */
    private String clientID;

    /**
     * to be set by client.
     */
    private ExceptionListener exceptionListener;

    /**
     * this instance specific connection id (good for debugging).
     */
    protected int connectionId;

    /**
     * this a physical client (VM) specific (set in ctor).
     */
    protected String pclientId;

    /**
     * One service instance, fetched when the class is loaded and shared by every connection for
     * client lookup, statistics, destinations and deregistration.
     */
    static JMSServiceImpl service = JMSServiceImpl.getInstance();

    /**
     * JMSClient (RMI class).
     */
    private JMSClient client = null;
    
    /**
     * start stopping and closing toggles.
     */
    private boolean isStopped = true;
    /**
     * Set only by close() and never cleared here; once it is set, createSession and
     * addIncomingMessage throw, and okToSendMessagesToClient returns false.
     */
    private boolean beingClosed = false;

    /**
     * used to look up all related sessions and for synchronization.
     */
    private HashMap sessionIdToSessionMap = new HashMap(11);

    /**
     * Maps consumer id (as Integer) to ConnectionConsumerImpl; the map itself is the lock for
     * every access.
     */
    private HashMap connectionConsumerHashMap = new HashMap(3);

    /**
     * temporary queues and topics exist only while the connection is alive.
     * these collections contain temporary Destination objects that are
     * deleted and removed from the service when close() is called.
     */
    Set tempDestinations = null;

    
    /**
     * Collects time-since-received samples for first deliveries only (see updateStatistics); it is
     * started in the constructor.
     */
    private Statistician msgStatistician = new Statistician();

    static Logger logger = Log.getLogger(1);
    static JmsResourceBundle resource = 
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /**
     * Default Connection constructor.
     */
    ConnectionImpl(String pclientId, int connectionId) {

        this.pclientId = pclientId;
        this.connectionId = connectionId;
	try {
	    // Any Throwable from the lookup is ignored, so client stays null and getJMSClient()
	    // returns null.
	    client = service.getJMSClient(pclientId);
	} catch (Throwable t) {
	}
        msgStatistician.start();

    }
    

   
    /**
     *@return global for this VM unique identifier
     */
    String getGlobalyUniqueId() {

        // Example: pclientId "vm7" and connectionId 3 give "vm7.3".
        return pclientId + "." + connectionId;
    }
  
    //JMS SPECIFIC Methods
    public String getClientID(){

	return clientID;
    }
    
    /**
     * to be set by client.
     */
    public void setClientID(String clientID)
                            throws JMSException {
	this.clientID = clientID;
    }

    public ConnectionMetaData getMetaData() 
                             throws JMSException {

	return new ConnectionMetaDataImpl();
    }

    /**
     * Initilially stopped.
     */
    public void start()
                  throws JMSException {

	if(logger.isLogging(7))
	    logger.finest("pclientid=" + pclientId +
			   ", connectionId=" + connectionId);
	
	// Cleared before the children are woken, because ConnectionConsumerImpl.isStopped() reads this
	// flag through its parent and would otherwise not wake its waiter for new messages.
	isStopped = false;
	
	/**
	 * start (wake-up) respective ServerSession & all ConnectionConsumer(s).
	 */
	synchronized(sessionIdToSessionMap) {
	    for(Iterator i = sessionIdToSessionMap.values().iterator(); i.hasNext();) {
		((SessionImpl) i.next()).start();
	    }
	}
	// A ConnectionConsumer's start() only wakes its waiter if it has already received messages and
	// is not delivering at that moment.
	synchronized(connectionConsumerHashMap) {
	    for(Iterator iter=connectionConsumerHashMap.values().iterator(); iter.hasNext();) {
		((ConnectionConsumerImpl)iter.next()).start();
	    }
	}
    }
    
    public void stop()
                 throws JMSException {

	if(logger.isLogging(7))
	    logger.finest("pclientid=" + pclientId +
			   ", connectionId=" + connectionId);

	// ConnectionConsumers are not touched here: while the flag is set their addIncomingMessage
	// queues messages without waking the waiter, and start() later flushes them.
	isStopped = true;
	
	/**
	 * stop all respective ServerSession-s; ConnectionConsumer-s will not process
	 * any messages coming in the interim.
	 */
	if(logger.isLogging(7))
	    logger.finest("id "+connectionId+" stopping child sessions");

	synchronized(sessionIdToSessionMap) {
	    Collection c = sessionIdToSessionMap.values();
	    if(c != null)
		for(Iterator i = c.iterator(); i.hasNext();) {
		    ((SessionImpl) i.next()).stop();
		}
	}
    }
    
    public void close(boolean removeFromService) 
                     throws JMSException {

	// Set first, so new sessions and incoming messages are refused while the teardown below runs.
	beingClosed = true;
	
	if(logger.isLogging(7))
	    logger.finest("id ="+connectionId);

	if (removeFromService)
	    service.removeConnection(pclientId, connectionId);

	// Sessions are stopped before they are closed below.
	stop();

	/**
	 * close all child sessions.
	 */
	if(logger.isLogging(7))
	    logger.finest("id "+connectionId+" closing child sessions");
	synchronized(sessionIdToSessionMap) {
	    Collection c = sessionIdToSessionMap.values();
	    if(c != null)
		for(Iterator i = c.iterator(); i.hasNext();) {
		    SessionImpl si = (SessionImpl) i.next();
		    si.close(false); // don't remove from sessionMap
		    i.remove(); si=null; // notify iterator..
		    }
	}

	/**
	 * close all child ConnectionConsumer-s.
	 */
	if(logger.isLogging(7))
	    logger.finest("id "+connectionId+" closing child connection consumers");
	synchronized(connectionConsumerHashMap) {
	    Collection c = connectionConsumerHashMap.values();
	    if(c != null)
		for(Iterator i = c.iterator(); i.hasNext();) {
		    ConnectionConsumerImpl cci = (ConnectionConsumerImpl) i.next();
		    // close(false) skips the consumer's call back into removeConnectionConsumer, which
		    // would change the map during this iteration; the entry is removed through the
		    // iterator instead.
		    cci.close(false); // don't remove from connectionConsumerMap
		    i.remove(); cci=null;
		    }
	}

	/**
	 * remove all related temporary destinations
	 */
	if(logger.isLogging(7))
	    logger.finest("id "+connectionId+" removing temporary destinations");
	// Null when no temporary destination was ever created; each one is deleted and removed from
	// the service by name, but the set itself is not emptied.
	if(tempDestinations != null) {
	    synchronized(tempDestinations) {
		for(Iterator itDest = tempDestinations.iterator(); itDest.hasNext();) {
		    DestinationImpl dest = (DestinationImpl) itDest.next();
		    dest.delete();
		    service.removeDestination(dest.getName());
		    dest = null;
		}
	    }
	}

    }

    public abstract QueueSessionImpl createQueueSession(
        boolean transacted,
        int acknowledgeMode)
        throws JMSException;

    public abstract TopicSessionImpl createTopicSession(
        boolean transacted,
        int acknowledgeMode)
        throws JMSException;

    abstract int getConnectionType();

    SessionImpl createSession(int sessionId,
                         boolean transacted,
                         int acknowledgeMode)
                         throws JMSException {
    
       // Checked before any work, so no session is built or registered on a connection that is
       // closing.
       if(beingClosed) {
           String msg = resource.getString(
	       "connectionimpl.createsession_connection_being_closed");
            throw new JMSException(msg);
       }
        
       SessionImpl session = null;
       // connection type 0 is a queue connection
       if(getConnectionType() == 0) {
           session = createQueueSession(transacted, acknowledgeMode);
       } else {
           session = createTopicSession(transacted, acknowledgeMode);
       }
        // The id is assigned after the subclass builds the session and is the same key used for
        // the map, so getSession, start, stop and close can find it.
        session.setId(sessionId);
        
        addSession(sessionId,session);
            
        return session;
    }

    protected void addSession(int sessionId,
           SessionImpl session) {

        synchronized(sessionIdToSessionMap) {
            // A second session with the same id replaces the first in the map.
            sessionIdToSessionMap.put(new Integer(sessionId), session);
        }
    }

    protected void removeSession(int sessionId) {

        synchronized(sessionIdToSessionMap) {
            sessionIdToSessionMap.remove(new Integer(sessionId));
        }
    }
    
    protected SessionImpl getSession(int sessionId) {

	SessionImpl session = null;
	
	synchronized(sessionIdToSessionMap) {
	    // Returns null for an id that was never added or has been removed.
	    session = (SessionImpl) sessionIdToSessionMap.get(new Integer(sessionId));
	}

	return session;
    }
    
    /**
     * these methods not exposed by the interfaces.
     */
    protected void addConnectionConsumer(ConnectionConsumerImpl cc) {

	synchronized(connectionConsumerHashMap) {
	    // Keyed by the consumer's own id; a consumer with a duplicate id replaces the earlier one.
	    connectionConsumerHashMap.put(new Integer(cc.getId()), cc);
	}
    }
    
    protected void removeConnectionConsumer(int ccId) {

	synchronized(connectionConsumerHashMap) {
	    connectionConsumerHashMap.remove(new Integer(ccId));
	}
    }
    
    protected ConnectionConsumerImpl getConnectionConsumer(int ccId) {

	ConnectionConsumerImpl cc = null;
	
	synchronized(connectionConsumerHashMap) {
	    cc = (ConnectionConsumerImpl) connectionConsumerHashMap.get(new Integer(ccId));
	}

	return cc;
    }
    
    /**
     * Internal methods.
     */

    public JMSClient getJMSClient()
                   throws JMSException {
	// Null if the lookup in the constructor failed.
	return client;
    }
    
    public int getId() {
        return connectionId;
    }
    
    public String getPClientId() {
        return pclientId;
    }

    /**
     * use stopped/close state to check if connection can accept Message(s) for client.
     */
    public boolean okToSendMessagesToClient() {

	if(isStopped || beingClosed)
	    return false;
	else
	    return true;
    }
    
    /** 
     * delegated from JMSClient.
     */
    void addIncomingMessage(MessageImpl message) throws JMSException {

        // A closing connection accepts no messages; the caller gets a JMSException with a
        // localized text.
        if(beingClosed)
            throw new JMSException(
	        resource.getString("connectionimpl.addincomingmessage_connection_being_closed"));

	logger.finer(message.toString());
	// Routing uses the session id stored on the message; an unknown id makes getSession return
	// null.
	getSession(message.getSessionID()).addIncomingMessage(message);
    }

    void addMessageToDestination(MessageImpl message) throws JMSException {

	logger.finer(message.toString());

	service.getDestination(message).addMessage(message);
    }

    /**
     * Internal method.
     */
    void sendMessage(MessageImpl message)
                     throws JMSException, RemoteException {

	JMSClient jmsClient = getJMSClient();
	
        logger.finer(message.toString());

	// Expired messages are dropped silently, with no statistics, no delivery count change and no
	// send.
	if(message.hasExpired())
	    return;
	
        int sessionId = message.getSessionID();

        int consumerId = message.getConsumerID();
	    
        // send message to client
        try {

	    // Statistics are updated before the send, so a message is counted even if the send then
	    // fails.
	    updateStatistics(message); 

	    // The copy goes to the client; the original's delivery count is raised afterwards, before
	    // the send, so a failed send still counts as an attempt.
	    MessageImpl clonedMessage = (MessageImpl)message.clone();
	    message.setDeliveryCount(message.getDeliveryCount() + 1);
	    
	    // sending is serialized per JMSClient.
	    synchronized(jmsClient) {
		jmsClient.sendMessage(getId(), sessionId, consumerId,
		    clonedMessage);
	    }
            if(logger.isLogging(6)) 
                logger.finer(
                    message.toString() + " has been sent");
        } catch(RemoteException e) {

	    if(logger.isLogging(2))
	        logger.warning(
		    MessageFormat.format(
			resource.getString("connectionimpl.could_not_send_message"),
					e.detail.getMessage(),
					message.toString()));

	    // deregister the client in a separate thread if it no longer
	    // answers and the failure was not a JMSException.
	    if(!(e.detail instanceof JMSException))
		if( !ping(4) ) new DeregisterThread().start();

	    // The RemoteException is rethrown to the caller after logging and the optional
	    // deregistration.
	    logger.warning(e.detail);
	    throw e;

        } catch(JMSException e) {

	    // A JMSException is logged and swallowed, so the caller returns normally.
	    logger.warning( e );

        }
    }

    /**
     * Runs in the service thread group and deregisters the whole physical client pclientId, not
     * only this connection.
     */
    private class DeregisterThread extends Thread {
	public DeregisterThread() {
	    super(JMSServiceImpl.serviceThreadGroup,
		"jms.service Connection.DeregisterThread"); 
	}
	public void run() {
            try{
	    	service.deregisterClient(pclientId);
	    } catch(JMSException e) {
	    	logger.warning(e);
	    }
	}
    }

    void updateStatistics(MessageImpl message) {
        try {
            // Redelivered messages are skipped, so each message adds at most one sample to this
            // connection, the service and its destination.
            if (!message.getJMSRedelivered()) {
                // Take this opportunity to update time statistics
                // since the message does have its received time set
                long timeSinceReceivedByServer = message.getTimeSinceReceivedByServer();
                msgStatistician.addSample(timeSinceReceivedByServer);
                // update the service statictics
                service.updateStatistics(message);
                // update the destination statistics
                service.getDestination(message).updateStatistics(message);
            }
        } catch (JMSException e) {
            // A failure part way through leaves the earlier statistics updated and the later ones
            // skipped.
            logger.warning(e);
        }
    }

    public Statistics getStatistics() {
	return msgStatistician.getStatistics();
    }
    

    /**
     * Creates a ConnectionConsumer with the given id on this connection.
     */
    abstract void createConnectionConsumer(final int connectionConsumerId,
	final String destinationName,
	final String selectorName,
	final int maxMessages,
	final String subscriptionName) throws JMSException;
    
    protected void addTemporaryDestination(Destination destination) {

	// The set is created on the first temporary destination and kept for the life of the
	// connection.
	if(tempDestinations==null) {
	    tempDestinations = new HashSet();
	}

	synchronized(tempDestinations) {
	    tempDestinations.add(destination);
	}
    }
    
    void removeTemporaryDestination(Destination destination) {

	// Requires an earlier addTemporaryDestination, since tempDestinations is only created there.
	synchronized(tempDestinations) {
	    tempDestinations.remove(destination);
	}
    }
    
    public QueueImpl createQueue(String queueName, boolean temporary)
                        throws JMSException {

	QueueImpl queue = new QueueImpl(queueName, temporary);
	// Only temporary queues are tracked, so close() deletes them; permanent ones are just
	// returned.
	if(temporary)
	    addTemporaryDestination(queue);
	return queue;
    }
    
    TopicImpl createTopic(String topicName, boolean temporary)
                    throws JMSException {

	TopicImpl topic = new TopicImpl(topicName, temporary);
	// Same rule as createQueue: only temporary topics are tracked for deletion on close().
	if(temporary)
	    addTemporaryDestination(topic);
	return topic;
    }
    
    boolean isStopped() {

	return isStopped;
    }

    private boolean ping(int attempts) {
	boolean pingResult;
	try {
	    // The attempt count is passed through to the service; any Throwable, not just a
	    // JMSException, counts as a failed ping.
	    pingResult = service.pingClient(pclientId, client, attempts);
	} catch(Throwable t) { 
	    // catching everything we don't want JMSExceptions or Errors
	    // repercussions for this connection..
	    pingResult = false; 
	}
	if((pingResult==false) && logger.isLogging( 7 ))
	    logger.finest("Connection "+pclientId+" was found to be " +
		"unexpectedly inactive and has been cleaned up.");
	return pingResult;
    }

    /**
     * The public ping uses 3 attempts, while sendMessage's failure path uses 4.
     */
    public boolean ping() { return ping(3); }

}
