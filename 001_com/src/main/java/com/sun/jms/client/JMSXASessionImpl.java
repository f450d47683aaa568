/*
 * Pairs one session, made through the connection's createSession when this object is built, with
 * an XAResource that is created on the first request and then reused. The constructor casts the
 * connection to ConnectionImpl, so it must be one. Closing is one-way: the first close marks this
 * object closed and closes the session, and later calls do nothing.
 */
package com.sun.jms.client;

import com.sun.jms.spi.xa.JMSXAConnection;
import com.sun.jms.spi.xa.JMSXASession;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.transaction.xa.XAResource;

/**
 * An XA session: a session of the XA connection together with the XAResource through which
 * the transaction manager makes its work part of a global transaction.
 */
public class JMSXASessionImpl implements JMSXASession
{
    private final ConnectionImpl connection;
    private final SessionImpl session;
    private XAResource xaResource = null;
    private boolean closed = false;

    JMSXASessionImpl(boolean transacted, int acknowledgeMode, JMSXAConnection connection)
        throws JMSException
    {
        this.connection = (ConnectionImpl) connection;
        this.session = (SessionImpl) this.connection.createSession(transacted, acknowledgeMode);
    }

    public ConnectionImpl getConnectionImpl()
    {
        return connection;
    }

    public Session getSession() throws JMSException
    {
        return session;
    }

    public synchronized XAResource getXAResource()
    {
        // Synchronized, so concurrent first calls share a single JMSXAResource.
        if (xaResource == null) {
            xaResource = new JMSXAResource(this);
        }
        return xaResource;
    }

    public boolean isClosed()
    {
        return closed;
    }

    public void close() throws JMSException
    {
        if (closed) {
            return;
        }
        closed = true;
        session.close();
    }
}
