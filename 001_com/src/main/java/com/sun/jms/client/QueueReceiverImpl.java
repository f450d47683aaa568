package com.sun.jms.client;

import com.sun.jms.MessageImpl;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;

/**
 * The consumer of a queue session. The service pushes a queue's messages only to receivers
 * that have a listener; without one, the receive calls take them from the service.
 */
public class QueueReceiverImpl extends MessageConsumerImpl implements javax.jms.QueueReceiver
{
    QueueReceiverImpl(Queue queue, String messageSelector, QueueSessionImpl session)
    {
        super(queue, session, messageSelector);
    }

    public Queue getQueue() throws JMSException
    {
        if (isClosed()) {
            throw new javax.jms.IllegalStateException("getQueue called on a closed receiver");
        }
        return (Queue) destination;
    }

    public String consumerTypeName()
    {
        return "QueueReceiver";
    }

    /**
     * Waits on the service at most timeout milliseconds (0: until a message comes, negative:
     * not at all) and acknowledges the message with the session.
     */
    public Message receive(long timeout) throws JMSException
    {
        if (isClosed()) {
            throw new javax.jms.IllegalStateException("receive called on a closed receiver");
        }
        // The message is acknowledged with the session before the caller gets it.
        MessageImpl msg = (MessageImpl) parentSession.receive(getConsumerID(), timeout);
        acknowledge(msg);
        return msg;
    }

    public Message receiveNoWait() throws JMSException
    {
        // -1 is negative, so it means not waiting on the service at all.
        return receive(-1);
    }

    /**
     * Tells the service whether to push this receiver's messages.
     */
    public void setMessageListener(MessageListener listener) throws JMSException
    {
        // The local listener is set first, then the service is told. A null listener turns pushing
        // off, so receive calls take the messages.
        super.setMessageListener(listener);
        parentSession.setHasMessageListener(getConsumerID(), listener != null);
    }
}
