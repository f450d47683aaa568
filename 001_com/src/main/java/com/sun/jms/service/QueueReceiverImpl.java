/*
 * Queue consumer that gets messages in two ways: pushed to its session when it has a listener, or
 * pulled through receive. receive first tries the session's outgoing messages, then the
 * destination without waiting. If both give nothing, it parks itself on the queue and waits on a
 * private monitor until a message is handed over, the timeout ends, or close wakes it with null.
 * Persistent messages have their stored records updated on delivery and deleted on
 * acknowledgement. Closing sends unacknowledged messages back to the destination.
 */
package com.sun.jms.service;

import com.sun.jms.MessageImpl;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

public class QueueReceiverImpl extends MessageConsumerImpl {

    private QueueSubscription qSubscription = null;
    private Object synchronousReceive = new Object();
    private boolean waitingForSynchronousReceive = false;
    private MessageImpl synchronousReceiveMsg = null;

    QueueReceiverImpl(DestinationImpl dest, SessionImpl parent,
        int acknowledgeMode, String sel)
        throws InvalidSelectorException, JMSException {

        super(dest, parent, acknowledgeMode, sel);
        qSubscription = new QueueSubscription(this);

    }

    protected void performCloseActions() throws JMSException {
        //
        // Call super.performCloseActions
        //
        super.performCloseActions();

        //
        // Redeliver unacknowledged messages on close
        //
        ArrayList unAckMsgs = new ArrayList();
        // The session collects this consumer's unacknowledged messages, and they go back to the
        // destination for redelivery.
        this.getUnAckedMessages(unAckMsgs, true);
        if (unAckMsgs.size() != 0) {
            
            getDestination().redeliverMessages(unAckMsgs);
        }
    }

    public void deliveredMessage(MessageImpl msg) {

        super.deliveredMessage(msg);
        try {
            if(SessionImpl.service.isPersistentMessage(msg))
			{
                qSubscription.updateUnackedMessageDeliveryCount(msg);
			}
        } catch(JMSException e) {
            logger.warning(e);
        }
    }

    public void acknowledgeMessage(MessageImpl msg)
        throws JMSException, SQLException {

        if (logger.isLogging(7)) {
            logger.finest("Global Txn="+parent.isGlobalTxn());
        }

        // persistent messages only
        if(SessionImpl.service.isPersistentMessage(msg))
          qSubscription.deleteUnackedMessage(parent.getDBConnection(),
              msg.getJMSMessageID());
    }

    public boolean hasMessageListener() {
        return hasMessageListener;
    }


    /**
     * Returns the previous state. Only a change from no listener to a listener wakes the
     * destination, because until then presendToClient was false and pending messages were held.
     */
    public boolean setHasMessageListener(boolean state) throws JMSException {
        boolean retVal = hasMessageListener;
        hasMessageListener = state;
        /**
         * When a listener is newly set, wake up the destination
         * to give this consumer a chance to get pending messages.
         */
        if ( !retVal && state ) {
            getDestination().wakeup();
        }
        return retVal;
    }

    protected void sendMessageInternal(MessageImpl packet)
        throws JMSException {

        if (hasMessageListener) {
            super.sendMessageInternal(packet);
        }
    }

    MessageImpl receive(long timeout) throws JMSException {
        MessageImpl msg = null;
        Object obj = null;
        /*
         * If we are stopped we cant yet send any messages to the client.
         * Also if we have a queued outgoing message and we have sent messages
         * to the client from the session then it is not okay to send the
         *  the dump.
         */
        if (!isStopped() && parent.parentConnection.okToSendMessagesToClient()) {
            obj = parent.synchronousReceiveFromOutgoingMessages(this);
            if (obj == null) {
                obj = getDestination().receiveNoWait(this);
            }
        }
        if (null != obj) {
            msg = (MessageImpl) obj;
            MessageImpl cloneMsg = cloneForDeliveryToClient(msg);
            return cloneMsg;
        }
        // A negative timeout returns null at once. Zero still blocks, since Object.wait(0) waits
        // with no time limit.
        if (timeout < 0L) {
            return null;
        }
        synchronized (synchronousReceive) {
            try {
                // The flag is set and the slot cleared under the monitor before queue
                // registration, so a deliverer can't notify before this thread waits.
                waitingForSynchronousReceive = true;
                synchronousReceiveMsg = null;
                getDestination().registerWaitForSynchronousReceive(this);
                try {
                    synchronousReceive.wait(timeout);
                } catch (InterruptedException e) {}
            } finally {
                // If a message arrived, the queue has already removed this receiver from its
                // waiting list; otherwise it is removed here. An interruption is swallowed and
                // treated like a timeout.
                waitingForSynchronousReceive = false;
                msg = synchronousReceiveMsg;
                synchronousReceiveMsg = null;
                if (msg == null) {
                    // Don't have the message to be delivered to me.
                    getDestination().deregisterWaitForSynchronousReceive(this);
                }
            }
        }
        if (null != msg) {
            MessageImpl cloneMsg = cloneForDeliveryToClient(msg);
            return cloneMsg;
        } else {
            return null;
        }
    }

    public void deliverSynchronousMessage(MessageImpl msg) {
        synchronized (synchronousReceive) {
            synchronousReceiveMsg = msg;
            waitingForSynchronousReceive = false;
            synchronousReceive.notify();
        }
    }

    public synchronized void close(boolean removeFromSession)
                                                throws JMSException {
        // A receiver blocked in receive is woken with null, so it returns before the consumer
        // closes.
        synchronized (synchronousReceive) {
            if (waitingForSynchronousReceive) {
                deliverSynchronousMessage(null);
            }
        }
        super.close(removeFromSession);
    }

    public boolean awaitingSynchronousReceive() {
        synchronized (synchronousReceive) {
            return waitingForSynchronousReceive;
        }
    }

    public String toString() {
        return "QueueReceiver [synchWait=" + waitingForSynchronousReceive +
            "]";
    }

    public boolean presendToClient() {
        return (hasMessageListener() && !isStopped());
    }

    void start() {
        dest.wakeup();
    }
}
