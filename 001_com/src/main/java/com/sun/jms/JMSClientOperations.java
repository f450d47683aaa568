/*
 * Declares the four calls a JMSClient handles: delivering a message to a connection, session and
 * consumer triple, reporting an exception for a connection, resolving a session for a connection
 * consumer, and an argument-less ping.
 */
package com.sun.jms;

/**
 * Strongly-typed Interface for passing Messages to JMS Clients.
 */
public interface JMSClientOperations {

    void sendMessage(int connectionID, int sessionID, int consumerID,
            javax.jms.Message message) throws java.rmi.RemoteException,
            javax.jms.JMSException;

    void sendException(int connectionID, javax.jms.JMSException exception)
            throws java.rmi.RemoteException, javax.jms.JMSException;

    int getSessionForConnectionConsumer(int sessionID, int connectionID)
            throws java.rmi.RemoteException, javax.jms.JMSException;

    void ping() throws java.rmi.RemoteException;
}
