/*
 * Manages JTA transactions so that each one starts as a local J2EETransaction bound to the calling
 * thread, and is moved onto a JTS transaction from jta2Tm only when an XA resource is enlisted or
 * the thread's context is exported. Each thread's wrapper and its optional timeout sit in two
 * ThreadLocals. A shared table maps each JTS transaction to its wrapper; startJTSTx and
 * getTransaction fill it, and JTSSynchronization.afterCompletion empties it. Commit, rollback,
 * status and rollback-only calls go to the wrapper while it is still local and to jta2Tm
 * otherwise. Suspend and resume move the wrapper off and back onto a thread, and forcedCompletion
 * ends a transaction's timeout on a separate thread.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.jta2.JTA2Transaction;
import com.elbelio.software.ejb.jta2.utility.SimpleConcurrentHashMap;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;
import com.sun.enterprise.resource.ResourceHandle;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import org.omg.CORBA.ORB;

/**
 * Transaction manager (TM) that keeps a transaction local until a JTS transaction is needed.
 */

public final class J2EETransactionManagerOpt extends J2EETransactionManagerImpl {
	
	/**
	 * System property read by the ORB constructor through Integer.getInteger to size
	 * globalTransactions; an absent or non-numeric value falls back to DEFAULT_TABLE_BUCKET_SIZE.
	 */
	private static final String PROP_NAME_OF_TABLE_BUCKET_SIZE = "ejbserver.distributedtx.J2EETransactionManagerOpt.tableBucketSize";
	
	/**
	 * Bucket count used when the property is not set; the no-argument constructor also assigns it.
	 */
	private static final int DEFAULT_TABLE_BUCKET_SIZE = 200;
	
	/**
	 * Static, so one value is shared by every instance and the constructor that ran last wins;
	 * only the ORB constructor passes it to a table.
	 */
	private static int tableBucketSize;
	
	/**
	 * Holds the J2EETransaction bound to the current thread, or null when there is none. The begin
	 * variants, getTransaction and resume set it; suspend and clearThreadTx clear it. It is an
	 * untyped ThreadLocal, so every read casts to J2EETransaction.
	 */
	private final ThreadLocal transactions; //the table of local transaction. J2EETransaction
	
	/**
	 * Shared across threads: each key is a JTA2Transaction and each value is the J2EETransaction
	 * that wraps it. An entry is added only after a JTSSynchronization has been registered on the
	 * key, and that synchronization's afterCompletion is the only place in this class that removes
	 * it.
	 */
	private final SimpleConcurrentHashMap globalTransactions;  //the table of global transaction. JTSTransaction 
	
	/**
	 * Timeout in seconds chosen by setTransactionTimeout for this thread. Only the no-argument
	 * begin reads it, and clearThreadTx resets it to null.
	 */
	private final ThreadLocal<Integer> transactionTimeout;    //the transaction timeout
	
	/**
	 * Schedules a timer for each new local transaction. startJTSTx cancels that timer and reuses
	 * the value it returns as the JTS timeout, and forcedCompletion hands this manager to
	 * forceTimeout.
	 */
	private final TimeoutManager timeoutManager;

	/**
	 * Taken once at construction. The begin variants ask it for the ThreadManager so that no
	 * transaction starts while that manager is stopping.
	 */
	private final Switch theSwitch;

