package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * @brief This class implement XAResource i.e. provide methods to start, end, recover, prepare, commit or rollback the
 *        transaction
 */

public class XAResource implements javax.transaction.xa.XAResource {
	/**
	 * Zero is both the stored default and what getDefaultRetryTimeout returns.
	 */
	private static final int DEFAULT_TRANS_TIMEOUT = 0;

	private Xid xid;
	private Connection conn;
	private boolean rollbackOnly;
	private boolean endCalled;
	private boolean prepareCalled;

	private int timeout;

	/**
	 * 
	 * @brief: Default constructor to XAResource
	 */
	public XAResource() {
		this.initialize(null);
	}

	/**
	 * 
	 * @brief parameterized constructor to XAResource
	 * @param[in] Connection.
	 */
	public XAResource(Connection conn) {
		this.initialize(conn);
	}

	/**
	 * 
	 * @brief : intialize the connection
	 * @param[in] Connection.
	 */
	private void initialize(Connection conn) {
		// reset attributes.
		xid = null;
		rollbackOnly = false;
		endCalled = false;
		prepareCalled = false;

		// set attributes.
		this.conn = conn;
		timeout = DEFAULT_TRANS_TIMEOUT;
	}

	/**
	 * 
	 * @brief: reset the connection.
	 */
	public void finalize() {
		// reset attributes.
		xid = null;
		conn = null;
	}

	/**
	 * 
	 * 
	 * @param[in] xid Xid class
	 * @param[in] flags the start flag.
	 * @throws XAException
	 * 
	 */
	public final void start(Xid xid, int flags) throws XAException {
		// xid should not be null.
		if (xid == null) {
			XAException xaex = new XAException(XAException.XAER_NOTA);
			DBLogger.log(128L, this + ".start( " + xid + ", " + flags + " ) failed, "
					+ xaex.getClass().getName() + "(XAER_NOTA)");
			DBLogger.log(1L, xaex);
			throw xaex;
		}

		// new transaction.
		if (this.xid == null) {
			// A first start must carry TMNOFLAGS; TMJOIN or TMRESUME are accepted only once an xid
			// is already held.
			if (flags == javax.transaction.xa.XAResource.TMNOFLAGS) {
				// do nothing.
			} else {
				XAException xaex = new XAException(XAException.XAER_INVAL);
				DBLogger.log(
						128L,
						this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
								+ xaex.getClass().getName() + "(XAER_INVAL)");
				DBLogger.log(1L, xaex);
				throw xaex;
			}

			// auto commit should be true.
			try {
				// A new branch is accepted only while the connection is in auto-commit mode,
				// otherwise XAER_OUTSIDE is thrown; any SQLException while checking becomes
				// XAER_RMFAIL.
				if (conn.getDBAutoCommit()) {
					// do nothing.
				} else {
					XAException xaex = new XAException(XAException.XAER_OUTSIDE);
					DBLogger.log(
							128L,
							this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
									+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
									+ xaex.getClass().getName() + "(XAER_OUTSIDE)");
					DBLogger.log(1L, xaex);
					throw xaex;
				}
			} catch (SQLException e) {
				ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.start", "com/elbelio/software/ejb/resource/XAResource.java", 168);
				DBLogger.log(128L, e);
				XAException xaer = new XAException(XAException.XAER_RMFAIL);
				DBLogger.log(
						128L,
						this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
								+ xaer.getClass().getName() + "(XAER_RMFAIL)");
				DBLogger.log(1L, xaer);
				throw xaer;
			}

			// transactions should be supported.
			try {
				// The database metadata must report transaction support, otherwise the branch is
				// refused with XAER_PROTO.
				if (conn.getDBMetaData().supportsTransactions()) {
					// do nothing.
				} else {
					XAException xaex = new XAException(XAException.XAER_PROTO);
					DBLogger.log(
							128L,
							this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
									+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
									+ xaex.getClass().getName() + "(XAER_PROTO)");
					DBLogger.log(1L, xaex);
					throw xaex;
				}
			} catch (SQLException e) {
				ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.start", "com/elbelio/software/ejb/resource/XAResource.java", 184);
				DBLogger.log(128L, e);
				XAException xaer = new XAException(XAException.XAER_RMFAIL);
				DBLogger.log(
						128L,
						this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
								+ xaer.getClass().getName() + "(XAER_RMFAIL)");
				DBLogger.log(1L, xaer);
				throw xaer;
			}

			// set XA flag.
			conn.setXAType(true);
			// The xid is stored only after every check has passed, so a rejected start leaves this
			// resource free to start a new transaction.
			this.xid = xid;
		} else {
			// xid should be same.
			if (!this.xid.equals(xid)) {
				XAException xaex = new XAException(XAException.XAER_NOTA);
				DBLogger.log(
						128L,
						this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
								+ xaex.getClass().getName() + "(XAER_NOTA)");
				DBLogger.log(1L, xaex);
				throw xaex;
			}

			// flag should be match transaction state.
			if (flags == javax.transaction.xa.XAResource.TMRESUME
					|| flags == javax.transaction.xa.XAResource.TMJOIN) {
				// a joined branch (ended with TMSUCCESS before) is associated again until its next end.
				endCalled = false;
			} else {
				XAException xaex = new XAException(XAException.XAER_DUPID);
				DBLogger.log(
						128L,
						this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
								+ xaex.getClass().getName() + "(XAER_DUPID)");
				DBLogger.log(1L, xaex);
				throw xaex;
			}
		}

		DBLogger.log(
				128L,
				this + ".start( " + xid + "( " + xid.getGlobalTransactionId() + " / "
						+ xid.getBranchQualifier() + " ), " + flags + " )");
	}

