/*
 * Keeps the database record of unacknowledged persistent messages in step with delivery for a
 * connection-level queue consumer. The constructor creates the queue subscription and registers
 * the consumer with its parent connection. Each delivery of a persistent message updates that
 * message's stored delivery count. Each acknowledgement deletes the stored record through the
 * database connection of the session that received the message.
 */
package com.sun.jms.service;

import com.sun.jms.MessageImpl;

import java.sql.SQLException;

import javax.jms.Destination;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

public class QueueConnectionConsumerImpl extends ConnectionConsumerImpl {

    private QueueSubscription qSubscription = null;

    /**
     * Constructor for the connection consumers
     *
     */
    QueueConnectionConsumerImpl(int acknowledgeMode,
        Destination dest, String selector,
        int maxMessages, ConnectionImpl parent)
        throws JMSException, InvalidSelectorException {

        super(acknowledgeMode, dest, selector, maxMessages, null, parent);
        qSubscription = new QueueSubscription(this);
        parent.addConnectionConsumer(this);
    }

    public void deliveredMessage(MessageImpl msg) {

        try {

            if(SessionImpl.service.isPersistentMessage(msg))
                qSubscription.updateUnackedMessageDeliveryCount(msg);

        } catch(JMSException e) {
            // A failed count update is only logged, so delivery goes on.
            logger.warning(e);
        }
    }

    public void acknowledgeMessage(MessageImpl msg)
        throws SQLException, JMSException {

        logger.finest("Entering....");
        // persistent messages only
        if(SessionImpl.service.isPersistentMessage(msg)) {

            // The session is found by the ID carried in the message; if it is gone, the stored
            // record stays and the case is only logged.
            SessionImpl s = parentConnection.getSession(msg.getSessionID());

            if(s != null) {
                qSubscription.deleteUnackedMessage(s.dbConnection,
                    msg.getJMSMessageID());

            } else
            {
                if (logger.isLogging(6))
                logger.finer("session reference is null in  "
                    +"QueueConnectionConsumer.acknowledgeMessage for msg: "
                    +msg);
            }
        }

    }
}
