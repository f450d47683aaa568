/*
 * Stands in front of one provider XA connection for a component. A session request creates an XA
 * session on that connection, has the wrapper factory wrap it with this wrapper as owner, and
 * records the wrapped session in a list. Sessions call back to get a resource handle from the
 * allocator and to drop themselves from the list. Other connection calls go to the plain
 * connection behind the XA one. close shuts the recorded sessions before the XA connection.
 */
package com.sun.enterprise.jms;

import com.elbelio.software.ejb.cm.jms.JmsAdapter;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.jms.spi.xa.JMSXAConnection;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXATopicConnection;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSession;

/**
 * Base implementation of a wrapped JMS connection: it holds the provider's XA connection,
 * makes session wrappers over the provider's XA sessions through the wrapper factory, and
 * passes the plain connection calls on to that connection. The kinds of
 * component (EJB, web, Java client, container) restrict it in their subclasses.
 */
public class ConnectionWrapperBase implements ConnectionWrapper {

    private static final boolean debug = JmsWrapperLog.DEBUG;
    private static final boolean error = JmsWrapperLog.ERROR;
    private static final ResourceBundle resBundle = ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");
    /**
     * Fixed when the class loads: true registers handles through the Switch's pool manager, false
     * through JmsAdapter.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED =
            EJBServer.CM_COMPATIBLEMODE_ENABLED;
    /**
     * Read from the system property ejbserver.jms.rdbq.enabled when the class loads; in this class
     * it appears only in the construction log.
     */
    private static final boolean isRDBQ_ = Boolean.getBoolean("ejbserver.jms.rdbq.enabled");

    private final JMSXAConnection delegateXA_;
    private final JmsWrapperFactory wrapperFactory_;
    private final boolean isQueue_;
    private final SimpleAllocator allocator_;
    /**
     * Guarded by its own monitor, while closed_ is guarded by the wrapper's monitor, so adding a
     * session and closing the connection take separate locks.
     */
    private final List sessions_ = new ArrayList();
    private boolean closed_ = false;

    public ConnectionWrapperBase(JMSXAConnection delegateXA, JmsWrapperFactory wrapperFactory) {
        delegateXA_ = delegateXA;
        wrapperFactory_ = wrapperFactory;
        // An XA connection that implements both the queue and topic interfaces counts as a queue
        // here, and createSession then makes queue sessions for it.
        isQueue_ = (delegateXA instanceof JMSXAQueueConnection);
        allocator_ = new SimpleAllocator(isQueue_);
        if (debug) JmsWrapperLog.debug("KDJE28065-D",
                                       resBundle.getString("KDJE28065-D"),
                                       new Object[] { this.toString(),
                                                      String.valueOf(isRDBQ_),
                                                      String.valueOf(closed_),
                                                      String.valueOf(isQueue_),
                                                      String.valueOf(delegateXA_),
                                                      String.valueOf(wrapperFactory_),
                                                      String.valueOf(allocator_) });
    }

    public JMSXAConnection getDelegateXA() {
        return delegateXA_;
    }

    /**
     * The provider's XA connection as a plain connection: the sessions made on this wrapper are
     * its sessions, so its start, stop and connection consumers are theirs.
     */
    protected Connection getDelegate() {
        // An XA connection that is itself a Connection is used directly. Otherwise isQueue_
        // decides whether its queue or its topic connection is taken.
        if (delegateXA_ instanceof Connection)
            return (Connection) delegateXA_;
        if (isQueue_)
            return ((JMSXAQueueConnection) delegateXA_).getQueueConnection();
        return ((JMSXATopicConnection) delegateXA_).getTopicConnection();
    }

    // sessions

    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException {
        // The XA connection is cast to a queue connection without checking isQueue_, so a
        // topic-only XA connection fails here with ClassCastException. The factory's result is
        // cast to SessionWrapper so it can be recorded.
        QueueSession session = wrapperFactory_.createQueueSessionWrapper(
            ((JMSXAQueueConnection) delegateXA_).createXAQueueSession(transacted, acknowledgeMode), this);
        // Recording the session lets close() shut it down when the component never closes it
        // itself.
        addSession((SessionWrapper) session);
        return session;
    }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException {
        TopicSession session = wrapperFactory_.createTopicSessionWrapper(
            ((JMSXATopicConnection) delegateXA_).createXATopicSession(transacted, acknowledgeMode), this);
        addSession((SessionWrapper) session);
        return session;
    }

