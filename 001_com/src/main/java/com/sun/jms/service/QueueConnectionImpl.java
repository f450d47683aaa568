/*
 * Connection for queues only: it creates queue sessions and refuses topic sessions with a
 * localized JMSException. createConnectionConsumer resolves the destination name through the
 * service and rejects an unknown name or any subscription name. It then builds a
 * QueueConnectionConsumerImpl, whose constructor adds it to this connection, and finally registers
 * that consumer with the destination so messages can be dispatched to it.
 */
package com.sun.jms.service;

import com.sun.jms.util.JmsResourceBundle;

import java.text.MessageFormat;

import javax.jms.JMSException;

public class QueueConnectionImpl extends ConnectionImpl {

    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.service.LocalStrings");

    /**
     * Construct a Queue Connection Implementation object
     */
    QueueConnectionImpl(String clientId, int connectionType) {
        super(clientId, connectionType);
    }

    /**
     * Create a queue session implementation on this connection.
     *
     * @return QueueSessionImpl
     */
    public QueueSessionImpl createQueueSession(boolean transacted, int acknowledgeMode)
        throws JMSException {
        return new QueueSessionImpl(this, transacted, acknowledgeMode);
    }

    public TopicSessionImpl createTopicSession(boolean transacted, int acknowledgeMode)
        throws JMSException {
        throw new JMSException(resource.getString(
            "queueconnectionimpl.cannot_create_topic_session"));
    }

    /**
     * Identify the type of this connection (queue)
     */
    int getConnectionType() {
        return 0;
    }


    /**
     * Create a Connection Consumer
     *
     * @param acknowledgeMode   The acknowledge mode of the sessions
     */
    void createConnectionConsumer(int acknowledgeMode, String destination,
                                  String messageSelector, int maxMessages,
                                  String subscriptionName) throws JMSException {

        DestinationImpl dest = null;

        dest = service.getDestination(destination);
        if (dest == null) {
            throw new JMSException(MessageFormat.format(
                resource.getString("queueconnectionimpl.invalid_destination"),
                destination));
        }
        // A queue consumer takes no subscription name, so any non-null value, even an empty one,
        // fails. This check comes after the destination lookup, so an unknown destination is
        // reported first.
        if (subscriptionName != null)
        {
            throw new JMSException(MessageFormat.format(
                resource.getString(
                "queueconnectionimpl.no_subscription_name"),
                subscriptionName));
        }
        ConnectionConsumerImpl cc = null;

        // Registering with the destination is a separate step after construction; for a QueueImpl
        // it wakes the destination thread when the queue had no ready consumer before.
        cc =
        new QueueConnectionConsumerImpl(acknowledgeMode, dest,
                                        messageSelector, maxMessages, this);

        ((DestinationImpl)dest).register(cc);

    }
}
