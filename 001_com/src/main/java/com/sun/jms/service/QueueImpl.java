/*
 * Point-to-point destination that hands each message to at most one consumer. Synchronous
 * receivers parked through registerWaitForSynchronousReceive are served first. Otherwise
 * registered consumers whose presendToClient is true are tried round robin, and the chosen one
 * gets the message through deliverSynchronousMessage or sendMessage. A non-temporary queue reloads
 * its unacknowledged messages from the database when constructed, and delete removes them.
 * Registering a consumer into an idle queue wakes the destination, and okToProcessMessageBuffer
 * holds buffered messages back while no consumer can take them.
 */
package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jms.JMSException;
import javax.jms.Queue;

public class QueueImpl extends DestinationImpl implements Queue {

    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
        "com.sun.jms.service.LocalStrings");

    /**
     *  Keeps track of QueueReceiver objects that are waiting in a synchronous
     *  receive call. These get messages before any other consumer.
     */
    LinkedList waitingSynchronousConsumers = new LinkedList();

    /**
     * Keeps track of the number of messages sent
     */
    int messageSendCount = 0;

    public QueueImpl(String queueName) {
        this(queueName, false);
    }

    public QueueImpl(String queueName, boolean tempQ) {
        this(queueName, tempQ, true);
    }

    public QueueImpl(String queueName, boolean tempQ, boolean persist) {
        super(queueName, tempQ, persist);
        // Any failure while reloading is logged and the queue is still created, including a
        // database error that loadLoggedMessages wraps in a JMSException.
        if (!tempQ) {
            try {
                loadLoggedMessages();
            } catch (JMSException e){
                logger.warning(e);
            }
        }
    }

    public String getQueueName() throws JMSException {
        return getName();
    }
    public boolean isQueue() {
        return true;
    }

    /**
     * Returns the consumer that gets the message: a waiting synchronous
     * receiver if one matches, otherwise a registered consumer chosen
     * round robin, starting after the one used for the previous message.
     */
    private ConsumerImpl getSelectorMatchingConsumer(MessageImpl packet) {

        // Check to see if any QueueReceiver is waiting in a synchronous receive.
        // We take the first consumer that meets the message selector requirement
        synchronized (waitingSynchronousConsumers) {
            // A matching waiting receiver is removed from the list as it is chosen, so each wait
            // gets at most one message; stopped receivers stay parked.
            Iterator i = waitingSynchronousConsumers.iterator();
            while (i.hasNext()) {
                QueueReceiverImpl cons = (QueueReceiverImpl) i.next();
                if (!cons.isStopped()) {
                    if (cons.selectorMatch(packet)) {
                        i.remove();
                        return cons;
                    }
                }
            }
        }

        AbstractList c = getConsumers();
        int size = c.size();
        if (size > 0) {
            // Pre-increment spreads messages: with 3 consumers, counts 1,2,3 start at index 1,2,0.
            // The int counter can overflow to a negative value; masking the sign bit keeps the index
            // non-negative.
            int index = (++messageSendCount & Integer.MAX_VALUE)%size;
            // The scan runs from index to the end, then wraps from 0 to index-1, so every consumer
            // is checked once. With size 3 and index 2, the order is 2, 0, 1.
            for (int i=index; i<size; i++) {
                ConsumerImpl cons1 = (ConsumerImpl) c.get(i);
                if (cons1.presendToClient()) {
                    if (cons1.selectorMatch(packet)) {
                        return cons1;
                    }
                }
            }
            for (int i=0; i<index; i++) {
                ConsumerImpl cons1 = (ConsumerImpl) c.get(i);
                if (cons1.presendToClient()) {
                    if (cons1.selectorMatch(packet)) {
                        return cons1;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Send the message to the consumers
     */
    boolean sendMessageToConsumers(MessageImpl packet) throws JMSException {

        boolean success=false;
        if(logger.isLogging(6))
            logger.finer("msg: "+packet);

        // A false result tells the caller the message was not handed over: either no consumer
        // matched, or the chosen one was no longer waiting and also failed presendToClient.
        ConsumerImpl cons = getSelectorMatchingConsumer(packet);
        if (cons != null) {
            if (cons.awaitingSynchronousReceive()) {
                cons.deliverSynchronousMessage(packet);
                success = true;
            } else {
                if (cons.presendToClient()) {
                    cons.sendMessage(packet);
                    success = true;
                }
            }
        }
        return success;
    }

    /** Register the Consumer
      * If this is the first consumer then notify destination thread
      */
    void register(ConsumerImpl cons) throws JMSException {
        boolean notify = false;
        // The test and the add share the consumers lock, so two registrations can't both see the
        // state from before either was added. The wakeup runs after the lock is released.
        synchronized (consumers) {
            notify = !hasConsumers();
            super.register(cons);
        }
        if (notify) {
            wakeup();
        }
    }

    com.sun.jms.DestinationImpl getDestinationWrapper() {
        return new com.sun.jms.QueueImpl(name);
    }

    public boolean hasDurableSubscribers() {
        return false;
    }

    /**
     * Buffered messages are held while hasConsumers finds neither a waiting receiver nor a
     * consumer ready for pushed messages.
     */
    protected boolean okToProcessMessageBuffer() {
        boolean rc = true;

        if (!hasConsumers()) {
            logger.finer("NO CONSUMERS REGISTERED");
            rc = false;
        }
        return rc;
    }

    /**
     * load the logged messages
     *
     */
    private void loadLoggedMessages() throws JMSException {

        Connection con = null;
        Collection loadMsgs;

        try {
            con = DBManager.getInstance().getDBConnection();
            // Each stored message is added to the service and marked as received by the server
            // before the whole collection joins this queue. The connection is closed in finally
            // even on failure.
            loadMsgs = QueueSubscription.loadUnackedMessages(con, getName());

            // reset the messages to received state
            for (Object item : loadMsgs)
            {
                MessageImpl msg = (MessageImpl) item;
                JMSServiceImpl.getInstance().addMessage(msg);
                msg.receivedByServer();
            }

            addMessages(loadMsgs);

        } catch(JMSException e) {
            logger.warning(e);
        } catch (SQLException e) {
            JMSException ex =
            new JMSException(resource.getString(
            "queueimpl.error_loading_logged_messages"));
            logger.warning(e);
            ex.setLinkedException(e);
            throw ex;
        } finally {
            DBManager.getInstance().closeDBConnection(con);
        }
    }

    public void delete() throws JMSException {
        Connection con = null;
        try {
            // The superclass delete runs first; stored records are removed only for non-temporary
            // queues, which are the only ones that load them.
            super.delete();
            if(!isTemporary) {
                con = DBManager.getInstance().getDBConnection();
                QueueSubscription.deleteUnackedMessagesForQueue(con, name);
            }

        } catch (SQLException e) {
            JMSException ex =
            new JMSException(resource.getString(
            "queueimpl.error_cleaning_database"));
            logger.warning(e);
            ex.setLinkedException(e);
            throw ex;
        } finally {
            DBManager.getInstance().closeDBConnection(con);
        }
    }

    /**
     * True when a receiver waits synchronously or any registered consumer passes presendToClient.
     * For a QueueReceiverImpl, that means it has a listener and is not stopped.
     */
    boolean hasConsumers() {
        synchronized (waitingSynchronousConsumers) {
            if (waitingSynchronousConsumers.size() != 0) {
                return true;
            }
        }

        synchronized (consumers) {
            Iterator itr = consumers.iterator();
            while(itr.hasNext()) {
                ConsumerImpl cons = (ConsumerImpl) itr.next();
                if(cons.presendToClient()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * A receiver calls this before it blocks. getSelectorMatchingConsumer removes it when it is
     * chosen, and deregisterWaitForSynchronousReceive removes it when its wait ends without a
     * message.
     */
    void registerWaitForSynchronousReceive(MessageConsumerImpl cons)
    throws JMSException {
        logger.finest("");
        synchronized (waitingSynchronousConsumers) {
            waitingSynchronousConsumers.add(cons);
        }
    }

    void deregisterWaitForSynchronousReceive(MessageConsumerImpl cons) {
        logger.finest("");
        synchronized (waitingSynchronousConsumers) {
            waitingSynchronousConsumers.remove(cons);
        }
    }

    public void printDebugInfo() {
        logger.debugInfo("DestinationType: Queue");
        super.printDebugInfo();
        logger.debugInfo("Number of Blocked synchronous consumers: "
           + waitingSynchronousConsumers.size());
    }
}
