/*
 * Lists the JMS service operations as a plain interface that extends JMSConstants but not
 * java.rmi.Remote, yet still declares RemoteException on each method. Each of its 39 methods
 * matches one in JMSService by name and by parameter and return types, and the exception clauses
 * hold the same types in a different order. Many parameters carry short names such as sc, ss and
 * sp. JMSService adds only the XAQUEUE and XATOPIC constants.
 */
package com.sun.jms;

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
 * Operations of the JMS service.
 *
 * @see javax.jms.Connection
 */
public interface JMSServiceOperations extends JMSConstants {

    /*
     * Registers a JMSClient with this service.  Returns
     * a unique id for the newly registered client.
     */
    String registerClient(String clientID, JMSClient client)
                          throws JMSException, RemoteException;

    /*
     * De-registers a JMSClient from this service.
     */
    public void deregisterClient(String clientID)
                                 throws JMSException, RemoteException;

    /*
     * Creates an internal connection object.
     */
    public void createConnection(String clientID,int sc,
                                 String clientName, // userName
                                 String authMethod, // password
                                 int connectionType,
                                 ConnectionMetaData connectionMetaData,
                                 String versionDescription)
                                 throws RemoteException,JMSSecurityException, ResourceAllocationException, JMSException;

    /*
     * Sets the clientID associated with this connection.
     */
    public void setClientID(String clientID,int sc, String newID)
                            throws JMSException, RemoteException;

    /*
      Create an internal session associated with the specified internal
      connection.
    */
    public void createSession(String clientID, int sc, int ss, boolean txn, int ack)
                              throws RemoteException, ResourceAllocationException, JMSException;

    /*
     * Creates an internal queue associated with the specified
     * internal connection.
     */
    public void createQueue(String clientID,  int sc, String name,boolean isTemp,  boolean isLocal)
                            throws JMSException, RemoteException, ResourceAllocationException;

    /*
     * Creates an internal topic associated with the specified
     * internal connection.
     */
    public void createTopic(String clientID,  int sc, String name, boolean isTemp, boolean isLocal)
                            throws JMSException, RemoteException, ResourceAllocationException;

    /**
     * Takes a destination name and no session id; JMSService.deleteDestination names its int
     * parameter connectionID.
     */
    public void deleteDestination(String clientID, int sc, String name)
                                  throws JMSException, RemoteException;

    /**
     * Create an internal producer associated with the specified
     * internal connection.
     */
    public void createMessageProducer(String clientID, int sc, int ss, int sp, String name)
                                      throws JMSException, RemoteException, ResourceAllocationException;


    /** Create an internal consumer
     * associated with the specified internal connection.
     */
    public void createMessageConsumer(String clientID, int sc, int ss,
		                              int cp, String destName, String msgSelector,
		                              String cId, boolean noLocal)
                                      throws RemoteException, ResourceAllocationException, JMSException;

    /*
     * Sends a message on behalf of the client.
     */
    public void sendMessage(String clientID, int sc, int ss, int sp, Message message)
                            throws RemoteException, JMSException;

    /*
     * Returns the next message for the client.
     */
    public MessageImpl getMessage(String clientID)
                                  throws RemoteException, JMSException;

    /**
     * Single-acknowledgement form; acknowledgeMessages takes an array for the same ss and cid.
     */
    public void acknowledgeMessage(String clientID, int ss, int cid, Acknowledgement ack)
                                   throws RemoteException, JMSException;

    public void acknowledgeMessages(String clientID, int ss, int cid, Acknowledgement[] acks)
                                    throws RemoteException, JMSException;


    /**
     * Declares ResourceAllocationException alongside JMSException, as the create calls do.
     */
    public void setMessageDelivery(String clientID, int ss, int cid, boolean set)
                                   throws ResourceAllocationException, RemoteException, JMSException;


    /*
     * Closes this connection.
     */
    public void close(String clientID, int sc, int ss, int id, int state)
                      throws RemoteException, JMSException;

    /**
     * No-argument overload of stop(boolean force).
     */
    public void stop() throws RemoteException, JMSException;

