/*
 * XA-capable topic connection that keeps the user, password and factory it was built with.
 * getTopicConnection uses them on first call to open a second, plain topic connection through the
 * same factory and reuses it afterwards. close shuts this connection first, then that secondary
 * one if it was ever opened.
 */
package com.sun.jms.client;

import com.sun.jms.ConnectionFactoryImpl;
import com.sun.jms.TopicConnectionFactoryImpl;
import com.sun.jms.spi.xa.JMSXATopicConnection;
import com.sun.jms.spi.xa.JMSXATopicSession;

import javax.jms.JMSException;
import javax.jms.TopicConnection;

public class JMSXATopicConnectionImpl 
    extends TopicConnectionImpl implements JMSXATopicConnection
{
    private TopicConnection tConnection = null;
    private String user = null;
    private String pass = null;
    private ConnectionFactoryImpl parent = null;

    public JMSXATopicConnectionImpl(String user, String pass,
                                    ConnectionFactoryImpl parent) 
        throws JMSException
    {
        super(user, pass, parent);
        this.user = user;
        this.pass = pass;
        this.parent = parent;
    }
    public JMSXATopicSession createXATopicSession(boolean transacted,
                                                  int onAcknowledge)
        throws JMSException
    {
        // Each call builds a new XA session bound to this connection, with the given transacted
        // flag and acknowledge mode.
        return new JMSXATopicSessionImpl(transacted, onAcknowledge, this);
    }

    public TopicConnection getTopicConnection()
    {
        if (tConnection == null) {
            try {
                tConnection = 
                    ((TopicConnectionFactoryImpl)parent).createTopicConnection(user, pass);
            }catch(JMSException ex) {
                // On failure the exception is printed and tConnection stays null, so this call
                // returns null and the next call tries to create the connection again.
                ex.printStackTrace();
            }
        } 
        return tConnection;
    }

    public void close() throws JMSException
    {
        super.close();
        if (tConnection != null) {
            tConnection.close();
        }
    }
}