    public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
        // The session kind comes from the XA connection fixed at construction, not from the
        // caller.
        if (isQueue_)
            return createQueueSession(transacted, acknowledgeMode);
        return createTopicSession(transacted, acknowledgeMode);
    }

    private void addSession(SessionWrapper session) {
        synchronized (sessions_) {
            sessions_.add(session);
        }
    }

    public void sessionClosed(SessionWrapper session) {
        synchronized (sessions_) {
            // Removing a session that is not in the list, as after close() has cleared it, does
            // nothing.
            sessions_.remove(session);
        }
    }

    public ResourceHandle createResourceHandle(SessionWrapper session) throws JMSException {
        try {
            // A PoolingException is rethrown as a JMSException with the original linked, so JMS
            // callers see one exception type and keep the cause.
            return allocator_.createResource(session);
        } catch (PoolingException e) {
            String msg = MessageFormat.format(resBundle.getString("KDJE28008-E"),
                                              new Object[] { String.valueOf(session) });
            if (error) JmsWrapperLog.error("KDJE28008-E", msg);
            JMSException jmse = new JMSException(msg);
            jmse.setLinkedException(e);
            throw jmse;
        }
    }

    /**
     * Gives the session a resource handle and registers it with the container, which
     * enlists its XA resource in the component's transaction.
     */
    protected void setupResourceHandle(SessionWrapper session) throws JMSException {
        ResourceHandle handle = createResourceHandle(session);
        // The handle is attached first, so the session holds it whether or not the registration
        // that follows succeeds.
        session.setResourceHandle(handle);
        try {
            // Only the registration route depends on the mode; a PoolingException from either
            // route is wrapped the same way.
            if (CM_COMPATIBLEMODE_ENABLED) {
                Switch.getSwitch().getPoolManager().registerResource(handle);
            } else {
                JmsAdapter.registerResource(handle);
            }
        } catch (PoolingException e) {
            String msg = MessageFormat.format(resBundle.getString("KDJE28009-E"),
                                              new Object[] { String.valueOf(session), String.valueOf(handle) });
            if (error) JmsWrapperLog.error("KDJE28009-E", msg);
            JMSException jmse = new JMSException(msg);
            jmse.setLinkedException(e);
            throw jmse;
        }
    }

    // the plain connection

    public String getClientID() throws JMSException {
        return getDelegate().getClientID();
    }

    public void setClientID(String clientID) throws JMSException {
        getDelegate().setClientID(clientID);
    }

    public ConnectionMetaData getMetaData() throws JMSException {
        return getDelegate().getMetaData();
    }

    public ExceptionListener getExceptionListener() throws JMSException {
        return getDelegate().getExceptionListener();
    }

    public void setExceptionListener(ExceptionListener listener) throws JMSException {
        getDelegate().setExceptionListener(listener);
    }

    public void start() throws JMSException {
        getDelegate().start();
    }

    public void stop() throws JMSException {
        getDelegate().stop();
    }

    public ConnectionConsumer createConnectionConsumer(Destination destination,
        String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
        return getDelegate().createConnectionConsumer(destination, messageSelector, sessionPool, maxMessages);
    }

    public ConnectionConsumer createConnectionConsumer(Queue queue,
        String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
        // The cast selects the Destination overload; without it, the call would resolve to this
        // same method and recurse.
        return createConnectionConsumer((Destination) queue, messageSelector, sessionPool, maxMessages);
    }

    public ConnectionConsumer createConnectionConsumer(Topic topic,
        String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
        return createConnectionConsumer((Destination) topic, messageSelector, sessionPool, maxMessages);
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic, String subscriptionName,
        String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
        return getDelegate().createDurableConnectionConsumer(topic, subscriptionName, messageSelector,
                                                             sessionPool, maxMessages);
    }

    /**
     * Closes the sessions made on this connection, then the underlying XA connection.
     * Closing twice does nothing.
     */
    public void close() throws JMSException {
        // The flag is checked and set in one locked step, so only the first caller goes on; any
        // later or concurrent call logs and returns.
        synchronized (this) {
            if (closed_) {
                if (debug) JmsWrapperLog.debug("KDJE28056-D",
                                               resBundle.getString("KDJE28056-D"),
                                               new Object[] { this.toString() });
                return;
            }
            closed_ = true;
        }
        SessionWrapper[] sessions;
        synchronized (sessions_) {
            // The list is copied and cleared under its lock, and the sessions are closed after the
            // lock is released. A session that calls sessionClosed while closing can then take the
            // lock freely and removes nothing from the array being walked.
            sessions = (SessionWrapper[]) sessions_.toArray(new SessionWrapper[sessions_.size()]);
            sessions_.clear();
        }
        for (int i = 0; i < sessions.length; i++) {
            try {
                // A failing session is logged and the loop goes on, so every other session and the
                // XA connection are still closed.
                sessions[i].close();
            } catch (JMSException e) {
                    if (error) JmsWrapperLog.error("KDJE28007-E",
                                               resBundle.getString("KDJE28007-E"),
                                               new Object[] { this.toString(), e.toString() });
            }
        }
        if (debug) JmsWrapperLog.debug("KDJE28057-D",
                                       resBundle.getString("KDJE28057-D"),
                                       new Object[] { this.toString(), String.valueOf(delegateXA_) });
        // An exception here propagates, but closed_ is already true, so a second close() will not
        // try again.
        delegateXA_.close();
    }
}
