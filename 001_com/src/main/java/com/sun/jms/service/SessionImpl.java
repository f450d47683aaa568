/*
 * Keeps the server-side state of one messaging session: its producers and consumers, the messages
 * it buffers inside a local or global (XA) transaction, and the JDBC statements it uses to store
 * and delete persistent messages. Producer and consumer state is created lazily, and a null
 * `producers` or `consumers` field means none has been set up yet. Incoming messages go straight
 * to their destination outside a transaction; inside one they are buffered until commit, which
 * runs prepareToSend, receivingCommit, the JDBC commit and then sendingCommit, while rollback
 * undoes each of these steps. Outgoing messages wait in a list guarded by the
 * `outgoingMessageWaiter` monitor, and a `Waiter` thread drains that list through
 * processOutgoingMessages. Delivered messages wait in `awaitingAckMessages` until they are
 * acknowledged. Stopping is done by putting a stop-request message at the front of the outgoing
 * list and blocking until the delivery thread has suspended itself.
 */
package com.sun.jms.service;

import com.sun.jms.Acknowledgement;
import com.sun.jms.JMSClient;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;
import com.sun.jms.util.Waiter;
import com.sun.jms.util.WaiterManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.jms.JMSException;
import javax.transaction.xa.Xid;

public abstract class SessionImpl
{
    public static final Logger logger = Log.getLogger( 1 );    
    // this is a quiet logger that should be used when redundant messages from failures are emitted.  
    // Enable finest to be able to see these messages
    public static final Logger stoplogger = Log.getLogger( 7 );      

    /**
     * Supplies every user-visible text used here, looked up by the `sessionimpl.*` keys.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");
    static final int ALL_MESSAGES = -1;
    /**
     * Sentinel passed to getUnAckedMessages to switch off the per-consumer filter, so messages of
     * every consumer are collected.
     */
    static final int ALL_CONSUMERS = -1;
    /**
     * While true, processOutgoingMessages leaves ordinary messages in the outgoing list, but it
     * still handles stop messages. The constructor overwrites the initial value with the parent
     * connection's stopped state.
     */
    boolean stopMessageDelivery = true;

    /**
     * Fixed at construction. It decides whether `acknowledgedMsgs` and `destinations` get
     * allocated and whether commit, rollback and recover are allowed.
     */
    private boolean transacted = false;
    private boolean   globalTransaction = false;
    /**
     * True only between the start of commit and its finally block.
     */
    private boolean   isCommitting = false;

    /** Xid of the current global transaction */
    private Xid    currentXid = null;

    /** for identifying a local txn */
    String transactionID = null;
    int acknowledgeMode = 1;

    /**
     * Assigned through setId after construction. It forms the last part of the globally unique id
     * and of the local transaction id, and it is the key used in parentConnection.removeSession.
     */
    int id;
    ConnectionImpl parentConnection;
	private boolean beingClosed = false;
    /**
     * Holds producer ids as Integer objects. Its nullness doubles as the "has a producer" flag
     * tested by hadMsgProducer.
     */
    private ArrayList producers = null;
    /**
     * Messages received inside a local or global transaction, waiting for commit or xaEndSetup.
     * The list also serves as the lock for every pass over it.
     */
    private ArrayList incomingTxMessages = null;

    /** all the destinations involved in this transaction */
    private java.util.Set destinations = null;

    /**
     * Maps an Integer consumer id to its MessageConsumerImpl. It stays null until
     * initConsumerInstances runs, and that nullness is what hadMsgConsumer tests.
     */
    private HashMap consumers = null;

    /**
     * The delivery queue for the client. It is modified under the `outgoingMessageWaiter` monitor,
     * and stop messages are inserted at index 0 so they are seen before any queued message.
     */
    private ArrayList outgoingMessages = null;
	/**
	 * A background thread that runs processOutgoingMessages(null) each time it is woken; it
	 * carries the asynchronous delivery path.
	 */
	private Waiter outgoingMessageWaiter;
	/**
	 * Maps an Acknowledgement key to a message that was delivered but not yet acknowledged. It is
	 * guarded by its own monitor.
	 */
	private HashMap awaitingAckMessages;

    /**
    * table to hold the set of acknowledged msgs for this transaction
    * value is an instance of MessageImple, if it has been called
    * acknowledge, otherwise it's null
    */
    private HashMap acknowledgedMsgs = null;
    /**
     * One service instance shared by all sessions, resolved when the class loads.
     */
    static JMSServiceImpl service = JMSServiceImpl.getInstance();

    Connection dbConnection;
    /**
     * While a global transaction swaps in an XA connection, this keeps the session's own
     * connection until xaRestoreConnection puts it back. The two save statements below play the
     * same role.
     */
    Connection saveDbConnection;    // for xa

    /**
     * Prepared on whatever `dbConnection` currently holds, and prepared again whenever the
     * connection is swapped.
     */
    PreparedStatement insertMsgStmt;
    PreparedStatement deleteMsgStmt;
    PreparedStatement saveInsertMsgStmt;    // for xa
    PreparedStatement saveDeleteMsgStmt;    // for xa

    /**
     * Read once at class load, so later property changes have no effect.
     */
    static int maxRedeliveryAttempts = getMaxRedeliveryAttempts();
    
	SessionImpl(ConnectionImpl parentConnection)
	{
		// Creates a session that is non-transacted with acknowledge mode 1.
		this(parentConnection, false, 1);
	}

    /**
     * SQL failures while opening the connection, disabling auto-commit or preparing statements are
     * logged rather than thrown, and construction goes on. Auto-commit is disabled before the
     * statements are prepared, so inserts and deletes made through them stay pending until commit
     * or rollback.
     */
    SessionImpl(ConnectionImpl parentConnection, boolean transacted,
		int acknowledgeMode)
	{
		try {
			dbConnection = DBManager.getInstance().getDBConnection();
			if (true == transacted) {
				prepareJDBCTransaction();
			}
			
			createPreparedStatements();

		} catch( SQLException e ) {
			logger.warning( e );
 		}

        this.parentConnection = parentConnection;
        this.transacted = transacted;
		this.acknowledgeMode = acknowledgeMode;
		// Copies the connection's stopped state, so a session created on a stopped connection does
		// not begin delivering.
		stopMessageDelivery = parentConnection.isStopped();
	}

    static int getMaxRedeliveryAttempts() {
        // The default is 8. A property of "3" yields 3, while a non-numeric value such as "abc"
        // throws NumberFormatException and leaves 8.
        int value = 8;
        try {
            String prop = JMSProperties.getInstance().getProperty("com.sun.jms.service.max_redelivery_attempts");
            if (null != prop) {
				value = Integer.valueOf(prop).intValue();
            }
        } catch (NumberFormatException nfe) {
            // invalid value, going with the default of 8
        }
        return value;
    }

    public Connection getDBConnection() {
        return dbConnection;
    }

