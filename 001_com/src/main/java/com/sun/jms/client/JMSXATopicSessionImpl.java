/*
 * Topic form of the XA session: the superclass constructor builds the underlying connection and
 * session, which are cached here cast to topic types. getTopicSession returns that cached session,
 * or, if it has closed while this XA session is still open, a replacement created with the same
 * transacted flag and acknowledge mode.
 */
package com.sun.jms.client;

import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicSession;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

public class JMSXATopicSessionImpl extends JMSXASessionImpl 
                                       implements JMSXATopicSession
{
    private boolean transacted;
    private int ackMode;
    private JMSXATopicConnection xaTCon = null;
    //keep these around instead of creating new ones
    private TopicConnection tCon = null;
    private TopicSessionImpl tSession = null;


    JMSXATopicSessionImpl(boolean transacted, int ackMode, 
                          JMSXATopicConnection connection)
        throws JMSException
    {
        super(transacted, ackMode, connection);
        this.transacted = transacted;
        this.ackMode = ackMode;
        tCon = (TopicConnection)this.getConnectionImpl();
        tSession = (TopicSessionImpl)this.getSession();
    }
        
    public TopicSession getTopicSession()
        throws JMSException
    {
        // Once this XA session is closed, the cached session is returned as it is, even if closed,
        // and no new one is made.
        if (isClosed()) {
            return tSession;
        }
        //return the session that list ackMode and Transacted the same
        if (tSession == null || tSession.isClosed()) {
            tSession = (TopicSessionImpl)tCon.createTopicSession(transacted, ackMode);
        } 
        return tSession;
    }
}
