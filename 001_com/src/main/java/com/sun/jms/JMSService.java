/*
 * Declares the remote contract through which clients drive the JMS service. A client registers,
 * creates connections, sessions, destinations, producers and consumers, then sends, fetches and
 * acknowledges messages. The contract also covers local and XA transactions, durable subscriptions
 * and diagnostics. Most calls name their target by the client id string plus integer connection,
 * session, producer or consumer ids passed in by the caller. The XA commit, prepare, rollback and
 * recover calls identify work by XidImpl or flags alone. Because it extends java.rmi.Remote, each
 * method declares RemoteException.
 */
package com.sun.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Set;

import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.jms.ResourceAllocationException;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.transaction.xa.XAException;

/**
 * Remote interface of the JMS service.
 *
 * @see javax.jms.Connection
 */
public interface JMSService extends Remote, JMSConstants {

    /**
     * Declared only on this interface; JMSServiceOperations does not repeat them.
     */
    public static final int XAQUEUE = 2;
    public static final int XATOPIC = 3;

    /**
     * Registers a JMSClient with this service.  Returns
     * a unique id for the newly registered client.
     */
    public String registerClient(String clientID, JMSClient client)
        throws JMSException, RemoteException;

    /**
     * De-registers a JMSClient from this service.
     */
    public void deregisterClient(String clientID)
        throws JMSException, RemoteException;

    /**
     * Creates an internal connection object.
     */
    public void createConnection(
        String clientID,
        int connectionID,
        String clientName, // userName
        String authMethod, // password
        int connectionType,
        ConnectionMetaData connectionMetaData,
        String versionDescription)
        throws JMSSecurityException, ResourceAllocationException, JMSException, RemoteException;

    /**
     * Sets the clientID associated with this connection.
     */
    public void setClientID(
        String clientID,
        int connectionID,
        String newID)
        throws JMSException, RemoteException;

    /**
     * Creates an internal session associated with the specified internal
     * connection.
     */
    public void createSession(
        String clientID,
        int connectionID,
        int sessionID,
        boolean transacted,
        int ackMode)
        throws ResourceAllocationException, JMSException, RemoteException;

    /**
     * Creates an internal queue associated with the specified
     * internal connection.
     */
    public void createQueue(
        String clientID,
        int connectionID,
        String name,
        boolean isTemporary,
        boolean isLocal )
        throws JMSException, RemoteException, ResourceAllocationException;

    /**
     * Addresses a destination by name under a connection and takes no session id.
     */
    public void deleteDestination(
        String clientID,
        int connectionID,
        String name)
        throws JMSException, RemoteException;

    /**
     * Creates an internal producer associated with the specified
     * internal connection.
     */
    public void createMessageProducer(
        String clientID,
        int connectionID,
        int sessionID,
        int destinationID,
        String producerID)
        throws JMSException, RemoteException, ResourceAllocationException;

    /**
     * Creates an internal topic associated with the specified
     * internal connection.
     */
    public void createTopic(
        String clientID,
        int connectionID,
        String name,
        boolean isTemporary,
        boolean isLocal )
        throws JMSException, RemoteException, ResourceAllocationException;

    /**
     * Creates an internal consumer
     * associated with the specified internal connection.
     */
    public void createMessageConsumer(
        String clientID,
        int connectionID,
        int sessionID,
        int destinationID,
        String CSelectorEx, // CSelectorEx is for topic subscription name
        String messageSelector,
        String consumerID,
        boolean isLocal    )
        throws JMSException, RemoteException, ResourceAllocationException;

    /**
     * Sends a message on behalf of the client.
     */
    public void sendMessage(String clientID, int sessionID,
                            int producerID, int destinationID, Message message)
        throws JMSException, RemoteException;

    /**
     * Returns the next message for the client.
     */
    public MessageImpl getMessage(String clientID)
        throws JMSException, RemoteException;

    /**
     * Marks the messages of the acknowledgement as consumed.
     */
    public void acknowledgeMessage(String clientID, int sessionID,
                                   int consumerID, Acknowledgement ack)
        throws JMSException, RemoteException;

    /**
     * Similar to acknowledgeMessage, but for a list.
     */
    public void acknowledgeMessages(String clientID, int sessionID,
                                    int consumerID, Acknowledgement[] acks)
        throws JMSException, RemoteException;

    /**
     * Declares the same exception set as the create calls, including ResourceAllocationException.
     */
    public void setMessageDelivery(
        String clientID,
        int connectionID,
        int consumerID,
        boolean set)
        throws ResourceAllocationException, JMSException, RemoteException;

