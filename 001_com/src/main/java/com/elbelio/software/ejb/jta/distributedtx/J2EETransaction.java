package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.jta2.JTA2Transaction;
import com.elbelio.software.ejb.jta2.utility.AfterEnlistCallback;
import com.elbelio.software.ejb.jta2.utility.ReentrantLock;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.resource.ResourceException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A class implementing the <code>javax.transaction.Transaction</code> interface. An instance of this class is
 * associated with a thread as a distributed transaction of an EJB application. If the distributed transaction is
 * supported by an external Transaction Manager, it is wrapped by an instance of <code>JTA2Transaction</code> and
 * associated with this instance. When actions associated with the distributed transaction (e.g. resource enlistment or
 * synchronization registration) are performed, corresponding methods of this class or the wrapped
 * <code>JTA2Transaction</code> class are called.
 */
public final class J2EETransaction implements Transaction {
	/** Whether CM compatible mode is enabled. */
	private static final boolean CM_COMPATIBLEMODE_ENABLED = EJBServer.CM_COMPATIBLEMODE_ENABLED;

	/** Flag whether using CM's resource association if possible. */
	private static final boolean RESOURCE_ASSOCIATION_ENABLED = ResourcePoolManager.ASSOCIATION_ENABLED;

	/** The transaction ID counter. */
	private static long txIdCounter = 1L;

	/**
	 * Name of property to enable checking of enlisting to rollback-only transaction.
	 */
	private static final String PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION =
		"ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction";

	/**
	 * Flag whether checking of enlisting to rollback-only transaction is enabled or not.
	 */
	private static boolean checkEnlistingToRollbackOnlyTransaction =
		Boolean.getBoolean(PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION);

	/** The transaction ID of this distributed transaction. */
	private final long txId;

	/** The Xid of this distributed transaction. */
	private final J2EEXid xid;

	/** The reference to an instance of a class implemented J2EETransactionManager. */
	private final J2EETransactionManagerOpt j2eeTM;

	/** Listener for events associated with enlisting resource to this distributed transaction. */
	private final EnlistEventListener enlistEventListener;

	/** The reference to an instance of <code>JTA2Transaction</code>. */
	private JTA2Transaction jtsTx;

	/** The list of instances of <code>Synchronization</code> interface. */
	private final ArrayList syncs = new ArrayList();

	/** The list of instances of <code>TimeoutListener</code> interface. */
	private final ArrayList timeoutListeners = new ArrayList();

	/** Whether transaction commit was started or not. */
	private boolean commitStarted = false;

	/** The current local transaction status. */
	private volatile int localTxStatus;

	/** The timed out flag. */
	private volatile boolean isTimedOut = false;

	/** The forced completion flag. */
	private volatile boolean isForcedCompletion = false;

	/** The non-XA resource. */
	private XAResource nonXAResource;

	/**
	 * The non-XA resource status. It should be one of the following.
	 * 
	 * <pre>
	 * <code>
	 * NOT_ASSOCIATED
	 * ASSOCIATED
	 * ASSOCIATION_SUSPENDED
	 * </code>
	 * </pre>
	 */
	private int nonXAResourceStatus;

	/** Enlisted resource's association status value for Non-XA. */
	private static final int NOT_ASSOCIATED = 0;

	/** Enlisted resource's association status value for Non-XA. */
	private static final int ASSOCIATED = 1;

	/** Enlisted resource's association status value for Non-XA. */
	private static final int ASSOCIATION_SUSPENDED = 2;

	/** An Integer instance for Non-XA resource's status (associated). */
	private static final Integer INT_ASSOCIATED = new Integer(ASSOCIATED);

	/** An Integer instance for Non-XA resource's status (suspended). */
	private static final Integer INT_ASSOCIATION_SUSPENDED = new Integer(ASSOCIATION_SUSPENDED);

	/** The status of joined non-XA resource. */
	private final HashMap joinedNonXAResourceStatus = new HashMap();

	/**
	 * CM's enlisted resources. For each of enlisted resources, all of associated connections are stored in a user handle
	 * set associated with a resource (key). When a resource association is used, this map has each set of user handle
	 * for the resource which is associated.
	 */
	private final Map enlistedResources = new HashMap();

	/**
	 * Taken around changes to localTxStatus, isTimedOut, nonXAResource with its statuses, syncs
	 * and timeoutListeners. Enlist, delist, registration and setRollbackOnly wait in LOCK_TIMEOUT
	 * slices and re-check the state between tries. Commit, rollback and timeout wait without a
	 * limit. setRollbackOnly may be entered while the same thread already holds it.
	 */
	private final ReentrantLock lock;

	/** The timeout value(msec) for waiting lock acquisition to avoid deadlock. */
	private static final long LOCK_TIMEOUT = 1000L;