	/**
	 * 
	 * @param : xid The Xid class.
	 * @param: flags
	 * @return void
	 * @throws javax.transaction.xa.XAException
	 * 
	 */

	public final void end(Xid xid, int flags) throws XAException {
		
		checkXid(xid, false, false);

		// mark end flag.
		endCalled = true;
		// Only TMSUSPEND, TMFAIL and TMSUCCESS are accepted; any other flag is reported as
		// XAER_INVAL.
		if (flags == javax.transaction.xa.XAResource.TMSUSPEND
				|| flags == javax.transaction.xa.XAResource.TMFAIL
				|| flags == javax.transaction.xa.XAResource.TMSUCCESS) {
			// do nothing.
		} else {
			XAException xaex = new XAException(XAException.XAER_INVAL);
			DBLogger.log(
					128L,
					this + ".end( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ), " + flags + " ) failed, "
							+ xaex.getClass().getName() + "(XAER_INVAL)");
			DBLogger.log(1L, xaex);
			throw xaex;
		}

		// reset rollback-only flag.
		if (flags == javax.transaction.xa.XAResource.TMFAIL) {
			rollbackOnly = true;
		} else {
			rollbackOnly = false;
		}

		// reset end flag.
		if (flags == javax.transaction.xa.XAResource.TMSUSPEND) {
			endCalled = false;
		} else {
			// do nothing.
		}
		
		DBLogger.log(
				128L,
				this + ".end( " + xid + "( " + xid.getGlobalTransactionId() + " / "
						+ xid.getBranchQualifier() + " ), " + flags + " )");
	}

	/**
	 * 
	 * @param: Xid the transaction Id.
	 * @return: the prepare result
	 * @throws: XAException
	 * 
	 */

	public final int prepare(Xid xid) throws XAException {
		// end() was not called.
		if (!endCalled) {
			// If prepare is called without end, it ends the branch with TMSUCCESS first, which
			// also clears any rollback-only mark.
			end(xid, XAResource.TMSUCCESS);
		} else {
			// do nothing.
		}

		// The branch must be ended and not yet prepared; a second prepare on the same xid fails
		// with XAER_PROTO.
		checkXid(xid, true, false);

		// mark prepare flag.
		prepareCalled = true;

		// end() was called with TMFAIL flag.
		if (rollbackOnly) {
			XAException xaex = new XAException(XAException.XA_RBROLLBACK);
			DBLogger.log(
					128L,
					this + ".prepare( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) failed, " + xaex.getClass().getName()
							+ "(XAER_RBROLLBACK)");
			DBLogger.log(1L, xaex);
			throw xaex;
		} else {
			// do nothing.
		}

		// get result of prepare.
		int result;
		try {
			// A read-only connection votes XA_RDONLY, otherwise XA_OK; a failure reading that
			// state is reported as XAER_RMFAIL.
			if (conn.isDBReadOnly()) {
				result = javax.transaction.xa.XAResource.XA_RDONLY;
			} else {
				result = javax.transaction.xa.XAResource.XA_OK;
			}
		} catch (SQLException e) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.prepare", "com/elbelio/software/ejb/resource/XAResource.java", 286);
			DBLogger.log(128L, e);
			XAException xaer = new XAException(XAException.XAER_RMFAIL);
			DBLogger.log(
					128L,
					this + ".prepare( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) failed, " + xaer.getClass().getName()
							+ "(XAER_RMFAIL)");
			DBLogger.log(1L, xaer);
			throw xaer;
		}

