/*
 * Queue form of the XA session: the superclass constructor builds the underlying connection and
 * session, which are cached here cast to queue types. getQueueSession returns that cached session,
 * or, if it has closed while this XA session is still open, a replacement created with the same
 * transacted flag and acknowledge mode.
 */
package com.sun.jms.client;

import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;

public class JMSXAQueueSessionImpl extends JMSXASessionImpl 
                                       implements JMSXAQueueSession
{
    private boolean transacted;
    private int ackMode;
    private JMSXAQueueConnection xaQCon = null;
    //keep these around instead of creating new ones
    private QueueConnection qCon = null;
    private QueueSessionImpl qSession = null;


    JMSXAQueueSessionImpl(boolean transacted, int ackMode, 
                          JMSXAQueueConnection connection)
        throws JMSException
    {
        super(transacted, ackMode, connection);
        this.transacted = transacted;
        this.ackMode = ackMode;
        qCon = (QueueConnection)this.getConnectionImpl();
        qSession = (QueueSessionImpl)this.getSession();
    }
        
    public QueueSession getQueueSession()
        throws JMSException
    {
        // Once this XA session is closed, the cached session is returned as it is, even if closed,
        // and no new one is made.
        if (isClosed()) {
            return qSession;
        }
        //return the session that list ackMode and Transacted the same
        if (qSession == null || qSession.isClosed()) {
            qSession = (QueueSessionImpl)qCon.createQueueSession(transacted, ackMode);
        } 
        return qSession;
    }
}
