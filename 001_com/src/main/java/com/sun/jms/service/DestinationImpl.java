package com.sun.jms.service;

import com.sun.jms.MessageImpl;
import com.sun.jms.TextMessageImpl;
import com.sun.jms.service.selector.JMSSelector;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;
import com.sun.jms.util.Statistician;
import com.sun.jms.util.Statistics;
import com.sun.jms.util.Waiter;
import com.sun.jms.util.WaiterManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.jms.Destination;
import javax.jms.JMSException;

/**
 * The DestinationImpl Class.
 */
public abstract class DestinationImpl implements Destination {

    // loggers
    public static final Logger logger = Log.getLogger(1);
    public static final Logger stoplogger = Log.getLogger(7);

    static JmsResourceBundle resource =
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    // name for this Destination
    String name;

    // is this a temporary destination?
    boolean isTemporary = false;

    /**
     * Primary queue where all Messages to this destination are put.  In
     * asynchronous mode (MessageListener is registered for the Destination), a
     * thread wakes up periodically and sends the messages in this queue to
     * consumers.
     * In synchronous mode, the consumer just reads messages from here.
     */
    ArrayList messageBuffer = new ArrayList();

    // List to hold any messages which have come in asynchronously
    // Usually from a separate writing thread.  These messages need to
    // be merged with the messageBuffer before consumers are processed
    private ArrayList incomingMessages = new ArrayList();

    /**
     * List of all registered consumers for this destination.
     */
    ArrayList consumers = new ArrayList();

    protected AbstractList getConsumers() {
        synchronized (consumers) {
          // A copy is returned, so callers can iterate over it while consumers register and
          // deregister.
          return (AbstractList) consumers.clone();
        }
    }

    // For debugging
    int highWaterMark = 0;
    boolean beingClosed = false;

    // Thread which periodically checks messageBuffer for unprocessed
    // messages when consumers register notification of asynchronous reception
    // Uses the "incoming messages" list to indicate activity
    Waiter messageBufferWaiter;

    // Statistical functions
    private Statistician msgStatistician = new Statistician();

    /**
     * A value of -1 means no limit has been set. It is stored as-is in the max_messages and
     * max_bytes columns.
     */
    private int maxMessages = -1;
    private int maxBytes = -1;

    private int currMessages = 0;
    private int currBytes = 0;

    /**
     * Flag which indicates whether or not processMessageBuffer is being
     * processed by another thread.  If so, we do not need to wakeup the
     * messagebuffer waiter as the thread processing the buffer will add any
     * messages in the next itteration
     */
    private volatile boolean processingMessageBuffer = false;

    /**
     * Create a non-temporary DestinationImpl given a name
     * @param name Name of the new Destination
     */
    DestinationImpl(String name) {
        this(name, false);
    }

    /**
     * Create a new DestinationImpl given a name and a boolean signifying
     * whether this is a temporary Destination or one that is bound to IS and
     * stored in the database.
     * @param name Name of the new Destination
     * @param isTemp Is this Destination temporary?
     */
    protected DestinationImpl(String name, boolean isTemp) {
        this(name, isTemp, true /* Save in db */);
    }

    /**
     * Create a new DestinationImpl given a name and a boolean signifying
     * whether this is a temporary Destination or one that is bound to IS and
     * stored in the database.
     * @param name Name of the new Destination
     * @param isTemp Is this Destination temporary?
     * @param saveInDB Should this Destination be stored in the database?
     */
    protected DestinationImpl(String name, boolean isTemp, boolean saveInDB) {
        this.name = name;
        this.isTemporary = isTemp;
        // Temporary destinations are never stored in the database or bound through the service
        // context.
        if (!this.isTemporary) {
            if (saveInDB) {
                Connection con = null;
                try {
                    con = DBManager.getInstance().getDBConnection();
                    // Store this in the database
                    this.store(con);
                } catch (SQLException sqe) {
                    // A failed database store is only logged. The destination is still bound and
                    // usable.
                    logger.severe(sqe);
                } finally {
                    DBManager.getInstance().closeDBConnection(con);
                }
            }

            // Bind destination through ISContext
            InitialServiceContext.getInstance().
                        bindDestination(getDestinationWrapper());
        }

        // Prepare the waiter for incoming messages
        this.messageBufferWaiter = new Waiter(JMSServiceImpl.serviceThreadGroup,
              new WaiterManager() {
                    // The waiter thread calls this on wakeup or timeout with no consumer, which is
                    // the asynchronous delivery path.
                    public void activityDetected() {
                        processMessageBuffer(null);
                    }
              },
              "jms.service Destination.messageBufferWaiter." + getName(),
              JMSProperties.getInstance().getWaiterTimeoutInterval());

        msgStatistician.start();
    }