    void createPreparedStatements() throws SQLException {
        // The insert takes four positional values, filled in by MessageImpl.store. The delete is
        // keyed by `msg_id`.
        insertMsgStmt =
            dbConnection.prepareStatement("INSERT INTO message VALUES ( ?, ?, ?, ? )");
        deleteMsgStmt =
            dbConnection.prepareStatement("DELETE FROM message " +
                                          "WHERE msg_id = ?");
    }

    /** persist a message into DB */
    void persistMessage(MessageImpl msg) throws JMSException
    {
        // check to see if there is enough capacity
        DestinationImpl destination  = service.getDestination(msg);
        // If the destination reports no capacity, the message is not stored: only a severe log is
        // written and no exception is thrown, so the caller goes on as if the message were stored.
        if (destination.hasCapacity()) {
            try {
                // Runs under the `dbConnection` monitor, the same lock that
                // removePersistentMessage and acknowledgeByAllConsumers take, so statements on the
                // shared connection do not interleave.
                synchronized(dbConnection) {
                    msg.store(dbConnection, insertMsgStmt);
                }
            } catch( SQLException e ) {
                JMSException ex =
                    new JMSException(
                        resource.getString( "sessionimpl.caught_sqlexception" ) );
                // The SQLException is kept as the linked exception of the JMSException that is
                // thrown.
                ex.setLinkedException( e );
                throw ex;
            }

        } else {
            logger.severe( MessageFormat.format(
                               resource.getString( "sessionimpl.no_db_capacity" ),
                               destination.getName() ) );
        }
    }

    public boolean getTransacted() throws JMSException
    {
        return transacted;
    }

    /**
     * a mechanism for distinguishing this session instance from all other
     * session instances. It expands on the uniqueness of the session id
     * by including the uniqueness of the associated connection's id.
     */
    String getGlobalyUniqueId( )
    {
        StringBuffer globalyUniqueId = new StringBuffer();
        // The result is the connection's unique id, a dot, then this session's id; if the
        // connection yields "X" and id is 3, the result is "X.3".
        globalyUniqueId.append( parentConnection.getGlobalyUniqueId() )
		.append( "." ).append( id );
        return globalyUniqueId.toString();
    }

    private void destinationsClear()
    {
        if (destinations != null) {
            destinations.clear();
        }
    }

    private void acknowledgedMsgsClear()
    {
        if (acknowledgedMsgs != null) {
            acknowledgedMsgs.clear();
        }
    }

    private void initTransactionID()
    {
        // The first local transaction is numbered 1, giving "<session unique id>.1".
        transactionID =
            new StringBuffer().append( getGlobalyUniqueId() )
            .append( "." ).append( "1" ).toString();
    }

    private String getLastToken( String str )
    {
        // Splits on dots and keeps the last token; a string with no tokens yields null.
        StringTokenizer tokenizer = new StringTokenizer(str, ".");
        String last = null;
        while( tokenizer.hasMoreTokens() ) {
            last = tokenizer.nextToken();
        }
        return last;
    }

    /** update the last token (a number) in trasactionID */
    private void renewTransactionID()
    {
        // Rebuilds the prefix from the current unique id and adds 1 to the previous counter, so
        // "X.3.4" becomes "X.3.5". It needs `transactionID` to be set already, which setId does
        // for transacted sessions.
        transactionID =
            new StringBuffer().append( getGlobalyUniqueId() )
            .append( "." )
            .append(
                String.valueOf(
                    Integer.parseInt(getLastToken(transactionID)) + 1 ))
            .toString();
    }

    /**
     * Returns transactionID for current local txn or globalTxnId.
     */
    String getTransactionID()
    {
        // `currentXid` is set only between xaStart and xaEndCleanup, which is the same window in
        // which `globalTransaction` is true.
        return globalTransaction ?
            currentXid.toString() : transactionID;
    }

    private boolean awaitingAckMessagesContains(Acknowledgement ack)
    {
        return awaitingAckMessages.containsKey(ack);
    }

    // receivedAckMessages has all the messages that have been acknowledged
    // by client
    public void commit(Collection receivedAckMessages) throws JMSException
    {
        // Decides whether the finally block restarts delivery. After a failed commit the session
        // stays stopped until start is called from elsewhere.
        boolean rollbackPerformed = false;

        if (logger.isLogging(6)) {
            logger.finer("TxID=" + getTransactionID() + ", " + "start");
        }

        // A global transaction is finished through XA, so a local commit is refused before any
        // state changes.
        if (isGlobalTxn()) {
            throw new javax.jms.TransactionInProgressException(
                MessageFormat.format(
                    resource.getString( "sessionimpl.in_global_transaction" ),
                    currentXid ));
        }

        if (!transacted) {
            throw new javax.jms.IllegalStateException(
                resource.getString( "sessionimpl.cannot_commit_a_non_transacted_session" ));
        }

        // `isCommitting` is set before stopping, and stop suspends the delivery thread, so no new
        // delivery or redelivery interleaves with the acknowledgement and send steps below.
        isCommitting = true;
        stop();

        try {
            /** prepareToSend persists the messages and hands them to their
            destinations' transaction logs.
            */
            prepareToSend();

            /**
            * receivingCommit acknowledges the messages received by the client
            */
            receivingCommit( receivedAckMessages );

            // The JDBC commit comes after both sides are registered but before sendingCommit.
            // Messages therefore reach their destinations' real queues only after their inserts
            // and deletes are durable. If it fails, the messages are still only in the transaction
            // logs, where undoPrepareToSend can drop them.
            commitJDBCTransaction();

            sendingCommit();
        }

        catch (javax.jms.TransactionRolledBackException e) {
            // A transaction failure is rethrown unchanged once the rollback has run.
            rollbackPerformed = true;
            rollback();
            throw e;
        }

        catch (Throwable e) {
            // Any other failure is logged, rolled back and reported as a
            // TransactionRolledBackException carrying a generic text.
            rollbackPerformed = true;
            logger.warning(e);
            rollback();
            throw new javax.jms.TransactionRolledBackException(
                resource.getString( "sessionimpl.internal_failure" ));
        }

        finally {
            // Runs on both paths. Rollback also renews the transaction id, so after a failed
            // commit the counter moves twice: if it was 4, rollback makes it 5 and the line below
            // makes it 6.
            destinationsClear();
            acknowledgedMsgsClear();

            if (logger.isLogging(6)) {
                logger.finer("TxID=" + getTransactionID() + ": " + "end");
            }

            renewTransactionID();

            isCommitting = false;

            if (rollbackPerformed == false) {
                // start message distribution again
                start();
            }
        }
    }

    private void prepareJDBCTransaction() throws SQLException
    {
        dbConnection.setAutoCommit(false);
    }

    private void commitJDBCTransaction()
    throws javax.jms.TransactionRolledBackException
    {
        try {
            // The failure is turned into a TransactionRolledBackException so that commit's first
            // catch block rolls back and rethrows it.
            dbConnection.commit();
        } catch( java.sql.SQLException ex ) {
            javax.jms.TransactionRolledBackException e =
                new javax.jms.TransactionRolledBackException(
                    resource.getString( "sessionimpl.unable_to_commit_transaction" ));
            e.setLinkedException( ex );
            logger.warning( e );
            throw e;
        }
    }

