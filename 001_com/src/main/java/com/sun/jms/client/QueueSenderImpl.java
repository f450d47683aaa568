/*
 * A queue-typed producer: getQueue casts the inherited destination to Queue, and both send
 * overloads pass their arguments unchanged to MessageProducerImpl, so sending behaves exactly as
 * it does there.
 */
package com.sun.jms.client;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;

/**
 * The producer of a queue session.
 */
class QueueSenderImpl extends MessageProducerImpl implements javax.jms.QueueSender
{
    QueueSenderImpl(Queue queue, SessionImpl session)
    {
        super(queue, session);
    }

    public Queue getQueue() throws JMSException
    {
        return (Queue) getDestination();
    }

    public void send(Queue queue, Message message) throws JMSException
    {
        super.send(queue, message);
    }

    public void send(Queue queue, Message message, int deliveryMode, int priority,
                     long timeToLive) throws JMSException
    {
        super.send(queue, message, deliveryMode, priority, timeToLive);
    }
}