    /**
     * Close a Destination.
     */
    public void close() {
        // Check whether 'beingClosed' flag is set or not
        if (beingClosed) {
            if (stoplogger.isLogging(7)) {
                stoplogger.finest(name + " is already being closed. Returning");
            }
            // Only the first call to close queues a stop message. Later calls return right away
            // and do not wait for the close to finish.
            return;
        }

        // Set the 'beingClosed' flag
        beingClosed = true;

        // The stop request goes through the same incoming path as ordinary messages. The actual
        // unbinding happens on the processing thread in performClose.
        stoplogger.entering (null);

        // Insert this message at the front of the messagebuffer queue, so that
        // we do not have to wait for other messages to finish
        try {
            //The attributes for System Message are initialized in this call.
            MessageImpl message = SystemMessage.createStopRequestMessage();

            // The monitor is taken before the stop message is queued, so the processing thread's
            // wakeup, which uses the same monitor, cannot run before this thread starts waiting.
            synchronized (message) {
                // Add this message to the message buffer
                addMessage (message);

                if (stoplogger.isLogging(7)) {
                    stoplogger.finest(name + " waiting for close notify");
                }

                // Wait for the close() call to execute to continue
                SystemMessage.waitForWakeup(message);
            }
        } catch (JMSException jmse) {
            stoplogger.warning(jmse);
        }

        stoplogger.exiting (null);

    }

    /**
     * Perform the cleanup actions
     */
    private void performClose () {
        stoplogger.entering (null);

        // If this is a temp destination, do not do any database / InitialService
        // cleanup
        if (!isTemporary) {
            // Unbind destination
            InitialServiceContext.getInstance().
                            unbindDestination(getDestinationWrapper());
        }
        stoplogger.exiting (null);
    }

    /**
     * Delete this Destination.  This will clear all messages
     * currently associated with it.
     */
    public void delete() throws JMSException {
        // Get a database connection
        Connection con = null;

        // If this is a temporary destination with registered consumers,
        // throw an exception
        if (isTemporary && hasRegisteredConsumers()) {
            // A temporary destination with consumers is refused before anything is closed or
            // cleared.
            throw new JMSException(
                resource.getString("destinationimpl.temporary_destination_has_consumers"));
        }

        // Close the same
        this.close();

        // close() has already run, so the processing thread has been stopped before the buffer is
        // emptied.
        try {
            // Clean up everything:  we are deleting the same
            synchronized (messageBuffer) {
                clearMessages(messageBuffer);
            }

            // Only delete from the database if this is not a temp destination
            if (!isTemporary) {
                // Get a connection
                con = DBManager.getInstance().getDBConnection();

                // Bye bye Destination
                this.remove(con);

                // remove any unacked packets for the given durable subscriber or queue
                MessageImpl.removeAll(con, getName());
            }

        } catch (SQLException sqle) {
            JMSException jmse = new JMSException(
                resource.getString("destinationimpl.error_cleaning_database"));
            // The SQL error is kept as the linked exception, so the caller can see the cause.
            jmse.setLinkedException(sqle);
            throw jmse;
        } finally {
            DBManager.getInstance().closeDBConnection(con);
        }
    }
    void register(ConsumerImpl consumer)
                throws JMSException {
        synchronized(consumers) {
            consumers.add(consumer);
        }
        if (logger.isLogging(7)) {
            logger.finest("consumers.size(): " + consumers.size());
        }
    }
    void deregister(ConsumerImpl consumer) {
        synchronized(consumers) {
            consumers.remove(consumer);
        }
        if (logger.isLogging(7)) {
            logger.finer("consumers size: " + consumers.size() +
                ", messageBuffer size: " + messageBuffer.size());
        }
    }

    // Functions used to implement synchronous (blocking) receive for all
    // destinations -- implemented differently depending on type of destination
    abstract void registerWaitForSynchronousReceive(MessageConsumerImpl consumer)
        throws JMSException;
    abstract void deregisterWaitForSynchronousReceive(MessageConsumerImpl consumer);

    /**
     * Retrieve this Destination's name
     * @return The name of this Destination
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a debug string representing this Destination
     * @return String Debug string containing this Destination's information
     */
    public String toString() {
        return this.getClass().getName() + ": name = '" + name + "'";
    }

    /**
     * Is this Destingation a queue?  Because this class represents both queues
     * and topics
     * @return True if queue, false otherwise
     */
    public abstract boolean isQueue();