    private void rollbackJDBCTransaction() throws JMSException
    {
        try {
            dbConnection.rollback();
        } catch( java.sql.SQLException ex ) {
            JMSException e = new JMSException(
                resource.getString( "sessionimpl.unable_to_rollback_transaction" ));
            e.setLinkedException( ex );
            throw e;
        }
    }

    private void prepareToSend()
    throws javax.jms.TransactionRolledBackException
    {
        if (logger.isLogging(7)) {
            logger.finest("TxID=" + getTransactionID() + ", " + "start");
        }

		// `destinations` exists only for transacted sessions, and commit, the only caller, already
		// requires that.
		if (hadMsgProducer()) {
			// Holding the buffer's lock keeps addIncomingMessage from appending to it while the
			// buffer is drained.
			synchronized (incomingTxMessages) {
				try {
					Iterator msgs = incomingTxMessages.iterator();
					while (msgs.hasNext()) {
						// Each message is persisted if it is persistent, placed in its
						// destination's transaction log under `transactionID`, recorded in
						// `destinations`, and removed from the buffer. If a failure stops the loop
						// partway, the messages already handled are reached by rollback through
						// `destinations` and the remaining ones through the buffer.
						MessageImpl msgToSend = (MessageImpl) msgs.next();

						// perform db persistence
						if (service.isPersistentMessage(msgToSend)) {
							persistMessage(msgToSend);
						}

						DestinationImpl destination =
							service.getDestination(msgToSend);

						// (1) add msg to a txn log, not it's intended
						// destination immediately
						destination.prepareToSend(transactionID, msgToSend);

						// (2) update the destination set
						destinations.add(destination);

						// (3) remove it from the incoming msg list
						msgs.remove();
					}
				}
				catch (Throwable e) {
					// Every failure, including a failed persist, becomes a
					// TransactionRolledBackException, and the original cause is not linked to it.
					throw new javax.jms.TransactionRolledBackException(
						resource.getString( "sessionimpl.prepare_to_send_failed" ));
				}
			}
		}
    }

    private void receivingCommit(Collection receivedAcknowledgements)
    throws javax.jms.TransactionRolledBackException
    {
		if (hadMsgConsumer()) {
		    Object ret = null;

			// The `outgoingMessageWaiter` monitor is the one every change to the outgoing list
			// takes.
			synchronized (outgoingMessageWaiter) {
				try {
					Iterator acks = receivedAcknowledgements.iterator();
					while (acks.hasNext()) {
						// acknowledge the received message
						Acknowledgement ack = (Acknowledgement) acks.next();

						// acknowledgeMessage removes the message from `awaitingAckMessages` and
						// from the service, and returns null for an unknown key. Storing the
						// key–message pair lets rollback put the message back under the same key.
						MessageImpl msg = acknowledgeMessage(ack);

						// update acknowledgedMsgs
						acknowledgedMsgs.put(ack, msg);
					}
				}
				catch (Throwable e) {
                    throw new javax.jms.TransactionRolledBackException(
						resource.getString( "sessionimpl.acknowledging_received_messages_failed" ));
				}
			}
		}
    }

    private void sendingCommit()
    {
		// Only a session with a producer can have touched destinations.
		if (hadMsgProducer()) {
			if (logger.isLogging(6)) {
				logger.finer( "TxID=" + getTransactionID() + ", " +
					"destinations.size=" + destinations.size() );
			}

			synchronized(incomingTxMessages) {
				Object prev = null;

				// Releases this transaction's messages in every destination touched, moving them
				// from the transaction log to the real queue; an empty set does nothing.
				for (Iterator it = destinations.iterator(); it.hasNext(); ) {
					DestinationImpl dest = (DestinationImpl) it.next();

					// move msg from txn log to dest's real queue
					dest.sendingCommit(transactionID);
				}
			}
		}
    }

    public void rollback() throws JMSException
    {
        // The collection argument is ignored by the overload, so passing null is harmless.
        rollback(null);
    }

    // receivedNonToBeAckedMessages would hold the messages that have been
    // received by client but have not been acknowledged by client yet
    public void rollback(Collection receivedNonToBeAckedMessages)
    throws JMSException
    {
        try {
			// for now ignore receivedNonToBeAckedMessages

			if (logger.isLogging(6)) {
				logger.finer("TxID=" + getTransactionID());
			}

			if (isGlobalTxn()) {
				throw new javax.jms.TransactionInProgressException(
					MessageFormat.format(
						resource.getString( "sessionimpl.in_global_transaction" ),
						currentXid ));
			}

			if (!transacted) {
				throw new javax.jms.IllegalStateException(resource.getString(
					"sessionimpl.cannot_rollback_a_non_transacted_session" ));
			}

			// Delivery is stopped before the buffers are touched, so nothing is delivered from a
			// half-undone state.
			stop();

			if (hadMsgProducer()) {
				synchronized (incomingTxMessages) {
					// Removes each still-buffered message from the service and empties the list.
					// Messages already handed over by prepareToSend are no longer in this list,
					// which is why undoPrepareToSend is needed as well.
					clearMessages(incomingTxMessages, true);

					/**
					* msgs already handed to destinations need to be removed
					* by undoPrepareToSend.
					*/
					undoPrepareToSend();
				}
			}

			if (hadMsgConsumer()) {
				// Messages acknowledged within this transaction go back into `awaitingAckMessages`
				// under their original keys.
				synchronized (outgoingMessageWaiter) {
					// (1) add back to awaitingAckMessages, next call to
					// resendUnAckedMessages will move msgs from awaitingAckMessages
					// to ougoingMessage for redelivery
					recoverAwaitingAckMessages(acknowledgedMsgs);
				}
			}

			// Discards the inserts made by prepareToSend and the deletes made by
			// acknowledgeMessage in this transaction.
			rollbackJDBCTransaction();
			destinationsClear();
			acknowledgedMsgsClear();
			renewTransactionID();

			if (logger.isLogging(7) && hadMsgConsumer()) {
				logger.finest("awaitingAckMessages=" +
					awaitingAckMessages.keySet());

				logger.finest("outgoingMessages=" + outgoingMessages);
			}

			// Moves every unacknowledged message, including the ones just recovered, to the front
			// of the outgoing list and marks it redelivered. Delivery stays stopped, because start
			// is not called here.
			resendUnAckedMessages();

			if (logger.isLogging(6)) {
				logger.finer("sessionId = " + getGlobalyUniqueId() + ", " + "end");
			}
		}

		catch (Throwable e) {
			// Every failure, including the two state checks above, ends here and is only logged,
			// so the method returns normally.
			logger.warning(e);
		}
    }