	/**
	 * Instantiates a new <code>J2EETransaction</code> instance.
	 * 
	 * @param j2eeTM
	 *            <code>J2EETransactionManager</code> instance.
	 * @param enlistEventListener
	 *            the listener for events associated with enlisting resource.
	 */
	J2EETransaction(final J2EETransactionManagerOpt j2eeTM, final EnlistEventListener enlistEventListener) {
		// A RuntimeException or Error is logged and rethrown; a txId drawn before the failure is
		// not reused.
		try {
			// set tx id
			this.txId = J2EETransaction.getNewTxId();
			// J2EEXid.
			this.xid = new J2EEXid(this.txId);
			this.j2eeTM = j2eeTM;
			this.enlistEventListener = enlistEventListener;
			// Every transaction starts ACTIVE, with no non-XA resource and nothing enlisted.
			this.localTxStatus = Status.STATUS_ACTIVE;
			this.nonXAResourceStatus =
				NOT_ASSOCIATED;
			this.lock = new ReentrantLock();

		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.J2EETransaction",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 106);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.J2EETransaction",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 109);
			throw e;
		}
	}

	/**
	 * Instantiates a new <code>J2EETransaction</code> instance.
	 * 
	 * @param j2eeTM
	 *            <code>J2EETransactionManager</code> instance.
	 * @param enlistEventListener
	 *            the listener for events associated with enlisting resource.
	 * @param jtsTx
	 *            the wrapped <code>JTA2Transaction</code>.
	 */
	J2EETransaction(final J2EETransactionManagerOpt j2eeTM, final EnlistEventListener enlistEventListener, final JTA2Transaction jtsTx) {
		// jtsTx is set right after the shared constructor. No synchronizations or listeners exist
		// yet, so nothing has to be transferred as in setJTSTx.
		this(j2eeTM, enlistEventListener);
		this.jtsTx = jtsTx;
	}

	/**
	 * Get a new txId.
	 * 
	 * @return txId.
	 */
	private static synchronized long getNewTxId() {
		// Ids run from 1 to Long.MAX_VALUE - 1 and then restart at 1. After MAX_VALUE - 1 is
		// handed out, the counter reaches MAX_VALUE and is reset, so 0 and MAX_VALUE are never
		// issued. The class lock gives concurrent constructors distinct ids.
		final long id = txIdCounter++;
		if (txIdCounter >= Long.MAX_VALUE) {
			txIdCounter = 1;
		}
		return id;
	}

	/**
	 * Identity is the txId alone; no other state takes part.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof J2EETransaction) {
			final J2EETransaction tx = (J2EETransaction) obj;
			return this.txId == tx.txId;
		}
		return false;
	}

	public int hashCode() {
		// Keeps the low 32 bits of txId, consistent with equals on txId. For example, ids 1 and
		// 4294967297 both hash to 1.
		return (int) this.txId;
	}

	/**
	 * Gets transaction ID.
	 * 
	 * @return transaction ID.
	 */
	public long getTxId() {
		return this.txId;
	}

	/**
	 * Returns the non-XA resource.
	 * 
	 * @return the <code>XAResource</code> for non-XA resource manager.
	 */
	XAResource getNonXAResource() {
		// Stays set after a failed first start, then with status NOT_ASSOCIATED.
		return this.nonXAResource;
	}

	/**
	 * Returns whether local transaction or not.
	 * 
	 * @return <code>true</code> if local transaction, otherwise <code>false</code>.
	 */
	boolean isLocalTx() {
		// Local means no JTA2Transaction is wrapped. This can change from true to false through
		// setJTSTx.
		return this.jtsTx == null;
	}

	/**
	 * Returns whether forced completion of this transaction is processed or not.
	 * 
	 * @return forced completion flag
	 */
	boolean getForcedCompletion() {
		return this.isForcedCompletion;
	}

	/**
	 * Sets the <code>JTA2Transaction</code>.
	 * 
	 * @param jtsTx
	 *            the <code>JTA2Transaction</code> instance.
	 * @param suspended
	 *            suspended or not.
	 * @throws RollbackException
	 *             if the transaction has been marked rollback-only.
	 * @throws SystemException
	 *             if the transaction manager encounters an unexpected error condition.
	 */
	void setJTSTx(final JTA2Transaction jtsTx, final boolean suspended) throws RollbackException, SystemException {
		try {
			// Stored first so that isTimedOut() below asks the wrapped transaction rather than the
			// local flag. When suspended, once commit has started, or after a local timeout, only
			// the reference is replaced.
			this.jtsTx = jtsTx;
			if (!suspended) {
				if (!this.commitStarted && !this.isTimedOut) {
					// The wrapped transaction has already timed out. The locally collected
					// callbacks were never registered with it, so they are fired directly:
					// beforeTimeout on each listener, then afterCompletion with STATUS_ROLLEDBACK
					// on each synchronization. A failing callback is logged and the rest still
					// run.
					if (this.isTimedOut()) {
						// timed out: notify the timeout listeners
						for (int i = 0, end = this.timeoutListeners.size(); i < end; i++) {
							try {
								((TimeoutListener) this.timeoutListeners.get(i)).beforeTimeout();
							} catch (Throwable t) {
								ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 196);
							}
						}
						// afterCompletion is called with STATUS_ROLLEDBACK.
						for (int i = 0, end = this.syncs.size(); i < end; i++) {
							try {
								final Synchronization syncToCall = (Synchronization) this.syncs.get(i);
								if (J2EETMLog.enableAPITrace) {
									J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										207,
										"Synchronization.afterCompletion",
										new StringBuffer().append("syncToCall=").append(syncToCall).append(
											", statusForAfterCompletion=").append(
											Status.STATUS_ROLLEDBACK).toString());
								}
								syncToCall.afterCompletion(Status.STATUS_ROLLEDBACK);
								if (J2EETMLog.enableAPITrace) {
									J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										215,
										"Synchronization.afterCompletion");
								}
							} catch (Throwable t) {
								// in any case we want to get all syncs invoked
								ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 218);
							}
						}
					} else {
						// Otherwise the local listeners and synchronizations move onto the wrapped
						// transaction in registration order. The first IllegalStateException marks
						// it unusable. That callback and every later one, listeners and
						// synchronizations alike, are then fired here as a rollback: beforeTimeout
						// for listeners, afterCompletion(STATUS_ROLLEDBACK) for synchronizations.
						boolean isJTSObjectInvalid = false;
						for (int i = 0, end = this.timeoutListeners.size(); i < end; i++) {
							final TimeoutListener timeoutListener = (TimeoutListener) this.timeoutListeners.get(i);

							if (!isJTSObjectInvalid) {
								try {
									this.jtsTx.registerTimeoutListener(timeoutListener);
								} catch (IllegalStateException e) {
									ExceptionLog.putCatchTrace("IllegalStateException", e,
										"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 234);
									// exception means JTSTransaction object is invalid
									isJTSObjectInvalid = true;
									try {
										timeoutListener.beforeTimeout();
									} catch (Throwable t) {
										ExceptionLog.putCatchTrace("Throwable", t,
											"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
											"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 243);
									}
								}
							} else {
								try {
									timeoutListener.beforeTimeout();
								} catch (Throwable t) {
									ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 252);
								}
							}
						}

						for (int i = 0, end = this.syncs.size(); i < end; i++) {
							final Synchronization sync = (Synchronization) this.syncs.get(i);

							if (!isJTSObjectInvalid) {
								try {
									this.jtsTx.registerSynchronization(sync);
								} catch (IllegalStateException e) {
									ExceptionLog.putCatchTrace("IllegalStateException", e,
										"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 266);
									// JTSTransaction object has been invalidated.
									isJTSObjectInvalid = true;

									try {
										if (J2EETMLog.enableAPITrace) {
											J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
												270,
												"Synchronization.afterCompletion",
												new StringBuffer().append("syncToCall=").append(sync).append(
													", statusForAfterCompletion=").append(
													Status.STATUS_ROLLEDBACK).toString());
										}
										sync.afterCompletion(Status.STATUS_ROLLEDBACK);
										if (J2EETMLog.enableAPITrace) {
											J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
												278,
												"Synchronization.afterCompletion");
										}
									} catch (Throwable t) {
										// in any case we want to get all syncs invoked
										ExceptionLog.putCatchTrace("Throwable", t,
											"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
											"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 281);
									}
								}
							} else {
								// JTSTransaction object has been invalidated.
								// call afterCompletion to the registered syncs.
								try {
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
											288,
											"Synchronization.afterCompletion",
											new StringBuffer().append("syncToCall=").append(sync).append(
												", statusForAfterCompletion=").append(
												Status.STATUS_ROLLEDBACK).toString());
									}
									sync.afterCompletion(Status.STATUS_ROLLEDBACK);
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
											296,
											"Synchronization.afterCompletion");
									}
								} catch (Exception e) {
									// in any case we want to get all syncs invoked
									ExceptionLog.putCatchTrace("Exception", e,
										"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
										"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 299);
								}
							}
						}
					}
				}
			}
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 308);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 311);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 314);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setJTSTx",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 317);
			throw e;
		}
	}

	/**
	 * Gets the <code>JTA2Transaction</code> instance wrapped by this.
	 * 
	 * @return <code>JTA2Transaction</code> instance.
	 */
	JTA2Transaction getJTSTx() {
		return this.jtsTx;
	}

	/**
	 * Enlists non-XA resource to transaction.
	 * 
	 * @param resourceHandle
	 *            non-XA resource.
	 * @param afterEnlistCallback
	 *            the callback invoked after enlistment. If enlistment is successful, the given call back method
	 *            (afterEnlist) will be invoked.
	 * @return <code>true</code>.
	 * @throws RollbackException
	 *             if transaction is marked rollback only.
	 * @throws IllegalStateException
	 *             if non-XA resource has been enlisted to this transaction.
	 * @throws SystemException
	 *             if enlistment fails due to other reasons.
	 */
	public boolean enlistNonXAResource(final ResourceHandle resourceHandle, final AfterEnlistCallback afterEnlistCallback)
			throws RollbackException, IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource", 342,
				new StringBuffer().append("resourceHandle=").append(resourceHandle).append(", afterEnlistCallback=").append(afterEnlistCallback)
					.toString());
		}
		boolean performedEnlist = false;
		try {
			// Verification about local tran.
			if (!this.isLocalTx()) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31007);
				throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE31007));
			}

			if (!CM_COMPATIBLEMODE_ENABLED) {
				// Cast
				final LogicalConnection connectionHandle = (LogicalConnection) resourceHandle;

				final Resource resource = connectionHandle.getParentResource();
				// This monitor covers enlistedResources only. findAssociatableResource iterates
				// the map and relies on its caller holding it. It is released before this.lock is
				// taken below.
				synchronized (this.enlistedResources) {
					Set s = (Set) this.enlistedResources.get(resource);

					// Tried only when the connection's own parent resource has no set yet. The
					// handle is re-pointed at the first enlisted resource it can share, and the
					// lookup switches to that resource's set. If that set is missing or empty, the
					// code falls through to a real enlistment, and the association remains.
					if (RESOURCE_ASSOCIATION_ENABLED && s == null) {
						// If resource association is enabled, try to find an associatable
						// resource with tx association.
						Resource associatableResource = findAssociatableResource(connectionHandle);
						if (associatableResource != null) {
							// Associate connection to the associatable resource
							// (managed connection).
							connectionHandle.associateResource(associatableResource);
							s = (Set) this.enlistedResources.get(associatableResource);
						}
					}

					// An empty set counts as not enlisted. Delist leaves an emptied set in the
					// map, so a resource whose last handle was delisted is started again. A
					// non-empty set means the branch is already started for this resource: the
					// handle is only counted, and neither XAResource.start nor afterEnlist runs.
					if (s != null && !s.isEmpty()) {
						// already enlisted.
						this.addEnlistedResource(connectionHandle);

						// No afterEnlist callback in this case.
						return true;
					}

					// not enlisted.
				}
			}

			// Extracting the XAResource of non-XA resource.
			final XAResource resX = resourceHandle.getXAResource();

			// Checking timeout and local tran status while acquiring the lock.
			boolean lockIsAcquired = false;
			// The state is checked before every timed attempt. A caller stuck behind a long commit
			// or timeout thus gives up as soon as the transaction times out or leaves
			// ACTIVE/MARKED_ROLLBACK, instead of waiting indefinitely. Each attempt waits at most
			// LOCK_TIMEOUT (1000 ms), and an interrupt only leads to another round.
			while (!lockIsAcquired) {
				// 1.Verification of timer.
				if (this.isTimedOut) {
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				try {
					// wait acquire lock
					lockIsAcquired = this.lock.attempt(LOCK_TIMEOUT);
				} catch (InterruptedException e) {
					// ignored; retry.
				}
			}

			// The same checks are repeated under the lock, because timeout(), commit() or
			// rollback() may have changed the state between the unlocked check and acquisition.
			// Everything up to the finally, including the afterEnlist callback, runs with
			// this.lock held.
			try {
				// 1.Verification of timer.
				if (this.isTimedOut) {
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				// The first resource moves NOT_ASSOCIATED -> ASSOCIATED on start, ASSOCIATED ->
				// ASSOCIATION_SUSPENDED on a TMSUSPEND end, and back with TMRESUME. Other
				// resources of the same RM are tracked in joinedNonXAResourceStatus. flagForStart
				// is always set whenever invokeStart becomes true.
				boolean invokeStart = false;
				int flagForStart = -1;
				// Checking of non-XA resource.
				if (this.nonXAResource != null) {
					// Same instance as the first resource. Suspended is resumed with TMRESUME and
					// NOT_ASSOCIATED is started with TMNOFLAGS. If it is already ASSOCIATED, no
					// start is sent, but performedEnlist is still set so afterEnlist runs.
					if (this.nonXAResource.equals(resX)) {
						// already enlisted with same nonXAResource.

						if (nonXAResourceStatus == ASSOCIATION_SUSPENDED) {
							// suspended status.
							// XAResource.start must be invoked with TMRESUME flag.
							invokeStart = true;
							flagForStart = XAResource.TMRESUME;
							// The status becomes ASSOCIATED before XAResource.start runs. If start
							// throws, the handler below sets NOT_ASSOCIATED, not
							// ASSOCIATION_SUSPENDED.
							nonXAResourceStatus = ASSOCIATED;
						} else if (nonXAResourceStatus == NOT_ASSOCIATED) {
							// not-associated status.
							// XAResource.start must be invoked without flag.
							invokeStart = true;
							flagForStart = XAResource.TMNOFLAGS;
							nonXAResourceStatus = ASSOCIATED;

						} else { // nonXAResourceStatus == ASSOCIATED
							// associated status. no need to invoke XAResource.start.
							performedEnlist = true;
						}
					} else {
						// A resource already joined on this xid is resumed if suspended. If it is
						// associated, no start is sent, yet afterEnlist still runs.
						if (this.joinedNonXAResourceStatus.containsKey(resX)) {
							if (((Integer) this.joinedNonXAResourceStatus.get(resX)).intValue() == ASSOCIATION_SUSPENDED) {
								// already joined + suspended.
								invokeStart = true;
								flagForStart = XAResource.TMRESUME;
								this.joinedNonXAResourceStatus.put(resX, INT_ASSOCIATED);
							} else {
								// already joined + associated.
								performedEnlist = true;
							}
						} else {
							// If isSameRM processing is disabled, the enlisting is rejected here.
							if (!CM_COMPATIBLEMODE_ENABLED) {
								// Outside compatible mode only one non-XA resource may take part
								// in a local transaction. A different one is logged and rejected.
								J2EETMLog.putMessage(0, J2EETMMessage.KDJE31008);
								// already enlisted another nonXAResource.
								throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE31008));
							}

							// A second, different resource may join only in CM compatible mode,
							// and only if it reports the same RM as the first. It is then started
							// with TMJOIN on the same xid. An exception from isSameRM becomes a
							// SystemException before any state changes.
							boolean isSameRM = false;
							try {
								isSameRM = resX.isSameRM(this.nonXAResource);
							} catch (Exception e) {
								ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 465);

								throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11317, e.toString()));
							}

							if (isSameRM) {
								invokeStart = true;
								flagForStart = XAResource.TMJOIN;
								this.joinedNonXAResourceStatus.put(resX, INT_ASSOCIATED);
							} else {
								J2EETMLog.putMessage(0, J2EETMMessage.KDJE31008);
								// already enlisted another nonXAResource.
								throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE31008));
							}
						}
					}
				} else {
					// Check enlisting to rollback-only transaction, only when enabled by the property
					// "ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction".
					if (checkEnlistingToRollbackOnlyTransaction && localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// The property is read once at class load. When it is off, enlisting into
						// a rollback-only transaction starts the resource as usual. Only the first
						// enlistment is tested; re-enlisting the stored resource or a joined one
						// skips this check.
						throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11304));
					}

					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}

					// not enlisted yet.
					// XAResource.start must be invoked without flag.
					invokeStart = true;
					flagForStart = XAResource.TMNOFLAGS;
					// Stored before start so the XAException handler can see it. If start fails,
					// nonXAResource stays set with status NOT_ASSOCIATED.
					this.nonXAResource = resX;
					this.nonXAResourceStatus = ASSOCIATED;
				}

				if (invokeStart) {
					try {
						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
								506,
								"XAResource.start",
								new StringBuffer().append("xaRes=").append(resX).append(", xid=").append(this.xid).append(", flagForStart=").append(
									flagForStart)
									.toString());
						}
						// Every start, end, commit and rollback of this transaction passes the
						// single this.xid created in the constructor, so joined resources work on
						// the same branch.
						resX.start(this.xid, flagForStart);
						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource", 515,
								"XAResource.start");
						}
						performedEnlist = true;
					} catch (XAException e) {
						ExceptionLog.putCatchTrace("XAException", e,
							"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
							"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 519);
						// start failed: back to not associated.
						if (this.joinedNonXAResourceStatus.containsKey(resX)) {
							this.joinedNonXAResourceStatus.remove(resX);

						} else {
							this.nonXAResourceStatus = NOT_ASSOCIATED;
						}

						// Determination of XAException type
						if ((e.errorCode == XAException.XAER_NOTA) || (e.errorCode == XAException.XAER_PROTO)) {
							// no change of the transaction status.
							SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11314, StringUtil.xaExceptionToString(e)));
							sysEx.initCause(e);
							throw sysEx;
						} else if (e.errorCode >= XAException.XA_RBBASE) {
							// error-code = XA_RBXXX
							// set Rollback Only to current transaction.
							this.setRollbackOnly();
							RollbackException rbEx = new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11314, StringUtil.xaExceptionToString(e)));
							rbEx.initCause(e);
							throw rbEx;
						} else if (e.errorCode == XAException.XAER_OUTSIDE) {
							// set Rollback Only to current transaction.
							this.setRollbackOnly();

							IllegalStateException isEx = new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11314, StringUtil.xaExceptionToString(e)));
							isEx.initCause(e);
							throw isEx;
						}
						// other error codes: set Rollback Only to current transaction.
						setRollbackOnly();
						SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11314, StringUtil.xaExceptionToString(e)));
						sysEx.initCause(e);
						throw sysEx;
					}
				}

				// Calling the callback method of enlistment.
				if (performedEnlist) {
					// Runs for a fresh start, a resume, a join and an already associated resource,
					// but not for the shared-handle shortcut above. It runs while this.lock is
					// held, so it must not be null whenever performedEnlist is true.
					afterEnlistCallback.afterEnlist();
				}
			} finally {
				this.lock.release();
			}
		} catch (ResourceException e) {
			ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 571);
			// A ResourceException from getXAResource becomes a SystemException with the original
			// as its cause.
			SystemException sysEx = new SystemException(e.toString());
			sysEx.initCause(e);
			throw sysEx;
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 576);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 579);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 582);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 585);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 588);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistNonXAResource", 593, String
				.valueOf(performedEnlist));
		}

		// On a normal return this is always true: every path that does not throw either starts the
		// branch successfully or sets the flag directly.
		return performedEnlist;
	}

	/**
	 * Delists non-XA resource.
	 * 
	 * @param resourceHandle
	 *            non-XA resource.
	 * @param flag
	 *            <code>TMSUSPEND</code>, <code>TMFAIL</code>, or <code>TMSUCCESS</code>.
	 * @return <code>true</code>.
	 * @throws IllegalStateException
	 *             if non-XA resource has not been enlisted this transaction.
	 * @throws SystemException
	 *             if delistment fails due to other reasons.
	 */
	public boolean delistNonXAResource(final ResourceHandle resourceHandle, final int flag) throws IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 611,
				new StringBuffer().append("resourceHandle=").append(resourceHandle).append(", flag=").append(flag).toString());
		}
		boolean performedDelist = false;
		// Only TMSUCCESS, TMSUSPEND and TMFAIL are accepted, and any other flag fails before any
		// state is touched. A wrapped JTA2Transaction is rejected next, since its resources go
		// through delistResource.
		try {
			// Checking of flags for delisting.
			if (flag != XAResource.TMSUCCESS && flag != XAResource.TMSUSPEND && flag != XAResource.TMFAIL) {
				throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11313));
			}

			// Verification about local tran.
			if (!this.isLocalTx()) {
				throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11306));
			}

			// Extracting the XAResource of non-XA resource.
			final XAResource resX = resourceHandle.getXAResource();

			// The key is the associated resource when resource association supplied one, otherwise
			// the parent resource, matching the key addEnlistedResource used. The association is
			// reset even when other handles remain, so the handle is matched afresh on its next
			// enlist.
			if (!CM_COMPATIBLEMODE_ENABLED) {
				// Cast
				final LogicalConnection connectionHandle = (LogicalConnection) resourceHandle;

				synchronized (this.enlistedResources) {
					Resource resource = null;

					if (RESOURCE_ASSOCIATION_ENABLED && (resource = connectionHandle.getAssociatedResource()) != null) {
						connectionHandle.resetAssociation();
					} else {
						resource = connectionHandle.getParentResource();
					}

					final Set s = (Set) this.enlistedResources.get(resource);
					// Removing the handle never removes the set, even when it becomes empty, so
					// the resource stays a key for notifyTransactionCompletionToResource. While
					// other handles of the same resource remain, end is not sent. A handle that
					// was never counted (no set, or not in it) still goes on to the real delist.
					if (s != null) {
						s.remove(connectionHandle);
						if (!s.isEmpty()) {
							// Other connections are remaining, so the actual
							// delisting is not performed.

							return true;
						}
					}
				}
			}

			boolean lockIsAcquired = false;
			// Waits in the same bounded way as enlistNonXAResource, but a timeout is not an error
			// here. timeout() has already ended every branch through delistAllResources, so delist
			// reports success without calling end.
			while (!lockIsAcquired) {
				// 1.Verification of timer.
				if (this.isTimedOut) {
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 666, "true");
					}
					return true;
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				try {
					// wait acquire lock
					lockIsAcquired = this.lock.attempt(LOCK_TIMEOUT);
				} catch (InterruptedException e) {
					// ignored; retry.
				}
			}

			try {
				// 1.Verification of timer.
				if (this.isTimedOut) {
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 687, "true");
					}
					return true;
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				// Status management for delisting.
				if (this.nonXAResource == null) {
					// not-enlisted.
					// do nothing.
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 700, "true");
					}
					// No non-XA resource was ever stored, so there is no branch to end. The handle
					// bookkeeping above has still been applied.
					return true;
				}

				// TMSUSPEND moves ASSOCIATED to ASSOCIATION_SUSPENDED and does nothing otherwise.
				// TMSUCCESS and TMFAIL move ASSOCIATED or ASSOCIATION_SUSPENDED to NOT_ASSOCIATED
				// and do nothing when already NOT_ASSOCIATED. The new status is set before end is
				// sent and is not restored if end fails.
				if (this.nonXAResource.equals(resX)) {
					// enlisted resource = delist resource.
					if (flag == XAResource.TMSUSPEND) {
						if (this.nonXAResourceStatus != ASSOCIATED) {
							// already suspended or not-associated.
							// do nothing.
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 714,
									"true");
							}
							return true;
						} else {
							// associated ->suspended
							this.nonXAResourceStatus = ASSOCIATION_SUSPENDED;
						}
					} else {
						// A suspended branch is ended directly with TMSUCCESS or TMFAIL; no resume
						// is sent first.
						if (this.nonXAResourceStatus == NOT_ASSOCIATED) {
							// already not-associated.
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 725,
									"true");
							}
							return true;
						} else {
							// delist=not-associated.
							this.nonXAResourceStatus = NOT_ASSOCIATED;
						}
					}
				} else {
					if (this.joinedNonXAResourceStatus.containsKey(resX)) {
						// enlisted resource != delist resource.(already joined)
						if (flag == XAResource.TMSUSPEND) {
							// already associated or suspended.
							if (((Integer) this.joinedNonXAResourceStatus.get(resX)).intValue() != ASSOCIATED) {
								// already suspended.
								// do nothing.
								if (J2EETMLog.enableAPITrace) {
									J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 740,
										"true");
								}
								return true;
							} else {
								// associated -> suspended
								this.joinedNonXAResourceStatus.put(resX, INT_ASSOCIATION_SUSPENDED);
							}
						} else {
							// TMSUCCESS or TMFAIL removes the joined entry entirely, so enlisting
							// the same resource again counts as a new join.
							this.joinedNonXAResourceStatus.remove(resX);
						}
					} else {
						// enlisted resource != delist resource.(not-joined)
						// do nothing
						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 752,
								"true");
						}
						// A resource that is neither the first nor joined was never started on
						// this xid, so no end is sent.
						return true;
					}
				}

				// invoke XAResource.end.
				try {
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 760,
							"XAResource.end",
							new StringBuffer().append("xaRes=").append(resX).append(", xid=").append(this.xid).append(", flagForEnd=").append(
								flag).toString());
					}
					resX.end(this.xid, flag);
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 769,
							"XAResource.end");
					}
					performedDelist = true;
				} catch (XAException e) {
					// Every end failure surfaces as SystemException. XAER_NOTA and XAER_PROTO
					// leave the transaction status alone. Rollback codes and all other codes also
					// mark it rollback-only, through a nested acquisition of this.lock.
					ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 773);
					// Determination of XAException type...
					if (e.errorCode == XAException.XAER_NOTA) {
						// no change of the transaction status.
						SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11315, StringUtil.xaExceptionToString(e)));
						sysEx.initCause(e);
						throw sysEx;
					} else if (e.errorCode == XAException.XAER_PROTO) {
						// no change of the transaction status.
						SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11315, StringUtil.xaExceptionToString(e)));
						sysEx.initCause(e);
						throw sysEx;
					} else if (e.errorCode >= XAException.XA_RBBASE) {
						// error-code = XA_RBXXX
						setRollbackOnly();

						SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11315, StringUtil.xaExceptionToString(e)));
						sysEx.initCause(e);
						throw sysEx;
					}
					// other error codes: mark rollback-only.
					setRollbackOnly();

					SystemException sysEx = new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE11315, StringUtil.xaExceptionToString(e)));
					sysEx.initCause(e);
					throw sysEx;
				}
			} finally {
				this.lock.release();
			}
		} catch (ResourceException e) {
			ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 804);
			SystemException sysEx = new SystemException(e.toString());
			sysEx.initCause(e);
			throw sysEx;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 809);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 812);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 815);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 818);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistNonXAResource", 823, String
				.valueOf(performedDelist));
		}

		return performedDelist;
	}

	/**
	 * Delists all resources. Used when the local transaction times out.
	 */
	private void delistAllResources() {
		// Called from timeout() with this.lock held. Every branch is ended with TMSUCCESS,
		// suspended ones included. Each failure is only logged, so one resource does not stop the
		// others or the rollback that follows. Neither joinedNonXAResourceStatus nor
		// nonXAResourceStatus is updated; later delist calls return early on isTimedOut instead.
		int flagForEnd;
		XAResource joinedNonXAResource;
		// First, perform delisting for all joined resource.
		for (Iterator i = this.joinedNonXAResourceStatus.keySet().iterator(); i.hasNext();) {
			joinedNonXAResource = (XAResource) i.next();
			flagForEnd = XAResource.TMSUCCESS;

			try {
				if (J2EETMLog.enableAPITrace) {
					J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources", 843,
						"XAResource.end",
						new StringBuffer().append("joinedNonXAResource=").append(joinedNonXAResource).append(", xid=").append(this.xid).append(
							", flagForEnd=").append(flagForEnd).toString());
				}
				joinedNonXAResource.end(this.xid, flagForEnd);
				if (J2EETMLog.enableAPITrace) {
					J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources", 852,
						"XAResource.end");
				}
			} catch (XAException e) {
				// ignored
				ExceptionLog.putCatchTrace("XAException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources",
					"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 855);
			}
		}

		try {
			if (this.nonXAResource != null) {
				// A NOT_ASSOCIATED branch was already ended by a delist, so it is skipped. An
				// ASSOCIATION_SUSPENDED branch is ended like an associated one.
				if (this.nonXAResourceStatus != NOT_ASSOCIATED) {
					// associated or suspended.
					// invoke delist.
					flagForEnd = XAResource.TMSUCCESS;

					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources", 864,
							"XAResource.end",
							new StringBuffer().append("xaRes=").append(this.nonXAResource).append(", xid=").append(this.xid).append(
								", flagForEnd=").append(flagForEnd).toString());
					}
					this.nonXAResource.end(this.xid, flagForEnd);
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources", 873,
							"XAResource.end");
					}
				}
				// not-associated status...do nothing.
			}
		} catch (XAException e2) {
			// ignored
			ExceptionLog.putCatchTrace("XAException", e2, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistAllResources",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 877);
		}
	}

	/**
	 * Commits transaction.
	 * 
	 * @throws RollbackException
	 *             if transaction failed to commit and it rolled back.
	 * @throws HeuristicMixedException
	 *             if part of commit outcome is heuristically commit and the other part is heuristically rolled back.
	 * @throws HeuristicRollbackException
	 *             if transaction is heuristically rolled back.
	 * @throws SecurityException
	 *             if this thread is not allowed to commit to transaction.
	 * @throws IllegalStateException
	 *             if thread is not associated with transaction.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, IllegalStateException,
			SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 887);
		}
		try {
			// With a wrapped transaction, the whole commit, synchronizations included, belongs to
			// the JTA2Transaction. The thread association is cleared even when that commit throws.
			if (this.jtsTx != null) {
				try {
					this.jtsTx.commit();
				} finally {
					// remove thread -transaction association
					this.j2eeTM.clearThreadTx();
				}
			} else {
				// whether afterCompletion is called on the syncs
				boolean syncCallAndItsFollowing = false;
				int statusForAfterCompletion = Status.STATUS_UNKNOWN;
				try {
					// Set before anything else. From here on, setJTSTx only stores a new
					// JTA2Transaction and no longer re-registers or fires the locally collected
					// callbacks.
					this.commitStarted = true;

					// Already rollback-only: beforeCompletion is skipped and the non-XA branch is
					// rolled back. Synchronizations get afterCompletion(STATUS_ROLLEDBACK) in the
					// finally below, and the caller gets RollbackException.
					if (this.isRollbackOnly()) {
						// rollback only.
						boolean lockIsAcquired = false;
						// Unlike enlistment, completion waits for the lock without a time limit
						// and checks the state only after holding it. An interrupt only causes
						// another acquire.
						while (!lockIsAcquired) {
							try {
								// wait acquire lock
								this.lock.acquire();
								lockIsAcquired = true;
							} catch (InterruptedException e) {
								// ignored; retry.
							}
						}

						// If timeout() got the lock first, it has already rolled back and called
						// every afterCompletion. Only the thread association is cleared here, and
						// syncCallAndItsFollowing stays false so the synchronizations are not
						// notified twice.
						try {
							// 1.Verification of timer.
							if (this.isTimedOut) {
								// remove thread -transaction association
								this.j2eeTM.clearThreadTx();
								throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
							}

							// 2.localTransaction status.
							if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
								// still active.
							} else {
								// completion is in progress.
								throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
							}

							try {
								// ROLLING_BACK marks completion in progress, so a timeout()
								// blocked on the lock returns at its double-check instead of
								// rolling back a second time.
								this.localTxStatus = Status.STATUS_ROLLING_BACK;

								if (this.nonXAResource != null) {
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 933,
											"XAResource.rollback", (new StringBuffer().append("xaRes=")).append(this.nonXAResource)
												.append(", xid=").append(this.xid).toString());
									}
									// A rollback failure is only logged; synchronizations are
									// still told STATUS_ROLLEDBACK.
									this.nonXAResource.rollback(this.xid);
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 941,
											"XAResource.rollback");
									}
								}
							} catch (XAException e1) {
								ExceptionLog.putCatchTrace("XAException", e1, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 945);
								// errors of XAResource.rollback() are ignored.
							}

							// Local commit and rollback end in STATUS_NO_TRANSACTION, while
							// timeout() leaves STATUS_ROLLEDBACK.
							this.localTxStatus = Status.STATUS_NO_TRANSACTION;

							syncCallAndItsFollowing = true;
							statusForAfterCompletion = Status.STATUS_ROLLEDBACK;
						} finally {
							this.lock.release();
						}

						// Thrown after the lock is released. afterCompletion still runs in the
						// finally because the flag was set above.
						throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11304));
					}

					// beforeCompletion processing.
					for (int i = 0, end = this.syncs.size(); i < end && !this.isTimedOut; i++) {
						// The size is captured when the loop starts. A Synchronization registered
						// by a beforeCompletion callback therefore gets no beforeCompletion, but
						// it does get afterCompletion, because that loop reads the size again. The
						// loop also stops at the first check after a timeout.
						try {
							final Synchronization syncToCall = (Synchronization) this.syncs.get(i);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 971,
									"Synchronization.beforeCompletion", new StringBuffer().append("syncToCall=").append(syncToCall).toString());
							}
							syncToCall.beforeCompletion();
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 978,
									"Synchronization.beforeCompletion");
							}
						} catch (Throwable t) {
							ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
								"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 981);
							// a failed beforeCompletion marks the transaction rollback-only.
							try {
								// A failing beforeCompletion marks the transaction rollback-only,
								// so the check below rolls back instead of committing. Later
								// synchronizations still get beforeCompletion. A failure to mark,
								// such as after a timeout, is only logged.
								setRollbackOnly();
							} catch (Exception e2) {
								ExceptionLog.putCatchTrace("Exception", e2, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 986);
							}
						}
					}
					// beforeCompletion processing finished.

					// rollback-only check including marks made in beforeCompletion().
					if (this.isRollbackOnly() && this.jtsTx == null) {
						// This second rollback-only check also sees marks made during
						// beforeCompletion, whether by a callback or by the handler above.
						boolean lockIsAcquired = false;
						while (!lockIsAcquired) {
							try {
								// wait acquire lock
								this.lock.acquire();
								lockIsAcquired = true;
							} catch (InterruptedException e) {
								// ignored; retry.
							}
						}
						try {
							// 1.Verification of timer.
							if (this.isTimedOut) {
								// remove thread -transaction association
								this.j2eeTM.clearThreadTx();
								throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
							}

							// 2.localTransaction status.
							if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
								// still active.
							} else {
								// completion is in progress.
								throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
							}

							try {
								this.localTxStatus = Status.STATUS_ROLLING_BACK;

								if (this.nonXAResource != null) {
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1023,
											"XAResource.rollback", (new StringBuffer().append("xaRes=")).append(this.nonXAResource)
												.append(", xid=").append(this.xid).toString());
									}
									this.nonXAResource.rollback(this.xid);
									if (J2EETMLog.enableAPITrace) {
										J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1031,
											"XAResource.rollback");
									}
								}
							} catch (XAException e2) {
								ExceptionLog.putCatchTrace("XAException", e2, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1035);
								// errors of XAResource.rollback() are ignored.
							}

							this.localTxStatus = Status.STATUS_NO_TRANSACTION;

							syncCallAndItsFollowing = true;
							statusForAfterCompletion = Status.STATUS_ROLLEDBACK;
						} finally {
							this.lock.release();
						}

						throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11304));
					} else {
						// Commit path: the same timeout and status checks as above under the lock,
						// then STATUS_COMMITTING so a concurrent timeout() backs off.
						boolean lockIsAcquired = false;
						while (!lockIsAcquired) {
							try {
								// wait acquire lock
								this.lock.acquire();
								lockIsAcquired = true;
							} catch (InterruptedException e) {
								// ignored; retry.
							}
						}

						try {
							// 1.Verification of timer.
							if (this.isTimedOut) {
								// remove thread -transaction association
								this.j2eeTM.clearThreadTx();
								throw new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
							}

							// 2.localTransaction status.
							if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
								// still active.
							} else {
								// completion is in progress.
								throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
							}

							this.localTxStatus = Status.STATUS_COMMITTING;

							// jtsTx was null when this local commit began, so this branch runs
							// only if setJTSTx stored one meanwhile. Any failure is reported to
							// synchronizations as STATUS_ROLLEDBACK. Apart from RollbackException
							// and SystemException, its exceptions, heuristic ones included, reach
							// the caller as a SystemException built from their text.
							if (this.jtsTx != null) {
								try {
									// commit by JTSTx object.
									this.jtsTx.commit();
								} catch (Exception e) {
									this.localTxStatus = Status.STATUS_NO_TRANSACTION;

									syncCallAndItsFollowing = true;
									statusForAfterCompletion = Status.STATUS_ROLLEDBACK;

									throw e;
								}

								this.localTxStatus = Status.STATUS_NO_TRANSACTION;

								syncCallAndItsFollowing = true;
								statusForAfterCompletion =
									Status.STATUS_COMMITTED;
							} else {
								// one-phase commit of the non-XA resource.
								try {
									// With no non-XA resource there is nothing to commit, and
									// synchronizations are still told STATUS_COMMITTED.
									if (this.nonXAResource != null) {
										if (J2EETMLog.enableAPITrace) {
											J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1100,
												"XAResource.commit", (new StringBuffer()).append("xaRes=").append(this.nonXAResource)
													.append(", xid=").append(this.xid).append(", onePhase=").append(true).toString());
										}
										// onePhase is true because there is only the single non-XA
										// branch. Any XAException, heuristic codes included, is
										// reported as a rollback: RollbackException to the caller,
										// STATUS_ROLLEDBACK to synchronizations.
										this.nonXAResource.commit(this.xid, true);
										if (J2EETMLog.enableAPITrace) {
											J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1109,
												"XAResource.commit");
										}
									}
								} catch (XAException e) {
									ExceptionLog.putCatchTrace("XAException", e,
										"com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
										"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1113);
									this.localTxStatus = Status.STATUS_NO_TRANSACTION;

									syncCallAndItsFollowing = true;
									statusForAfterCompletion = Status.STATUS_ROLLEDBACK;

									RollbackException rbEx = new RollbackException(J2EETMLog.getMsg(J2EETMMessage.KDJE11316, StringUtil.xaExceptionToString(e)));
									rbEx.initCause(e);
									throw rbEx;
								}

								this.localTxStatus = Status.STATUS_NO_TRANSACTION;

								syncCallAndItsFollowing = true;
								statusForAfterCompletion =
									Status.STATUS_COMMITTED;
							}
						} finally {
							this.lock.release();
						}
					}
				} catch (RollbackException e) {
					ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1136);
					throw e;
				} catch (SystemException e) {
					ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1139);
					throw e;
				} catch (Exception e) {
					// any other exception is reported as SystemException.
					ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1142);
					// Other checked exceptions become a SystemException that carries only the
					// original's toString text.
					throw new SystemException(e.toString());
				} finally {
					// Always runs for a local commit, even after IllegalStateException. The
					// scheduled timeout is cancelled and the thread association cleared before any
					// afterCompletion. A failure here is only logged so the synchronizations are
					// still notified.
					try {
						this.j2eeTM.getTimeoutManager().cancelTimeout(this);
						// remove thread -transaction association
						this.j2eeTM.clearThreadTx();
					} catch (Throwable t) {
						ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
							"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1151);
					}

					// True only when the outcome was decided here. It is false after
					// IllegalStateException and after a timeout that already notified the
					// synchronizations. Each Exception is logged and later synchronizations still
					// run; an Error leaves the loop.
					if (syncCallAndItsFollowing) {
						for (int i = 0, end = this.syncs.size(); i < end; i++) {
							try {
								// call afterCompletion of sync.
								final Synchronization syncToCall = (Synchronization) this.syncs.get(i);
								if (J2EETMLog.enableAPITrace) {
									J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1162,
										"Synchronization.afterCompletion", new StringBuffer().append("syncToCall=").append(syncToCall)
											.append(", statusForAfterCompletion=").append(statusForAfterCompletion).toString());
								}
								syncToCall.afterCompletion(statusForAfterCompletion);
								if (J2EETMLog.enableAPITrace) {
									J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1170,
										"Synchronization.afterCompletion");
								}
							} catch (Exception e) {
								// exceptions from afterCompletion are only logged
								ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
									"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1173);
							}
						}
					}
				}
			}
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1183);
			throw e;
		} catch (HeuristicMixedException e) {
			ExceptionLog.putCatchTrace("HeuristicMixedException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1186);
			throw e;
		} catch (HeuristicRollbackException e) {
			ExceptionLog.putCatchTrace("HeuristicRollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1189);
			throw e;
		} catch (SecurityException e) {
			ExceptionLog.putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1192);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1195);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1198);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1201);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1204);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.commit", 1209);
		}
	}

	/**
	 * Rolls back transaction.
	 * 
	 * @throws IllegalStateException
	 *             if transaction is not associated with this thread.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public void rollback() throws IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1216);
		}
		try {
			// With a wrapped transaction, rollback is delegated, and the thread association is
			// cleared even if it throws.
			if (this.jtsTx != null) {
				try {
					this.jtsTx.rollback();
				} finally {
					// remove thread -transaction association
					this.j2eeTM.clearThreadTx();
				}
			} else {
				// Waits for the lock without a time limit; the state is examined only once the
				// lock is held.
				boolean lockIsAcquired = false;
				while (!lockIsAcquired) {
					try {
						// wait acquire lock
						this.lock.acquire();
						lockIsAcquired = true;
					} catch (InterruptedException e) {
						// ignored; retry.
					}
				}

				// A transaction that already timed out was rolled back by timeout(). rollback()
				// then only clears the thread association and returns without error and without
				// further callbacks.
				try {
					// 1.Verification of timer.
					if (this.isTimedOut) {
						// timeout occurred: already rolled back.
						// remove thread -transaction association
						this.j2eeTM.clearThreadTx();
						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1243);
						}
						return;
					}

					// 2.localTransaction status.
					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}

					// Set before the timeout is cancelled, so a timeout() already waiting on the
					// lock finds completion in progress at its double-check and returns.
					this.localTxStatus = Status.STATUS_ROLLING_BACK;

					// remove thread -transaction association
					try {
						// Cancellation and thread dissociation happen before the resource
						// rollback, and a failure in them is only logged.
						this.j2eeTM.getTimeoutManager().cancelTimeout(this);
						this.j2eeTM.clearThreadTx();
					} catch (Throwable t) {
						ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
							"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1259);
					}

					if (this.nonXAResource != null) {
						try {
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1266,
									"XAResource.rollback", (new StringBuffer()).append("xaRes=").append(this.nonXAResource).append(
										", xid=").append(this.xid).toString());
							}
							// The rollback failure is only logged. No beforeCompletion is called
							// on this path; afterCompletion always receives STATUS_ROLLEDBACK.
							this.nonXAResource.rollback(this.xid);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1274,
									"XAResource.rollback");
							}
						} catch (XAException e1) {
							ExceptionLog.putCatchTrace("XAException", e1, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
								"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1277);
							// errors of XAResource.rollback() are ignored.
						}
					}
					this.localTxStatus = Status.STATUS_NO_TRANSACTION;

					// call afterCompletion of sync with STATUS_ROLLEDBACK
					for (int i = 0, end = this.syncs.size(); i < end; i++) {
						try {
							// call afterCompletion of sync.
							final Synchronization syncToCall = (Synchronization) this.syncs.get(i);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1290,
									"Synchronization.afterCompletion", new StringBuffer().append("syncToCall=").append(syncToCall).append(
										", statusForAfterCompletion=").append(Status.STATUS_ROLLEDBACK).toString());
							}
							syncToCall.afterCompletion(Status.STATUS_ROLLEDBACK);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1298,
									"Synchronization.afterCompletion");
							}
						} catch (Exception e2) {
							// exceptions from afterCompletion are only logged
							ExceptionLog.putCatchTrace("Exception", e2, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
								"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1301);
						}
					}
				} finally {
					this.lock.release();
				}
			}
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1313);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1316);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1319);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1322);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.rollback", 1327);
		}
	}

	/**
	 * Delists resource.
	 * 
	 * @param resourceHandle
	 *            the resource.
	 * @param flag
	 *            <code>TMSUSPEND</code>, <code>TMFAIL</code>, or <code>TMSUCCESS</code>.
	 * @return <code>true</code>.
	 * @throws IllegalStateException
	 *             if resource has not been enlisted this transaction.
	 * @throws SystemException
	 *             if delistment fails due to other reasons.
	 */
	public boolean delistResource(final ResourceHandle resourceHandle, final int flag) throws IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource", 1344,
				new StringBuffer().append("resourceHandle=").append(resourceHandle).append(", flag=").append(flag).toString());
		}
		boolean performedDelist = false;
		try {
			// Valid only with a wrapped JTA2Transaction; a local transaction uses
			// delistNonXAResource. Handle counting below works as in delistNonXAResource.
			if (this.jtsTx == null) {
				throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11318));
			} else {
				// Extracting the XAResource.
				final XAResource xaRes = resourceHandle.getXAResource();

				if (!CM_COMPATIBLEMODE_ENABLED) {
					// Cast
					final LogicalConnection connectionHandle = (LogicalConnection) resourceHandle;

					synchronized (this.enlistedResources) {
						Resource resource = null;

						if (RESOURCE_ASSOCIATION_ENABLED && (resource = connectionHandle.getAssociatedResource()) != null) {
							connectionHandle.resetAssociation();
						} else {
							resource = connectionHandle.getParentResource();
						}

						final Set s = (Set) this.enlistedResources.get(resource);
						if (s != null) {
							s.remove(connectionHandle);
							if (!s.isEmpty()) {
								// Other connections are remaining, so the actual
								// delisting is not performed.

								return true;
							}
						}
					}
				}

				// Reached only when this was the last counted handle of its resource, or the
				// handle was not counted at all.
				performedDelist = this.jtsTx.delistResource(xaRes, flag);
			}
		} catch (ResourceException e) {
			ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1388);
			SystemException sysEx = new SystemException(e.toString());
			sysEx.initCause(e);
			throw sysEx;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1393);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1396);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1399);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1402);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource", 1407, String
				.valueOf(performedDelist));
		}

		return performedDelist;
	}

	/**
	 * Enlists resource to transaction.
	 * 
	 * @param resourceHandle
	 *            the resource.
	 * @param afterEnlistCallback
	 *            the callback invoked after the enlistment.
	 * @return <code>true</code>.
	 * @throws RollbackException
	 *             if transaction is marked rollback only.
	 * @throws IllegalStateException
	 *             if resource has been enlisted this transaction.
	 * @throws SystemException
	 *             if enlistment fails due to other reasons.
	 */
	public boolean enlistResource(final ResourceHandle resourceHandle, final AfterEnlistCallback afterEnlistCallback) throws RollbackException,
			IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource", 1427,
				new StringBuffer().append("resourceHandle=").append(resourceHandle).append(", afterEnlistCallback=").append(afterEnlistCallback)
					.toString());
		}
		boolean performedEnlist = false;
		try {
			// No XA enlistment is possible without a wrapped transaction. KDJE31008 is logged and
			// thrown when a non-XA resource is already held, KDJE11318 otherwise.
			if (this.jtsTx == null) {
				if (this.nonXAResource != null) {
					J2EETMLog.putMessage(0, J2EETMMessage.KDJE31008);
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE31008));
				}
				throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11318));
			} else {
				if (!CM_COMPATIBLEMODE_ENABLED) {
					// Cast
					final LogicalConnection connectionHandle = (LogicalConnection) resourceHandle;

					final Resource resource = connectionHandle.getParentResource();
					synchronized (this.enlistedResources) {
						Set s = (Set) this.enlistedResources.get(resource);

						if (RESOURCE_ASSOCIATION_ENABLED && s == null) {
							// If resource association is enabled, try to find an associatable
							// resource with tx association.
							Resource associatableResource = findAssociatableResource(connectionHandle);
							if (associatableResource != null) {
								// Associate connection to the associatable resource
								// (managed connection).
								connectionHandle.associateResource(associatableResource);
								s = (Set) this.enlistedResources.get(associatableResource);
							}
						}

						// A non-empty set means the resource is already enlisted: the handle is
						// only counted, and neither enlistment nor afterEnlist happens.
						if (s != null && !s.isEmpty()) {
							// already enlisted.
							this.addEnlistedResource(connectionHandle);

							// No afterEnlist callback in this case.
							return true;
						}

						// not enlisted.
					}
				}

				// Extracting the XAResource
				final XAResource xaRes = this.enlistEventListener.getXAResource(resourceHandle);

				// The XAResource comes from enlistEventListener, not from
				// resourceHandle.getXAResource as on the non-XA path. Calling afterEnlist is left
				// to the JTA2Transaction.
				performedEnlist = this.jtsTx.enlistResource(xaRes, afterEnlistCallback);
			}
		} catch (ResourceException e) {
			ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1476);
			SystemException sysEx = new SystemException(e.toString());
			sysEx.initCause(e);
			throw sysEx;
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1481);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1484);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1487);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1490);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1493);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource", 1498, String
				.valueOf(performedEnlist));
		}

		return performedEnlist;
	}

	/**
	 * Delists resource.<br>
	 * Not supported; a <code>SystemException</code> is always thrown.
	 * 
	 * @param xaRes
	 *            the resource.
	 * @param flag
	 *            <code>TMSUSPEND</code>, <code>TMFAIL</code>, or <code>TMSUCCESS</code>.
	 * @return never returns normally.
	 * @throws IllegalStateException
	 *             never thrown.
	 * @throws SystemException
	 *             always.
	 */
	public boolean delistResource(final XAResource xaRes, final int flag) throws IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.delistResource", 1508,
				new StringBuffer().append("xaRes=").append(xaRes).append(", flag=").append(flag).toString());
		}

		// Only the ResourceHandle overloads keep the handle counting in enlistedResources. This
		// overload always fails after tracing.
		throw new SystemException("This method is not supported.");
	}

	/**
	 * Enlists resource to transaction.<br>
	 * Not supported; a <code>SystemException</code> is always thrown.
	 * 
	 * @param xaRes
	 *            the resource.
	 * @return never returns normally.
	 * @throws RollbackException
	 *             never thrown.
	 * @throws IllegalStateException
	 *             never thrown.
	 * @throws SystemException
	 *             always.
	 */
	public boolean enlistResource(final XAResource xaRes) throws RollbackException, IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.enlistResource", 1523,
				(new StringBuffer()).append("xaRes=").append(xaRes).toString());
		}

		// Always fails after tracing; enlistment goes through enlistResource(ResourceHandle,
		// AfterEnlistCallback) or enlistNonXAResource.
		throw new SystemException("This method is not supported.");
	}

	/**
	 * Returns status of transaction.
	 * 
	 * @return status of transaction.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public int getStatus() throws SystemException {
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.getStatus", 1535);
		}
		int status;
		try {
			// For a local transaction this is localTxStatus, read without the lock. It is
			// STATUS_ROLLEDBACK after timeout() and STATUS_NO_TRANSACTION after a local commit or
			// rollback.
			if (this.jtsTx != null) {
				status = this.jtsTx.getStatus();
			} else {
				status = this.localTxStatus;
			}
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.getStatus",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1546);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.getStatus",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1549);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.getStatus",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1552);
			throw e;
		}
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.getStatus", 1557, String.valueOf(status));
		}

		return status;
	}

	/**
	 * Registers the given <code>Synchronization</code> instance to transaction.
	 * 
	 * @param sync
	 *            the <code>Synchronization</code> instance to register.
	 * @throws RollbackException
	 *             if transaction is marked rollback only.
	 * @throws IllegalStateException
	 *             if the timeout is already expired.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public void registerSynchronization(final Synchronization sync) throws RollbackException, IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization", 1567,
				(new StringBuffer()).append("sync=").append(sync).toString());
		}
		try {
			// With a wrapped transaction, registration goes straight to it. Locally registered
			// synchronizations stay in syncs and are handed over later by setJTSTx.
			if (this.jtsTx != null) {
				this.jtsTx.registerSynchronization(sync);
			} else {
				// Waits in the same bounded, re-checking way as enlistNonXAResource.
				boolean lockIsAcquired = false;
				while (!lockIsAcquired) {
					// 1.Verification of timer.(Optimistic check. No locking.)
					if (this.isTimedOut) {
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
					}

					// 2.localTransaction status.
					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}

					try {
						// wait acquire lock
						lockIsAcquired = this.lock.attempt(LOCK_TIMEOUT);
					} catch (InterruptedException e) {
						// ignored; retry.
					}
				}

				try {
					// 1.Verification of timer.
					if (this.isTimedOut) {
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
					}

					// 2.localTransaction status.
					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}
					// Added under the lock. Registration is refused once a timeout or
					// COMMITTING/ROLLING_BACK has begun, but it is still accepted while
					// beforeCompletion callbacks run, since the status stays ACTIVE then.
					this.syncs.add(sync);
				} finally {
					this.lock.release();
				}
			}
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1613);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1616);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1619);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1622);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1625);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerSynchronization", 1630);
		}
	}

	/**
	 * Sets rollback-only to transaction.
	 * 
	 * @throws IllegalStateException
	 *             if transaction is not associated with this thread.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public void setRollbackOnly() throws IllegalStateException, SystemException {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly", 1638);
		}
		try {
			if (this.jtsTx != null) {
				this.jtsTx.setRollbackOnly();
			} else {
				boolean lockIsAcquired = false;
				// The unlocked pre-check does not test isTimedOut. A timed-out transaction no
				// longer has an active status, so this test rejects it anyway.
				while (!lockIsAcquired) {
					// localTransaction status.
					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}
					try {
						// wait acquire lock
						lockIsAcquired = this.lock.attempt(LOCK_TIMEOUT);
					} catch (InterruptedException e) {
						// ignored; retry.
					}
				}
				try {
					// 1.Verification of timer.
					if (this.isTimedOut) {
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
					}
					// 2.localTransaction status.
					if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
						// still active.
					} else {
						// completion is in progress.
						throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
					}
					// Repeated marks leave MARKED_ROLLBACK unchanged. No code here moves a
					// transaction from MARKED_ROLLBACK back to ACTIVE.
					this.localTxStatus = Status.STATUS_MARKED_ROLLBACK;
				} finally {
					this.lock.release();
				}

			}
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1679);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1682);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1685);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1688);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.setRollbackOnly", 1693);
		}
	}

	/**
	 * Returns whether the transaction has been marked rollback-only. Returns <code>true</code> if transaction is marked
	 * rollback-only.
	 * 
	 * @throws IllegalStateException
	 *             if transaction is not active.
	 * @throws SystemException
	 *             if fails to access status of transaction.
	 */
	private boolean isRollbackOnly() throws IllegalStateException, SystemException {
		// Reads the wrapped status when present; otherwise reads localTxStatus without the lock.
		int status;
		try {
			if (this.jtsTx != null) {
				status = this.jtsTx.getStatus();
			} else {
				status = this.localTxStatus;
			}
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1711);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1714);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1717);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isRollbackOnly",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1720);
			throw e;
		}

		return status == Status.STATUS_MARKED_ROLLBACK;
	}

	/**
	 * Notify timeout to this transaction.
	 */
	public void timeout() {
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1734);
		}
		try {
			// A wrapped JTA2Transaction handles its own timeout, so nothing is done here.
			if (this.jtsTx != null) {
				// NOP
				if (J2EETMLog.enableAPITrace) {
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1741);
				}
				return;
			}

			// Unlocked pre-check: if commit or rollback is already under way, return at once
			// instead of blocking on the lock they hold.
			if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
				// still active.
			} else {
				// completion is in progress; do not try to acquire the lock.
				if (J2EETMLog.enableAPITrace) {
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1749);
				}
				return;
			}

			// Now the transaction will be locked and rolled back.
			boolean lockIsAcquired = false;
			// Once the pre-check passes, waits for the lock without a time limit.
			while (!lockIsAcquired) {
				try {
					// wait acquire lock
					this.lock.acquire();
					lockIsAcquired = true;
				} catch (InterruptedException e) {
					// ignored; retry.
				}
			}

			// Double-check under the lock. A commit or rollback that held the lock may have
			// finished meanwhile and must not be rolled back again.
			try {
				// localTransaction status double-check.
				if (this.localTxStatus != Status.STATUS_ACTIVE && this.localTxStatus != Status.STATUS_MARKED_ROLLBACK) {
					// completion is in progress.
					if (J2EETMLog.enableAPITrace) {
						J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1768);
					}
					return;
				}
				// isTimedOut is published first. Enlist, delist and register loops waiting for the
				// lock then give up at their next unlocked check, and a commit or rollback that
				// gets the lock afterwards sees the timeout instead of completing again.
				this.isTimedOut = true;
				this.localTxStatus = Status.STATUS_ROLLING_BACK;
				J2EETMLog.putLog(0, J2EETMMessage.KDJE11301, "J2EETransaction=" + String.valueOf(this));
				// Order is timeout listeners, then end every branch, then roll back, then
				// afterCompletion. A listener failure is only logged so the other listeners still
				// run.
				for (int i = 0, end = this.timeoutListeners.size(); i < end; i++) {
					try {
						((TimeoutListener) this.timeoutListeners.get(i)).beforeTimeout();
					} catch (Throwable t) {
						// An exception from a callback must not block
						// other listeners from being notified.
						ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout",
							"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1787);
					}
				}

				try {
					delistAllResources();
				} catch (Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1796);
				}

				try {
					if (this.nonXAResource != null) {

						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1803,
								"XAResource.rollback", new StringBuffer().append("xaRes=").append(this.nonXAResource).append(", xid=").append(this.xid)
									.toString());
						}
						this.nonXAResource.rollback(this.xid);
						if (J2EETMLog.enableAPITrace) {
							J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1811,
								"XAResource.rollback");
						}
					}
					// A timed-out transaction ends in STATUS_ROLLEDBACK, also when the resource
					// rollback fails.
					this.localTxStatus = Status.STATUS_ROLLEDBACK;
				} catch (XAException ignored) {
					ExceptionLog.putCatchTrace("XAException", ignored, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1818);
					this.localTxStatus = Status.STATUS_ROLLEDBACK;
				} finally {
					// call afterCompletion of sync
					for (int i = 0, end = this.syncs.size(); i < end; i++) {
						// afterCompletion runs even when the resource rollback threw. Exceptions
						// from it are dropped without logging, while Errors propagate. The
						// scheduled timeout and the thread association are left alone here; a
						// later commit or rollback sees isTimedOut and clears the association.
						try {
							// call afterCompletion of sync.
							final Synchronization syncToCall = (Synchronization) this.syncs.get(i);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1827,
									"Synchronization.afterCompletion",
									new StringBuffer().append("syncToCall=").append(syncToCall).append(", statusForAfterCompletion=").append(
										Status.STATUS_ROLLEDBACK).toString());
							}
							syncToCall.afterCompletion(Status.STATUS_ROLLEDBACK);
							if (J2EETMLog.enableAPITrace) {
								J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1835,
									"Synchronization.afterCompletion");
							}
						} catch (Exception e) {
							// exceptions from afterCompletion are ignored
						}
					}
				}
			} finally {
				this.lock.release();
			}
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1844);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 1847);
			throw e;
		}
		if (J2EETMLog.enableAPITrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.timeout", 1852);
		}
	}

	/**
	 * Checks whether the timeout has expired.
	 * 
	 * @return <code>true</code> is timeout has expired, otherwise <code>false</code>.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public boolean isTimedOut() throws SystemException {
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isTimedOut", 1859);
		}
		boolean timedOut;
		// With a wrapped transaction, its own timeout state is reported; otherwise the local flag,
		// read without the lock.
		if (this.jtsTx != null) {
			timedOut = this.jtsTx.isTimedOut();
		} else {
			// read without locking.
			timedOut = this.isTimedOut;
		}
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isTimedOut", 1870, String.valueOf(timedOut));
		}
		return timedOut;
	}

	/**
	 * Checks whether this is null transaction or not.
	 * 
	 * @return <code>true</code> if transaction is null transaction, otherwise <code>false</code>.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public boolean isNullTx() throws SystemException {
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isNullTx", 1878);
		}
		boolean nullTx;
		// A local transaction is never a null transaction; only a wrapped one can be.
		if (this.jtsTx != null) {
			nullTx = this.jtsTx.isNullTx();
		} else {
			// a local tx is never a null transaction.
			nullTx = false;
		}
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.isNullTx", 1889, String.valueOf(nullTx));
		}
		return nullTx;
	}

	/**
	 * Register a timeout listener.
	 * 
	 * @param timeoutListener
	 *            <code>TimeoutListener</code> instance.
	 * @throws IllegalStateException
	 *             if transaction is not active.
	 * @throws SystemException
	 *             if transaction manager encounters an unexpected error condition.
	 */
	public void registerTimeoutListener(final TimeoutListener timeoutListener) throws IllegalStateException, SystemException {
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerTimeoutListener", 1898,
				new StringBuffer().append("timeoutListener=").append(timeoutListener).toString());
		}

		// Local listeners are kept and re-registered on a JTA2Transaction if setJTSTx stores one
		// later.
		if (this.jtsTx != null) {
			this.jtsTx.registerTimeoutListener(timeoutListener);
		} else {
			boolean lockIsAcquired = false;
			while (!lockIsAcquired) {
				// 1.Verification of timer.
				if (this.isTimedOut) {
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				try {
					// wait acquire lock
					lockIsAcquired = this.lock.attempt(LOCK_TIMEOUT);
				} catch (InterruptedException e) {
					// ignored; retry.
				}
			}

			try {
				// 1.verification of timer.
				if (this.isTimedOut) {
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11302));
				}

				// 2.localTransaction status.
				if (this.localTxStatus == Status.STATUS_ACTIVE || this.localTxStatus == Status.STATUS_MARKED_ROLLBACK) {
					// still active.
				} else {
					// completion is in progress.
					throw new IllegalStateException(J2EETMLog.getMsg(J2EETMMessage.KDJE11303));
				}

				// Added under the lock; refused after a timeout or once completion has begun.
				this.timeoutListeners.add(timeoutListener);
			} finally {
				this.lock.release();
			}
		}
		if (J2EETMLog.enableModuleTrace) {
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.registerTimeoutListener", 1942);
		}
	}

	/**
	 * Notifies timeout to enlisted resources.
	 */
	void notifyTimeoutToResource() {
		// Keys are copied under the monitor, and the Resources are called outside it. Their
		// callbacks therefore do not run while the monitor is held, and changes to the map during
		// the calls do not affect the loop.
		Object[] instances = null;
		synchronized (enlistedResources) {
			instances = this.enlistedResources.keySet().toArray();
		}

		for (int i = 0; i < instances.length; i++) {
			((Resource) instances[i]).transactionTimeoutOccurred(this);
		}
	}

	/**
	 * Notifies transaction completion to resources.
	 */
	void notifyTransactionCompletionToResource() {
		Object[] instances = null;
		synchronized (enlistedResources) {
			instances = this.enlistedResources.keySet().toArray();
			// Copy and clear happen together under the monitor, so each resource gets
			// transactionCompleted once and getEnlistedResources returns null afterwards.
			this.enlistedResources.clear();
		}

		for (int i = 0; i < instances.length; i++) {
			((Resource) instances[i]).transactionCompleted(this);
		}
	}

	/**
	 * Returns enlisted CM's resources.
	 * 
	 * @return enlisted CM's resources, or <code>null</code> if there is none.
	 */
	public Object[] getEnlistedResources() {
		synchronized (this.enlistedResources) {
			if (this.enlistedResources.isEmpty()) {
				// An empty map yields null, not an empty array, so callers test for null.
				return null;
			} else {
				final Object[] resourceArray = this.enlistedResources.keySet().toArray();
				return resourceArray;
			}
		}
	}

	/**
	 * Adds the connection to the set of the resource which the connection associates to.
	 */
	void addEnlistedResource(LogicalConnection connection) {
		// The key must be chosen the same way delist chooses it: the associated resource if
		// association is on and set, else the parent resource.
		Resource resource = null;
		if (RESOURCE_ASSOCIATION_ENABLED && (resource = connection.getAssociatedResource()) != null) {
			// use the associated resource
		} else {
			resource = connection.getParentResource();
		}

		synchronized (this.enlistedResources) {
			Set connectionHandles = (Set) this.enlistedResources.get(resource);

			// Sets are created lazily; a handle added twice is held once.
			if (connectionHandles == null) {
				connectionHandles = new HashSet();
				this.enlistedResources.put(resource, connectionHandles);
			}

			connectionHandles.add(connection);
		}
	}

	/**
	 * Find resources which is associatable with the logical connection.
	 * 
	 * @param connection
	 *            A connection handle.
	 * @return A resource associatable with the connection handle. If there is no resource which is associatable with the
	 *         connection handle, <code>null</code> is returned.
	 */
	private final Resource findAssociatableResource(LogicalConnection connection) {
		// Callers hold the enlistedResources monitor. The first compatible key is returned in
		// HashMap iteration order, which is unspecified, so with several candidates the choice is
		// arbitrary.
		final int size = this.enlistedResources.size();
		if (size > 0) {
			final Iterator itr = this.enlistedResources.keySet().iterator();
			for (int i = 0; i < size; i++) {
				final Resource resource = (Resource) itr.next();

				if (connection.isAssociatableWith(resource)) {
					return resource;
				}
			}
		}

		// not found associatable resource.
		return null;
	}

	/**
	 * Forcibly completes this transaction by marking it rollback-only and timing it out.
	 * 
	 * @param timeoutManager
	 *            This timeout manager is used to cancel timeout.
	 */
	public final void forceTimeout(TimeoutManager timeoutManager) {
		try {
			// Skipped when already forced or timed out. The flag is set before any work, so a
			// repeated call on a forced transaction does nothing.
			if (!this.isForcedCompletion && !isTimedOut()) {
				this.isForcedCompletion = true;
				try {
					// Marked rollback-only first, so a commit that has not yet reached its
					// rollback-only checks rolls back. A failure here is logged and the timeout
					// still proceeds.
					setRollbackOnly();
				} catch (Exception e) {
					ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.forceTimeout",
						"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 2046);
				}

				// For a local transaction, the scheduled timeout is cancelled and timeout() runs
				// on this thread. isTimedOut is checked again because the scheduled timeout may
				// have fired before cancellation.
				if (this.jtsTx == null) {
					// Cancel the scheduled timeout before timing out directly.
					timeoutManager.cancelTimeout(this);

					if (!isTimedOut()) {
						timeout();
					}
				} else {
					// A wrapped transaction is forced through its own forceTimeout.
					jtsTx.forceTimeout();
				}
			}
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.forceTimeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 2062);
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.forceTimeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 2064);
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.forceTimeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 2066);
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EETransaction.forceTimeout",
				"com/elbelio/software/ejb/jta/distributedtx/J2EETransaction.java", 2068);
		}
	}

	/**
	 * Cancels all enlisted user handles.
	 */
	protected final void cancelEnlistedResources() {
		// Works on a copy taken under the enlistedResources monitor, so the per-handle calls run
		// without it.
		Set userHandles = getEnlistedUserHandles();
		int size = userHandles.size();
		Iterator itr = userHandles.iterator();
		for (int i = 0; i < size; i++) {
			J2EEInstanceToResourceMapper.cancelUserHandle(itr.next());
		}
	}

	/**
	 * Outputs the executed SQL of all enlisted user handles.
	 */
	protected final void outputExecutedSQL(String ejbName) {
		Set userHandles = getEnlistedUserHandles();
		int size = userHandles.size();
		Iterator itr = userHandles.iterator();
		for (int i = 0; i < size; i++) {
			J2EEInstanceToResourceMapper.outputSQLUserHandle(itr.next(), ejbName);
		}
	}

	/**
	 * Union of all handle sets. A handle under several resources appears once, and empty sets left
	 * by delist contribute nothing.
	 */
	private final Set getEnlistedUserHandles() {
		Set ret = new HashSet();
		synchronized (this.enlistedResources) {
			int size = this.enlistedResources.size();
			Iterator itr = this.enlistedResources.values().iterator();
			for (int i = 0; i < size; i++) {
				Set set = (Set) itr.next();
				if (set != null) {
					int sSize = set.size();
					Iterator sItr = set.iterator();
					for (int j = 0; j < sSize; j++) {
						Object next = sItr.next();
						ret.add(next);
					}
				}
			}
		}
		return ret;
	}

	public String toString() {
		// The hex part is hashCode, the low 32 bits of txId, so txId 255 shows as "@ff".
		return new StringBuffer().append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).append(": ")
			.append("txId=").append(this.txId)
			.append(", nonXAResource=").append(this.nonXAResource)
			.append(", nonXAResourceStatus=").append(this.nonXAResourceStatus)
			.append(", jtsTx=").append(this.jtsTx)
			.append(", localTxStatus=").append(this.localTxStatus).append(", syncs=").append(this.syncs).toString();
	}

	/**
	 * Dump local transaction for debug.
	 */
	public void dumpLocalTran() {
		// Writes to standard output and reads the fields without the lock, so the values may be
		// mid-change.
		System.out.println("+----------------------------------------------------------");
		System.out.println("|" + getClass().getName() + '@' + Integer.toHexString(hashCode()));
		System.out.println("+----------------------------------------------------------");
		System.out.println("| txId=" + String.valueOf(this.txId));
		System.out.println("|localTxStatus=" + String.valueOf(this.localTxStatus));
		System.out.println("| syncs=" + String.valueOf(this.syncs));
		System.out.println("|jtsTx=" + String.valueOf(this.jtsTx));
		System.out.println("+-Resource Information-------------------------------------");
		System.out.println("| nonXAResource=" + String.valueOf(this.nonXAResource));
		System.out.println("| nonXAResourceStatus=" + String.valueOf(this.nonXAResourceStatus));

		Set allEntries = joinedNonXAResourceStatus.entrySet();
		for (Iterator i = allEntries.iterator(); i.hasNext();) {
			Map.Entry me = (Map.Entry) i.next();
			XAResource xa = (XAResource) me.getKey();
			int state = ((Integer) me.getValue()).intValue();
			System.out.println("| joined resource: XAResource=" + xa + ", status=" + state);
		}
		System.out.println("+----------------------------------------------------------");
	}

	/** bqual value. Fixed. */
	private static final byte[] bqual = {0};

	/**
	 * <code>Xid</code> implementation class.
	 */
	private class J2EEXid implements Xid {

		/** The format ID. Fixed value. */
		private static final int formatId = 987654321;

		/** The global transaction ID. */
		private byte[] gtrId = new byte[8];

		private long txId;

		/**
		 * Instantiates a new <code>J2EEXid</code> instance.
		 * 
		 * @param txId
		 *            the transaction ID.
		 */
		J2EEXid(long txId) {
			// The 8-byte global id is filled once from txId, so equal txIds give equal global ids.
			// Once getNewTxId restarts at 1, an id can recur.
			Utility.longToBytes(txId, this.gtrId, 0);
			this.txId = txId;
		}

		public int getFormatId() {
			// The same constant format id is used for every transaction created here.
			return formatId;
		}

		/**
		 * Returns the internal array itself, not a copy.
		 */
		public byte[] getGlobalTransactionId() {
			return this.gtrId;
		}

		/**
		 * Every transaction shares this one static branch qualifier, so transactions differ only
		 * in the global id.
		 */
		public byte[] getBranchQualifier() {
			return bqual;
		}

		/**
		 * Returns <code>String</code> representing this instance.
		 * 
		 * @return <code>String</code> representing this instance.
		 */
		public String toString() {
			// Decimal txId, as it appears in trace output for the xid.
			return Long.toString(this.txId);
		}
	}
}
