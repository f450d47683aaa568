/*
 * Client side of one connection to a remote JMS service. Every service call carries the factory id
 * and this connection's number, which is unique in the VM. toJMSException turns each
 * RemoteException into a JMSException. The constructor only takes an id;
 * invokeRemoteCreateConnection then registers the connection on the service. Sessions and
 * connection consumers are kept in two maps keyed by Integer id, and the connection routes
 * messages pushed by the service to them through deliverMessage. start, stop and close switch
 * delivery on the service and then pass the change on to the sessions.
 */
package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.JMSService;
import com.sun.jms.MessageImpl;
import com.sun.jms.QueueImpl;
import com.sun.jms.TopicImpl;
import com.sun.jms.service.ConnectionMetaDataImpl;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * The client side of a JMS connection: it stands for one connection of the JMS service,
 * identified there by the factory's client id and this connection's id, and keeps the
 * sessions and connection consumers made on it. Messages that the service pushes to the
 * client are handed on to the session they belong to.
 */
public abstract class ConnectionImpl implements javax.jms.Connection
{
    /** Session kinds of createSession, as the connection types of the service. */
    static final int QUEUE_SESSION = 0;
    static final int TOPIC_SESSION = 1;

    /**
     * Shared by all connections; calls are guarded by isLogging, so message strings are built only
     * when that level is on.
     */
    static Logger logger = Log.getLogger(Log.CLIENT_LOGGER);

    /** Used to make connection ids unique in this VM. */
    private static int connectionNumber = 0;

    /** Used to make consumer ids unique in this VM. */
    private static int consumerNumber = 0;

    /**
     * The credentials go to the service only once, in the createConnection call.
     */
    private final String userName;
    private final String password;
    private final int connectionType;
    /**
     * removeConnection is called on the factory when the remote create fails and at the end of
     * every close.
     */
    private final ConnectionFactoryImpl factory;
    /**
     * Never null once the constructor returns, because a null service makes the constructor throw.
     */
    private final JMSService service;
    private final String factoryID;
    /**
     * Together with factoryID, this names the connection in every service call.
     */
    private final int connectionID;

    /**
     * Set at most once, and only after the service has accepted the value; null means no client
     * id.
     */
    private String clientID = null;
    /**
     * deliverException reads this once into a local, so a listener swapped between the null check
     * and the call cannot cause a NullPointerException.
     */
    private ExceptionListener exceptionListener = null;
    /**
     * Sent to the service in createConnection; getMetaData returns this same object.
     */
    private final ConnectionMetaData metaData = new ConnectionMetaDataImpl();

    /** A connection is made stopped; start() lets messages be delivered. */
    private boolean stopped = true;
    /**
     * Once true, each method that calls checkClosed throws IllegalStateException; close sets it
     * only after the sessions and consumers are closed.
     */
    private boolean closed = false;

    /**
     * Keyed by Integer session id; every access locks the map itself.
     */
    private final HashMap sessions = new HashMap();
    /**
     * Keyed by Integer consumer id and locked in the same way as sessions.
     */
    private final HashMap connectionConsumers = new HashMap();

    protected ConnectionImpl(String userName, String password,
                             int connectionType, ConnectionFactoryImpl factory)
        throws JMSException
    {
        this.userName = userName;
        this.password = password;
        this.connectionType = connectionType;
        this.factory = factory;
        this.service = factory.getJMSService();
        this.factoryID = factory.getFactoryID();
        // Checked before an id is taken, so a failed construction does not use up a connection
        // number.
        if (this.service == null) {
            throw new JMSException("JMS service not reachable");
        }
        // Uses the class lock because the counter is static and ++ is not atomic: two connections
        // built at once could otherwise get the same id. The first id is 1.
        synchronized (ConnectionImpl.class) {
            this.connectionID = ++connectionNumber;
        }
    }

    /**
     * Creates this connection on the service, with the client id the factory gives
     * (null for none).
     */
    public void invokeRemoteCreateConnection(String defaultClientId) throws JMSException
    {
        try {
            if (logger.isLogging(Log.FINEST)) {
                logger.finest("Calling service.createConnection() connectionID=" + connectionID);
            }
            // the last argument is the connection's client id on the service: none yet, the
            // factory's is set below
            service.createConnection(factoryID, connectionID, userName, password,
                                     connectionType, metaData, null);
        } catch (RemoteException re) {
            // When the remote create fails, the factory drops this connection id before the error
            // is rethrown, just as at the end of close.
            factory.removeConnection(connectionID);
            // toJMSException may itself throw, when the detail is a RuntimeException.
            throw toJMSException(re);
        }
        // Set only after the remote create, because setClientID calls the service with this
        // connection's ids.
        if (defaultClientId != null) {
            try {
                setClientID(defaultClientId);
            } catch (JMSException e) {
                // A rejected client id closes the connection, both on the service and in the
                // factory, before the error reaches the caller.
                close();
                throw e;
            }
        }
    }