	/**
	 * the constructor
	 */
	public J2EETransactionManagerOpt(ORB orb) {
		// The superclass is set up first. After that the two ThreadLocals, the timeout manager and
		// the global table are built, the table sized from the system property.
		super(orb);
		if(J2EETMLog.enableModuleTrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.<init>",89);
		transactions = new ThreadLocal<>();
		timeoutManager = new TimeoutManager();
		transactionTimeout = new ThreadLocal<>();
		// Example: with the property set to 500 the table gets 500 buckets; with it unset, or set
		// to "abc", it gets 200.
		tableBucketSize = Integer.getInteger(PROP_NAME_OF_TABLE_BUCKET_SIZE, DEFAULT_TABLE_BUCKET_SIZE);
		globalTransactions = new SimpleConcurrentHashMap(tableBucketSize);
		this.theSwitch = Switch.getSwitch();
		if(J2EETMLog.enableModuleTrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.<init>",103);
	}

	/**
	 * the constructor without an ORB; no tables are created
	 */
	public J2EETransactionManagerOpt() {
		// All tables and managers stay null here. The transactional methods below use these fields
		// directly, so they expect an instance built with an ORB.
		transactions = null;
		timeoutManager = null;
		transactionTimeout = null;
		tableBucketSize = DEFAULT_TABLE_BUCKET_SIZE;
		globalTransactions = null;
		theSwitch = null;
	}

	/**
	 * clear the transaction and the transaction timeout of the current thread
	 */
	public void clearThreadTx() {
		// Clears both the thread's transaction and its pending timeout. commit and rollback call
		// this in their finally blocks, so the thread ends unbound even when completion throws.
		// checkTransactionImport calls it when a JTS request comes back.
		transactions.set(null);
		transactionTimeout.set(null);
	}

	/**
	 * Package-private access to the timeout manager; it is null for an instance built without an
	 * ORB.
	 */
	TimeoutManager getTimeoutManager() {
		return timeoutManager;
	}

	/**
	 * Interface method inherits from DistributedTM interface
	 * enlist a resource to current transaction
	 */
	public boolean enlistResource(Transaction tran, ResourceHandle h)
	throws RollbackException, IllegalStateException, SystemException {
		// Has three outcomes. A non-transactional handle is accepted without touching the
		// transaction. An XA handle first promotes a still-local transaction to JTS and is then
		// enlisted. A non-XA handle is enlisted only while the transaction is still local. tran
		// must be a J2EETransaction, because the cast below assumes it.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource",170, 
			"tran=" + tran + ", h=" + h);
		try {
			// Returns true at once, so a pure connection handle never forces promotion and never
			// counts as a non-XA resource.
			if (h.isTransactional() == false) {
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource",181,true + "");
				return true;   //the resource is not transactional
			}

			//this TM is of LOCAL or GLOBAL scope
			J2EETransaction tx = (J2EETransaction)tran;
			boolean ret = true;

			// XA path. Promotion is attempted only while the transaction is local; once promoted,
			// later XA handles go straight to tx.enlistResource.
			if (h.supportsXA()) { //the resource support XA interface
				if (tx.isLocalTx()) {   //start JTS transaction if neccessary
					//if the same transaction have resource enlisted that do not support XA then you can't start JTS transaction then abort next processing.
					if (tx.getNonXAResource() != null) {
						// The message is logged and its text becomes the exception message.
						// Nothing has changed yet, so the transaction stays local with its non-XA
						// resource.
						J2EETMLog.putMessage(0, J2EETMMessage.KDJE31008);
						String msg = J2EETMLog.getMsg(J2EETMMessage.KDJE31008);
						throw new IllegalStateException(msg);
					}
					// Checked after the non-XA test, so when both conditions hold the caller sees
					// the non-XA message. A timed-out local transaction is never promoted from
					// here.
					if (tx.isTimedOut()) {
						String s = new StringBuffer().append(J2EETMLog.getMsg(J2EETMMessage.KDJE11302)).toString();
						throw new IllegalStateException(s);
					}
					// startJTSTx attaches a JTS transaction to tx. Its failures propagate through
					// the catches below, and the enlistment is then skipped.
					startJTSTx(tx);
				}
				// The callback carries the inherited poolmgr with this transaction and handle. The
				// boolean from tx.enlistResource is returned unchanged.
				ret = tx.enlistResource(h, new AfterEnlistCallbackImpl(poolmgr, tx, h));
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource",209,ret + "");
				return ret;
			} 
			else { //the resource don't support XA Interface
				// A non-XA handle can join only a local transaction. Combined with the check
				// above, a local transaction may take one or more non-XA handles, but after that
				// any XA enlistment is refused instead of promoting it.
				if (tx.isLocalTx()) {
					ret = tx.enlistNonXAResource(h, new AfterEnlistCallbackImpl(poolmgr, tx, h));
				}else {
					// A transaction already on JTS cannot take a non-XA handle; the logged message
					// becomes the IllegalStateException text.
					J2EETMLog.putMessage(0, J2EETMMessage.KDJE31007);
					String msg = J2EETMLog.getMsg(J2EETMMessage.KDJE31007);
					throw new IllegalStateException(msg);
				}
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource",219,ret + "");
				return ret;
			}
		} catch (RollbackException e) {
			// Each catch writes a trace and rethrows the same object, so callers see the original
			// exception type. The checked types and IllegalStateException come before
			// RuntimeException so that each gets its own trace label.
			ExceptionLog.putCatchTrace("RollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",229);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",232);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",235);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",238);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.enlistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",241);
			throw e;
		}
	}


	/**
	 *start JTS transaction
	 */
	private void startJTSTx(J2EETransaction tx)
	throws RollbackException, IllegalStateException, SystemException {
		// Promotes a local transaction. It stops the local timer, begins a JTS transaction with
		// that timer's value, attaches it to tx, registers a JTSSynchronization, records the pair
		// in globalTransactions, and finally copies over a rollback-only mark.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx",259,"tx=" + tx);
		try {
			// The value cancelTimeout returns becomes the JTS timeout, unless the transaction has
			// already timed out locally.
			int timeout = timeoutManager.cancelTimeout(tx);

			// The local status is read before setJTSTx, so the rollback-only test further down
			// uses the state the transaction had while it was still local.
			int pre_status = tx.getStatus();
			//if timeout then force set timeout 1 second 
			boolean isTimeout = tx.isTimedOut();
			// Example: a transaction that timed out locally asks jta2Tm.begin for 1 second with
			// isTimeout true, whatever cancelTimeout returned; otherwise, say with 25 returned, it
			// asks for 25 and false.
			if (isTimeout)
				timeout = 1;
			
			JTA2Transaction jtsTx = null;
			try {
				// Any failure from jta2Tm.begin marks the local transaction rollback-only and is
				// rethrown as a SystemException with the original as its cause. tx then stays
				// local and nothing goes into globalTransactions.
				jtsTx = (JTA2Transaction)jta2Tm.begin(timeout, isTimeout);
			} catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",277);
				tx.setRollbackOnly(); 
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31014, new Object[]{e});
				String msg = J2EETMLog.getMsg(J2EETMMessage.KDJE31014, new Object[]{e});
				SystemException s_e = new SystemException(msg);
				s_e.initCause(e);
				throw s_e;
			}
			// From here on tx carries the JTS transaction. suspend makes the same call with true
			// instead of false.
			tx.setJTSTx(jtsTx, false);
			
			//Register synchronization object unless the transaction has timed out.
			//IllegalStateException:transaction is not running
			boolean success = false;
			// Registration is skipped if either the local or the JTS transaction has timed out. An
			// IllegalStateException from registration is logged and leaves success false; other
			// exceptions from registration leave through the outer catches.
			if (!isTimeout && !jtsTx.isTimedOut())
				try {
					jtsTx.registerSynchronization(new JTSSynchronization(jtsTx, this));
					// Only a transaction that got a JTSSynchronization is put in the table,
					// because its afterCompletion is what removes the entry again.
					success = true;
				} catch (IllegalStateException e) {
					ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",295);
				}
			//when success register JTS transaction to table, it can enable the tracking processing
			if (success)
				globalTransactions.put(jtsTx, tx);
      
			//Preset  rollback only status.
			if (pre_status == Status.STATUS_MARKED_ROLLBACK) { 
				//IllegalStateException:transaction is not running
				try {
					// Copies a local rollback-only mark onto the JTS transaction. A refusal is
					// only logged, so promotion still counts as done.
					jtsTx.setRollbackOnly();
				} catch (IllegalStateException e) {
					ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",308);
				}
			}
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",314);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",317);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",320);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",323);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",326);
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.startJTSTx",331);
	}

	/**
	 *Interface method inherits from DistributedTM interface
	 *delist the resource to current transaction
	 */
	public boolean delistResource(Transaction tran, ResourceHandle h, int flags)
	throws IllegalStateException, SystemException {
		// A non-transactional handle returns true. Otherwise the transaction's current state picks
		// the route: a local one delists through delistNonXAResource, a promoted one through
		// delistResource, whether or not the handle supports XA.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource",359, "tran=" + tran + ", h=" + h + ", flag=" + flags);
		try {
			if (h.isTransactional() == false) {
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource",371,true + "");
				return true; //this resource is not transactional
			}
			J2EETransaction tx = (J2EETransaction)tran;
			if (tx.isLocalTx()) {
				boolean ret = tx.delistNonXAResource(h, flags);
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource",379,ret + "");
				return ret;
			}else {
				boolean ret = tx.delistResource(h, flags);
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource",385,ret + "");
				return ret;
			}
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",390);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",393);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",396);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.delistResource","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",399);
			throw e;
		}
	}

	/**
	 *Interface method inherits from DistributedTM interface.
	 *when handle the JTS returning request, clear all ThreadLocal local transaction information.
	 */
	public void checkTransactionImport() {
		// Drops the thread's transaction and also any timeout set by setTransactionTimeout.
		// Failures are traced and rethrown.
		try {
			clearThreadTx();
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.checkTransactionImport","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",416);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.checkTransactionImport","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",419);
			throw e;
		}
	}

	/**
	 *Interface method inherits from DistributedTM interface
	 *when handling the JTS request, if the thread has local transaction information
	 *but not JTS transaction information, then start JTS transaction.
	 */
	public void checkTransactionExport(boolean noContext) {
		try {
			// The early returns run in order: no context on the request, no transaction on the
			// thread, or a transaction already promoted. Only a local transaction without a non-XA
			// resource reaches startJTSTx.
			if (noContext) return; //the request had not have Context information
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if (tx == null)
				return;  //no transaction on this thread
			if (tx.isLocalTx() == false)
				return;  //the JTS transaction has already started, no neccessary to start once more
			if (tx.getNonXAResource() != null) {
				// Unlike enlistResource this fails with a plain RuntimeException, since the method
				// declares no checked exceptions. The logged message is the exception text.
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31013);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31013);
				throw new RuntimeException(msg);
			}
			// Every exception from startJTSTx, checked or not, is wrapped in a RuntimeException
			// with the original as its cause. The outer catch then traces the wrapper once more
			// before rethrowing it.
			try {
				startJTSTx(tx);
			} catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.checkTransactionExport","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",462);
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31014, new Object[]{e});
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31014, new Object[]{e});
				RuntimeException s_e = new RuntimeException(msg);
				s_e.initCause(e);
				throw s_e;
			}
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.checkTransactionExport","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",470);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.checkTransactionExport","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",473);
			throw e;
		}
	}

	/**
	 *Interface method inherits from DistributedTM interface
	 *set the current transaction thread to rollback only if transaction state is Status.STATUS_ACTIVE
 	 */
	public void setRollbackOnlyIfActive() {
	  
		try {
			// Only STATUS_ACTIVE leads to setRollbackOnly; a transaction that is already marked,
			// committing or absent is left alone. Every Throwable, Error included, is traced and
			// swallowed, so the caller never sees a failure.
			if (getStatus() == Status.STATUS_ACTIVE) {
				setRollbackOnly();
			}
		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnlyIfActive","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",489);
		}

	}


	/**
	 *Interface method inherits from DistributedTM interface
	 *begin a trnsaction
	 */
	public void begin(int timeout) throws NotSupportedException, SystemException {
		// Refuses with NotSupportedException, in order, if the thread already holds a wrapper, if
		// jta2Tm reports a transaction, if the inherited isTimedOut check is true, or if the
		// thread manager is stopping. Otherwise it creates and registers a local transaction and
		// binds it to the thread. No JTS transaction is begun here; that waits for enlistResource
		// or checkTransactionExport.
		CprfTime prfTime = null;
		// prfTime stays null when profiling is off. Every later profiling call is guarded by the
		// same flag, so the null is never used.
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30701);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin",503,"timeout=" + timeout);
		try {
			// if the thread transaction have been exists then throw NotSupportedException
			if (transactions.get() != null) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			//if the transaction status is not no-transaction status then throw NotSupportedException
			if (jta2Tm.getStatus() != Status.STATUS_NO_TRANSACTION) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			// if current transaction timeout then throw NotSupportedException
			if (this.isTimedOut()) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			// do not start a transaction while the thread manager is stopping
			ThreadManager threadManager = theSwitch.getThreadManager();
			if (threadManager != null && threadManager.isStopping() == true) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE11325);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE11325);
				throw new NotSupportedException(msg);
			}
			//Starting of LOCAL transaction
			J2EETransaction tx = new J2EETransaction(this, enlistEventListener);
			// The false flag marks a locally started transaction; getTransaction passes true for a
			// wrapper built around an existing JTS transaction. The synchronization is added only
			// when the inherited MANAGEABLE flag is set.
			registerTransactionListener(tx,false);
			if(MANAGEABLE)
				registerTransactionSynchronization(tx);
			// After binding, the timer length is chosen. Example: begin(30) schedules 30 seconds,
			// while begin(0) or begin(-5) falls back to defaultTimeoutValue. The per-thread value
			// from setTransactionTimeout is not read here.
			transactions.set(tx);
			
			//timeout=0 use default timeout value
			if (timeout > 0)
				timeoutManager.scheduleTimeout(tx, timeout);
			else
				timeoutManager.scheduleTimeout(tx, defaultTimeoutValue);
		} catch (NotSupportedException e) {
			// Each catch writes a trace, records a profiling exception when profiling is enabled,
			// and rethrows. The exit record below is written only when the try block finishes
			// normally.
			ExceptionLog.putCatchTrace("NotSupportedException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",563);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",569);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",575);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",581);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;			
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin",589);
		
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30700,prfTime);
		}		
	}


	/**
	 *Interface method inherits from DistributedTM interface
	 *begin a trnsaction
	 */
	public Transaction beginAndGetTx(int timeout) throws NotSupportedException, SystemException {
		// Runs the same checks and setup as begin(int timeout) but returns the new wrapper. tx
		// stays null until every check passes; any exception means nothing is returned and no
		// wrapper is bound.
		CprfTime prfTime = null;
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30701);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx",623, "timeout=" + timeout);
		
		// Declared outside the try so the bound wrapper can be returned after the trace and
		// profiling exit.
		J2EETransaction tx = null;
		try {
			//if current thread has already have a transaction then throws NotSupportedException
			if (transactions.get() != null) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			//if the global transaction is not no-transaction status, then throw NotSupportedExceptin
			if (jta2Tm.getStatus() != Status.STATUS_NO_TRANSACTION) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			// if current transaction is timeout then throw NotSupportedException
			if (this.isTimedOut()) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}
			// do not start a transaction while the thread manager is stopping
			ThreadManager threadManager = theSwitch.getThreadManager();
			if (threadManager != null && threadManager.isStopping() == true) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE11325);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE11325);
				throw new NotSupportedException(msg);
			}

			//Starting of LOCAL transaction
			tx = new J2EETransaction(this, enlistEventListener);
			registerTransactionListener(tx,false);
			if(MANAGEABLE)
				registerTransactionSynchronization(tx);
			// Same timer rule as begin(int): a positive timeout is used as given, and zero or a
			// negative value means defaultTimeoutValue.
			transactions.set(tx);
			//timeout=0 use default timeout value
			if (timeout > 0)
				timeoutManager.scheduleTimeout(tx, timeout);
			else
				timeoutManager.scheduleTimeout(tx, defaultTimeoutValue);
		} catch (NotSupportedException e) {
			ExceptionLog.putCatchTrace("NotSupportedException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",683);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",689);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",695);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",701);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30700,prfTime,e);
			}
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx",709);
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30700,prfTime);
		}
		return tx;
	}

	/**
	 *Interface method inherits from DistributedTM interface
 	*begin a trnsaction
 	*/
	public Transaction beginAndGetTx() throws NotSupportedException, SystemException {
		
		// Always schedules defaultTimeoutValue. Unlike the no-argument begin, it ignores any value
		// stored by setTransactionTimeout on this thread.
		CprfTime prfTime = null;
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30703);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx",743);
		
		J2EETransaction tx = null;
		try {
			//if current thread has already have a transaction then throws NotSupportedException
			if (transactions.get() != null) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			//if the global transaction is not no-transaction status, then throw NotSupportedExceptin

			if (jta2Tm.getStatus() != Status.STATUS_NO_TRANSACTION) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			// if current transaction is timeout then throw NotSupportedException

			if (this.isTimedOut()) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			// do not start a transaction while the thread manager is stopping
			ThreadManager threadManager = theSwitch.getThreadManager();
			if (threadManager != null && threadManager.isStopping() == true) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE11325);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE11325);
				throw new NotSupportedException(msg);
			}

			//Starting of LOCAL transaction
			tx = new J2EETransaction(this, enlistEventListener);
			registerTransactionListener(tx,false);
			if(MANAGEABLE)
				registerTransactionSynchronization(tx);
			// Bound before the timer is scheduled, so the returned object is the one the thread's
			// later calls will find in transactions.
			transactions.set(tx);
			//use default transaction timeout
			timeoutManager.scheduleTimeout(tx, defaultTimeoutValue);
		
		} catch (NotSupportedException e) {
			ExceptionLog.putCatchTrace("NotSupportedException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",796);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",802);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",808);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",814);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.beginAndGetTx",822);
		
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30702,prfTime);
		}
		return tx;
	
	}	
	/**
	 *Interface method inherits from DistributedTM interface
 	*begin a trnsaction
 	*/
	public void begin() throws NotSupportedException, SystemException {
		// The only begin variant that uses the per-thread timeout from setTransactionTimeout;
		// otherwise its checks and setup match the other variants.
		CprfTime prfTime = null;
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30703);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin",842);
		
		try {
			//if current thread has already have a transaction then throws NotSupportedException
			if (transactions.get() != null) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			//if the global transaction is not no-transaction status, then throw NotSupportedExceptin

			if (jta2Tm.getStatus() != Status.STATUS_NO_TRANSACTION) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			// if current transaction is timeout then throw NotSupportedException

			if (this.isTimedOut()) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31009);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31009);
				throw new NotSupportedException(msg);
			}

			// do not start a transaction while the thread manager is stopping
			ThreadManager threadManager = theSwitch.getThreadManager();
			if (threadManager != null && threadManager.isStopping() == true) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE11325);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE11325);
				throw new NotSupportedException(msg);
			}

			//Starting of LOCAL transaction
			J2EETransaction tx = new J2EETransaction(this, enlistEventListener);
			registerTransactionListener(tx,false);
			if(MANAGEABLE)
				registerTransactionSynchronization(tx);
			transactions.set(tx);
			

			//The transaction timeout set by setTransactionTimeout()
			Integer transactionTimeoutSecond = (Integer)transactionTimeout.get();
			if (transactionTimeoutSecond != null 
				&& transactionTimeoutSecond.intValue() > 0) {
				timeoutManager.scheduleTimeout(tx, transactionTimeoutSecond);
			} else {
				timeoutManager.scheduleTimeout(tx, defaultTimeoutValue);
			}
		
		} catch (NotSupportedException e) {
			ExceptionLog.putCatchTrace("NotSupportedException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",900);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",906);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",912);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",918);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30702,prfTime,e);
			}
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.begin",926);
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30702,prfTime);
		}		
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*method of invoking the commit method.
 	*it will commit the transaction which affiliated to current thread.
 	*/
	public void commit()
		throws RollbackException,
		HeuristicMixedException,
		HeuristicRollbackException,
		SecurityException,
		IllegalStateException,
		SystemException {
		// Commits through the wrapper while it is still local. When the wrapper has been promoted,
		// or no wrapper is bound, the work goes to jta2Tm.commit.
		CprfTime prfTime = null;
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30699);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit",944);
		try {
			// A promoted wrapper is not committed directly; its JTS transaction is reached through
			// jta2Tm.
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if(tx != null && tx.isLocalTx())
				tx.commit();
			else
				jta2Tm.commit();
		} catch (RollbackException e) {
			ExceptionLog.putCatchTrace("RollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",955);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (HeuristicMixedException e) {
			ExceptionLog.putCatchTrace("HeuristicMixedException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",961);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (HeuristicRollbackException e) {
			ExceptionLog.putCatchTrace("HeuristicRollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",967);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (SecurityException e) {
			ExceptionLog.putCatchTrace("SecurityException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",973);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",979);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",985);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",991);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",997);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30698,prfTime,e);
			}
			throw e;
		}finally{
			// Runs on success and on every exception. After a failed commit the thread has no
			// transaction and no per-thread timeout left.
			clearThreadTx();
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.commit",1007);
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30698,prfTime);
		}
				
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*method of invoking the rollback method.
 	*affiliated to invoke the transaction thread current.
 	*/
	public void rollback()
		throws IllegalStateException,
		SecurityException,
		SystemException {
		// Same routing as commit: a local wrapper rolls itself back, and anything else goes to
		// jta2Tm.rollback. The thread's state is cleared in finally either way.
		CprfTime prfTime = null;
		if(CprfWrapper.PRF_ENABLED) {
			prfTime = CprfWrapper.putTraceEnter((short) -30697);
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback",1023);
		try {
			// Read once, so the route is fixed by the wrapper's state at this moment.
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if(tx != null && tx.isLocalTx())
				tx.rollback();
			else
				jta2Tm.rollback();
		} catch (SecurityException e) {
			ExceptionLog.putCatchTrace("SecurityException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1034);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30696,prfTime,e);
			}
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1040);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30696,prfTime,e);
			}
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1046);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30696,prfTime,e);
			}
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1052);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30696,prfTime,e);
			}
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1058);
			if(CprfWrapper.PRF_ENABLED) {
				CprfWrapper.putTraceException((short) -30696,prfTime,e);
			}
			throw e;
		}finally{
		clearThreadTx();
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.rollback",1068);
		if(CprfWrapper.PRF_ENABLED) {
			CprfWrapper.putTraceExit((short) -30696,prfTime);
		}			
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*get the current status.
 	*if current thread has not have the transaction then query the global transaction status.
 	*else query current transaction status for the thread.
 	*/
	public int getStatus() throws SystemException {
		// A local wrapper reports its own status. Otherwise the status comes from jta2Tm, which
		// covers both a promoted wrapper and an unbound thread. The begin variants ask jta2Tm
		// directly instead of calling this method.
		if(J2EETMLog.enableModuleTrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getStatus",1080);
		int ret;
		try {
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if(tx != null && tx.isLocalTx())
				ret = tx.getStatus();
			else
				ret = jta2Tm.getStatus();
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getStatus","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1092);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getStatus","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1095);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getStatus","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1098);
			throw e;
		}
		if(J2EETMLog.enableModuleTrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getStatus",1103,ret + "");
		return ret;

	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*get the current transation affected by the thread.
 	*if current thread has not have the transaction then query the global transaction.
 	*/
	public Transaction getTransaction() throws SystemException {
		// Returns the thread's wrapper if there is one. Otherwise it asks jta2Tm and returns null
		// when that has no transaction. If it has one, the wrapper is looked up or created in
		// globalTransactions and then bound to the thread.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction",1111);
		try {
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if (tx != null) {
				//the transaction have started on current thread
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction",1118,(tx != null)?tx + "":"null");
				return tx;
			}
			// Reached only when no wrapper is bound, for example on a thread running an imported
			// JTS request.
			JTA2Transaction remotetx = (JTA2Transaction)jta2Tm.getTransaction();
			if (remotetx == null) {
				if(J2EETMLog.enableAPITrace)
					J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction",1125,(tx != null)?tx + "":"null");
				return null;  //the global transaction have not started
			}
			
			//obtain the transaction from the table of the global transaction
			tx = (J2EETransaction)globalTransactions.get(remotetx);
			if (tx == null) {
				// the transaction is not exists in this process, so use JTS Transaction ID to create the J2EETransaction object
				tx = new J2EETransaction(this, enlistEventListener, remotetx);
				int status = remotetx.getStatus();
				if (remotetx.isNullTx() == false
				&& (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK)) {
					try {
						// The synchronization is registered first, so if registration fails the
						// listener registration and the table entry are both skipped.
						remotetx.registerSynchronization(new JTSSynchronization(remotetx, this));
						registerTransactionListener(tx,true);
						globalTransactions.put(remotetx,tx);
					} catch (RollbackException e) {
						// A RollbackException is logged and ignored, leaving the wrapper untracked
						// but still returned. Any other exception becomes a SystemException that
						// carries only its toString text.
						ExceptionLog.putCatchTrace("RollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1145);
					} catch (Exception e) {
						ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1148);
						throw new SystemException(e.toString());
					}
				}
			}
			//set new J2EETransaction object to current thread
			transactions.set(tx);
			if(J2EETMLog.enableAPITrace)
				J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction",1155,(tx != null)?tx + "":"null");
			return tx;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1161);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1164);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.getTransaction","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1167);
			throw e;
		}
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*set the transject which affected by current thread to rollback only transaction
 	*/
	public void setRollbackOnly()
		throws IllegalStateException,
		SystemException {
		// A local wrapper is marked directly; otherwise the mark goes to jta2Tm. A local mark is
		// carried over later by startJTSTx if the transaction is promoted.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly",1176);
		try {
			J2EETransaction tx = (J2EETransaction)transactions.get();
			if(tx != null && tx.isLocalTx())
				tx.setRollbackOnly();
			else
				jta2Tm.setRollbackOnly();
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1187);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1190);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1193);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1196);
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setRollbackOnly",1201);
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*set the transaction timeout
 	*/

	public void setTransactionTimeout(int seconds)
		throws SystemException {
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setTransactionTimeout",1208,"seconds=" + seconds);
		try {
			// A negative value is rejected with a SystemException. Zero is stored, and the
			// no-argument begin treats it like no value and uses the default. The setting never
			// changes a transaction that has already begun.
			if (seconds < 0) {
				J2EETMLog.putMessage(0, J2EETMMessage.KDJE31006);
				String msg =  J2EETMLog.getMsg(J2EETMMessage.KDJE31006);
				throw new SystemException(msg);
			}
			transactionTimeout.set(seconds);
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setTransactionTimeout","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1223);
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.setTransactionTimeout",1227);
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*suspend the transaction of current thread
 	*/
	public Transaction suspend()
		throws SystemException {
		// With a bound wrapper the thread is cleared and the wrapper is returned. A promoted
		// wrapper first detaches its JTS transaction from jta2Tm and keeps it through setJTSTx
		// with true. With no wrapper, whatever jta2Tm.suspend returns is passed back, which may be
		// null.
		Transaction tx;
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend",1234);
		try {
			J2EETransaction lTx = (J2EETransaction)transactions.get();
			if (lTx != null) {
				if (lTx.isLocalTx() == false) { //transject have JTS transaction id
					// The transaction jta2Tm hands back is stored in the wrapper so that resume
					// can give it back to jta2Tm later.
					JTA2Transaction remoteTx = (JTA2Transaction)jta2Tm.suspend();
					//Save remote transaction id to local transaction.
					try {
						lTx.setJTSTx(remoteTx,true);
					} catch (RollbackException e) {
						// A RollbackException from setJTSTx is logged only; the thread is still
						// cleared and the wrapper is returned.
						ExceptionLog.putCatchTrace("RollbackException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1246);
					}
				}
				//以Cancel掉当前thread上的transaction.
				//因为到了这里说明当前thread上的transaction为local transaction or remote的
				transactions.set(null);
				// Both local and promoted wrappers are returned as the same object, which resume
				// expects.
				tx = lTx;
			} else {
				tx = jta2Tm.suspend();
			}
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1256);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1259);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1262);
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.suspend",1267,(tx != null)?tx + "":"null");
		return tx;
	}


	/**
	 *Interface:javax.transaction.UserTransaction
 	*defined in : J2EE specification
 	*resume the transaction which support by current thread
 	*/
	public void resume(Transaction tobj) // associates the tx
		throws InvalidTransactionException,
		IllegalStateException,
		SystemException {
		// Fails with IllegalStateException if the thread already holds a wrapper; that message is
		// not written to the log first. A J2EETransaction is bound to the thread, and a promoted
		// one has its JTS transaction resumed in jta2Tm first. Any other Transaction goes straight
		// to jta2Tm.resume and nothing is bound here.
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume",1277,"tobj=" + tobj);
		try {
			J2EETransaction lTx = (J2EETransaction)transactions.get();
			if (lTx != null) {
			//throw IllegalStateException if there is a transaction already on the thread
				String msg = J2EETMLog.getMsg(J2EETMMessage.KDJE11310);
				throw new IllegalStateException(msg);
			}
			//1.This operation if the suspended transaction had JTS transaction ID, then resume the JTS transaction
			//2.Finaly then save the transaction to ThreadLocal
			if(tobj instanceof J2EETransaction) {
				J2EETransaction tx = (J2EETransaction)tobj;
				if (tx.isLocalTx() == false) {
					// If this resume throws, the binding below is skipped and the thread stays
					// without a wrapper.
					jta2Tm.resume(tx.getJTSTx());
				}
				// Binding the wrapper that suspend returned restores the same object, so a local
				// transaction keeps its enlisted resources and its rollback-only state.
				transactions.set(tobj);
			}else {
					jta2Tm.resume(tobj);
			}
			
		} catch (InvalidTransactionException e) {
			ExceptionLog.putCatchTrace("InvalidTransactionException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1299);
			throw e;
		} catch (IllegalStateException e) {
			ExceptionLog.putCatchTrace("IllegalStateException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1302);
			throw e;
		} catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1305);
			throw e;
		} catch (RuntimeException e) {
			ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1308);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1311);
			throw e;
		}
		if(J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.resume",1316);
	}


	/**
	 * Registered on a JTS transaction by startJTSTx and getTransaction. Its only effect is to
	 * remove that transaction's entry from globalTransactions once the transaction completes.
	 */
	private class JTSSynchronization implements Synchronization {

    /**
     * The key to remove from the table when completion is reported.
     */
    private Transaction jtsTx;
    /**
     * The manager whose globalTransactions holds the entry.
     */
    private J2EETransactionManagerOpt j2eeTM;

    /**
     * The constructor for JTSSynchronization.
     */
    JTSSynchronization(Transaction jtsTx, J2EETransactionManagerOpt j2eeTM) {
      this.jtsTx = jtsTx;
      this.j2eeTM = j2eeTM;
		}

    /**
     * called by JTS before completion; nothing to do
     */
    public void beforeCompletion() {
    }

    /**
     * called by JTS after completion; removes the transaction from the global table
     */
    public void afterCompletion(int status) {
			try {
				// Removal happens whatever the final status is, so committed and rolled-back
				// transactions both leave the table.
				j2eeTM.globalTransactions.remove(jtsTx);
			} catch (RuntimeException e) {
				ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.JTSSynchronization.afterCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1387);
				throw e;
			} catch (Error e) {
				ExceptionLog.putCatchTrace("Error",e,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.JTSSynchronization.afterCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1390);
				throw e;
			}
    }
	}

	/**
	 * A null transaction goes to the superclass with the original arguments. A J2EETransaction not
	 * yet force-completed has forceTimeout run on a new thread, so the caller does not wait for
	 * it. Other Transaction types are ignored, and resource, startThread and reason are used only
	 * in the null case.
	 */
	public void forcedCompletion(final Object resource, Thread startThread, Transaction tx, String reason) {
		if (tx == null) {
			super.forcedCompletion(resource, startThread, null, reason);
		}else if (tx instanceof J2EETransaction) {
			final J2EETransaction j2eeTx = (J2EETransaction) tx;
			if(!j2eeTx.getForcedCompletion())
			{
				// Runs forceTimeout with this manager's timeoutManager; any exception inside the
				// thread is logged and ends the thread.
				Thread completionThread = new Thread() {
					public void run() {
						try{
							j2eeTx.forceTimeout(timeoutManager);
						} catch (Exception ex) {
							ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.forcedCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1348);
						}
					}
				};
				// Failures to name or start the thread are logged and swallowed, so the caller
				// never sees them and the transaction is then not forced.
				try {
					completionThread.setName("Transaction Forced Completion");
					completionThread.start();
				} catch (IllegalThreadStateException itse) {
					ExceptionLog.putCatchTrace("IllegalThreadStateException",itse,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.forcedCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1358);
				} catch (SecurityException se) {
					ExceptionLog.putCatchTrace("SecurityException",se,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.forcedCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1360);
				} catch (Exception ex) {
					ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt.forcedCompletion","com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerOpt.java",1362);
				}
			}
		}
	}
}