    /**
     * Closes this connection.
     */
    public void close(String clientID, int connectionID,
                      int sessionID, int consumerID, int state)
        throws JMSException, RemoteException;

    /**
     * No-argument overload of stop(boolean).
     */
    public void stop() throws JMSException, RemoteException;

    /**
     * Stops the server, forcibly if requested.
     */
    public void stop(boolean force)
        throws JMSException, RemoteException;

    /**
     * Takes no Acknowledgement array, unlike commit and rollback.
     */
    public void recover(String clientID,
                        int sessionID, int optionFlag)
        throws JMSException, RemoteException;

    /**
     * Does an explicit commit.
     */
    public void commit(String clientID, int sessionID,
                       int connID, Acknowledgement ack[])
        throws JMSException, RemoteException;

    /**
     * Does an explicit rollback.
     */
    public void rollback(String clientID, int sessionID,
                         int connID, Acknowledgement ack[])
        throws JMSException, RemoteException;

    /**
     * The XA calls parallel javax.transaction.xa.XAResource. Start and end are scoped by client,
     * session and connection ids, and the int optionFlag sits where XAResource takes its flags.
     */
    public void xaStart(String clientID, int sessionID, int connID,
                        XidImpl xid, int optionFlag)
        throws JMSException, XAException, RemoteException;

    /**
     * Like commit and rollback, end also passes an Acknowledgement array.
     */
    public void xaEnd(String clientID, int sessionID, int connID,
                      XidImpl xid, int optionFlag, Acknowledgement ack[])
        throws JMSException, XAException, RemoteException;

    /**
     * onePhase matches the flag of XAResource.commit.
     */
    public void xaCommit(XidImpl xid, boolean onePhase)
        throws JMSException, XAException, RemoteException;

    /**
     * The only method here with an int result.
     */
    public int xaPrepare(XidImpl xid)
        throws JMSException, XAException, RemoteException;

    public void xaRollback(XidImpl xid)
        throws JMSException, XAException, RemoteException;

    /**
     * Returns XidImpl[] where XAResource.recover returns Xid[].
     */
    public XidImpl[] xaRecover(int optionFlag)
        throws JMSException, XAException, RemoteException;

    /**
     * Returns the known destinations.
     */
    public Object[] getDestinations()
        throws JMSException, RemoteException;

    /**
     * Keyed by client id and subscription name, the same pair deleteDurableSubscription takes.
     */
    public DurableSubscriptionDescriptor
        getDurableSubscription(String clientID,
                               String subscriptionName)
        throws JMSException, RemoteException;

    /**
     * Takes JMS Topic and TopicConnectionFactory objects instead of string ids, and returns a raw
     * Set whose element type the signature does not fix.
     */
    public Set getDurableSubscriptions(Topic topic, TopicConnectionFactory tcf)
        throws JMSException, RemoteException;

    public void deleteDurableSubscription(String clientID,
                                          String subscriptionName)
        throws JMSException, RemoteException;

    /**
     * Returns ids as a String array.
     */
    public String [] getMessageIds(String clientId, String selector)
        throws JMSException, RemoteException;

    /**
     * Unlike getMessage, which takes only the client id, this call names a connection and a
     * consumer and adds an int waitDelay and a long timeout.
     */
    public MessageImpl receive(String clientID, int connID,
                               int consID, int waitDelay, long timeout)
        throws JMSException, RemoteException;

    /**
     * The only method here with a boolean result.
     */
    public boolean setHasMessageListener(
        String clientID,
        int connectionID,
        int sessionID,
        int consumerID,
        boolean isDurable)
        throws JMSException, RemoteException;

    /**
     * Takes no ids and declares JMSException alongside RemoteException.
     */
    public void pingAllClients()
        throws JMSException, RemoteException;

    /**
     * Takes no arguments and, like pingAllClients, also declares JMSException.
     */
    public void printDebugInfo()
        throws JMSException, RemoteException;

    /**
     * Declares only RemoteException, the one method in this interface without JMSException.
     */
    public void ping() throws RemoteException;

    /**
     * Takes an int maxMsgs and a cSelectorEx string, which shares its name with
     * createMessageConsumer's CSelectorEx parameter.
     */
    public void createConnectionConsumer(String clientID, int connectionID,
                                         int sessionID, String name,
                                         String messageSelector, int maxMsgs,
                                         String cSelectorEx)
        throws JMSException, RemoteException;

    /**
     * Takes no arguments and returns a String.
     */
    public String getXaResourceMgrId()
        throws JMSException, RemoteException;
}