    /**
     * Stops the server, forcibly if requested.
     */
    public void stop(boolean force)
                     throws RemoteException, JMSException;


    /**
     * Takes no acknowledgements, unlike commit and rollback, which carry Acknowledgement arrays.
     */
    public void recover(String clientID, int ss, int connID)
                        throws RemoteException, JMSException;

    /**
     * Do an explicit commit
     */
    public void commit(String clientID, int ss, int connID, Acknowledgement ack[])
                       throws RemoteException, JMSException;

    /**
     * Do an explicit rollback
     */
    public void rollback(String clientID, int ss, int connID, Acknowledgement ack[])
                         throws RemoteException, JMSException;

    /**
     * These calls parallel javax.transaction.xa.XAResource. Start and end are scoped by client,
     * session and connection ids, while commit, prepare, rollback and recover use XidImpl or flags
     * alone.
     */
    public void xaStart(String clientID, int ss, int connID, XidImpl xid, int flags)
                        throws RemoteException, JMSException, XAException;

    /**
     * End also carries an Acknowledgement array, written fully qualified though the type is in
     * this package.
     */
    public void xaEnd(String clientID, int ss, int connID, XidImpl xid, int flags,
                      com.sun.jms.Acknowledgement ack[])
                      throws RemoteException, JMSException, XAException;

    /**
     * onePhase matches the flag of XAResource.commit.
     */
    public void xaCommit(XidImpl xid, boolean onePhase)
                         throws RemoteException, JMSException, XAException;

    /**
     * The only method here with an int result.
     */
    public int xaPrepare(XidImpl xid)
                         throws RemoteException, JMSException, XAException;

    public void xaRollback(XidImpl xid)
                           throws RemoteException, JMSException, XAException;

    /**
     * Returns XidImpl[] where XAResource.recover returns Xid[].
     */
    public XidImpl[] xaRecover(int flags)
                               throws RemoteException, JMSException, XAException;

    /*
     * Returns the known destinations.
     */
    public Object[] getDestinations()
        throws RemoteException, JMSException;

    /**
     * Keyed by client id and subscription name, the same pair deleteDurableSubscription takes.
     */
    public DurableSubscriptionDescriptor
    getDurableSubscription(String clientID,
                           String subscriptionName)
                           throws RemoteException, JMSException;

    /**
     * Takes JMS objects rather than string ids, and returns a raw Set whose element type the
     * signature leaves open.
     */
    public Set getDurableSubscriptions(Topic topic, TopicConnectionFactory tcf)
                                       throws RemoteException, JMSException;

    public void deleteDurableSubscription(String clientID,
                                          String subscriptionName)
                                          throws RemoteException, JMSException;

    /**
     * In JMSService.getMessageIds the second String is named selector.
     */
    public String [] getMessageIds(String cId, String ss)
                                   throws RemoteException, JMSException;

    /**
     * The only method taking a long, the timeout next to the int waitDelay.
     */
    public MessageImpl receive(String cId, int conId, int cms, int waitDelay, long timeout)
                               throws RemoteException, JMSException;

    /**
     * The only method here with a boolean result.
     */
    public boolean setHasMessageListener(String cId, int ss,
                                         int conId, int cms, boolean noLocal)
                                         throws RemoteException, JMSException;

    /**
     * Takes no arguments and declares JMSException besides RemoteException, unlike ping.
     */
    public void pingAllClients()
                               throws RemoteException,JMSException;

    public void printDebugInfo()
                               throws RemoteException,JMSException;

    /**
     * Declares only RemoteException, the one method in this interface without JMSException.
     */
    public void ping() throws RemoteException;

    /**
     * Parameter types follow JMSService.createConnectionConsumer, where the int is named maxMsgs.
     */
    public void createConnectionConsumer(String clientID, int sc, int ss, String destName,
                                         String msgSelector, int maxSize, String sM)
                                         throws RemoteException, JMSException;
    /**
     * Takes no arguments and returns a String.
     */
    public String getXaResourceMgrId()
                               throws RemoteException,JMSException;
}
