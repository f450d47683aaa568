package com.sun.jms.service;

import com.sun.jms.Acknowledgement;
import com.sun.jms.MessageImpl;
import com.sun.jms.XidImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Keeps state about a single transaction for each xid. Note that the
 * flag values are those specified in XAResource.
 * One interesting issue in the set of states is that a transaction
 * may be set to TXN_ENDED by starting a transaction branch and then
 * joining it.
 *
 * Note that this class makes use of the Sessions' two phase methods,
 * xaStart and xaEnd. The xaStart and xaEnd methods set up for database
 * work. Note that some state information is retained in the Session
 * subclasses; this two phase work must be called in the same thread,
 * which is an obvious restriction (note that a thread may be allocated
 * from a pool, which requires constraints on the calls to the xaEndSetup
 * etc. functions, preventing a release until complete.
 * Here's an example of the use of the API. Acknowledge is used only on
 * non-local ack conditions. Note that this two phase activity assumes
 * that the transactional activity is rendered ineffective if it fails
 * in the xaEndSetup or xaEndCleanup activity; even so, this two phase
 * guarantee is limited since a failure in the xaEndCleanup activity
 * would leave the database committed and the messages redeliverable
 * on a rollback.
 *
 *   start(tpresume)  // figure out the right flag in TM
 *   m = receive();
 *   acknowledge(m);
 *   send(m2);
 *   end {
 *     xaStart();  // start a transaction in the database
 *     conn = getConnection();  // get the connection for this session
 *     storeMessage(conn, m2);  // store the message in the transaction
 *     storeAcknowledge(m);  // store the ack in the database
 *     restoreConnection(); // put the connection back
 *     xaEnd(result);  // end in the database, result indicates failure
 *     xaCleanUp();  // remove any exception state
 *     sendMessage(m2);  // put the message on the queue
 *   }
 */

public class TxnContext {
    public static final Logger logger = Log.getLogger(1);
    static JmsResourceBundle resource =
        JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");


   /**
    * True until the first end has started the database branch.
    */
    boolean firstEnd;

    /**
     * Convenience routine to get a string associated with a flag
     */
    public static String flagToString(int flag) {
	switch (flag) {
	case XAResource.TMJOIN:
	    return "TMJOIN";	// 0x00200000, joins an existing branch
	case XAResource.TMNOFLAGS:
	    return "TMNOFLAGS";	//start a new branch
	case XAResource.TMRESUME:
	    return "TMRESUME";	// 0x08000000, start a resumed branch.
	case XAResource.TMSUCCESS:
	    return "TMSUCCESS"; // 0x04000000 end of successful branch
	case XAResource.TMSUSPEND:
	    return "TMSUSPEND"; // 0x02000000, suspend a branch
	case XAResource.TMFAIL:
	    return "TMFAIL";    // 0x20000000, end unsuccessful branch
	case XAResource.TMSTARTRSCAN:
	    return "TMSTARTRSCAN"; // 0x01000000, used in recover
	case XAResource.TMENDRSCAN:
	    return "TMENDRSCAN";   // 0x00800000, used in recover
	default:
	    return "UNKNOWN FLAG: " + flag;
	}
    }

    public static String stateToString(int state) {
        switch (state) {
        case TXN_NULL: return "TXN_NULL";
        case TXN_INIT: return "TXN_INIT";
        case TXN_STARTED: return "TXN_STARTED";
        case TXN_ENDED: return "TXN_ENDED";
        case TXN_COMMITTED: return "TXN_COMMITTED";
        case TXN_PREPARED: return "TXN_PREPARED";
        case TXN_ROLLEDBACK: return "TXN_ROLLEDBACK";
        case TXN_RECOVERED: return "TXN_RECOVERED";
        default:
            return "UNKNOWN STATE: " + state;
        }
    }

    /**
     * State of the transaction for the specified xid
     * This is the state of the transaction for the current branch. The
     * Information necessary to reconstruct the resource in the event of
     * a join is kept in the transaction manager module.
     */
    XidImpl xid;
    String xidKey;

    /**
     * identifier used for tracking.
     */
    int txnId;

    /**
     * last flag passed to the transaction
     */
    int lastFlag;

    /**
     * Prepare result from the database.
     */
    int jdbcPrepareResult;

    /**
     * Map of sessions that have started a branch but not yet ended
     */
    private HashMap sessionList;

    /**
     * Managed database resources. These are connections from the
     * database that are being used by the transaction manager, and are
     * both allocated and de-allocated by the transaction manager.
     */
    private XAResource jdbcXAResource = null;
    private XAConnection jdbcXAConnection = null;
    private Connection jdbcConnection = null;

    /**
     * Acknowledgements and messages associated with the transaction.
     */
    private ArrayList txnAcknowledgements;
    private ArrayList txnMessages;

    /**
     * Legal states for a transaction. Note that this extends the
     * specification slightly by incorporating an INIT state for
     * all xids prior to the start() call. Both the END and SUCCESS
     * flags appear to be necessary in a transaction.
     *
     */
    static final int TXN_NULL = 0;
    static final int TXN_INIT = 1;
    static final int TXN_STARTED = 2;
    static final int TXN_ENDED = 3;
    static final int TXN_COMMITTED = 4;
    static final int TXN_PREPARED = 5;
    static final int TXN_ROLLEDBACK = 6;
    static final int TXN_RECOVERED = 7;
    static final int TXN_CLOSED = 8;
    int state;


    /**
     * Constructor requires that the xid and transaction id are known.
     * This is limited because there's no way to know (without
     * coding to a specific underlying database, what the resource
     * id parameter should be for recovery.
     */
    public TxnContext(Xid xid, int id) throws XAException {
	// The Xid is copied into an XidImpl, and its string form is kept as the key used in log
	// messages.
	this.xid = new XidImpl(xid);
	xidKey = this.xid.toString();
	this.lastFlag = XAResource.TMNOFLAGS;
	sessionList = new HashMap();
	txnAcknowledgements = new ArrayList();
	txnMessages = new ArrayList();
        firstEnd = true;

	this.txnId = id;
	// Allocate database resources from the DBManager
	try {
	    // The state reaches TXN_INIT only if all three database resources are obtained. Any
	    // SQLException leaves the state at TXN_NULL and is rethrown as an XAException, so no
	    // context is built.
	    jdbcXAConnection = DBManager.getInstance().getXADBConnection();
	    jdbcXAResource = jdbcXAConnection.getXAResource();
	    jdbcConnection = jdbcXAConnection.getConnection();
	    state = TXN_INIT;
	} catch (SQLException ex) {
	    state = TXN_NULL;
	    throw new XAException(MessageFormat.format(
                   resource.getString("txncontext.get_connection_failure"),
                   ex.getMessage()));
	}
    }

    /**
     * Start a session
     */
    public void start(int flags, SessionImpl session)
	throws JMSException, XAException {
	// Sessions are tracked by their globally unique id, so one session may hold at most one open
	// branch on this context at a time.
	String uid = session.getGlobalyUniqueId();

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state) +
			  ", flag=" + flagToString(flags) +
			  ", session=" + uid);
	}

	// If it's already started - this is an error
	if (sessionList.containsKey(uid)) {
	    logger.info("Session " + uid +
			" already started on xid: " + xidKey);
	    throw new XAException(XAException.XAER_INVAL);
	}

	// Check if we will allow this
	switch (this.state) {
	// A fresh context accepts only TMNOFLAGS. Joining or resuming needs a branch that an earlier
	// start has created.
	case TXN_INIT:
	    switch (flags) {
	    case XAResource.TMNOFLAGS:
		break;
	    case XAResource.TMJOIN:
		logger.info("New branch can't be joined.");
		throw new XAException(XAException.XAER_INVAL);
	    case XAResource.TMRESUME:
		logger.info("New branch can't be resumed.");
		throw new XAException(XAException.XAER_INVAL);
	    default:
		logger.info("Unknown flag while in INIT state:" +
			    flagToString(flags));
		throw new XAException(XAException.XAER_INVAL);
	    }
	    break;
	// Once started, a further TMNOFLAGS is rejected; other sessions must enter with TMJOIN or
	// TMRESUME.
	case TXN_STARTED:
	    switch (flags) {
	    case XAResource.TMNOFLAGS:
		logger.info("TMNOFLAGS must be in" +
			    " first start for this transaction");
		throw new XAException(XAException.XAER_INVAL);
	    case XAResource.TMJOIN: // Okay
	    case XAResource.TMRESUME: // Okay
		break;
	    default:
		logger.info("Unknown flag while in STARTED state:" +
			    flagToString(flags));
		throw new XAException(XAException.XAER_INVAL);
	    }
	    break;
	// An ended transaction can still be reopened by a join or resume, which moves it back to
	// TXN_STARTED.
	case TXN_ENDED:
	    switch (flags) {
	    case XAResource.TMNOFLAGS:
		logger.info("TMNOFLAGS can't follow an end.");
		throw new XAException(XAException.XAER_INVAL);
	    case XAResource.TMJOIN: // Okay
	    case XAResource.TMRESUME: // Okay
		break;
	    default:
		logger.info("Unknown flag:" + flagToString(flags));
		throw new XAException(XAException.XAER_INVAL);
	    }
	    break;
	// Prepared, committed, rolled back, recovered and closed contexts accept no start, and this is
	// reported as a protocol error.
	default:
	    logger.info("Illegal state for a START:" + stateToString(this.state));
	    throw new XAException(XAException.XAER_PROTO);
	}

	// put the session onto our list
	sessionList.put(uid, new Integer(flags));

	// Sets up state for actual work.
	session.xaStart(xid);

	// Update state information.
	this.lastFlag = flags;
	this.state = TXN_STARTED;
    }

    /**
     * End a session
     */
    public void end(int flag, SessionImpl session, Collection acknowledgements)
	throws JMSException, XAException {
	ArrayList messages = new ArrayList(10);
	String uid = session.getGlobalyUniqueId();

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state) +
			  ", flag=" + flagToString(flag) +
			  ", session=" + uid);
	    logger.finest(acknowledgements, "acknowledgements");
	}

	// If it wasn't started - this is an error
	Integer savedFlag = (Integer)sessionList.remove(uid);
	if (savedFlag == null) {
	    logger.info("Session " + uid + " not started on txnId: " + txnId);
	    throw new XAException(XAException.XAER_INVAL);
	}

	// Determine if the state will allow the end call
	switch (this.state) {
	// End is accepted only while started, and only with TMSUCCESS, TMFAIL or TMSUSPEND.
	case TXN_STARTED:
	    switch (flag) {
	    case XAResource.TMSUCCESS:
	    case XAResource.TMFAIL:
	    case XAResource.TMSUSPEND:
		break;
	    default:
		throw new XAException(XAException.XAER_INVAL);
	    }
	    break;
	default:
	    logger.info("Illegal state for an END:" + stateToString(this.state));
	    throw new XAException(XAException.XAER_PROTO);
	}

        // The first time (only) we do an end, set the state to the
        // TMNOFLAGS state; otherwise, it's joined
        int startFlags = XAResource.TMJOIN;
        if (firstEnd) {
            firstEnd = false;
            startFlags = XAResource.TMNOFLAGS;
        }

	// Go and end work. Get xa resource work started.
	int endFlags = XAResource.TMSUCCESS;
	try {
	    // A failure to start the database branch is reported as XAER_RMERR, and nothing has been
	    // stored at this point.
	    jdbcXAResource.start(xid, startFlags);
	} catch (XAException ex) {
	    logger.info("Could not start DB transaction.");
	    logger.info(ex);
	    throw new XAException(XAException.XAER_RMERR);
	}

	// From here until xaRestoreConnection, the session writes through the transaction's
	// connection. The messages list is filled with what the session sent.
	session.xaEndSetup(jdbcConnection, messages);

	//Note: The messages are actually added to the transactional
	// contents in the finally clause.
	try {
	    storeSentMessages(session, messages);
	    storeAcks(session, acknowledgements);
	} catch (JMSException ex) {
	    // If storing fails, the database branch is ended with TMFAIL instead of TMSUCCESS.
	    endFlags = XAResource.TMFAIL;
	    logger.info("Could not commit msg and/or acks to db.");
	    logger.info(ex);
	    throw new XAException(XAException.XAER_RMERR);
	} catch (SQLException ex) {
	    endFlags = XAResource.TMFAIL;
	    logger.info("Could not commit msg and/or acks to db.");
	    logger.info(ex);
	    throw new XAException(XAException.XAER_RMERR);
	} finally {
	    session.xaRestoreConnection();

	    try {
		jdbcXAResource.end(xid, endFlags);
	    } catch (Throwable t) {
		logger.info("Could not end DB transaction.");
		logger.info(t);
		throw new XAException(XAException.XAER_RMERR);
	    } finally {
		session.xaEndCleanup();
		// Acks and messages are added to the transaction even when storing or ending failed. A
		// later rollback can then redeliver or forget them.
		txnAcknowledgements.addAll(acknowledgements);
		txnMessages.addAll(messages);
	    }
	}

	// Update state and flags
	this.lastFlag = flag;
	this.state = TXN_STARTED;
	// The transaction counts as ended only when no session still has an open branch and the last
	// end succeeded. A suspend or fail keeps it in TXN_STARTED.
	if ((this.sessionList.size() == 0) && (flag == XAResource.TMSUCCESS)) {
	    this.state = TXN_ENDED;
	}
    }

    public void commit(boolean onePhase) throws XAException {

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state) +
			  ", onePhase=" + onePhase +
			  "\n\tTransaction contains " + txnMessages.size() +
			  " messages and " + txnAcknowledgements.size() +
			  " acknowledgements.");
	}

	switch (this.state) {
	case TXN_STARTED:
	    logger.info("Start without matching end for txnId: " + txnId);
	    throw new XAException(XAException.XAER_PROTO);

	// Without a prepare, only a one-phase commit is allowed, and never on a branch that was last
	// suspended.
	case TXN_ENDED:
	    if (!onePhase) {
		logger.info("Attempt two phase commit without a prepare for txnId: " +
			    txnId);
		throw new XAException(XAException.XAER_PROTO);
	    }

	    if (this.lastFlag == XAResource.TMSUSPEND) {
		logger.info("Attempt to commit a suspended transaction for txnId: " +
			    txnId);
		throw new XAException(XAException.XAER_PROTO);
	    }
	    break;

	case TXN_PREPARED:
	    if (onePhase) {
		logger.info("Attempt one phase commit after a prepare for txnId: " +
			    txnId);
		throw new XAException(XAException.XAER_PROTO);
	    }
	    break;

	// A recovered transaction may be committed in either mode.
	case TXN_RECOVERED:
	    break;

	default:
	    logger.info("Illegal state on txnId " + txnId +
			" for a commit. State: " + this.state);
	    throw new XAException(XAException.XAER_PROTO);
	}

	// Commit to the underlying database, or skip the call if
	// we can only do this over prepared data. If we're
	// committing but were recovered, then the database will
	// have already committed the transaction.
	try {
	    // In two-phase commit the database is committed only if its prepare returned XA_OK. A
	    // read-only prepare result skips the call. Recovery sets the result to 0, which is XA_OK,
	    // so a recovered two-phase commit does reach the database.
	    if (onePhase || jdbcPrepareResult ==
		XAResource.XA_OK) {
		jdbcXAResource.commit(xid, onePhase);
	    }

	    // Recovered contexts hold no in-memory messages, so only live transactions hand their
	    // messages to destinations.
	    if (this.state != TXN_RECOVERED) {
		// Restore messages to their respective destinations.
		restoreMessages(txnMessages);
	    }

	} catch (Throwable t) {
	    logger.info("Commit fail.");
	    logger.info(t);
	    throw new XAException(MessageFormat.format(
                   resource.getString("txncontext.commit_fail"),
                   t.getMessage()));
	}
	this.state = TXN_COMMITTED;
    }

    /**
     * Rollback the transaction.
     */
    public void rollback() throws XAException {

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state));
	}

	switch (this.state) {
	// Nothing has been done yet in TXN_INIT, so the rollback is only recorded and the database is
	// not touched.
	case TXN_INIT:
	    logger.info("Illegal state for a ROLLBACK:" +
                        stateToString(this.state) + ", proceed anyway.");
	    this.state = TXN_ROLLEDBACK;
	    return;

	case TXN_STARTED:
	case TXN_ENDED:
	case TXN_PREPARED:
	case TXN_RECOVERED:
	  try {
		jdbcXAResource.rollback(xid);
	    } catch (Throwable t) {
		logger.info("Database rollback failed.");
		logger.info(t);
	    }

            // If we're in recovered state, we got there through a
            // call to recover and therefore the database handled it fine.
	    if (this.state != TXN_RECOVERED) {

		// Forget messages. Don't throw any exception,
		// just clean this up.
		try {
		    forgetSentMessages();
		    redeliverAcknowledgedMessages();
		} catch (Throwable t) {
		    logger.info("Database rollback failed");
		    logger.info(t);
		}
	    }

	    this.state = TXN_ROLLEDBACK;
	    return;

	default:
	    logger.info("Illegal state for a ROLLBACK:" +
			stateToString(this.state));
	    throw new XAException(XAException.XAER_PROTO);
	}
    }

    /**
     * Prepare the transaction.
     */
    public int prepare() throws XAException {

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state));
	}

	switch (this.state) {
	case TXN_STARTED:
	    logger.info("Start without matching end for txnId: " + txnId);
	    throw new XAException(XAException.XAER_PROTO);

	case TXN_ENDED:
	    // If we're prepared we MUST have done an end with either the
	    // fail or success bit on, OR have work to do. We must
            // have done a start before we can prepare.

	    if (this.lastFlag == XAResource.TMSUSPEND) {
		logger.info("Attempt to PREPARE a SUSPENDED txn for txnId: " +
			    txnId);
		throw new XAException(XAException.XAER_PROTO);
	    }

	    // 0 equals XAResource.XA_OK, so by default prepare reports that there is work to commit.
	    int prepareReturn = 0;

	    // Prepare to the underlying database.
	    try {
		// A prepare failure is reported as XAER_PROTO, and the state stays at TXN_ENDED.
		jdbcPrepareResult = jdbcXAResource.prepare(xid);
	    } catch (Throwable t) {
		logger.info("Failure preparing to db.");
		logger.info(t);
		throw new XAException(XAException.XAER_PROTO);
	    }

	    // If there is no work, we can return a flag which indicates this.
	    if (jdbcPrepareResult != XAResource.XA_OK) {

		// XA_RDONLY is returned only when the database reported something other than XA_OK and no
		// messages or acks were collected.
		if ((txnMessages.size() <= 0) &&
		    (txnAcknowledgements.size() <= 0)) {
		    prepareReturn = XAResource.XA_RDONLY;
		}

	    }

	    // lastFlag now holds the prepare result rather than an XA flag.
	    this.lastFlag = prepareReturn;
	    this.state = TXN_PREPARED;
	    return prepareReturn;

	default:
	    logger.info("Illegal state for a PREPARE:" + stateToString(this.state));
	    throw new XAException(XAException.XAER_PROTO);
	}
    }

    /**
     * Close the transaction.
     */
    public void close() {

	if (logger.isLogging(7)) {
	    logger.finest("txnId=" + txnId +
			  ", state=" + stateToString(this.state));
	}

	// Close releases resources in every state; states other than committed or rolled back are only
	// logged.
	switch (this.state) {
	case TXN_COMMITTED:
	case TXN_ROLLEDBACK:
	    break;

	case TXN_INIT:
	    logger.info("No previous work for txnId= " + txnId + ", state= " +
			stateToString(this.state));
	    break;

	case TXN_STARTED:
	    logger.info("Incomplete work for txnId= " + txnId + ", state= " +
			stateToString(this.state));
	    break;

	default:
	    logger.info("Illegal state for txnId= " + txnId + ", state= " +
			stateToString(this.state));
	    break;
	}

	// Clearing the xid means getXid returns null after close.
	xid = null;
	txnMessages.clear();
	txnAcknowledgements.clear();

	try {
	    jdbcXAConnection.close();
	} catch (SQLException e) {
	    logger.info("Close failure.");
	    logger.info(e);
	}

	jdbcXAResource = null;
	this.state = TXN_CLOSED;
    }

    public void printDebugInfo() {
	StringBuffer buf = new StringBuffer(300);
	buf.append("\n\tTxnId: " + txnId);
	buf.append(", State: " + stateToString(state));
	buf.append(", LastFlag: " + flagToString(lastFlag));
	buf.append("\n\tTransaction contents: ");
	buf.append(" Msgs: " + txnMessages.size());
	buf.append(", Acks: " + txnAcknowledgements.size());
	buf.append(", Sessions: " + sessionList.size());
	if (sessionList.size() > 0) {
	    buf.append("\n\tSession List");
	    Iterator it = sessionList.keySet().iterator();
	    while (it.hasNext()) {
		buf.append("\n\t\t" + (String)it.next());
	    }
	}

	logger.debugInfo(buf.toString());
    }

    public XidImpl getXid() {
	return xid;
    }


    /**
     * This is designed for the case in which an attempt is made to
     * commit a recovered transaction -- and it failed in the middle.
     * We must finish out the transaction and so attempt to do it
     * in the middle of the commit.
     */
    public boolean recover() {
	// If not in the INIT state, this is a no op return false.
	if (this.state != TXN_INIT) {
	    logger.info("Attempt to recover a transaction that is not in the proper state: " +
			stateToString(this.state));
	    return false;
	}

	// 0 is XA_OK, so a later two-phase commit will call commit on the database for this recovered
	// xid.
	this.jdbcPrepareResult = 0;
	this.state = TXN_RECOVERED;
	return true;
    }


    /**
     * Restore messages in a commit.
     */
    private void restoreMessages(ArrayList messages) throws JMSException {
	JMSServiceImpl service = JMSServiceImpl.getInstance();
	Iterator it = messages.iterator();
	while (it.hasNext()) {
	    MessageImpl msg = (MessageImpl)it.next();
	    // Each message is added both to its destination and to the service.
	    service.getDestination(msg).addMessage(msg);
	    service.addMessage(msg);
	}
    }

    /**
     * Store messages sent by a session. This must be done when the
     * session ends to ensure that these messages are actually stored
     * in the messaging system.
     */
    private void storeSentMessages(SessionImpl session,
				   Collection messages)
	throws JMSException {
	JMSServiceImpl service = JMSServiceImpl.getInstance();
	MessageImpl msg = null;

	Iterator it = messages.iterator();
	while(it.hasNext()) {
	    msg = (MessageImpl) it.next();

	    // Make the message persistent, if needed.
	    if (service.isPersistentMessage(msg)) {
		session.persistMessage(msg);
	    }
	}
    }

    /**
     * Store acknowledgements for a session. This must be done when
     * the session ends to ensure that these messages are actually stored
     * in the database as being acknowledged.
     */

    private void storeAcks(SessionImpl session, Collection acknowledgements)
	throws JMSException, SQLException {

	Iterator it = acknowledgements.iterator();
	while(it.hasNext()) {
	    Acknowledgement ack = (Acknowledgement) it.next();
	    session.acknowledgeMessage(ack);
	}
    }

    /**
     * Forget messages. This should be done only when we know that these
     * messages will not be delivered successfully.
     */
    private void forgetSentMessages() {
	SessionImpl.clearMessages(txnMessages, true);
    }


    /**
     * Rollback acknowledged messages. In this case, we cannot rely
     * on the underlying database to take care of this for us.
     * After the rollback, messages may not be found; in that case
     * the consumers of these messages MUST be closed previously.
     * For proper implementation within a rollback, all message delivery
     * must have already been stopped.
     */
    private void redeliverAcknowledgedMessages() {
	MessageImpl msg = null;
	Consumer consumer = null;

	int i = 0;
	int size = txnAcknowledgements.size();
	// Every acknowledged message is flagged as redelivered before being returned, even if its
	// redelivery below fails.
	for (i = 0; i < size; i++) {
	    msg = ((Acknowledgement)txnAcknowledgements.get(i)).getMessage();
	    // Mark the message as redelivered
	    try {
		msg.setJMSRedelivered(true);
	    } catch (JMSException e) {
		logger.info("Can't change delivery count.");
		logger.info(e);
	    }

	    // Redeliver to the right place
	    if (msg.hasQueueDestination()) {
		DestinationImpl destination = null;
		try {
		    // Redeliver to the queue
		    destination = getService().getDestination(msg);
		    destination.addMessage(msg);
		    getService().addMessage(msg);
		} catch (Throwable e) {
		    logger.info("Can't redeliver msg " + msg +
				"to destination " + destination + " within rollback");
		    logger.info(e);
		}
	    } else {

		consumer = getConsumer(msg);

		if ((consumer != null) && consumer.isActive()) {
		    try {
			consumer.sendLoggedMessage(msg);
		    } catch (JMSException e) {
			logger.info("Could not redeliver msg " + msg);
			logger.info(e);
		    }
		}

	    }
	}
	// The acks are cleared after one pass, so a repeated call does not redeliver them twice.
	txnAcknowledgements.clear();
    }

    /**
     * Return the instance of the JMS Service.
     */
    private static JMSServiceImpl service = null;
    JMSServiceImpl getService() {
	// The service instance is looked up once and cached in a static field shared by all contexts.
	if (service == null) {
	    service = JMSServiceImpl.getInstance();
	}
	return service;
    }

    Consumer getConsumer(MessageImpl message) {
	ConsumerImpl consumer = null;
	SessionImpl session = null;
	ConnectionImpl connection = null;

	try {
	    connection = getService().getConnection(message.getFactoryID(),
						    message.getConnectionID());
	    if (connection != null) {
		int consumerID = message.getConsumerID();
		// A connection consumer is tried first, then the consumer on the message's session. The
		// result is null if the connection is unknown or a JMSException occurs.
		consumer = connection.getConnectionConsumer(consumerID);

		if (consumer == null) {
		    session = connection.getSession(message.getSessionID());
		    consumer = session.getConsumer(consumerID);
		}
	    }
	} catch (JMSException ex) {
	    logger.info("Could not find consumer for msg " + message);
	}

	return consumer;
    }
}