    private synchronized void undoPrepareToSend()
    {
		// Returns early when there is no producer or no destination was touched.
		if (hadMsgProducer() == false || destinations.size() == 0) return;

		DestinationImpl dest = null;
		Iterator it = null;
		Object prev = null;

		for (it=destinations.iterator(); it.hasNext(); ) {
			dest = (DestinationImpl) it.next();

			// drop msg from txn log
			dest.undoPrepareToSend(transactionID);
		}
    }

    static void clearMessages(Collection msgs, boolean sendToService)
    {
		// A null or empty collection is a no-op. Otherwise the collection is always emptied; when
		// `sendToService` is true each message is also removed from the service, and removal
		// errors are logged at fine and skipped.
		if (msgs == null || msgs.isEmpty()) return;

	    Iterator itr = msgs.iterator();
		Object prev = null;

		for (; itr.hasNext(); ) {
			MessageImpl msg = (MessageImpl) itr.next();
			try {
				if (sendToService) {
					service.removeMessage(msg);
				}
			} catch (JMSException x) {
				// log and ignore any exceptions here
				logger.fine(x);
			}
	    	itr.remove();
		}
    }

    private void recoverAwaitingAckMessages(HashMap acknowledgedMsgs)
    {
		// Empty maps return at once; otherwise the entries are re-added and the transaction's map
		// is emptied.
		if (acknowledgedMsgs.size() == 0) return;
		addAwaitingAckMessages(acknowledgedMsgs);
		acknowledgedMsgs.clear();
    }

    /** true while committing or when no messages are pending */
    private boolean isCommitted()
    {
        if (isCommitting) return true;

        if (incomingTxMessages != null && !incomingTxMessages.isEmpty()) {
            return false;
        }

        if (outgoingMessages != null && !outgoingMessages.isEmpty()) {
            return false;
        }

        if (awaitingAckMessages != null && !awaitingAckMessages.isEmpty()) {
            return false;
        }

        return true;
    }

	/**
	 * return true if this is a global txn which is started by xaStart
	 */
    boolean isGlobalTxn()
    {
    	return globalTransaction;
    }

    private boolean isIncomingBufferEmpty()
    {
        if (incomingTxMessages == null) {
            return true;
        } else {
            return incomingTxMessages.isEmpty();
        }
    }

    public void xaStart(Xid currentXid)
    throws JMSException, javax.transaction.xa.XAException
    {
    	// From here on, getTransactionID reports the Xid, and addIncomingMessage buffers messages
    	// instead of delivering them.
    	this.currentXid = currentXid;
        globalTransaction = true;
    }

    public void xaEndSetup(Connection xaDBConn, ArrayList persistedMsgs)
    throws JMSException
    {
		/* save the current db connection */
		try {
			// The session's own connection and statements are saved first, so that
			// xaRestoreConnection can put them back after the XA connection replaces them.
			xaSaveConnection();

			dbConnection = xaDBConn;

			createPreparedStatements();

		} catch( SQLException e ) {
			logger.warning( e );
 		}

		if (hadMsgProducer()) {
			synchronized (incomingTxMessages) {
				// The buffered messages are handed to the caller, and the buffer is then emptied
				// without removing anything from the service, because the caller now owns these
				// messages.
				persistedMsgs.addAll(incomingTxMessages);

				/* empty this list, so when clean up is called, this
				   list is empty
				 */
				clearMessages(incomingTxMessages, false);
			}
		}
    }

	public void xaEndCleanup()
	throws JMSException
	{
		// Only the transaction flags are reset here; the connection swap is undone separately by
		// xaRestoreConnection.
		globalTransaction = false;
        currentXid = null;
	}

    void xaSaveConnection()
    {
        saveDbConnection = dbConnection;
        saveInsertMsgStmt = insertMsgStmt;
        saveDeleteMsgStmt = deleteMsgStmt;
    }

    void xaRestoreConnection()
    {
        // Closes the statements prepared on the XA connection. The finally block restores the
        // saved connection and statements even if closing fails, but the XA connection itself is
        // not closed here.
        try {
            insertMsgStmt.close();
            deleteMsgStmt.close();
        } catch( Throwable x) {
            logger.warning(x);
        } finally {
            dbConnection = saveDbConnection;
            insertMsgStmt = saveInsertMsgStmt;
            deleteMsgStmt = saveDeleteMsgStmt;
        }
    }

    private void performClose(boolean remove)
    {

		if (logger.isLogging(7)) {
			logger.finest("TxID=" + getTransactionID() + ",  id " + id + " entered");
		}
	    //
	    // Close all consumers.
	    //

		if (remove) {
			// Deregisters the session from its connection first. The cleanup then runs in order:
			// consumers, buffered transaction messages, pending outgoing messages, and finally
			// JDBC resources.
			parentConnection.removeSession(id);
		}

		if (hadMsgConsumer()) {
			synchronized (consumers) {
				Collection consumerList = consumers.values();

				if(consumerList != null) {
					Iterator cons = consumerList.iterator();
					Object prev = null;

					for ( ; cons.hasNext(); ) {
						MessageConsumerImpl consumer = (MessageConsumerImpl) cons.next();
						try {
							// Entries are removed through the iterator, which keeps the iteration
							// over the map's values valid.
							consumer.close(false);
						} catch(JMSException e) {
							logger.warning(e);
						}
						cons.remove();
					}
				}
			} // end of consumers
		}

		// when a transacted session closes with pending messages in its
		// incomingTxMessages, those messages are dropped
		if ((transacted || globalTransaction) && hadMsgProducer()) {
			// Buffered messages of an open transaction are removed from the service and dropped.
			synchronized (incomingTxMessages) {
				clearMessages(incomingTxMessages, true);
			}
		}

		redeliverOutgoingMessages();

		try{

			// A failure on any close is logged at fine, and the closes after it are skipped.
			insertMsgStmt.close();
			deleteMsgStmt.close();
			dbConnection.close();

		} catch (Throwable e) {
			logger.fine(e);
		}
	}

