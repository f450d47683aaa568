/*
 * Queue session that refuses topic creation and creates queue receivers. createQueueReceiver
 * resolves the destination name, builds the receiver, which adds itself to this session, and
 * registers it with the destination. start also starts each consumer, so destinations are woken
 * for pending messages.
 */
package com.sun.jms.service;

import com.sun.jms.util.JmsResourceBundle;

import java.text.MessageFormat;
import java.util.Iterator;

import javax.jms.JMSException;

public class QueueSessionImpl extends SessionImpl {

    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.service.LocalStrings");

    QueueSessionImpl(ConnectionImpl connection) {
        super(connection);
    }

    /**
     * Constructor for the Session
     *
     * @param acknowledgeMode   The acknowledge mode of the session
     */
    QueueSessionImpl(ConnectionImpl connection,
		     boolean transacted, int acknowledgeMode) {
        super(connection, transacted, acknowledgeMode);
    }

    TopicImpl createTopic(String topicName, boolean tempTopic)
        throws JMSException {
        throw new JMSException(resource.getString(
            "queuesessionimpl.cannot_create_a_topic"));
    }

    QueueReceiverImpl createQueueReceiver( int acknowledgeMode,
					   String destName,
					   String messageSelector )
	throws JMSException {
	createMessageConsumer(acknowledgeMode, destName);

	DestinationImpl dest =
	    (DestinationImpl)service.getDestination(destName);
	if (dest == null) {
	    throw new JMSException(MessageFormat.format(
		resource.getString("queuesessionimpl.invalid_destination"),
		destName));
	}

	QueueReceiverImpl qr =
	    new QueueReceiverImpl(dest, this, acknowledgeMode, messageSelector);
        ((DestinationImpl)dest).register(qr);

	return qr;
    }

    void start() {
	super.start();

	// And let the MCI's deal with it
	Iterator it = getConsumers();
	// Each consumer must be a QueueReceiverImpl for the cast to succeed. Starting it wakes its
	// destination so that messages held while stopped can be dispatched.
	if (it != null) {
	    while (it.hasNext()) {
		((QueueReceiverImpl)it.next()).start();
	    }
	}
    }
}