    /**
     * Checks whether this destination has any currently registered consumers
     */
    boolean hasConsumers() {
        if (logger.isLogging(7)) {
            logger.finest("consumers size: " + consumers.size());
        }
        boolean retValue = false;
        if (consumers != null && consumers.size() > 0) {
            retValue = true;
            // This loop only logs consumer ids. The result depends on size alone.
            for (Iterator itr = getConsumers().iterator(); itr.hasNext(); ) {
                ConsumerImpl consumer = (ConsumerImpl) itr.next();
                if (logger.isLogging(7)) {
                    logger.finest("consumer.getId:" + consumer.getId());
                }
            }


        }
        return retValue;
    }
    /**
     * Checks whether this destination has any currently registered consumers
     */
    private boolean hasRegisteredConsumers() {
        if (logger.isLogging(7)) {
            logger.finest("registered consumers size: " + consumers.size());
        }
        if (consumers != null && consumers.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     *  Update our high water mark for the number of buffered messages
     */
    private void updateHighWaterMark() {
        // The mark only rises, so it records the largest buffer size ever seen.
        int current = messageBuffer.size();
        if (current > highWaterMark) {
            highWaterMark = current;
        }
    }

    /**
     * get the number of messages buffered at this receiver
     */
    public int getBufferedMessageCount() {
        return messageBuffer.size();
    }

    /**
     * get the highest number of messages ever buffered at this receiver
     */
    public int getHighWaterMark() {
        return highWaterMark;
    }

    /**
     * Get the message Ids for all messages in destination matching a given selector
     *
     */
    public String[] getMessageIds(String selectorString) throws JMSException {
        // We need to clone the ArrayList so that we donot block other threads.
        ArrayList mBuffer = null;

        // We need to clone the messageBuffer so that other threads are not blocked
        synchronized (messageBufferWaiter) {
            // The buffer is copied under the same lock that inserts use, so the scan below runs
            // without blocking delivery. Messages added later are not seen.
            mBuffer = (ArrayList) messageBuffer.clone();
        }

        try {
            // Create a temporary List of message Ids to be returned
            ArrayList msgIdList = new ArrayList(mBuffer.size());

            // Create a Textmessage which is used to create JMSSelector
            TextMessageImpl selectionMessage = new TextMessageImpl();
            // The selector is built against a placeholder text message, then matched against each
            // real buffered message.
            JMSSelector selector = new JMSSelector(selectorString, selectionMessage);

            // Loop through all the messages in the current Destination
            // to select messages that match the selector string.
            // Add all the matching message Ids to msgIdList
            int size = mBuffer.size();
            for (int i = 0; i < size; i++) {
                // Get a Message from the messageBuffer in Destination
                MessageImpl mi = (MessageImpl) mBuffer.get(i);

                // If the message matches include it
                if (selector.match (mi)) {
                    msgIdList.add(mi.getJMSMessageID());
                }
            }

            // Convert the msgIdList in to a String Array & return
            size = msgIdList.size();
            String[] msgIdStringArray = new String[size];
            for (int i = 0; i < size; i++) {
                msgIdStringArray[i] = (String) msgIdList.get(i);
            }

            // If nothing matches, the result is an empty array, never null.
            return msgIdStringArray;
        } catch (Exception e) {
            // Any failure, including a selector that will not parse, is turned into a JMSException
            // that carries only the original exception's text.
            throw new JMSException(e.toString());
        }
    }

    // Hashtable of transaction ids to an ArrayList of messages sent in a "transaction".
    // The message list is stored in a separate data structure to avoid interaction
    // with other non-transactioned messages going through the system.
    Hashtable transIndex = new Hashtable();

    /**
     * Helper function to get an ArrayList for a given transaction id or
     * create one if it doesn't exist
     * @param transid Transaction ID to use as lookup for data structure
     */
    private ArrayList getTransBuffer(String transid) {
        // A missing transaction id creates an empty list. Commit or rollback of an unknown id
        // therefore does nothing except add and then remove an empty entry.
        ArrayList l = (ArrayList) transIndex.get(transid);
        if (l == null) {
            l = new ArrayList();
            transIndex.put(transid, l);
        }
        return l;
    }

    /**
     * Add the given message to the transaction specified
     * @param transid ID of the transaction in which to add the message
     * @param msg Message to be added to the transaction to be sent to the
     * destination after commit
     */
    void prepareToSend(String transid, MessageImpl msg) {
        getTransBuffer(transid).add(msg);
        if (logger.isLogging(7)) {
            logger.finest("total msg in Destination: " + messageBuffer.size());
        }
    }

    /**
     * Clear all messages for a given transaction
     * @param transid Transaction ID for the messages to be removed
     */
    synchronized void undoPrepareToSend(String transid) {
        clearMessages(getTransBuffer(transid));
        // The entry is removed after clearing, so a later prepareToSend with the same id starts a
        // fresh list.
        transIndex.remove(transid);
    }

    /**
     * Helper function to clear all messages from a collection.
     * @param messages ArrayList of messages to be removed from this destination
     */
    private void clearMessages(Collection messages) {
        if (messages == null) {
            return;
        }

        // iterate through messages and remove them from JMSServiceImpl
        Iterator iter = messages.iterator();
        MessageImpl m = null;
        JMSServiceImpl jmsservice = JMSServiceImpl.getInstance();
        while (iter.hasNext()) {
            // Remove the message from JMSServiceImpl
            m = (MessageImpl) iter.next();
            try {
                // A failure to remove a message from the service is ignored, so the message is
                // still dropped from the collection.
                jmsservice.removeMessage(m);
            } catch (JMSException jmse) {
                // Exception happened.  Do nothing
            }

            // When this loop ends, the passed collection is empty.
            iter.remove();
        }
    }

    /**
     * Commit all messages sent in a given transaction
     * @param transid Transaction ID of the transaction to be committed
     */
    void sendingCommit(String transid) {
        // Committed messages enter through the incoming list like any other send. They are not
        // visible in messageBuffer until the next processing pass.
        addMessages(getTransBuffer(transid));

        transIndex.remove(transid);
        if (logger.isLogging(7)) {
            logger.finest("transid=" + transid +
                " total msg in Destination: " + messageBuffer.size());
        }

    }

    /**
     * Add a collection of messages to the queue for the given destination
     * @param messages Collection of messages to be added
     */
    protected void addMessages(Collection messages) {
        // Insert the messages into the incoming list
        synchronized (incomingMessages) {
            // Adding to incomingMessages needs only this lock. The merge into the ordered buffer
            // happens later on the processing thread.
            incomingMessages.addAll(messages);
        }

        // Wakeup the messagebuffer to process the messages
        if (!processingMessageBuffer) {
            messageBufferWaiter.wakeup();
        }
    }

    /**
     * Internal function for adding a message to the queue for the given
     * destination. Properly positions the message by priority
     * @param message The message to be added
     */
    private void addMessageInternal(MessageImpl message) {
        // Maintain prioritization by priority, then arrival time by just adding
        // the message in the appropriate position in the message buffer

        logger.finest(message.toString());

        // This is the same lock that getMessageIds and receiveNoWait take, so their view of the
        // buffer never sees a half-done insert.
        synchronized(messageBufferWaiter) {
            // Stop messages go to the head of the buffer, ahead of every other message, so
            // processStopMessage sees them on the next pass. They are not counted in currMessages
            // or the high water mark.
            if (SystemMessage.isStopMessage(message)) {
                messageBuffer.add(0, message);
            } else {
                int index = 0;
                try {
                    Comparator comp = MessageImpl.PriorityComparator.getInstance();
                    while (index < messageBuffer.size()) {
                        MessageImpl currMsg = (MessageImpl) messageBuffer.get(index);
                        // The new message is placed just before the first buffered message for
                        // which compare(current, new) is zero or less. If the loop runs to the
                        // end, it goes last.
                        if (comp.compare(currMsg, message) <= 0) {
                            break;
                        }
                        index++;
                    }
                } catch (Exception e) {
                    if (logger.isLogging (3)) {
                        logger.info("Message compare failure. " + e.toString());
                    }
                }
                // If the comparator throws, the message is inserted at whatever index the scan had
                // reached.
                messageBuffer.add(index, message);
                updateHighWaterMark();
                incrementMessageCount();
            }
        }
    }

    /**
     * Add a single message to the queue for the given destination
     * @param message Message to be added to the queue
     */
    void addMessage(MessageImpl message) {
        // Insert the message into the incoming list
        synchronized (incomingMessages) {
            incomingMessages.add(message);
        }

        // Wakeup the messagebuffer to process the messages
        if (!processingMessageBuffer) {
            messageBufferWaiter.wakeup();
        }
    }

    /**
     * This function handles the sending of messages to consumers, and is
     * specific to each type of Destination
     * Each type should know what qualifies as a send and how to do it
     * @param message Message to be sent to consumers
     * @return Boolean indicating if the message was sent.
     */
    abstract boolean sendMessageToConsumers(MessageImpl message) throws JMSException;

    /**
     * Checks whether the current Message is a stop message.
     * if not returns the same
     * @return true if the Message was a "stop" message.
     */
    private boolean processStopMessage() {
        boolean stopMsg = false;
        if (messageBuffer.size() > 0) {
            // Only the head is checked. That is enough because addMessageInternal always puts a
            // stop message at index 0.
            MessageImpl currMsg = (MessageImpl) messageBuffer.get(0);

            // see if this is a stop request
            if (SystemMessage.isStopMessage(currMsg)) {

                // Shutdown the thread since this is a "stop" message
                messageBufferWaiter.stopRunning();

                // Perform the registry removal
                performClose();

                // Wake up anyone who may be waiting for completion of this
                // destination
                synchronized (currMsg) {
                    // This releases the thread blocked in close(). The wakeup runs under the
                    // message's monitor, the same one close() holds while it adds the message and
                    // waits.
                    SystemMessage.wakeup(currMsg);
                    stopMsg = true;
                }
            }
        }
        // When true, the caller skips the buffer for this pass. The waiter thread has already been
        // told to stop.
        return stopMsg;
    }

    /**
     * Boolean indicating whether it is OK to process the message buffer.
     * Used by subclasses to temporarily suspend sending of messages
     * @return True if ok to send messages, false otherwise
     */
    protected boolean okToProcessMessageBuffer() {
        // Subclasses return false to pause asynchronous delivery. A synchronous receive still
        // scans the buffer while paused.
        return true;
    }

    /**
     * Function which the thread calls when it wakes up.
     * It picks up incoming messages and sends each to consumers registered
     * with the MessageListener or the Consumer who is receiving
     * synchronously
     *
     * For a synchronous consumer, it returns a message immediately
     * others return null
     * @param consumer An optional Messageconsumer object to look for
     * enabling us to use the same code to process the message buffer
     * from a consumer thread who is waiting to receive synchronously
     * @return MessageImpl A messageImpl is reurned only in case of synchronous
     * reception
     */
    private MessageImpl processMessageBuffer(MessageConsumerImpl consumer) {
        // The first pass always runs, even when incomingMessages is empty. A timeout wakeup or a
        // synchronous receive must still scan messages already in messageBuffer, such as ones left
        // undelivered last time.
        boolean firstPass = true;

            // Any addMessage or addMessages call that sees this flag set skips its wakeup. The
            // finally block below rechecks incomingMessages so that a message arriving just as
            // processing ends still gets a pass.
            processingMessageBuffer = true;

            try {
                while (true) {
                    boolean syncMessageConsumer = false;

                    synchronized (incomingMessages) {
                        // If an activity wakeup is requested, then go through one extra
                        // pass of this loop, even if the incomingMessages queue is empty.
                        // That will be cleared during processing, and the messages from
                        // the next loop will be from the current activity period
                        if (incomingMessages.isEmpty() && !firstPass) {
                            // After the first pass the loop runs again only while new messages
                            // keep arriving, so it ends once a pass finds nothing new.
                            return null;
                        }
                        firstPass = false;

                        // Merge any incomingMessages with the message buffer
                        Iterator iter = incomingMessages.iterator();
                        while (iter.hasNext()) {
                            // Make sure the message is positioned property
                            // in the destination messagebuffer
                            addMessageInternal((MessageImpl)iter.next());
                            // Each message is moved into the priority-ordered buffer and then
                            // dropped from incomingMessages, which is empty when this loop ends.
                            iter.remove();
                        }

                        // Check before going to loop if this is a synchronous message consumer.
                        syncMessageConsumer = (consumer != null);
                    }

                    if (logger.isLogging(6)) {
                        if (!syncMessageConsumer)
                              logger.finer(this.getName() + " got a message");
                        else
                              logger.finer(this.getName() + " check for synchronous Message Consumer " + consumer.toString());
                    }

                    // Should not put the code withing the sycnhronization scope
                    // Skip the buffer if a "stop" message was processed.
                    // Dont send messages if we can't, but always
                    // check for a waiting synchronous consumer
                    if (!processStopMessage()
                            && (okToProcessMessageBuffer() || syncMessageConsumer)) {

                        // process every message in the message buffer
                        for (Iterator itr = messageBuffer.iterator();
                            itr.hasNext(); ) {

                            // Move to the next message in the buffer
                            MessageImpl msg = (MessageImpl) itr.next();

                            // A JMSException on one message is logged and the loop goes on to the
                            // next message. The failed message stays in the buffer for a later
                            // pass.
                            try {
                                // remove it if it has expired.
                                if (msg.hasExpired()) {
                                    // Expired messages are dropped in every mode, including when
                                    // this is a synchronous receive.
                                    itr.remove();
                                    decrementMessageCount();
                                    JMSServiceImpl.getInstance().
                                        removeMessage(msg);
                                } else {
                                    // if it's not synchronous,
                                    // send the message to the consumers
                                    // and check for more messages
                                    if (consumer == null) {
                                         // In asynchronous mode a message leaves the buffer only
                                         // when the subclass reports it as sent. Otherwise it
                                         // stays for a later pass.
                                         if (sendMessageToConsumers(msg)) {
                                             itr.remove();
                                             decrementMessageCount();
                                          }
                                    } else if (consumer.selectorMatch (msg)) {
                                          // See whether this message matches
                                          // the synchronous Consumer's Selector.
                                          // If it does, return it & return immediately.
                                          itr.remove();
                                          decrementMessageCount();
                                          // A synchronous receive takes only the first message
                                          // that matches its selector and returns at once, leaving
                                          // later messages in the buffer.
                                          return msg;
                                    }
                                }
                            } catch (JMSException jmse) {
                                // Exception happened.  Do nothing
                                if (logger.isLogging(5)) {
                                    logger.fine("Could not send message " + msg +
                                            " to consumer of " +
                                            msg.getDestinationName() + " because: " +
                                            jmse.toString());
                                }
                            }
                        }
                    }
                }
            } finally {
                // This is cleared before the recheck below, so a message added after the recheck
                // triggers its own wakeup instead of being missed.
                processingMessageBuffer = false;

                // Try to catch cases where we have another thread adding messages
                // while we are processing the buffer.
                synchronized(incomingMessages) {
                        if (!incomingMessages.isEmpty()) {
                            // This wakes the waiter thread to handle messages that arrived while
                            // this pass was running. Their own wakeup was skipped because the flag
                            // was set.
                            wakeup();
                        }
                }
            }
    }


    /**
     * Deliver the next matching message to a synchronous receiver
     * without waiting.
     *
     * @param m the synchronous consumer
     *
     * @return the next message, or null if none matches
     */
    MessageImpl receiveNoWait (MessageConsumerImpl m) {
        // The whole synchronous scan runs under the waiter's monitor, so the same monitor taken
        // inside addMessageInternal is reentered, not contended.
        synchronized (messageBufferWaiter) {
            return processMessageBuffer(m);
        }
    }

    /**
     * Return an ArrayList with a list of all the unacknowledged messages for
     * any and all durable subscribers that have subscribed to the
     * given topic.
     * @param unackedMessages ArrayList to hold unacked messages
     */
    void getUnAckedMessages(List unackedMessages, boolean includeExpired) {
        // Clear out anything in the arraylist
        unackedMessages.clear();

        // Get all the un-acked message ids for each of the consumers
        for (Iterator itr = getConsumers().iterator();
             itr.hasNext(); ) {
            MessageConsumerImpl consumer =
                (MessageConsumerImpl) itr.next();

             try {
                consumer.getUnAckedMessages(unackedMessages, includeExpired);
            } catch (JMSException jmse) {
                // No such consumer - do nothing
                if (logger.isLogging (3)) {
                    logger.info(jmse);
                }
            }
        }
    }

    /**
     * Deliver the passed in messages again to the same destination.
     * This calls addMessage() with each message after setting the
     * JMSRedelivered flag:  we want the same messages again
     * @param messages Collection of messages to be redelivered
     */
    void redeliverMessages(Collection messages)
        throws JMSException {
        // Set the redelivered flag and then send them off
        MessageImpl mi = null;
        // Every message gets the redelivered flag before any of them is queued again.
        for (Iterator itr = messages.iterator(); itr.hasNext(); ) {
            mi = (MessageImpl) itr.next();
            // Set the JMSRedelivered flag
            mi.setJMSRedelivered(true);

            // Debug info
            logger.finest(mi.toString());
        }

        // Now just add this bad boy to the message buffer again
        addMessages(messages);
    }

    void redeliverMessage(MessageImpl msg) throws JMSException {

        // Set the JMSRedelivered flag
        msg.setJMSRedelivered(true);

        // Redelivery goes through the normal incoming path and is ordered by priority again on
        // merge.
        addMessage(msg);

        if (logger.isLogging (6)) {
            logger.finer("resending msg:" + msg + ",  messageBuffer size: " +
                messageBuffer.size());
        }
    }

    /**
     * Update statistical infomation for the given message
     * @param message Message which has been received by a consumer
     */
    void updateStatistics(MessageImpl message) {
        try {
            // Redelivered messages are left out, so the latency samples reflect first deliveries
            // only.
            if (!message.getJMSRedelivered()) {
                long timeInterval =
                    message.getTimeSinceReceivedByServer();

                // Add a sample to the statistics manager
                msgStatistician.addSample(timeInterval);
            }
        } catch (JMSException jmse) {
            // Should never throw any Exception
        }
    }

    /**
     * Retrieve the Statistics object for this destination.  This object
     * currently holds information about message latency for received
     * messages.
     * @return Statistics Statisics class containing latency information of
     * received messages.
     */
    public Statistics getStatistics() {
        return msgStatistician.getStatistics();
    }

    ////////////////////////////////////////////////////////////////
    // Abstract DestinationImpl Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Retrieve a wrapper Destination for this DestinationImpl
     * @return The external wrapper Destination created for this DestinationImpl.
     */
    abstract com.sun.jms.DestinationImpl getDestinationWrapper();

    ////////////////////////////////////////////////////////////////
    // Database Table Methods
    ////////////////////////////////////////////////////////////////

    // Destination table elements
    public static final String DB_TABLE_NAME    = "destination";
    public static final String DB_DESTNAME_FIELD= "dest_name";
    public static final String DB_DESTTYPE_FIELD= "dest_type";
    public static final String DB_MAXMSGS_FIELD = "max_messages";
    public static final String DB_MAXBYTES_FIELD= "max_bytes";

    // Creation SQL String
    public static final String CREATE_DESTINATION_TABLE_STMT =
        "CREATE TABLE " + DB_TABLE_NAME + " ( " +
            DB_DESTNAME_FIELD + " " + "VARCHAR" + "(256) " +
                " PRIMARY KEY NOT NULL, " +
            DB_DESTTYPE_FIELD + " " + "INT" + " NOT NULL, " +
            DB_MAXMSGS_FIELD + " " + "INT" + ", " +
            DB_MAXBYTES_FIELD + " " + "INT" +
            " )";

    // Index names
    public static final String DB_NAME_INDEX = "name_index";

    /**
     * dest_name is declared as VARCHAR(256), so longer names cannot be stored.
     */
    public static final String CREATE_NAME_INDEX_STMT =
        "CREATE INDEX " + DB_NAME_INDEX + " ON " + DB_TABLE_NAME +
        " ( " +  DB_DESTNAME_FIELD + " )";

    // For debugging
    public static final String DEBUG_STMT =
        "SELECT * FROM " + DB_TABLE_NAME;

    /**
     * Create the destination table in the database.  If it already exists
     * or there is an IOException, throws an SQLException
     * @param con Connection to the database
     */
    public static void createTable(Connection con) throws SQLException {
        // Get a statment for our use
        Statement stmt = con.createStatement();
        // This throws SQLException if the table already exists, and the index is then not created.
        stmt.execute(CREATE_DESTINATION_TABLE_STMT);
        logger.finest( DB_TABLE_NAME);

        // Create the indices
        stmt.execute(CREATE_NAME_INDEX_STMT);
    }

    /**
     * Escape single quotes so a value can be embedded in an SQL string literal
     */
    private static String escapeSql(String value) {
        // Single quotes are doubled so the name stays inside one SQL literal; for example, a'b
        // becomes a''b. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Store this destination in the database as an object
     * @param con Connection to the db
     */
    public void store(Connection con) throws SQLException {
        if (logger.isLogging(7)) {
            logger.finest("DATABASE EVENT: storing " + name + " in the db");
        }

        // Queue is 0 topic is 1
        int type = isQueue() ? 0 : 1;
        // The value 0 marks a queue and 1 a topic. printDatabaseDebugInfo decodes the same values.
        // Unset limits are written as -1.
        DBManager.executeUpdate(con,
            "INSERT INTO " + DB_TABLE_NAME + " VALUES ( '" +
            escapeSql(name) + "', " + type + ", " + maxMessages + ", " +
            maxBytes + " )");
    }

    /**
     * Delete this entry from the database
     * @param con Connection to the db
     */
    public void remove(Connection con) throws SQLException {
        if (logger.isLogging(7)) {
            logger.finest("DATABASE EVENT: removing " + name + " from the db");
        }

        // Remove this object's entry from the database
        DBManager.executeUpdate(con,
            "DELETE FROM " + DB_TABLE_NAME + " WHERE " +
            DB_DESTNAME_FIELD + " = '" + escapeSql(name) + "'");
    }

    /**
     * Update the entry for this destination in the database
     * @param con Connection to the db
     */
    public void update(Connection con) throws SQLException {
        // Only the two limit columns are rewritten. The name and type are fixed once the row is
        // stored.
        if (logger.isLogging(7)) {
            logger.finest("DATABASE EVENT: updating " + name + " in the db");
        }

        // Update this object's entry in the database
        DBManager.executeUpdate(con,
            "UPDATE " + DB_TABLE_NAME + " SET " +
            DB_MAXMSGS_FIELD +
            " = " + maxMessages + ", " +
            DB_MAXBYTES_FIELD +
            " = " + maxBytes +
            " WHERE " + DB_DESTNAME_FIELD +
            " = '" + escapeSql(name) + "'");
    }

    /**
     * Checks whether this Destination has any Durable Subscribers
     */
    public abstract boolean hasDurableSubscribers();

    /**
     * Checks whether this destination has capacity for new messages
     * always returns true as capacity limits are not enforced
     * @return True - always
     */
    public boolean hasCapacity() {
        // Both branches return true, so limits never refuse a message.
        if (maxMessages != -1 && maxBytes != -1) {
            return true;
        }

        return true;
    }

    /**
     * currMessages rises when a message is merged into the buffer and falls when one is delivered,
     * expires or is taken by a synchronous receive.
     */
    void incrementMessageCount() {
        currMessages++;
    }

    void incrementMessageCount(int num) {
        currMessages += num;
    }

    void decrementMessageCount() {
        currMessages--;
    }

    /**
     * Modify the maximum number of messages this Destination can hold
     * @param maxMessages Maximum number of messages currently buffered and
     * unacked messages
     */
    public void updateMaxMessages(int maxMessages) {
        // This single-argument form never writes to the database.
        updateMaxMessages(maxMessages, false);
    }

    public void updateMaxMessages(int maxMessages, boolean store) {
        Connection con = null;

        // The in-memory limit changes even when the database update fails. That failure is only
        // logged.
        this.maxMessages = maxMessages;
        // With store false, the new limit lasts only until the destination is loaded again from
        // the database.
        if (store) {
            try {
                con = DBManager.getInstance().getDBConnection();
                this.update(con);
            } catch (SQLException sqle) {
                if (logger.isLogging (3)) {
                    logger.info(sqle);
                }
            } finally {
                DBManager.getInstance().closeDBConnection(con);
            }
        }
    }

    /**
     * Modify the maximum bytes this Destination can hold
     * @param maxBytes Maximum bytes for all buffered and unacked messages
     */
    public void updateMaxBytes(int maxBytes) {
        // This single-argument form never writes to the database.
        updateMaxBytes(maxBytes, false);
    }

    public void updateMaxBytes(int maxBytes, boolean store) {
        Connection con = null;

        // The in-memory limit changes even when the database update fails. That failure is only
        // logged.
        this.maxBytes = maxBytes;
        if (store) {
            try {
                con = DBManager.getInstance().getDBConnection();
                this.update(con);
            } catch (SQLException sqle) {
                if (logger.isLogging (3)) {
                    logger.info(sqle);
                }
            } finally {
                DBManager.getInstance().closeDBConnection(con);
            }
        }
    }


    /**
     * Wake up the message buffer waiter
     */
    void wakeup() {
        // Callers may already hold incomingMessages when this takes the waiter's monitor, as in
        // the finally block of processMessageBuffer.
        synchronized (messageBufferWaiter) {
            messageBufferWaiter.wakeup();
        }
    }

    /**
     * Helper function for debugging which dumps Destination table to
     * the debug log
     */
    public static void printDatabaseDebugInfo() {
        // Dump the database tables
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            con = DBManager.getInstance().getDBConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(DEBUG_STMT);
            while (rs.next()) {
                // The type column is read back with the same convention store() uses: 0 is a queue
                // and anything else a topic.
                logger.debugInfo("type: " +
                    (rs.getInt(DB_DESTTYPE_FIELD) == 0 ? "Queue" : "Topic") +
                    "\tname: " +
                    rs.getString(DB_DESTNAME_FIELD));
            }
        } catch (SQLException sqle) {
            logger.info("Error dumping message table: " + sqle.toString() );
        } finally {
            // Each resource is closed on its own, and close failures are ignored, so one failure
            // does not keep the others open.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle) {
                }
            }

            if (con != null) {
                DBManager.getInstance().closeDBConnection(con);
            }
        }
    }

    /**
     * Output a bunch of info about this Destination for
     * debugging
     */
    void printDebugInfo() {
        if (isTemporary)  {
            logger.debugInfo("isTemporary Destination");
        }
        logger.debugInfo(
            "\n\tName: " + name +
            "\n\tNumber of consumers: " + consumers.size() +
            "\n\tNumber of Messages: " + messageBuffer.size());
    }
}