    public void close(boolean remove)
    throws JMSException
    {
        // A repeated close does nothing beyond an optional warning.
        if (beingClosed) {
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(
                                   resource.getString( "sessionimpl.already_closed" ),
                                   getGlobalyUniqueId(), new Integer(id) ));
            }

        } else {

            // Set first, so createMessageConsumer, createMessageProducer and addIncomingMessage
            // reject new work from this point on.
            beingClosed = true;

            if (logger.isLogging(7)) {
                logger.finest("sessionID=" + getGlobalyUniqueId()
                    + ", id " + id );
            }

            if (hadMsgConsumer()) {
                // The delivery thread is suspended and then told to stop running before
                // performClose drains the outgoing list, so the two do not run on the list at the
                // same time.
                suspendProcessingOutgoingMessages();
                outgoingMessageWaiter.stopRunning();
            }

            performClose(remove);

            if (logger.isLogging(6)) {
                logger.finer("sessionID=" + getGlobalyUniqueId()
                    + ", id " + id + " done");
            }
        }
    }

    public void recover() throws JMSException
    {
        if (logger.isLogging(5)) {
            logger.fine("sessionID=" + getGlobalyUniqueId() + ", start");
        }

        // Recover applies only to sessions that are neither locally nor globally transacted. It
        // stops delivery and requeues unacknowledged messages at the front, and delivery resumes
        // only when start is called.
        if (transacted || isGlobalTxn()) {
            throw new javax.jms.IllegalStateException(resource.getString(
                "sessionimpl.should_not_recover_a_transacted_session" ));
        }

		stop();
        resendUnAckedMessages();
    }

    int getId()
    {
        return id;
    }

    void setId(int id)
    {
        // For a transacted session this also sets the first transaction id, so it must run before
        // commit or rollback.
        this.id = id;
        if (transacted) {
            initTransactionID();
        }
    }

    ConnectionImpl getConnection()
    {
        return parentConnection;
    }

    void createMessageConsumer(int consumerId, String selector)
		throws JMSException
    {
        // Rejects new consumers while closing. Otherwise it only prepares the session's consumer
        // state; the consumer itself is registered through addConsumer.
        if (beingClosed) {
            throw new JMSException( resource.getString( "sessionimpl.being_closed" ));
        }
        initConsumerInstances();
    }

    void prepareForConnectionConsumerUse()
	throws JMSException
    {
        if (beingClosed) {
            throw new JMSException(resource.getString( "sessionimpl.being_closed" ));
        }
        initConsumerInstances();
    }

    private boolean hadMsgConsumer()
    {
       	// consumers will be null until a consumer has been set up
		// on this session.
	    return (consumers != null) ? true : false;
    }

    private void initConsumerInstances()
    {
		// One-time setup. `acknowledgedMsgs` exists only for transacted sessions, and the waiter
		// thread is named after the session's unique id.
		if (hadMsgConsumer() == false) {
            consumers = new HashMap(5);
            outgoingMessages = new ArrayList();
          	awaitingAckMessages = new HashMap(11);

			if (transacted) {
            	acknowledgedMsgs = new HashMap(11);
			}

			outgoingMessageWaiter = new Waiter(
						JMSServiceImpl.serviceThreadGroup,
						new WaiterManager() {
							// Each wakeup runs one asynchronous delivery pass, with no synchronous
							// consumer.
							public void activityDetected() {
								processOutgoingMessages(null);
							}
						},
						"jms.service Session.outgoingWaiter." + getGlobalyUniqueId());
		}
    }

    private boolean hadMsgProducer()
    {
    	// producers and incomingTxMessages will be null until a producer
		// has been created on this session.
	    return (producers != null) ? true : false;
    }

    private void initProducerInstances()
    {
		// One-time setup. `destinations` is created only for transacted sessions.
		if (hadMsgProducer() == false) {
			producers = new ArrayList();
            incomingTxMessages = new ArrayList();

			if (transacted) {
            	destinations = new java.util.HashSet();
			}
		}
    }

    void createMessageProducer(int producerId, String destination)
	throws JMSException
    {
         if (beingClosed) {
            throw new JMSException( resource.getString( "sessionimpl.being_closed" ));
         }
        initProducerInstances();
    }

    void addIncomingMessage(MessageImpl msg)
    throws JMSException
    {
        if (beingClosed) {
            throw new JMSException(resource.getString( "sessionimpl.being_closed" ));
        }

        if (logger.isLogging(6)) {
            logger.finer("sessionID=" + getGlobalyUniqueId()
                + " \"" + msg + "\"");
        }

        // Runs before either branch, so buffered messages are marked as well.
        msg.receivedByServer();

        // outside a transaction, move from frontend to dest immediately 
        if (!transacted && !isGlobalTxn()) {
    	    if (service.isPersistentMessage(msg)) {
   	 		    persistMessage(msg);
    	    }

            addMessageToDestination(msg);
        }

        // This condition is the exact opposite of the one above, so exactly one of the two
        // branches runs.
        if (transacted || isGlobalTxn()) {
    		synchronized (incomingTxMessages) {
      	  		incomingTxMessages.add(msg);
            }
        }
    }

    void addOutgoingMessage(MessageImpl msg)
    {
        synchronized (outgoingMessageWaiter) {
	        if (logger.isLogging(7)) {
                logger.finest("sessionID=" + getGlobalyUniqueId()
                     + ", adding " + msg);
	        }
			if (SystemMessage.isStopMessage(msg)) {
				// A stop message is put at the front, so it is processed before anything already
				// queued.
				outgoingMessages.add(0, msg);
			} else {
				outgoingMessages.add(msg);
			}
			outgoingMessageWaiter.wakeup();
        }
    }

    void addOutgoingMessages(Collection msgs) {
        addOutgoingMessages(msgs, false);
    }

    void addOutgoingMessages(Collection msgs, boolean addAtFront) {
        synchronized (outgoingMessageWaiter) {
            if (addAtFront) {
                // The front position is used by resendUnAckedMessages so that redelivered messages
                // go out before newer ones.
                outgoingMessages.addAll(0, msgs);
            } else {
                outgoingMessages.addAll(msgs);
            }
            outgoingMessageWaiter.wakeup();
        }
    }

	private boolean hasConsumers()
	{
		if (logger.isLogging(6)) {
			logger.finer("sessionID=" + getGlobalyUniqueId() +
			", consumers.size=" + consumers.size());
		}

    	return (hadMsgConsumer() == false || consumers.size()!=0);
	}

	private void processOutgoingStopMessage(MessageImpl stopRequestServerMessage)
	{
		if (logger.isLogging(7)) {
			logger.finest("TxID=" + getTransactionID() +
                ", sessionID = " + getGlobalyUniqueId() +
                ", " + "calling outgoingMessageWaiter.suspendRunning()");
		}

		// The delivery thread is suspended first, and only then is the thread blocked in
		// suspendProcessingOutgoingMessages released, so that thread does not return before the
		// suspension.
		outgoingMessageWaiter.suspendRunning();

		if (logger.isLogging(7)) {
			logger.finest("TxID=" + getTransactionID() +
				"sessionID = " + getGlobalyUniqueId() + ", " + "about to notify");
		}

		// The notify has to hold the stop message's monitor, which the waiting thread releases
		// only while it waits.
		synchronized(stopRequestServerMessage) {
			SystemMessage.wakeup(stopRequestServerMessage);
		}

		if (logger.isLogging(7)) {
			logger.finest("TxID=" + getTransactionID() +
				"sessionID = " + getGlobalyUniqueId() + ",  done notify");
		}

	}

    private MessageImpl processOutgoingMessages(MessageConsumerImpl syncConsumer)
	{
		// synchronous consumer in receive call will need to call
        // processOutgoingMessages directly; asynchronous delivery
        // runs through the outgoing message waiter.

		boolean okayToSend = parentConnection.okToSendMessagesToClient();

		if (logger.isLogging(6)) {
			logger.finer("TxID=" + getTransactionID() +
				"sessionID = " + getGlobalyUniqueId() +
				", " + " okayToSend=" + okayToSend +
				"Synchronous Msg Consumer=" + (syncConsumer != null));

            if (logger.isLogging(7)) {
                logger.finest("outgoingMessages=" + outgoingMessages);
            }
		}

		// One pass over the list. Each message is either removed (stop, expired, delivered, or
		// over the redelivery limit) or left in place for a later pass. A message is returned only
		// when `syncConsumer` is given and matches the message's consumer.
		Iterator msgs = outgoingMessages.iterator();
		while (msgs.hasNext()) {
			MessageImpl msg = (MessageImpl) msgs.next();

			// Stop messages are handled even while delivery is stopped, which is what lets stop
			// finish on a session that is already stopped.
			if (SystemMessage.isStopMessage(msg)) {
				processOutgoingStopMessage(msg);
	    		msgs.remove();
				continue;
			}

			// keep scanning so that later stop messages are still handled
			if (isStopped() || parentConnection.okToSendMessagesToClient() == false) {
				// While stopped, or while the connection refuses sending, ordinary messages stay
				// in the list and the scan goes on so that later stop messages are still seen.
				continue;
	    	}

			    try {
					// An expired message is removed from both the list and the service instead of
					// being delivered.
					if (msg.hasExpired()) {
					   // Discard expired message
					   msgs.remove();
					   service.removeMessage(msg);
					   continue;
					}

					int consumerID = msg.getConsumerID();

					// The session's own consumers are searched first, then the connection
					// consumers.
					ConsumerImpl consumer = getConsumer(consumerID);

					if (consumer == null) {
				        // no consumer for this message, leave it in the list
                        if (logger.isLogging(2)) {
                            logger.warning( MessageFormat.format(
                                                resource.getString( "sessionimpl.detected_message_with_no_consumer" ),
                                                new Integer( consumerID ) ));
                        }
				        // The message stays in the list, so this warning is repeated on every pass
				        // until a consumer with that id appears.
				        continue;
				    } else if (syncConsumer == null) {
						// A consumer blocked in receive gets the message directly.
						if (consumer.awaitingSynchronousReceive()) {
							msgs.remove();
							consumer.deliverSynchronousMessage(msg);
							continue;
						} else if (consumer.presendToClient()) {
							// It's an asynchronous consumer ready to take the
							// message -- go ahead and send it to the client.
							//-------------------------------------------------------

		                    if (msg.getDeliveryCount() >= maxRedeliveryAttempts) {

                                // With the default limit of 8, a message whose delivery count has
                                // reached 8 is removed from the list and the service instead of
                                // being sent. When its close-for-server-session marker is 1, the
                                // marker is changed to 2 and the message is still sent to the
                                // connection.
                                msgs.remove();
                                service.removeMessage(msg);

                                if (msg.getCloseMessageForServerSession() == 1) {
                                    msg.setCloseMessageForServerSession(2);
                                    parentConnection.sendMessage(msg);
                                }

                                if (logger.isLogging(2)) {
                                    logger.warning(
                                        MessageFormat.format(
                                            resource.
                                            getString(
                                                "sessionimpl.max_redeliveries_exceeded"),
                                            new String(msg.toString()),
                                            new Integer(maxRedeliveryAttempts)));
                                }
                            			            }

		                    else {

								msgs.remove();
								// The message is recorded as awaiting acknowledgement before it is
								// sent, so an acknowledgement that comes back quickly finds its
								// key.
								addAwaitingAckMessage(msg);

								consumer.deliveredMessage(msg);
								parentConnection.sendMessage(msg);

		                    }

						}
						// A consumer that is not ready leaves the message in the list.
						continue;
					} else if (syncConsumer == consumer) {
						// consumer is a synchronous consumer which
						// has been waiting a message at the previous call
						// to receive.
						//------------------------------------------------

						msgs.remove();
						// Messages for other consumers are left in place for later passes.
						return msg;
					}

	  			} catch( java.rmi.RemoteException e ) {

	  				// A RemoteException ends the pass at once with null, and the rest of the list
	  				// is left unprocessed.
	  				logger.warning( MessageFormat.format(
	  					resource.getString( "sessionimpl.ignoring_remote_exception" ),
						e.getMessage() ));
	                logger.warning( e );
	    			// parent connection may have crashed
	    			return null;
	    		} catch( JMSException e ) {
                    // A JMSException affects only this message: it is logged and the scan
                    // continues.
                    logger.warning( MessageFormat.format(
                        resource.getString( "sessionimpl.ignoring_remote_exception" ),
                        e.getMessage() ));
                    logger.warning( e );
				} catch (NullPointerException ne) {
					// May occur if user does silly things with producers/consumers
					// while message is being sent!! Ignore
					logger.warning(MessageFormat.format(
						resource.getString( "sessionimpl.npe" ), msg.toString() ));
					logger.warning(ne);
				}
		}
		return null;
    }

    private void addMessageToDestination(MessageImpl msg) throws JMSException
    {
        if (logger.isLogging(7)) {
            logger.finest("sessionID=" + getGlobalyUniqueId() + ", "
                + "\"" + msg + "\" )");
        }

        try {
            DestinationImpl dest = service.getDestination(msg);
            // A failure is logged with the message and destination name, then rethrown to the
            // caller of addIncomingMessage.
            dest.addMessage(msg);
        } catch (JMSException e) {
            logger.warning( MessageFormat.format(
                                resource.getString( "sessionimpl.could_not_deliver_message" ),
                                msg.toString(), msg.getDestinationName(), e.getMessage() ));
            throw e;
        }
    }

    void getUnAckedMessages(List unAckedMsgs, int consumerID, boolean removeElement)
	{
		// A potential future optimization is to store the unacked messages by consumer.

		unAckedMsgs.clear();
		synchronized (awaitingAckMessages) {
			Set entries = awaitingAckMessages.entrySet();
			Iterator msgs = entries.iterator();

			while (msgs.hasNext()) {
               Map.Entry mapEntry = (Map.Entry) msgs.next();
               MessageImpl msg = (MessageImpl) mapEntry.getValue();

               if ((consumerID != ALL_CONSUMERS) && (consumerID != msg.getConsumerID())) {
                   continue;
               }

               unAckedMsgs.add(msg);
			   if (removeElement) {
                   msgs.remove();
			   }
		   }
	    }

		Collections.sort(unAckedMsgs, MessageImpl.MessageIDComparator.getInstance());

		if (logger.isLogging(7)) {
			logger.finest("sessionID=" + getGlobalyUniqueId() +
				", unAckedMessages.size= " + unAckedMsgs.size());

	        logger.finest("unackedMessages=" + unAckedMsgs);
		}
    }

    void getUnAckedMessages(List unAckedMsgs, boolean removeElement) {
		getUnAckedMessages(unAckedMsgs, ALL_CONSUMERS, removeElement);
	}

	void clearUnAckedMessages()
	{
		synchronized (awaitingAckMessages) {
			awaitingAckMessages.clear();
		}
	}

    private void addAwaitingAckMessages(HashMap ackedMsgsToBeCommitted)
    {
    	synchronized (awaitingAckMessages) {
    		// Keys that are already present are overwritten with the transaction's entries.
    		awaitingAckMessages.putAll(ackedMsgsToBeCommitted);
    	}
    }

    void addAwaitingAckMessage(MessageImpl msg) throws JMSException
	{
		// The key is built from the message, and the client's Acknowledgement must equal it for
		// acknowledgeMessage to find the entry.
		Acknowledgement acknowledgement = new Acknowledgement(msg);

		if (logger.isLogging(6)) {
			logger.finer("sessionID=" + getGlobalyUniqueId() +
				", add " + acknowledgement + ",  msg=" + msg.toString());
		}

        synchronized (awaitingAckMessages) {
			awaitingAckMessages.put(acknowledgement, msg);
        }
    }

    void resendUnAckedMessages() throws JMSException
    {
		if (logger.isLogging(6)) {
			logger.finer("sessionID=" + getGlobalyUniqueId() );
		}

		if (hadMsgConsumer()) {
			// Under the consumers lock, every unacknowledged message is removed from the map,
			// flagged as redelivered, and placed at the front of the outgoing list.
			synchronized (consumers) {
				ArrayList tmpRollbackMessages = new ArrayList();

				// move the unacked messages to the front of the outgoing list
				getUnAckedMessages(tmpRollbackMessages, true);
				Iterator itr = tmpRollbackMessages.iterator();
				while(itr.hasNext()) {
				    ((MessageImpl)itr.next()).setJMSRedelivered( true );
				}
				addOutgoingMessages( tmpRollbackMessages, true );
			}
		}
    }

    public JMSClient getJMSClient() throws JMSException
    {
		return parentConnection.getJMSClient();
    }

    void sendMessage(MessageImpl msg) throws JMSException
    {
        if (logger.isLogging(7)) {
            logger.finest("sessionID=" + getGlobalyUniqueId() +
                "message= " + "\"" + msg + "\" )");
        }
		addOutgoingMessage(msg);
	}

    protected void addConsumer(MessageConsumerImpl consumer)
    {
        // Assumes initConsumerInstances has already created the map.
        synchronized (consumers) {
            consumers.put(
                new Integer(consumer.getId()),
                consumer);
        }
    }

    void removeConsumer(int id)
    {
		if (hadMsgConsumer()) {
			synchronized (consumers) {
				consumers.remove(new Integer(id));
			}
		}
    }

    /**
     * Find a consumer for the passed in id.  First go through all the
     * consumers tied directly to this session.  If none can be found
     * then go through the connection consumer list connected to this
     * connection.
	 *
	 * @param consumerID		Id of the consumer to return.
     */
	protected ConsumerImpl getConsumer(int consumerID)
	{
		// May return null when neither the session nor the connection knows the id.
		ConsumerImpl consumer = (ConsumerImpl) consumers.get(new Integer(consumerID));

		/*
		 * No message consumer with this id; fall back to the
		 * connection consumers.
		 */

		if (consumer == null) {
			consumer = parentConnection.getConnectionConsumer(consumerID);

			if (consumer == null && logger.isLogging(7) ) {
				logger.finest("Unable to find ConnectionConsumer: " + consumerID);
			}
		}
		return consumer;
	}

    protected void addProducer(int id)
    {
        synchronized (producers) {
            producers.add(new Integer(id));
        }
    }

    protected void removeProducer(int id)
    {
        synchronized (producers) {
            producers.remove(new Integer(id));
        }
    }

    public void acknowledgeMessages(Collection acknowledgements)
	throws JMSException, SQLException
    {
		// Transacted sessions acknowledge only through commit, so for them this call does nothing.
		if (getTransacted() == false) {
		    Iterator ackSet = acknowledgements.iterator();
			try {
				// The whole batch runs in one JDBC transaction. The finally block commits even
				// when an acknowledgement throws: with three acknowledgements where the second
				// fails, the first one's delete is committed and the exception propagates.
				// Auto-commit is restored afterwards.
				dbConnection.setAutoCommit(false);
				while (ackSet.hasNext()) {
					acknowledgeMessage((Acknowledgement) ackSet.next());
				}
			} finally {
				dbConnection.commit();
				dbConnection.setAutoCommit(true);
			}
		}
    }

    public MessageImpl acknowledgeMessage(Acknowledgement acknowledgement)
	throws JMSException, SQLException
	{
		MessageImpl msg = null;
        synchronized (awaitingAckMessages) {
            // The removal happens under the map's lock, so a duplicate acknowledgement finds
            // nothing and takes the warning branch below.
            msg = (MessageImpl) awaitingAckMessages.remove(acknowledgement);
        }

        if (msg != null) {

			if (logger.isLogging(6)) {
				logger.finer("TxID=" + getTransactionID() + ", " +
					"receivedAcknowledgement msg= \"" + msg  + "\" ]");
			}

            // The message is removed from the service, the consumer found by the acknowledgement's
            // consumer id does its own bookkeeping, and only then is the database row considered
            // for deletion.
            service.removeMessage(msg);

			ConsumerImpl consumer = getConsumer(acknowledgement.getConsumerID());

			if (globalTransaction) {
				// In a global transaction the message is attached to the acknowledgement object.
				acknowledgement.setMessage(msg);
			}

			consumer.acknowledgeMessage(msg);

            // For Queues;   Remove it from the database always
            // For Topic;    Remove it from the database only
            //               if it has been acked by all active subscribers
            if (service.isPersistentMessage(msg)) {
				removePersistentMessage(msg);
            }

        } else {
            // An unknown key only logs a warning, and null is returned.
            if (logger.isLogging(2)) {
                logger.warning(MessageFormat.format(
                    resource.getString( "sessionimpl.could_not_find_key" ),
                    acknowledgement.toString() ));
            }
        }

        return msg;
	}

	/**
     * Remove message from the database.
     * For Queues:  Remove it from the database always
     * For Topic:   Remove it from the database only
     *              if it has been acked by all active subscribers
     *--------------------------------------------------------------
     */
    private void removePersistentMessage(MessageImpl msg)
    {
        try {
            // The row is deleted only once every consumer has acknowledged the message. SQL errors
            // are logged as severe and not propagated.
            if (acknowledgeByAllConsumers(msg)) {
                synchronized(dbConnection) {
                    msg.remove(dbConnection, deleteMsgStmt);
                }
            }
        } catch( SQLException e ) {
            logger.severe( MessageFormat.format(
                               resource.getString( "sessionimpl.delete_failed" ),
                               msg.toString() ) );
            logger.severe( e );
        }
    }

	private boolean acknowledgeByAllConsumers(MessageImpl msg)
	{
		boolean ackedByAll = false;

		try {
            // queue
            if ( msg.getJMSDestination() instanceof javax.jms.Queue ) {
                // A queue message has a single receiver, so its acknowledgement always counts as
                // final.
                ackedByAll = true;

            } else { // topic

                synchronized(dbConnection) {
                    // A topic message is checked against its subscribers under the `dbConnection`
                    // lock. A JMSException leaves the result false, so the row is kept.
                    if ( TopicSubscriberImpl.messageHasBeenAckedByAllSubscribers( dbConnection, msg) ) {
                        ackedByAll = true;
                    }
                }
            }
        }
        catch( JMSException e ) {
            logger.warning( e.getMessage() );
        }
		return ackedByAll;
	}

    void closeProducer(int id)
    {
    }

    void closeConsumer(int consumerID) throws JMSException
    {
        // The id may resolve to a connection consumer through getConsumer; the result is cast to
        // MessageConsumerImpl.
        MessageConsumerImpl consumer = (MessageConsumerImpl) getConsumer(consumerID);
		consumer.close(true);
    }

    private void suspendProcessingOutgoingMessages() throws JMSException
    {
		if (hadMsgConsumer() == false) return;

		// send closeRequest System Msg
		MessageImpl stopMsg = SystemMessage.createStopRequestMessage();

		// When the delivery thread is not running, no stop message is sent and the method returns
		// at once.
		if (outgoingMessageWaiter.isRunning()) {
			// The stop message's monitor is held from enqueueing until the wait begins, so the
			// delivery thread cannot notify before this thread is waiting, and the wakeup cannot
			// be missed.
			synchronized (stopMsg) {
				if (stoplogger.isLogging(7)) {
					stoplogger.finest("sessionID=" + getGlobalyUniqueId() +
						": " + "id " + id + " quesceing waiter");
				}

				// add it to the outgoing msg list
				addOutgoingMessage(stopMsg);

				// wait for it to come back
				if (stoplogger.isLogging(7)) {
					stoplogger.finest("sessionID=" + getGlobalyUniqueId() +
						": " + "id " + id + " waiting for close notify on waiter");
				}

				SystemMessage.waitForWakeup(stopMsg);
			}

		}

		if (stoplogger.isLogging(7)) {
			stoplogger.finest("sessionID=" + getGlobalyUniqueId() +
				": " + "id " + id + " Done quescing waiter");
		}

    }

    void stop() throws JMSException
    {
		if (logger.isLogging(7)) {
			logger.finest("sessionID=" + getGlobalyUniqueId() +
				": " + "id " + id + " entered" );
		}

		// The flag is set before the thread is suspended, so a pass that is already running stops
		// delivering ordinary messages.
		stopMessageDelivery = true;
		if (hadMsgConsumer()) {
			suspendProcessingOutgoingMessages();
		}

		if (logger.isLogging(7)) {
			logger.finest("sessionID=" + getGlobalyUniqueId() +
				": " + "id " + id + " stopped" );
		}
    }

	/**
	 * normally called by a session's connection (e.g., when doin' start.)
	 */
    void start()
    {
        // The flag is cleared and then the delivery thread is resumed, even when the list is
        // empty.
        stopMessageDelivery = false;

		if (hadMsgConsumer()) {
			// for async consumer, need to restart the outgoing message waiter
			if (logger.isLogging(7)) {
				logger.finest("TxID=" + getTransactionID() +
					",  #outgoinMsgs=" + outgoingMessages.size() );
			}

            /**
			* start doing actual work now, do it even no outgoingMessages, as
			* new messages may show up later
			*/
			outgoingMessageWaiter.resumeRunning();
        }
    }

    boolean isStopped()
    {
        return stopMessageDelivery;
    }

    private void redeliverOutgoingMessage(MessageImpl msg)
    {

        try {
            DestinationImpl dest = service.getDestination(msg);
            // only redeliver message for queue.
            if (dest.isQueue()) {
                dest.redeliverMessage(msg);
            }
        } catch (JMSException e) {
            if (logger.isLogging(2)) {
                logger.warning( MessageFormat.format(
                                    resource.getString( "sessionimpl.unable_to_redeliver_message" ),
                                    msg.toString(),
                                    e.getMessage() ));
            }
        }
    }

    private void redeliverOutgoingMessages()
    {

        // On a close we must be sure to redeliver all
        // this Session's pending messages
        // (in outgoing message)
        if(outgoingMessageWaiter != null) {
            synchronized (outgoingMessageWaiter) {

	            if (outgoingMessages.size() > 0) {
					if (logger.isLogging(6)) {
						logger.finer("TxID=" + getTransactionID() +
                        ", sessionID = " + getGlobalyUniqueId() +
                        ", " + "outgoingMessages.size=" + outgoingMessages.size());
                        if (logger.isLogging(7)) {
                            logger.finest("outgoingMessages=" + outgoingMessages);
                        }
 					}
                }

                // Runs during close, and empties the outgoing list after offering each message
                // back for redelivery.
                for (Iterator itr = outgoingMessages.iterator();
                    itr.hasNext(); ) {
                    redeliverOutgoingMessage((MessageImpl) itr.next());
                    itr.remove();
                }

            }
        }
    }

    protected boolean getBeingClosed()
    {
    	return beingClosed;
    }

    /**
     * Called by synchronous consumers to take a message for the given
     * consumer from the outgoing messages, or null if there is none.
	 */
    MessageImpl synchronousReceiveFromOutgoingMessages(MessageConsumerImpl consumer)
    {
        // Runs one delivery pass for this consumer while holding the monitor that guards additions
        // to the outgoing list.
        synchronized (outgoingMessageWaiter) {
            return processOutgoingMessages(consumer);
        }
    }

    MessageImpl receive(int consumerID, long timeOut)
    throws JMSException
    {
		MessageConsumerImpl consumer = (MessageConsumerImpl) getConsumer(consumerID);
		if (consumer == null) {
			throw new JMSException( MessageFormat.format(
                                        resource.getString( "sessionimpl.unknown_consumer_id" ),
                                        new Integer( consumerID ) ));
		}

        Object thread = null;
        // When a message comes back, it is recorded as awaiting acknowledgement and its delivery
        // count is raised. The asynchronous path compares that count with `maxRedeliveryAttempts`.
        MessageImpl msg = consumer.receive(timeOut);

		if (msg != null) {
	        addAwaitingAckMessage(msg);
	   		consumer.deliveredMessage(msg);

   			parentConnection.updateStatistics(msg);

			msg.setDeliveryCount(msg.getDeliveryCount() + 1);
        }

		return msg;
    }

    Iterator getConsumers()
    {
		Iterator rc = null;
        if (hadMsgConsumer() == true) {
        	synchronized(consumers) {
				// Returns an iterator over a copy of the values, so the caller iterates without
				// holding the lock. The result is null if no consumer was ever set up.
				ArrayList deepCopyofConsumersList = new ArrayList(consumers.values());

				if (deepCopyofConsumersList != null) {
					rc = deepCopyofConsumersList.iterator();
				}
			}
		}
		return rc;
    }
}
