/*
 * Implements a JTA transaction that enlists XA resources under branch ids built from one global
 * id, runs a one- or two-phase commit or a rollback over them, and notifies registered
 * Synchronization objects. A single status field gates every method: enlisting and registering
 * need STATUS_ACTIVE, commit moves through PREPARING, PREPARED and COMMITTING to COMMITTED, and
 * the rollbacks move through ROLLING_BACK to ROLLEDBACK. Live instances sit in a static table
 * keyed by toString(), so lookup finds them until deinitialize removes them once a commit or
 * rollback finishes. The timed constructor schedules a TimeoutListener that marks the transaction
 * rollback-only and hands it to TransactionManager.timeoutMe, and a failed rollback reschedules
 * the same listener to retry. When instrumentation is on, a factory loaded by class name receives
 * the default timeout and the static table, and a registered recorder receives each transaction's
 * duration.
 */
package com.elbelio.software.ejb.jta;

import com.elbelio.software.ejb.jta.xa.XidImpl;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanEventRecorder;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.resource.TransactionManager;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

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
 * This class is an implementation of javax.transaction.Transaction.
 *
 */
public class TransactionImpl implements Transaction {

	/**
	 * Registry of live transactions shared by all instances, keyed by toString() while active;
	 * filled in initialize, emptied in deinitialize, read by lookup and handed to the MBean
	 * factory. Hashtable's own locking covers puts and removes from different transactions.
	 */
	static Hashtable ht = new Hashtable();

	/**
	 * Global id from which each enlisted resource's branch Xid is built; set to null by
	 * deinitialize.
	 */
	private XidImpl mGlobalXid;
	/**
	 * Maps each enlisted XAResource to the Xid it was started with. Entries leave the table when a
	 * resource is rolled back, answers prepare with XA_RDONLY, or committed before a later commit
	 * failed. Hashtable order is unspecified, so prepare, commit and rollback do not follow
	 * enlistment order.
	 */
	private Hashtable mXaResourceXidTable;
	/**
	 * Synchronizations in registration order; registerSynchronization keeps out nulls and entries
	 * equal to one already present.
	 */
	private Vector synchronizations;
	/**
	 * One of the javax.transaction.Status constants; written inside synchronized methods or blocks
	 * on this object.
	 */
	private int status;
	/**
	 * Timer passed to the timed constructor; stays null with the no-argument constructor and is
	 * reused to schedule rollback retries.
	 */
	private Timer timeout;
	/**
	 * Set by timeout() before it rolls back; reported by getTimeouted and in commit's not-active
	 * message.
	 */
	private boolean timeouted = false;
	/**
	 * Rollback retries left, copied from TransactionManagerImpl.ROLLBACK_RETRY_COUNT. A value of
	 * -1 is never decremented, so retries never run out; 0 means the next failure gives up.
	 */
	private int mRollbackRetryCount;
	
	/**
	 * Start time in milliseconds; deinitialize records the duration and then resets it to 0, so a
	 * transaction is recorded at most once.
	 */
	private long mBeanStartTime = 0L;
	
	/**
	 * True only while commit, rollback or rollbackTimeout is running; their finally blocks reset
	 * it. isSettle() reads it without locking.
	 */
	private boolean isSettle = false;
	/**
	 * The task currently scheduled, either the first timeout or a rollback retry; null for an
	 * untimed transaction until a failed rollback creates one.
	 */
	private TimeoutListener timertask = null;
	
	private static Logger logger = EJBLog.getInstance("Error");
	private static MBeanEventRecorder transactionEventRecorder = null;
	public static final String MBEAN_FACT = 
			"com.elbelio.software.ejb.mbean.MBeanFactoryImpl";
	
	/**
	 * When this system property equals "true", deinitialize also prints every duration it records.
	 */
	boolean debug = 
		System.getProperty("ejbserver.mbean.debug", "false").equals("true") 
			? true : false;
	
