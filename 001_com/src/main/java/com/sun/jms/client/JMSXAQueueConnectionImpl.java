/*
 * XA-capable queue connection that keeps the user, password and factory it was built with.
 * getQueueConnection uses them on first call to open a second, plain queue connection through the
 * same factory and reuses it afterwards. close shuts this connection first, then that secondary
 * one if it was ever opened.
 */
package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.QueueConnectionFactoryImpl;
import com.sun.jms.spi.xa.JMSXAQueueConnection;
import com.sun.jms.spi.xa.JMSXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueConnection;

public class JMSXAQueueConnectionImpl 
    extends QueueConnectionImpl implements JMSXAQueueConnection
{
    private QueueConnection qConnection = null;
    private String user = null;
    private String pass = null;
    private ConnectionFactoryImpl parent = null;

    public JMSXAQueueConnectionImpl(String user, String pass,
                                    ConnectionFactoryImpl parent) 
        throws JMSException
    {
        super(user, pass, parent);
        this.user = user;
        this.pass = pass;
        this.parent = parent;
    }
    public JMSXAQueueSession createXAQueueSession(boolean transacted,
                                                  int onAcknowledge)
        throws JMSException
    {
        // Each call builds a new XA session bound to this connection, with the given transacted
        // flag and acknowledge mode.
        return new JMSXAQueueSessionImpl(transacted, onAcknowledge, this);
    }

    public QueueConnection getQueueConnection()
    {
        if (qConnection == null) {
            try {
                qConnection = 
                    ((QueueConnectionFactoryImpl)parent).createQueueConnection(user, pass);
            }catch(JMSException ex) {
                // On failure the exception is printed and qConnection stays null, so this call
                // returns null and the next call tries to create the connection again.
                ex.printStackTrace();
            }
        } 
        return qConnection;
    }

    public void close() throws JMSException
    {
        super.close();
        if (qConnection != null) {
            qConnection.close();
        }
    }
}
