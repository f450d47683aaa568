package com.sun.jms.client;

import javax.jms.JMSException;
import javax.jms.Queue;

/**
 * The consumer of a queue session.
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
}