	static {
		// Runs once at class load and only when the property is "true". The factory gets a vector
		// holding the default timeout and the static registry; any failure is logged and the class
		// still loads.
		if (System.getProperty("ejbserver.instrumentation.enabled", "false").
				equals("true")) {
			try {
				MBeanFactory fact = (MBeanFactory) 
						Class.forName( MBEAN_FACT ).newInstance();
				Vector p = new Vector();
				p.add(new Integer(TransactionManager.getDefaultTimeout()));
				p.add(ht);
				fact.create(p, "Transaction");
			} catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception", e,
						"com.elbelio.software.ejb.jta.TransactionImpl.static",
						"com/elbelio/software/ejb/jta/TransactionImpl.java", 72); 
			}
		}
	}

	/**
	 * Runs on the timer thread for both the first timeout and each rollback retry, so both end in
	 * timeoutMe.
	 */
	private class TimeoutListener extends TimerTask {
		/**
		 * Handles the timeout of this transaction.
		 */
		public void run() {
			timeoutMe();
		}
	}


	/**
	 * Creates a transaction without a timeout.
	 */
	public TransactionImpl() {
		// timertask stays null, so forceRollback does nothing for a transaction built this way.
		initialize();
	}
	
	/**
	 * Creates a transaction that times out after the given seconds.
	 */
	public TransactionImpl( Timer l_to, final int l_timeoutsec) {
		// initialize runs first so status and the registry entry exist before the task can fire.
		initialize();
		timertask = new TimeoutListener();
		try {
			// The delay is given in seconds and converted to milliseconds; for example, 30
			// schedules the task 30000 ms later. Returning l_to stores the timer in the timeout
			// field, which later retries reuse.
			timeout = (Timer) AccessController.doPrivileged(
					new PrivilegedExceptionAction() {
				public Object run() {
					l_to.schedule(timertask, l_timeoutsec*1000);
					return l_to;
				}
			});
		} catch (PrivilegedActionException e) {
			// ignore
		}
	}
	
    /**
     * Keeps only the first recorder; any later call is logged and ignored. The unlocked check
     * skips the lock once a recorder is set, and the check under the lock stops two racing first
     * callers from both storing one.
     */
    public static void registerMBean( MBeanEventRecorder recorder ){
    	if ( transactionEventRecorder == null ){
    		synchronized (TransactionImpl.class) {
				if ( transactionEventRecorder == null ){
					transactionEventRecorder = recorder;
				} else {
					TransactionLogger.log( 1L, 
							"Already registerMBean. old=" 
							+ transactionEventRecorder 
							+ "new=" + recorder
							);
				}
			}
    	} else {
			TransactionLogger.log( 1L, 
					"Already registerMBean.. old=" 
					+ transactionEventRecorder 
					+ "new=" + recorder
					);
    	}
    }
    
	/**
	 * Initializes this instance.
	 */
	private void initialize() {
		mBeanStartTime = System.currentTimeMillis();
		status = Status.STATUS_ACTIVE;
		TransactionLogger.log(128L, toString()+".initialize()");
		mGlobalXid = new XidImpl();
		mXaResourceXidTable = new Hashtable();
		synchronizations = new Vector();
		/**
		 * In order to retry to rollback for XA transaction error
		 */
		mRollbackRetryCount = TransactionManagerImpl.ROLLBACK_RETRY_COUNT;
		ht.put(toString(), this);
	}

	/**
	 * Deinitializes this instance.
	 */
	private void deinitialize() {
		
		// Records the duration once, unregisters the transaction and clears its state. Any
		// exception is logged and swallowed so that commit or rollback can still finish.
		try {
			TransactionLogger.log(128L, toString()+".deinitialize()");
			
			if ( mBeanStartTime != 0L ) {
				
				//record
				if ( transactionEventRecorder != null ) {
					synchronized(TransactionImpl.class) {
					long mBeanEndTime = System.currentTimeMillis();
					
					// A negative difference, as when the clock moves back, is not recorded.
					// Example: start 1000 and end 1250 record 250 ms.
					if ( transactionEventRecorder != null && mBeanEndTime - mBeanStartTime >= 0L ) {
						transactionEventRecorder.record( 
								mBeanEndTime,
								(int) (mBeanEndTime - mBeanStartTime), 
								"transaction"
						);
					}
					
					if ( debug ) {
						SysMsgLog.println( "TransactionBean:record:"
							+ mBeanEndTime + "," + (int) (mBeanEndTime - mBeanStartTime) + "," + "transaction" );
					}
				}
				}
				// Zeroing the start time stops a second deinitialize call from recording again.
				mBeanStartTime = 0L;
			}
			
			ht.remove(toString());

			mGlobalXid = null;
			// A fresh table replaces the old one, so getXAResource returns null afterwards.
			mXaResourceXidTable = new Hashtable();
			synchronizations.removeAllElements();
			status = Status.STATUS_NO_TRANSACTION;
		} catch(Exception ex) {
			SysMsgLog.println("Exception in recording Transaction time:" + ex);
			ExceptionLog.putStackTraceLog(ex);
		}
	}

	/**
	 * @return true if timeout.
	 */
	public boolean getTimeouted() {
		logger.log(128L, "KDJE10012-I",
				"Get Transaction Timeout Status=" + timeouted + " Info=" + this);
		return timeouted;
	}

	/**
	 * Timeout me
	 */
	private void timeoutMe() {
		// Called on the timer thread or from forceRollback. Under the lock it marks an active
		// transaction rollback-only and leaves other statuses unchanged, for example
		// MARKED_ROLLBACK after a failed rollback. A transaction already deinitialized throws
		// IllegalStateException, which the catch below logs as a fatal error.
		try {
			synchronized (this) {
				if (status == Status.STATUS_NO_TRANSACTION) {
					throw new IllegalStateException();
				}
				
				if (status==Status.STATUS_ACTIVE) {
					status = Status.STATUS_MARKED_ROLLBACK;
				}
			}
			// Called after the synchronized block has ended, so this object's monitor is not held
			// during the call.
			TransactionManager.timeoutMe( this );
		} catch (Throwable ex) {
			ExceptionLog.putCatchTrace("Throwable", ex,
					"com.elbelio.software.ejb.jta.TransactionImpl.timeoutMe",
					"com/elbelio/software/ejb/jta/TransactionImpl.java", 222); 
			logger.log(1L, "KDJE10014-E",
					"Fatal error. INFO={0}",
					new String[] { "Exception occurred in timeout. "+ex.toString() });
		}
	}

	/**
	 * Ends the enlisted resources and rolls back this transaction after a
	 * timeout.
	 */
	public synchronized void timeout() {
		// Acts only on an ACTIVE or MARKED_ROLLBACK transaction. It gives each resource of this
		// package's own XAResource type the optional callback, ends every resource with TMFAIL,
		// then calls rollbackTimeout. Failures are logged and not thrown to the timer caller.
		TransactionLogger.log(128L, toString()+".timeout()");

		if ( status==Status.STATUS_ACTIVE ||
				status==Status.STATUS_MARKED_ROLLBACK) {
			logger.log(1L, "KDJE10001-W",
					"Transaction timeout occurred. Status=" + status + " Info=" + this);
		} else {
			return;
		}

		// Timeout occurred. 
		TransactionLogger.log(4L, toString()+".timeout(): active or marked rollback");
		try {
			XAResource xares = null;
			// delistResource only reads the table, so iterating its key set here is not disturbed.
			Iterator it = mXaResourceXidTable.keySet().iterator();
			while( it.hasNext() ) {
				xares = (XAResource)it.next();
				//Callback optional
				if( xares instanceof com.elbelio.software.ejb.resource.XAResource ) {
					((com.elbelio.software.ejb.resource.XAResource)xares).
					transactionTimeoutOccurred();
				}

				// An end() failure here also sets status to MARKED_ROLLBACK inside delistResource;
				// the rollback goes ahead anyway.
				try {
					this.delistResource(xares, javax.transaction.xa.XAResource.TMFAIL);
				} catch(SystemException ex){
					//Throw away.
				}
			}
			// Set before the rollback, so it stays true even if the rollback throws.
			timeouted = true;
			rollbackTimeout();
		} catch (Exception ex) {
			TransactionLogger.log(1L, ex); 
			// Throw away.
		}
	}

	/**
	 * Cancels the timer and rolls back through the timeout path.
	 */
	public void forceRollback(){
		// Returns at once when no task was ever scheduled; otherwise it cancels the pending task
		// and runs the timeout path on the caller's thread.
		TransactionLogger.log(128L, toString()+".forceRollback()");

		synchronized( this ) {
			if ( timertask == null ) return;
			timertask.cancel();
		}
		timeoutMe();
	}
	
	/**
	 * Executes 2 phase commit.
	 *
	 * @exception javax.transaction.RollbackException this transaction has
	 * already rolled back.
	 * @exception javax.transaction.HeuristicMixedException a part of the
	 * transaction has been commited or rolled back and another part has been
	 * rolled-back.
	 * @exception javax.transaction.HeuristicRollbackException the transaction
	 * has been rolled back.
	 * @exception java.lang.SecurityException this caller has no permission for
	 * this operation.
	 * @exception javax.transaction.SystemException an unexpected error is
	 * occured.
	 */
	public synchronized void commit() throws RollbackException,
			HeuristicMixedException, HeuristicRollbackException,
			SecurityException, SystemException {
		TransactionLogger.log(128L, toString()+".commit()");
		
		// Cancels the pending timeout or retry task so it cannot start the timeout path after this
		// commit.
		if (timertask != null) timertask.cancel();
		
		if (this.status == Status.STATUS_ROLLEDBACK) {
			TransactionLogger.log(1L, toString()+".commit(): Throw RollbackException. reason=already rolled back");
			throw new RollbackException("Can not commit a transaction. reason=already rolled back");
		}
		if ((this.status != Status.STATUS_ACTIVE) && (this.status != Status.STATUS_MARKED_ROLLBACK) ) {
			TransactionLogger.log(1L, toString()+".commit(): Throw IllegalStateException. reason=not active");
			throw new IllegalStateException("Can not commit a transaction. reason=not active, timeout="+timeouted);
		}

		try {
			// Reset to false by the finally block on every exit, including thrown exceptions.
			isSettle = true;

			XAResource xares = null;
			Synchronization sync = null;

			if( status != Status.STATUS_MARKED_ROLLBACK ){
				// If marked rollback, synchronization is not called.
				for (int i=0; i < synchronizations.size(); i++) {
					sync = (Synchronization) synchronizations.elementAt(i);
					if (sync != null){
						TransactionLogger.log(4L, toString()+".commit(): invoke Synchronization.beforeCompletion() - "+sync);
						sync.beforeCompletion();
					}
				}
			}

			// A rollback-only transaction is rolled back, which notifies afterCompletion and
			// deinitializes, and then RollbackException is thrown. If the rollback itself fails,
			// its exception is thrown instead.
			if ( status==Status.STATUS_MARKED_ROLLBACK ){
				TransactionLogger.log(4L, toString()+".commit(): marked rollback");
				try {
					rollback();
				} catch(IllegalStateException ex){
					TransactionLogger.log(1L, ex);
					throw ex;
				} catch(SystemException ex){
					TransactionLogger.log(1L, ex);
					throw ex;
				} catch (Exception ex) {
					TransactionLogger.log(1L, ex);
					throw new SystemException(ex.toString());
				}
				
				TransactionLogger.log(1L, toString()+".commit(): Throw RollbackException. reason=Marked roll back");
				throw new RollbackException("Can not commit a transaction. reason=marked roll back");
				
			}
			status = Status.STATUS_PREPARING;

			//
			// prepare
			//
			// If the transaction includes only one resource, optimize the commit processing by using one-phase commit protocol.
			boolean onePhase = (mXaResourceXidTable.size() == 1);
			TransactionLogger.log(4L, toString()+".commit(): preparing onePhase="+onePhase);
			try {
				// Two-phase runs when there are zero or several resources. With zero the loops do
				// nothing and the commit succeeds. Example: with three resources where one returns
				// XA_RDONLY, that one is removed and the other two are committed with onePhase
				// false.
				if( !onePhase ) { // two-phase commit
					Iterator it = mXaResourceXidTable.keySet().iterator();
					while (it.hasNext()) {
						xares = (XAResource) it.next();
						TransactionLogger.log(4L, toString()+".commit(): invoke prepare() - "+xares);
						if ( xares.prepare((Xid)mXaResourceXidTable.get(xares)) == XAResource.XA_RDONLY ) {
							// A read-only branch has nothing to commit, so iterator removal drops
							// it from the commit loop and from any later rollback.
							it.remove();
						}
					}
				}
			} catch (XAException ex) {
				// Rolls back every resource still in the table, including those already prepared,
				// then throws RollbackException.
				TransactionLogger.log(1L, ex); 
				try {
					rollback();
				} catch(IllegalStateException iex){
					TransactionLogger.log(1L, iex);
					throw iex;
				} catch(SystemException iex){
					TransactionLogger.log(1L, iex);
					throw iex;
				} catch (Exception iex) {
					TransactionLogger.log(1L, iex);
					throw new SystemException(iex.toString());
				}

				TransactionLogger.log(1L, toString()+".commit(): Throw RollbackException. reason=XAResource.prepare() failed");
				throw new RollbackException(ex.toString());
			}
			status = Status.STATUS_PREPARED;
			TransactionLogger.log(4L, toString()+".commit(): prepared");

			//
			// commit
			//
			status = Status.STATUS_COMMITTING;
			TransactionLogger.log(4L, toString()+".commit(): committing");
			// Records which resources committed so a later failure can separate them from those
			// still to roll back.
			Vector committed = new Vector();
			try {
				Iterator it = mXaResourceXidTable.keySet().iterator();
				while (it.hasNext()) {
					xares = (XAResource) it.next();

					TransactionLogger.log(4L, toString()+".commit(): invoke commit() - "+xares);
					xares.commit((Xid) mXaResourceXidTable.get(xares), onePhase);
					committed.addElement(xares);

				}
			} catch (XAException ex) {
				TransactionLogger.log(1L, ex); 
				// A commit failure rolls back only the resources that have not yet committed; if
				// any had already committed, the caller gets HeuristicMixedException.
				for (int i=0; i < committed.size(); i++) {
					// Example: A commits and B throws, so A is removed, B and C are rolled back,
					// and HeuristicMixedException follows; if the first resource throws, committed
					// is empty and RollbackException is thrown instead.
					mXaResourceXidTable.remove(committed.elementAt(i));
				}
				try {
					rollback();
				} catch(IllegalStateException iex){
					TransactionLogger.log(1L, iex);
					throw iex;
				} catch(SystemException iex){
					TransactionLogger.log(1L, iex);
					throw iex;
				} catch (Exception iex) {
					TransactionLogger.log(1L, iex);
					throw new SystemException(iex.toString());
				}
				if (!committed.isEmpty()) {
					throw new HeuristicMixedException(ex.toString());
				}
				TransactionLogger.log(1L, toString()+".commit(): Throw RollbackException. reason=XAResource.commit() failed");
				throw new RollbackException(ex.toString());
			}
			status = Status.STATUS_COMMITTED;
			TransactionLogger.log(4L, toString()+".commit(): committed");

			/**
			 * Notify the synchronizations of completion.
			 */
			Synchronization sync2 = null;
			for (int i=0; i < synchronizations.size(); i++) {
				sync2 = (Synchronization) synchronizations.elementAt(i);
				if( sync2 != null ) {
					TransactionLogger.log(4L, toString()+".commit(): invoke Synchronization.after() - "+sync2);
					sync2.afterCompletion(status);
				}
			}

			deinitialize();
		}
		finally {
			isSettle = false;
		}
	}

	/**
	 * Ends the association of the resource with this transaction.
	 **/
	public synchronized boolean delistResource(XAResource xares, int flag) throws IllegalStateException,
	SystemException {
		// Allowed in ACTIVE, MARKED_ROLLBACK or UNKNOWN. Returns false for a resource that was
		// never enlisted. The resource stays in the table, so commit or rollback still reach it
		// and a later enlist resumes it.
		TransactionLogger.log(128L, toString()+".delistResource()");

		if( status != Status.STATUS_ACTIVE &&
				status != Status.STATUS_MARKED_ROLLBACK &&
				status != Status.STATUS_UNKNOWN) {
			TransactionLogger.log(1L, toString()+".delistResource(): Throw IllegalStateException. reason=not active and not marked rollback");
			throw new IllegalStateException();
		}

		try {
			Xid xid = (Xid) mXaResourceXidTable.get(xares);
			if (xid != null) {
				TransactionLogger.log(4L, toString()+".delistResource(): invoke XAResource.end() - "+xares);
				xares.end(xid, flag);
				return true;
			}
			return false;
		} catch (XAException ex) {
			TransactionLogger.log(1L, ex); 

			// A failed end() leaves the transaction rollback-only, so a later commit rolls back.
			status = Status.STATUS_MARKED_ROLLBACK;

			TransactionLogger.log(1L, toString()+".delistResource(): Throw SystemException. reason=XAResource.end() failed");
			throw new SystemException(ex.toString());
		}
	}

	/**
	 * enlist resource
	 */
	public synchronized boolean enlistResource(XAResource xares)
	throws RollbackException, IllegalStateException, SystemException {
		TransactionLogger.log(128L, toString()+".enlistResource()");

		if( status == Status.STATUS_MARKED_ROLLBACK ) {
			TransactionLogger.log(1L, toString()+".enlistResource(): Throw RollbackException. reason=marked rollback");
			throw new RollbackException();
		}

		if( status != Status.STATUS_ACTIVE) {
			TransactionLogger.log(1L, toString()+".enlistResource(): Throw IllegalStateException. reason=not active");
			throw new IllegalStateException();
		}

		try {
			// Resume if already enlisted
			Xid xid = (Xid) mXaResourceXidTable.get(xares);
			if (xid != null) {
				TransactionLogger.log(4L, toString()+".enlistResource(): invoke XAResource.start(TMRESUME) - "+xares);
				xares.start(xid, XAResource.TMRESUME);
			} else {
				// Check already other resource enrolled
				int size = mXaResourceXidTable.size();
				// A resource of this package's own XAResource type is accepted only when the table
				// is empty; the check applies only to the resource being added.
				if( xares instanceof com.elbelio.software.ejb.resource.XAResource && size!=0 ) {
					TransactionLogger.log(1L, toString()+".enlistResource(): Throw SystemException. reason=too many resources enlisted.");
					throw new SystemException();
				}

				// The branch number is the current table size, so new resources get 0, 1, 2 in
				// enlistment order; the third gets 2.
				XidImpl xid2 = new XidImpl(mGlobalXid, size);
				TransactionLogger.log(4L, toString()+".enlistResource(): invoke XAResource.start(TMNOFLAGS) - "+xares);
				xares.start(xid2, XAResource.TMNOFLAGS);
				// The entry is added only after start() succeeds, so a resource whose start failed
				// is not enlisted.
				mXaResourceXidTable.put(xares, xid2);
			}
		} catch (XAException ex) {
			TransactionLogger.log(1L, ex); 

			// A failed start marks the transaction rollback-only before SystemException is thrown.
			status = Status.STATUS_MARKED_ROLLBACK;

			TransactionLogger.log(1L, toString()+".enlistResource(): Throw SystemException. reason=XAResource.start() failed");
			throw new SystemException(ex.toString());
		}

		return true;
	}

	/**
	 * @return this transaction status.
	 */
	public synchronized int getStatus() throws SystemException {
		// Only logs the status name; the value is returned unchanged.
		switch( status ){
		case Status.STATUS_ACTIVE:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_ACTIVE");
			break;
		case Status.STATUS_MARKED_ROLLBACK:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_MARKED_ROLLBACK");
			break;
		case Status.STATUS_PREPARED:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_PREPARED");
			break;
		case Status.STATUS_COMMITTED:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_COMMITTED");
			break;
		case Status.STATUS_ROLLEDBACK:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_ROLLEDBACK");
			break;
		case Status.STATUS_UNKNOWN:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_UNKNOWN");
			break;
		case Status.STATUS_NO_TRANSACTION:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_NO_TRANSACTION");
			break;
		case Status.STATUS_PREPARING:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_PREPARING");
			break;
		case Status.STATUS_COMMITTING:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_COMMITTING");
			break;
		case Status.STATUS_ROLLING_BACK:
			TransactionLogger.log(128L, toString()+".getStatus() = Status.STATUS_ROLLING_BACK");
			break;
		}
		return status;
	}

	/**
	 * registers a Synchronization object.
	 */
	public synchronized void registerSynchronization(Synchronization sync)
	throws RollbackException, IllegalStateException, SystemException {
		TransactionLogger.log(128L, toString()+".registerSynchronization()");

		// Uses the same status gates as enlistResource. A null argument or one equal to a
		// registered object is skipped without an error.
		if( status == Status.STATUS_MARKED_ROLLBACK ) {
			TransactionLogger.log(1L, toString()+".registerSynchronization(): Throw RollbackException. reason=marked rollback");
			throw new RollbackException();
		}
		if( status != Status.STATUS_ACTIVE) {
			TransactionLogger.log(1L, toString()+".registerSynchronization(): Throw IllegalStateException. reason=not active");
			throw new IllegalStateException();
		}

		/*
		 * duplicated synchronization object is checked by equals implementation.
		 */
		for (int i=0; i < synchronizations.size(); i++) {
			Synchronization tmpSync = (Synchronization) synchronizations.elementAt(i);
			if( sync != null && tmpSync != null ) {
				if( sync.equals(tmpSync) ) {
					TransactionLogger.log(4L, toString()+".registerSynchronization(): already regitered");
					return;
				}
			}
		}
		if( sync != null ) {
			TransactionLogger.log(4L, toString()+".registerSynchronization(): regitered - "+sync);
			synchronizations.addElement(sync);
		}
	}

	/**
	 * Executes rollback. 
	 */
	public synchronized void rollback() throws IllegalStateException,
	SystemException {
		// Accepted in any status but STATUS_NO_TRANSACTION, including PREPARED; commit calls it
		// for its own failure paths.
		TransactionLogger.log(128L, toString()+".rollback()");

		if (timertask != null) timertask.cancel();

		if( status==Status.STATUS_NO_TRANSACTION ) {
			TransactionLogger.log(1L, toString()+".rollback(): Throw IllegalStateException. reason=no transaction");
			throw new IllegalStateException();
		}

		try {
			isSettle = true;
			
			status = Status.STATUS_ROLLING_BACK;
			TransactionLogger.log(4L, toString()+".rollback(): rolling back");

			XAResource xares = null;
			try {
				Iterator it = mXaResourceXidTable.keySet().iterator();
				while (it.hasNext()) {
					// Every enlisted resource is handled through the standard XAResource
					// interface, so any kind of enlisted XAResource can be rolled back.
					xares = (XAResource) it.next();
					TransactionLogger.log(4L, toString()+".rollback(): invoke XAResource.rollback() - "+xares);
					// Each resource is removed as soon as its rollback succeeds, so a retry
					// reaches only those still pending. Example: A succeeds and B throws, so a
					// retry handles B and C.
					xares.rollback((Xid) mXaResourceXidTable.get(xares));
					// Rolled back resources are removed from the table.
					it.remove();
				}
			} catch (XAException ex) {
				TransactionLogger.log(1L, ex); 

/*
 * Give up once the retry count is used up, otherwise schedule a retry.
 */
				if( mRollbackRetryCount == 0 ) {
    					logger.log(1L, "KDJE10024-E",
    							"Maximum retry achieved for rollback call. Status={0} Info={1} Count={2}",
    							new Object[] { Integer.toString(status), this.toString(),
    							Integer.toString(TransactionManagerImpl.ROLLBACK_RETRY_COUNT) });
    					// xares is the resource whose rollback threw; only that branch is asked to
    					// forget, and deinitialize then discards the remaining entries without
    					// notifying synchronizations.
    					TransactionLogger.log(4L, toString()+".rollback(): invoke XAResource.forget() - "+xares);
				    try {
					xares.forget((Xid) mXaResourceXidTable.get(xares));
				    } catch (XAException e) {
						TransactionLogger.log(1L,e); 
				    }
					deinitialize();
				} else {
					// Example with a count of 3: failures lower it to 2, 1 and 0, so the fourth
					// failure gives up. A count of -1 retries without limit.
					if( mRollbackRetryCount != -1 ) {
						mRollbackRetryCount--;
					}
					int iCycle = TransactionManagerImpl.ROLLBACK_RETRY_INTERVAL;
					logger.log(1L, "KDJE10026-E",
							"Schedule to retry to rollback transaction. Status={0} Info={1} Interval={2}",
							new Object[] { Integer.toString(status), this.toString(), Integer.toString(iCycle) });
					// MARKED_ROLLBACK is one of the statuses timeout() accepts, so the retry can
					// run the rollback again.
					status = Status.STATUS_MARKED_ROLLBACK;
					// Recycling timer's callback function will be scheduled.
					timertask = new TimeoutListener();
					// The interval is in seconds; for example, an interval of 5 schedules the
					// retry 5000 ms later. This uses the timer kept by the timed constructor;
					// without one, no retry is scheduled.
					if (timeout != null) timeout.schedule(timertask, iCycle*1000);
				}

				TransactionLogger.log(1L, toString()+".rollback(): Throw SystemException. reason=XAResource.rollback() failed");
				// SystemException is thrown both after scheduling a retry and after giving up.
				throw new SystemException(ex.toString());
			}
			status = Status.STATUS_ROLLEDBACK;
			TransactionLogger.log(4L, toString()+".rollback(): rolled back");

			/**
			 * Notify the synchronizations of completion.
			 */
			Synchronization sync2 = null;
			for (int i=0; i < synchronizations.size(); i++) {
				sync2 = (Synchronization) synchronizations.elementAt(i);
				if( sync2 != null ) {
					TransactionLogger.log(4L, toString()+".rollback(): invoke Synchronization.after() - "+sync2);
					// Each Synchronization receives STATUS_ROLLEDBACK before deinitialize resets
					// the status.
					sync2.afterCompletion(status);
				}
			}
			deinitialize();
		}
		finally {
			isSettle = false;
		}
	}

	/**
	 * sets this transaction to "rollback-only" mode.
	 */
	public synchronized void setRollbackOnly() throws IllegalStateException,
	SystemException {
		// Only an ACTIVE transaction changes; any other status except NO_TRANSACTION, such as
		// PREPARING, is left as it is without an error.
		TransactionLogger.log(128L, toString()+".setRollbackOnly()");

		if( status==Status.STATUS_NO_TRANSACTION ) {
			TransactionLogger.log(1L, toString()+".setRollbackOnly(): Throw IllegalStateException. reason=no transaction");
			throw new IllegalStateException();
		}

		if( status==Status.STATUS_ACTIVE ) {
			status = Status.STATUS_MARKED_ROLLBACK;
			TransactionLogger.log(4L, toString()+".setRollbackOnly(): marked rollback");
		}
	}


	/**
	 * @return String expression which represents this transaction instance.
	 */
	public String toString() {
		// After deinitialize every instance prints this placeholder, so log lines written then no
		// longer show the instance identity.
		if (status==Status.STATUS_NO_TRANSACTION) {
			return new String("(Not active transaction)");
		}
		return super.toString();
	}

	/**
	 *
	 * @param tag String expression which represents a TransactionImpl.
	 * @return TransactionImpl instance
	 */
	public static TransactionImpl lookup(String tag) {
		// The tag must be the toString() value taken while the transaction was active; a null or
		// empty tag returns null without a table lookup.
		TransactionLogger.log(128L, "TransactionImpl.lookup() - "+tag);

		if( tag==null ) return null;
		if( tag.length()==0 ) return null;

		return (TransactionImpl)ht.get(tag);
	}

	/**
	 * Executes rollback at timeout situation.
	 */
	public synchronized void rollbackTimeout() throws IllegalStateException,
	SystemException {
		// Same steps and retry accounting as rollback, except that resources of this package's own
		// XAResource type receive rollbackTimeout instead of rollback. timeout() calls it after
		// ending each resource with TMFAIL.
		TransactionLogger.log(128L, toString()+".rollback()");

		if( timertask != null ) {
			timertask.cancel();
		}

		if( status==Status.STATUS_NO_TRANSACTION ) {
			TransactionLogger.log(1L, toString()+".rollback(): Throw IllegalStateException. reason=no transaction");
			throw new IllegalStateException();
		}

		try {
			isSettle = true;
			
			status = Status.STATUS_ROLLING_BACK;
			TransactionLogger.log(4L, toString()+".rollback(): rolling back");

			XAResource xares = null;
			try {
				Iterator it = mXaResourceXidTable.keySet().iterator();
				while (it.hasNext()) {
					xares = (XAResource) it.next();
					TransactionLogger.log(4L, toString()+".rollback(): invoke XAResource.rollback() - "+xares);
					if( xares instanceof com.elbelio.software.ejb.resource.XAResource ) {
						((com.elbelio.software.ejb.resource.XAResource)xares).rollbackTimeout((Xid) mXaResourceXidTable.get(xares));
					} else {
						xares.rollback((Xid) mXaResourceXidTable.get(xares));
					}
					// Rolled back resources are removed from the table.
					it.remove();
				}
			} catch (XAException ex) {
				TransactionLogger.log(1L, ex); 

/*
 * Give up once the retry count is used up, otherwise schedule a retry.
 */
				if( mRollbackRetryCount == 0 ) {
    					logger.log(1L, "KDJE10024-E",
    							"Maximum retry achieved for rollback call. Status={0} Info={1} Count={2}",
    							new Object[] { Integer.toString(status), this.toString(),
    							Integer.toString(TransactionManagerImpl.ROLLBACK_RETRY_COUNT) });
    					TransactionLogger.log(4L, toString()+".rollback(): invoke XAResource.forget() - "+xares);
				    try {
					xares.forget((Xid) mXaResourceXidTable.get(xares));
				    } catch (XAException e) {
						TransactionLogger.log(1L,e); 
				    }
					deinitialize();
				} else {
					if( mRollbackRetryCount != -1 ) {
						mRollbackRetryCount--;
					}
					int iCycle = TransactionManagerImpl.ROLLBACK_RETRY_INTERVAL;
					logger.log(1L, "KDJE10026-E",
							"Schedule to retry to rollback transaction. Status={0} Info={1} Interval={2}",
							new Object[] { Integer.toString(status), this.toString(), Integer.toString(iCycle) });
					status = Status.STATUS_MARKED_ROLLBACK;
					// Recycling timer's callback function will be scheduled.
					timertask = new TimeoutListener();
					// The retry is scheduled on the timer given to the timed constructor, with the
					// interval in seconds converted to milliseconds.
					timeout.schedule(timertask, iCycle*1000);
				}

				TransactionLogger.log(1L, toString()+".rollback(): Throw SystemException. reason=XAResource.rollback() failed");
				throw new SystemException(ex.toString());
			}
			status = Status.STATUS_ROLLEDBACK;
			TransactionLogger.log(4L, toString()+".rollback(): rolled back");

			/**
			 * Notify the synchronizations of completion.
			 */
			Synchronization sync2 = null;
			for (int i=0; i < synchronizations.size(); i++) {
				sync2 = (Synchronization) synchronizations.elementAt(i);
				if( sync2 != null ) {
					TransactionLogger.log(4L, toString()+".rollback(): invoke Synchronization.after() - "+sync2);
					sync2.afterCompletion(status);
				}
			}
			deinitialize();
		}
		finally {
			isSettle = false;
		}
	}

	public boolean isSettle()
	{
		// Reads the flag without locking, so a caller on another thread can check it while a
		// commit or rollback holds the monitor.
		return isSettle;
	}
	
	/**
	 * Returns the single enlisted resource, or null when none is enlisted. With more than one, a
	 * fatal error is logged and whichever key Hashtable iteration yields first is returned.
	 */
	public synchronized XAResource getXAResource()
	{
		XAResource resource = null;
		
		if( mXaResourceXidTable.size() > 1 ) {
			logger.log(1L, "KDJE10014-E",
					"Fatal error. INFO=" + "TransactionImpl has many XAResources" 
					+ " size=" + mXaResourceXidTable.size() + " this=" + this);
		}
		
		Iterator it = mXaResourceXidTable.keySet().iterator();
		if ( it.hasNext() ) {
			resource = (XAResource) it.next();
		}
		
		return resource;
	}
}