    /**
     * Unwraps RemoteException.detail. A JMSException is returned as it is. A RuntimeException is
     * thrown here instead of returned. Anything else, including a null detail, is wrapped in a new
     * JMSException linked to the RemoteException. Callers write throw toJMSException(re), so a
     * call always ends in an exception.
     */
    static JMSException toJMSException(RemoteException re)
    {
        if (re.detail instanceof JMSException) {
            return (JMSException) re.detail;
        }
        if (re.detail instanceof RuntimeException) {
            throw (RuntimeException) re.detail;
        }
        JMSException jmse = new JMSException(re.getMessage());
        jmse.setLinkedException(re);
        return jmse;
    }

    /**
     * operation names the method in the message; for example, start gives "start called on a
     * closed connection".
     */
    private void checkClosed(String operation) throws JMSException
    {
        if (closed) {
            throw new javax.jms.IllegalStateException(operation + " called on a closed connection");
        }
    }

    public int getConnectionID()
    {
        return connectionID;
    }

    public String getFactoryID()
    {
        return factoryID;
    }

    public JMSService getJMSService()
    {
        return service;
    }

    public boolean isClosed()
    {
        return closed;
    }

    public boolean isStopped()
    {
        return stopped;
    }

    /**
     * Shares the class lock with the connection counter, so consumer ids are unique across all
     * connections in this VM, starting at 1.
     */
    public int createConsumerID()
    {
        synchronized (ConnectionImpl.class) {
            return ++consumerNumber;
        }
    }

    /**
     * Makes a session of the given kind (QUEUE_SESSION or TOPIC_SESSION) on this connection
     * and on the service.
     */
    protected SessionImpl createSession(int sessionType, boolean transacted,
                                        int acknowledgeMode, ConnectionImpl connection)
        throws JMSException
    {
        checkClosed("createsession");
        SessionImpl session;
        // Any sessionType other than TOPIC_SESSION gives a queue session.
        if (sessionType == TOPIC_SESSION) {
            session = new TopicSessionImpl(transacted, acknowledgeMode, connection);
        } else {
            session = new QueueSessionImpl(transacted, acknowledgeMode, connection);
        }
        // Registered before the remote create and removed again if that create fails, so once this
        // returns the map holds only sessions that were created on the service.
        addSession(session);
        try {
            session.invokeRemoteCreateSession();
        } catch (JMSException e) {
            removeSession(session.getSessionID());
            throw e;
        }
        return session;
    }

