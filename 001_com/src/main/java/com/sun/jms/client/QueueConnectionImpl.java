package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.util.JmsResourceBundle;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;

/**
 * A JE implementation of a QueueConnection.
 */

public class QueueConnectionImpl extends ConnectionImpl
    implements QueueConnection
{

  /**
     *  The JMS related resource bundle for internationalized messages.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.client.LocalStrings");


    public QueueConnectionImpl(String userName, String password,
		ConnectionFactoryImpl factory) throws JMSException
    {
	super(userName, password, 0, factory);
	
    }

    public void sendMessage(int sessionID, int producerID, 
			    Message message) 
            throws JMSException
    {
	// This only delegates to the ConnectionImpl send.
	super.sendMessage(sessionID, producerID, message);
    }
    
    
    /**
     * Create a queue session for this connection.
     *
     * @param transacted <CODE>true</CODE> if session is transacted.
     * @param acknowledgeMode indicates whether the consumer or the client
     * will acknowledge any messages it receieves.  This parameter will be
     * ignored if the session is transacted.  
     */
    
    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode)
	    throws JMSException
    {
	if (isClosed()) {
	    throw new javax.jms.IllegalStateException(resource.getString(
		 "queueconnectionimpl.createqueuesession_on_closed_connection"));
	}
	// The cast requires createSession to return a QueueSessionImpl; the closed check is made
	// before the session is built.
	return (QueueSessionImpl) createSession(0, transacted,
			  acknowledgeMode, this);			  
    }


    public ConnectionConsumer createConnectionConsumer(
			Queue queue,
			String messageSelector,
			ServerSessionPool sessionPool,
			int maxMessages)
	throws JMSException
    {
	if (isClosed()) {
	    throw new javax.jms.IllegalStateException(resource.getString(
             "queueconnectionimpl.createconnectionconsumer_on_closed_connection"));
	}

	// The closed check is made here, then the call is delegated with null as the last argument.
	return createConnectionConsumer(queue, messageSelector,
	      sessionPool, maxMessages, null);
    }
}