		DBLogger.log(
				128L,
				this + ".prepare( " + xid + "( " + xid.getGlobalTransactionId() + " / "
						+ xid.getBranchQualifier() + " ) ) = " + result);

		return result;
	}

	/**
	 * 
	 * @param: xid the transaction id
	 * @param onePhase
	 * 
	 */

	public void commit(Xid xid, boolean onePhase) throws XAException {
		// end() was not called.
		if (!endCalled) {
			// Commit runs the missing end and prepare steps itself, so a caller can commit right
			// after start and the checkXid below still sees both flags set.
			end(xid, XAResource.TMSUCCESS);
		} else {
			// do nothing.
		}

		boolean preparedBefore = prepareCalled;
		// prepare() was not called.
		if (!prepareCalled) {
			prepare(xid);
		} else {
			// do nothing.
		}

		checkXid(xid, true, true);

		// One-phase commit, or two-phase commit after prepare, is carried out; any other request is
		// answered with XAER_INVAL.
		if (onePhase || preparedBefore) {
			try {
				DBLogger.log(
						128L,
						this + ".commit( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ), " + onePhase + " )");

				conn.commitDB();
			} catch (SQLException e) {
				ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.commit", "com/elbelio/software/ejb/resource/XAResource.java", 326);
				DBLogger.log(128L, e);
				XAException xaer = new XAException(XAException.XAER_RMERR);
				DBLogger.log(
						128L,
						this + ".commit( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ) failed, "
								+ xaer.getClass().getName() + "(XAER_RMERR)");
				DBLogger.log(1L, xaer);
				throw xaer;
			}
			// After a successful commit the xid and flags are cleared and the connection is
			// closed, ready for a new start.
			resetTransactionState();
		} else {
			XAException xaex = new XAException(XAException.XAER_INVAL);
			DBLogger.log(
					128L,
					this + ".commit( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) failed, " + xaex.getClass().getName()
							+ "(XAER_INVAL)");
			DBLogger.log(1L, xaex);
			throw xaex;
		}
	}

	/**
	 * 
	 * @param: xid the transaction id
	 * 
	 */

	public final void rollback(Xid xid) throws XAException {
		// end() was not called.
		if (!endCalled) {
			// An unended branch is ended with TMFAIL before rolling back, so it is also marked
			// rollback-only.
			end(xid, XAResource.TMFAIL);
		} else {
			// do nothing.
		}

		// This check leaves out the prepare flag, so rollback is accepted both before and after
		// prepare.
		checkXid(xid, true);

		try {
			DBLogger.log(
					128L,
					this + ".rollback( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) )");

			conn.rollbackDB();
		} catch (SQLException e) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.rollback", "com/elbelio/software/ejb/resource/XAResource.java", 359);
			DBLogger.log(128L, e);
			XAException xaer = new XAException(XAException.XAER_RMERR);
			DBLogger.log(
					128L,
					this + ".rollback( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) failed, "
							+ xaer.getClass().getName() + "(XAER_RMERR)");
			DBLogger.log(1L, xaer);
			throw xaer;
		}

		// If closing the connection fails here, the rollback has already been done and the state
		// fields are already cleared.
		resetTransactionState();
	}

	/**
	 * 
	 * @param xid the transaction id
	 * 
	 */

	public final void forget(Xid xid) throws XAException {
		// Forget only accepts the xid currently held; a null or different xid throws XAER_NOTA.
		if (xid != null && xid.equals(this.xid)) {
			// do nothing.
		} else {
			XAException xaex = new XAException(XAException.XAER_NOTA);
			if (xid != null) {
				DBLogger.log(
						128L,
						this + ".forget( " + xid + "( " + xid.getGlobalTransactionId() + " / "
								+ xid.getBranchQualifier() + " ) failed, "
								+ xaex.getClass().getName() + "(XAER_NOTA)");
			} else {
				DBLogger.log(
						128L,
						this + ".forget( " + xid + " ) failed, " + xaex.getClass().getName()
								+ "(XAER_NOTA)");
			}
			// throw XAException.
			DBLogger.log(1L, xaex);
			throw xaex;
		}

		// log.
		DBLogger.log(
				128L,
				this + ".forget( " + xid + "( " + xid.getGlobalTransactionId() + " / "
						+ xid.getBranchQualifier() + " ) )");

		// Forget drops the branch whatever its end or prepare state and closes the connection.
		resetTransactionState();
	}

	/**
	 * 
	 * @param flags the recovery flag.
	 * 
	 */

	public final Xid[] recover(int flags) throws XAException {
		// check flag.
		if (flags != javax.transaction.xa.XAResource.TMSTARTRSCAN
				&& flags != javax.transaction.xa.XAResource.TMENDRSCAN
				&& flags != javax.transaction.xa.XAResource.TMNOFLAGS) {
			XAException xaex = new XAException(XAException.XAER_INVAL);
			DBLogger.log(128L, this + ".recover( " + flags + " ) failed, "
					+ xaex.getClass().getName() + "(XAER_INVAL)");

			// throw XAException.
			DBLogger.log(1L, xaex);
			throw xaex;
		} else {
			// do nothing.
		}

		// no transactions to recover.
		Xid[] result = (Xid[]) null;

		// log.
		DBLogger.log(128L, this + ".recover( " + flags + " ) = " + result);

		return result;
	}

	/**
	 * @return the int
	 * @throws: XAException
	 * 
	 */

	public final int getTransactionTimeout() throws XAException {
		// log.
		DBLogger.log(128L, this + ".getTransactionTimeout() = " + timeout);

		return timeout;
	}

	public boolean setTransactionTimeout(int timeout) throws XAException {
		// Negative timeouts are refused with XAER_INVAL; zero selects the default.
		if (timeout >= 0) {
			// do nothing.
		} else {
			XAException xaex = new XAException(XAException.XAER_INVAL);
			DBLogger.log(
					128L,
					this + ".setTransactionTimeout( " + timeout + " ) failed, "
							+ xaex.getClass().getName() + "(XAER_INVAL)");
			// throw XAException.
			DBLogger.log(1L, xaex);
			throw xaex;
		}

		if (timeout == 0) {
			this.timeout = DEFAULT_TRANS_TIMEOUT;
		} else {
			this.timeout = timeout;
		}

		// The call always returns false, even though the value passed in is stored and returned by
		// getTransactionTimeout.
		boolean result = false;

		// log.
		DBLogger.log(128L, this + ".setTransactionTimeout( " + timeout + " ) = "
				+ result);

		return result;
	}

	/**
	 * 
	 * @param xares XAResource
	 * @return the boolean
	 * @throws: XAException
	 * 
	 */

	public final boolean isSameRM(javax.transaction.xa.XAResource xares) throws XAException {
		// get Connection.
		Connection conn2 = null;
		// Resources of any other class never count as the same resource manager.
		if (xares instanceof XAResource) {
			conn2 = ((XAResource) xares).getDBConnection();
		} else {
			conn2 = (Connection) null;
		}

		// compare connections.
		boolean result = false;
		if (conn2 != null) {
			// Two resources match only when their connections are equal; a null connection on
			// either side gives false.
			result = conn2.equals(conn);
		} else {
			// do nothing.
		}

		// log
		DBLogger.log(128L, this + ".isSameRM( " + xares + " ) = " + result);
		
		return result;
	}

	/**
	 * 
	 * @return the connection
	 * 
	 */

	final Connection getDBConnection() {
		return conn;
	}

	/**
	 * 
	 * @param conn the connection
	 * 
	 */

	final void setDBConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 
	 * @return the Transaction id.
	 * 
	 */

	final Xid getXid() {
		return xid;
	}

	/**
	 * Returns the default retry timeout duration, which is the
	 * default transaction timeout duration.
	 *
	 * @return timeout duration.
	 */
	static final int getDefaultRetryTimeout() {
		return DEFAULT_TRANS_TIMEOUT;
	}

	/**
	 * Checks transaction id.
	 *
	 * @param specified_xid    a transaction id.
	 * @param specified_endCalled    end flag.
	 * @exception javax.transaction.xa.XAException    specified transaction id was invalid.
	 */
	private final void checkXid(Xid specified_xid, boolean specified_endCalled) throws XAException {
		// check same.
		if (this.xid == null || specified_xid == null || !this.xid.equals(specified_xid)) {
			XAException xaex = new XAException(XAException.XAER_NOTA);
			if (specified_xid != null) {
				DBLogger.log(
						128L,
						this + ".checkXid( " + specified_xid + "( " + specified_xid.getGlobalTransactionId() + " / "
								+ specified_xid.getBranchQualifier() + " ), " + specified_endCalled + ") failed, "
								+ xaex.getClass().getName() + "(XAER_NOTA)");
			} else {
				DBLogger.log(
						128L,
						this + ".checkXid( " + specified_xid + ", " + specified_endCalled + ") failed, "
								+ xaex.getClass().getName() + "(XAER_NOTA)");
			}

			DBLogger.log(1L, xaex);

			// throw XAException.
			throw xaex;
		} else {
			// do nothing.
		}

		// check end.
		if (endCalled == specified_endCalled) {
			// do nothing.
		} else {
			XAException xaex = new XAException(XAException.XAER_PROTO);
			DBLogger.log(
					128L,
					this + ".checkXid( " + specified_xid + "( " + specified_xid.getGlobalTransactionId() + " / "
							+ specified_xid.getBranchQualifier() + " ), " + specified_endCalled + ") failed, "
							+ xaex.getClass().getName() + "(XAER_PROTO)");
			// throw XAException.
			DBLogger.log(1L, xaex);
			throw xaex;
		}
	}

	/**
	 * Checks transaction id.
	 *
	 * @param specified_xid    a transaction id.
	 * @param specified_endCalled    end flag.
	 * @param specified_prepareCalled    prepare flag.
	 * @exception javax.transaction.xa.XAException    invalid transaction id.
	 */
	private final void checkXid(Xid specified_xid, boolean specified_endCalled, boolean specified_prepareCalled) throws XAException {
		// check id and end flag.
		checkXid(specified_xid, specified_endCalled);

		// check prepare.
		if (prepareCalled == specified_prepareCalled) {
			// do nothing.
		} else {
			XAException xaex = new XAException(XAException.XAER_PROTO);
			DBLogger.log(
					128L,
					this + ".checkXid( " + specified_xid + "( " + specified_xid.getGlobalTransactionId() + " / "
							+ specified_xid.getBranchQualifier() + " ), " + specified_endCalled + ", "
							+ specified_prepareCalled + ") failed, " + xaex.getClass().getName()
							+ "(XAER_PROTO)");
			// throw XAException.
			DBLogger.log(1L, xaex);
			throw xaex;
		}
	}

	/**
	 * Resets transaction state.
	 *
	 * @exception javax.transaction.xa.XAException    failed to reset transaction state.
	 */
	private final void resetTransactionState() throws XAException {
		// reset attributes.
		xid = null;
		// The fields are cleared before the connection is closed, so the resource is reset even
		// when closing throws XAER_RMFAIL.
		rollbackOnly = false;
		endCalled = false;
		prepareCalled = false;

		// reset XA flag.
		conn.setXAType(false);

		// close connection.
		try {
			conn.closeDB(false, true);
		} catch (SQLException e) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.resetTransactionState", "com/elbelio/software/ejb/resource/XAResource.java", 597);
			DBLogger.log(128L, e);
			XAException xaer = new XAException(XAException.XAER_RMFAIL);
			DBLogger.log(
					128L,
					this + ".resetTransactionState() failed, " + xaer.getClass().getName()
							+ "(XAER_RMFAIL)");
			// throw XAException.
			DBLogger.log(1L, xaer);
			throw xaer;
		}
	}

	
	/**
	 * Close this Connection object and remove it from its CachedConnection
	 */
	public final void transactionTimeoutOccurred () {
		// On timeout the connection is closed and removed from the
		// connection event listeners.

		// Tries to close the connection; a failure is logged and the cleanup goes on.
		while (!conn.getClosed()) {
			try {
				conn.closeDB(false);
			} catch (SQLException e) {
				DBLogger.log(128L, e);
				break;
			}
		}

		// remove the connection.
		PooledConnection pooled_conn = (PooledConnection)conn.getPooledConnection();
		// Cached connections are terminated only while the pooled connection still holds this
		// connection; if it already holds another one only a message is logged.
		if (conn.equals(pooled_conn.getDBConnection())) {
			// remove CachedConnection.
			Vector listeners = pooled_conn.getListeners();
			// The listener list and each listener are locked while they are walked, so their
			// contents cannot change during the search.
			synchronized (listeners) {
				Iterator i = listeners.iterator();
				boolean it_work = false;
				while (i.hasNext()) {
					ConnectionEventListener ceventListener = (ConnectionEventListener)i.next();
					if (ceventListener != (ConnectionEventListener) null) {	
						synchronized (ceventListener) {
							for (int pos = 0; pos < ceventListener.size(); pos++) {
								CachedConnection cached_conn = ceventListener.lookup(pos);
								PooledConnection pooled_conn_ = (PooledConnection)cached_conn.getPooledConnection();
								// Every cached connection backed by this pooled connection is
								// terminated, not only the first one found.
								if (pooled_conn_ != (PooledConnection)null && pooled_conn_.equals(pooled_conn)) {
									cached_conn.terminate();
									it_work = true;
								} else {
									// do nothing.
								}
							}
						}
					} else {
						// do nothing.
					}
				}

				// The message is logged when no cached connection matched.
				if (!it_work) {
					DBLogger.log(128L, "Can't find CashedConnection!");
				}
			}
		} else {
			DBLogger.log(128L, "OOH! PooledConnection got new DB Connection!");
		}
	}
	
	/**
	 * 
	 * @param: Xid the transaction id
	 * 
	 */

	public final void rollbackTimeout(Xid xid) throws XAException {
		// end() was not called.
		if (!endCalled) {
			// As in rollback, an unended branch is ended with TMFAIL and the prepare state is not
			// checked.
			end(xid, XAResource.TMFAIL);
		} else {
			// do nothing.
		}

		checkXid(xid, true);

		try {
			DBLogger.log(
					128L,
					this + ".rollback( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) )");

			// The timeout variants of rollback, XA flag reset and close are used here, unlike in
			// rollback.
			conn.rollbackDBTimeout(true);
		} catch (SQLException e) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.rollbackTimeout", "com/elbelio/software/ejb/resource/XAResource.java", 673);
			DBLogger.log(128L, e);
			XAException xaer = new XAException(XAException.XAER_RMERR);
			DBLogger.log(
					128L,
					this + ".rollback( " + xid + "( " + xid.getGlobalTransactionId() + " / "
							+ xid.getBranchQualifier() + " ) failed, "
							+ xaer.getClass().getName() + "(XAER_RMERR)");
			DBLogger.log(1L, xaer);
			throw xaer;
		}

		resetTransactionStateTimeout();
	}

	/**
	 * Resets transaction state.
	 *
	 * @exception javax.transaction.xa.XAException    failed to reset transaction state.
	 */
	private final void resetTransactionStateTimeout() throws XAException {
		// reset attributes.
		xid = null;
		rollbackOnly = false;
		endCalled = false;
		prepareCalled = false;

		// reset XA flag.
		conn.setXATypeTimeout(false);

		// close connection.
		try {
			conn.closeDBTimeout();
		} catch (SQLException e) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.XAResource.resetTransactionStateTimeout", "com/elbelio/software/ejb/resource/XAResource.java", 705);
			DBLogger.log(128L, e);
			XAException xaer = new XAException(XAException.XAER_RMFAIL);
			DBLogger.log(
					128L,
					this + ".resetTransactionState() failed, " + xaer.getClass().getName()
							+ "(XAER_RMFAIL)");
			// throw XAException.
			DBLogger.log(1L, xaer);
			throw xaer;
		}
	}
}
