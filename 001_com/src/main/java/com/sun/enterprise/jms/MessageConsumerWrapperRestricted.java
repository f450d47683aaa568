/*
 * Wraps a MessageConsumer and refuses both message-listener accessors. Each accessor looks up its
 * message, logs it when error logging is on, and throws javax.jms.IllegalStateException, so a
 * listener can be neither read nor set through this wrapper.
 */
package com.sun.enterprise.jms;

import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

public class MessageConsumerWrapperRestricted
    extends MessageConsumerWrapperBase 
{
    /**
     * Read once when the class loads, so the logging choice here is fixed for the life of the
     * class.
     */
    private final static boolean error =
        JmsWrapperLog.ERROR;

    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle("com.sun.enterprise.jms.JmsWrapperResBundle");

    //  constructor
    public MessageConsumerWrapperRestricted(MessageConsumer consumer)
    {
        super(consumer);
    }

    //  javax.jms.MessageConsumer
    public MessageListener getMessageListener()
        throws JMSException
    {
        String s = resBundle.getString("KDJE28025-E");
        if (error) {
            JmsWrapperLog.error("KDJE28025-E", s);
        }
        throw new javax.jms.IllegalStateException( s );
    }

    public void setMessageListener(MessageListener listener)
       throws JMSException
    {
        String s = resBundle.getString("KDJE28026-E");
        if (error) {
            JmsWrapperLog.error("KDJE28026-E", s);
        }
        throw new javax.jms.IllegalStateException( s );
    }
}