    public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        // The session kind follows the connection type: a topic connection gives topic sessions,
        // and any other type gives queue sessions.
        return createSession(connectionType == TOPIC_SESSION ? TOPIC_SESSION : QUEUE_SESSION,
                             transacted, acknowledgeMode, this);
    }

    void addSession(SessionImpl session)
    {
        synchronized (sessions) {
            // A second session with the same id replaces the first one in the map.
            sessions.put(new Integer(session.getSessionID()), session);
        }
    }

    public SessionImpl getSession(int sessionID)
    {
        synchronized (sessions) {
            // Null when no session has that id, for example after removeSession or after close has
            // cleared the map.
            return (SessionImpl) sessions.get(new Integer(sessionID));
        }
    }

    public void removeSession(int sessionID)
    {
        synchronized (sessions) {
            sessions.remove(new Integer(sessionID));
        }
    }

    /**
     * A copy taken under the lock, so start, stop and close can call into sessions that add or
     * remove map entries without changing the array they loop over.
     */
    private SessionImpl[] sessions()
    {
        synchronized (sessions) {
            return (SessionImpl[]) sessions.values().toArray(new SessionImpl[sessions.size()]);
        }
    }

    public ConnectionConsumerImpl getConnectionConsumer(int consumerID)
    {
        synchronized (connectionConsumers) {
            return (ConnectionConsumerImpl) connectionConsumers.get(new Integer(consumerID));
        }
    }

    void removeConnectionConsumer(int consumerID)
    {
        synchronized (connectionConsumers) {
            connectionConsumers.remove(new Integer(consumerID));
        }
    }

    /**
     * A connection consumer on a queue or topic; subscriptionName names a durable
     * subscription, null for none.
     */
    protected ConnectionConsumer createConnectionConsumer(Destination destination,
            String messageSelector, ServerSessionPool sessionPool, int maxMessages,
            String subscriptionName) throws JMSException
    {
        checkClosed("createconnectionconsumer");
        ConnectionConsumerImpl cc = new ConnectionConsumerImpl(this, destination,
            messageSelector, sessionPool, maxMessages, subscriptionName);
        // Same order as createSession: the consumer is registered first, and if the remote create
        // fails the entry is removed and the error rethrown.
        synchronized (connectionConsumers) {
            connectionConsumers.put(new Integer(cc.getConsumerID()), cc);
        }
        try {
            cc.invokeRemoteCreateConnectionConsumer();
        } catch (JMSException e) {
            removeConnectionConsumer(cc.getConsumerID());
            throw e;
        }
        return cc;
    }

    public ConnectionConsumer createConnectionConsumer(Destination destination,
            String messageSelector, ServerSessionPool sessionPool, int maxMessages)
        throws JMSException
    {
        // A null subscription name makes the consumer non-durable.
        return createConnectionConsumer(destination, messageSelector, sessionPool,
                                        maxMessages, null);
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
            String subscriptionName, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        // The public method takes the subscription name before the selector; the internal method
        // takes the selector first and the name last.
        return createConnectionConsumer(topic, messageSelector, sessionPool,
                                        maxMessages, subscriptionName);
    }

    /**
     * Makes a queue (type 0) or topic (type 1) on the service, for the administrator.
     * The provider properties are not kept by this service.
     */
    public Destination createServiceDestination(int type, String name, Map providerProperties)
        throws JMSException
    {
        checkClosed("createservicedestination");
        try {
            // A type other than 0 or 1 makes no service call and falls through to the invalid-type
            // exception.
            if (type == 0) {
                service.createQueue(factoryID, connectionID, name, false, false);
                return new QueueImpl(name);
            } else if (type == 1) {
                service.createTopic(factoryID, connectionID, name, false, false);
                return new TopicImpl(name);
            }
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
        // Reached only for a type other than 0 or 1; for example, type 2 gives "invalid
        // destination type 2".
        throw new JMSException("invalid destination type " + type);
    }

    /**
     * Deletes a temporary queue or topic of this connection on the service.
     */
    void deleteTemporaryDestination(String name) throws JMSException
    {
        try {
            // Called from the delete methods of TemporaryQueueImpl and TemporaryTopicImpl, which
            // first check that they still hold their connection.
            service.deleteDestination(factoryID, connectionID, name);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
    }

    // messages to and from the service

    public void sendMessage(int sessionID, int producerID, Message message)
        throws JMSException
    {
        checkClosed("sendmessage");
        try {
            // The service gets the full chain of ids: factory, connection, session and producer.
            service.sendMessage(factoryID, connectionID, sessionID, producerID, message);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
    }

    /**
     * A message the service pushed to a consumer of one of the sessions.
     */
    public void deliverMessage(int sessionID, int consumerID, Message message)
        throws JMSException
    {
        // An unknown session id, such as one already removed, is reported to the caller as a
        // JMSException instead of being dropped.
        SessionImpl session = getSession(sessionID);
        if (session == null) {
            throw new JMSException("no session " + sessionID);
        }
        session.deliverMessage(consumerID, message);
    }

    /**
     * A failure the service reports for this connection goes to its exception listener.
     */
    public void deliverException(JMSException exception)
    {
        ExceptionListener listener = exceptionListener;
        if (listener != null) {
            // With no listener set, the failure is only logged, and only when the WARNING level is
            // on.
            listener.onException(exception);
        } else if (logger.isLogging(Log.WARNING)) {
            logger.warning(exception);
        }
    }

    public Message receive(int sessionID, int consumerID, long timeout) throws JMSException
    {
        checkClosed("receive");
        try {
            MessageImpl msg = service.receive(factoryID, connectionID, sessionID, consumerID, timeout);
            // A message that arrives is stamped with the factory, connection, session and consumer
            // it came through; a null result is returned unchanged.
            if (msg != null) {
                msg.setFactoryID(factoryID);
                msg.setConnectionID(connectionID);
                msg.setSessionID(sessionID);
                msg.setConsumerID(consumerID);
            }
            return msg;
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
    }

    public boolean setHasMessageListener(int sessionID, int consumerID, boolean hasListener)
        throws JMSException
    {
        try {
            // Returns the service's answer unchanged.
            return service.setHasMessageListener(factoryID, connectionID, sessionID,
                                                 consumerID, hasListener);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
    }

    /**
     * Messages are handed straight on to the sessions, so the connection keeps none of its
     * own for a session; the session clears its consumers' messages itself.
     */
    public void clearSessionMessages(int sessionID)
    {
    }

    // javax.jms.Connection

    public String getClientID() throws JMSException
    {
        checkClosed("getclientid");
        return clientID;
    }

    public void setClientID(String clientID) throws JMSException
    {
        checkClosed("setclientid");
        // Checked before the service is called, so a second call fails here even when it passes
        // the same id.
        if (this.clientID != null) {
            throw new javax.jms.IllegalStateException("client id already set");
        }
        try {
            service.setClientID(factoryID, connectionID, clientID);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
        // Stored only after the service accepts it; if the call fails, clientID stays null and a
        // later call can try again.
        this.clientID = clientID;
    }

    public ConnectionMetaData getMetaData() throws JMSException
    {
        checkClosed("getmetadata");
        return metaData;
    }

    public ExceptionListener getExceptionListener() throws JMSException
    {
        checkClosed("getexceptionlistener");
        return exceptionListener;
    }

    public void setExceptionListener(ExceptionListener listener) throws JMSException
    {
        checkClosed("setexceptionlistener");
        exceptionListener = listener;
    }

    public void start() throws JMSException
    {
        checkClosed("start");
        // If already started, the method returns without calling the service.
        if (!stopped) {
            return;
        }
        try {
            // Delivery is switched on at the service before the flag and the sessions change, so a
            // service failure leaves the connection stopped.
            service.setMessageDelivery(factoryID, connectionID, -1, true);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
        stopped = false;
        // Each session is started, and then each consumer in that session's consumerHashMap.
        SessionImpl[] all = sessions();
        for (int i = 0; i < all.length; i++) {
            all[i].start();
            for (Iterator c = all[i].consumerHashMap.values().iterator(); c.hasNext();) {
                ((MessageConsumerImpl) c.next()).start();
            }
        }
    }

    public void stop() throws JMSException
    {
        checkClosed("stop");
        if (stopped) {
            return;
        }
        try {
            service.setMessageDelivery(factoryID, connectionID, -1, false);
        } catch (RemoteException re) {
            throw toJMSException(re);
        }
        stopped = true;
        // This loop calls stop on each session only; the consumers are not touched here.
        SessionImpl[] all = sessions();
        for (int i = 0; i < all.length; i++) {
            all[i].stop();
        }
    }

    /**
     * Closes the sessions and connection consumers, then the connection on the service.
     */
    public void close() throws JMSException
    {
        // A second close returns at once.
        if (closed) {
            return;
        }
        // Only the local flag is set; no setMessageDelivery call is made.
        stopped = true;
        SessionImpl[] all = sessions();
        for (int i = 0; i < all.length; i++) {
            all[i].close(false);
        }
        synchronized (sessions) {
            // Cleared after the loop, so the map ends empty whatever each session's close(false)
            // did to it.
            sessions.clear();
        }
        ArrayList consumers;
        synchronized (connectionConsumers) {
            // Copied under the lock and closed outside it, so no consumer's internalClose runs
            // while the map is locked.
            consumers = new ArrayList(connectionConsumers.values());
        }
        for (Iterator i = consumers.iterator(); i.hasNext();) {
            ((ConnectionConsumerImpl) i.next()).internalClose();
        }
        synchronized (connectionConsumers) {
            connectionConsumers.clear();
        }
        // Set after the sessions and consumers are closed, and before the service call.
        closed = true;
        try {
            // A RemoteException here is only logged. The finally still removes the connection from
            // the factory, even when a RuntimeException escapes.
            service.close(factoryID, connectionID, -1, -1, -1);
        } catch (RemoteException re) {
            if (logger.isLogging(Log.WARNING)) {
                logger.warning(re);
            }
        } finally {
            factory.removeConnection(connectionID);
        }
    }

    public String toString()
    {
        // For example, a TopicConnectionImpl of factory F with id 3 prints
        // com.sun.jms.client.TopicConnectionImpl.F.3.
        return getClass().getName() + "." + factoryID + "." + connectionID;
    }
}
