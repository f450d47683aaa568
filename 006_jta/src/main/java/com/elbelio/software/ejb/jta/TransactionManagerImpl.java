package com.elbelio.software.ejb.jta;

import com.elbelio.software.ejb.tools.JtaTransactionStatus;
import com.elbelio.software.ejb.tools.ThreadStatus;
import com.elbelio.software.ejb.tools.TransactionImplStatus;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * TransactionManager implementation class. Transactions are associated with the thread
 * that began or resumed them. Each transaction is created with the shared timer and the
 * timeout set for the thread by the application, or the default value.
 */
public class TransactionManagerImpl
    implements javax.transaction.TransactionManager 
{
	/**
	 * Both log switches are read once, when the class loads; changing the system properties
	 * afterwards has no effect.
	 */
	static final boolean enableLog;
	static final boolean enableHtLog;

	static {
		enableLog = System.getProperty("ejbserver.jta.debug", "false").equals("true");
		enableHtLog = System.getProperty("ejbserver.jta.transactionmanager.hashtable.debug", "false").equals("true");
	}

	/**
	 * Used by begin() when the calling thread has no timeout of its own in toht;
	 * setTransactionTimeout(0) falls back to this value.
	 */
	static int DEFAULT_TIMEOUT = 1800; /* seconds */
	static final int ROLLBACK_RETRY_INTERVAL_DEFAULT = 1; /* default second of retrying rolling back */
	static final int ROLLBACK_RETRY_COUNT_DEFAULT = 3;
	static final int ROLLBACK_RETRY_COUNT_UNLIMITED = -1;

    /**
     * Range after the static block below: always at least 1; a configured value of zero or less
     * becomes the default of 1.
     */
    static int ROLLBACK_RETRY_INTERVAL; /* second of retrying rolling back */
    /**
     * Range after the static block below: -1 or a value of zero or more; any other negative value
     * becomes the default of 3.
     */
    static int ROLLBACK_RETRY_COUNT; /* -1 for infinite */

    /**
     * Both maps are keyed by Thread and weakly held, so an entry goes away once its thread is no
     * longer reachable. ht maps a thread to its current transaction; toht maps a thread to its own
     * timeout in seconds. Access to ht is guarded by this object's lock in every synchronized
     * method.
     */
    WeakHashMap ht,toht;
    private Timer timer;

	static {
		ROLLBACK_RETRY_INTERVAL = Integer.getInteger("ejbserver.jta.RollbackRetryInterval",
			ROLLBACK_RETRY_INTERVAL_DEFAULT).intValue();
		ROLLBACK_RETRY_COUNT    = Integer.getInteger("ejbserver.jta.RollbackRetryCount",
			ROLLBACK_RETRY_COUNT_DEFAULT).intValue();
		if (ROLLBACK_RETRY_INTERVAL <= 0)
			ROLLBACK_RETRY_INTERVAL = ROLLBACK_RETRY_INTERVAL_DEFAULT;
		// -1 is kept as the marker for unlimited retries; for example -5 is reset to 3, while 0 is
		// left as it is.
		if (ROLLBACK_RETRY_COUNT <0 && ROLLBACK_RETRY_COUNT != -1)
			ROLLBACK_RETRY_COUNT = ROLLBACK_RETRY_COUNT_DEFAULT; 
	}

    /**
     * Created after the static blocks above, so the retry settings are already resolved when the
     * singleton is built.
     */
    static TransactionManagerImpl root = new TransactionManagerImpl();
    
	/** Gets the singleton TransactionManagerImpl object.
	 */
    public static TransactionManager getTransactionManager() {
        return root;
    }
    
	/** Initializes a new instance of the TransactionManagerImpl object. */
	public TransactionManagerImpl() {
		TransactionLogger.log(128L, "_>"+this+".TransactionManagerImpl()");
		ht = new WeakHashMap(); toht = new WeakHashMap();
		// One Timer is shared by every transaction this manager creates, and is handed to each
		// TransactionImpl in begin().
		timer = new Timer();
		TransactionLogger.log(128L, "_<"+this+".TransactionManagerImpl()");
	}
	
	/**
	 * Purpose: Create a new transaction and associate it with the current thread
	 */
	public synchronized void begin() throws NotSupportedException,SystemException{
		TransactionLogger.log(128L, this+".begin()");
		// Clears a committed, rolled-back or unknown-state transaction left on this thread, so
		// that the nested-transaction check below sees only a live one. It throws SystemException
		// if the leftover transaction has timed out.
		removeTransaction();
		
		// Transaction must not already exist for the current thread
		TransactionImpl trans;
	    if((trans = (TransactionImpl)ht.get(Thread.currentThread())) != null) {
		    TransactionLogger.log(1L, this+".begin(): Throw NotSupportedException. trans="+trans+" reason=nested transaction not supported");
			throw new NotSupportedException("nested transaction not supported");
		}

		// Use the timeout value specified for this Thread if its there else default to transaction default timeout
			 
		Integer i = (Integer)toht.get(Thread.currentThread());
		int timeout;
		if(i != null)
			timeout = i.intValue();
		else  
			timeout = DEFAULT_TIMEOUT;

		TransactionLogger.log(4L, this+".begin(): using timeout value of "+timeout+" seconds");
			   
	 	// The thread is bound to the new transaction only after construction succeeds, so a
	 	// failing constructor leaves the thread unassociated.
	 	TransactionImpl transaction = 
 		    new TransactionImpl(timer, timeout);
 		// associate this transaction with the current thread
 		ht.put(Thread.currentThread(),transaction);
		TransactionLogger.log(4L, this+".begin(): put transaction - "+transaction);
	}
	
	/**
	 * Purpose: Commit the current transaction and dissassociate it from the current thread
	 */
	public synchronized void commit() throws RollbackException,
											  HeuristicMixedException,
											  HeuristicRollbackException,
											  SecurityException,
											  IllegalStateException,
					 						  SystemException{
		TransactionLogger.log(128L, this+".commit()");
		// Transaction must exist for the current thread in order to commit it
		TransactionImpl transaction;
		if((transaction = (TransactionImpl)ht.get(Thread.currentThread())) == null) {
		    TransactionLogger.log(1L, this+".commit(): Throw IllegalStateException. reason=not associated with a transaction");
			throw new IllegalStateException("not associated with a transaction");
        }
		int status = transaction.getStatus();
		// A transaction that is already finished stays bound to the thread and can be cleared by
		// removeTransaction() or by a later begin().
		if(status == Status.STATUS_COMMITTED || status == Status.STATUS_NO_TRANSACTION) {
		    TransactionLogger.log(1L, this+".commit(): Throw IllegalStateException. reason=transaction has committed");
			throw new IllegalStateException("transaction has committed");
        }
        else if(status == Status.STATUS_ROLLEDBACK) {
            TransactionLogger.log(1L, this+".commit(): Throw RollbackException. reason=transaction has rolledback");
            throw new RollbackException("transaction has rolledback");
        }
		// The thread is unbound before commit runs, so even if commit throws, the thread is
		// already free for a new begin().
		ht.remove(Thread.currentThread()); // disassociate this transaction from the current thread
		TransactionLogger.log(4L, this+".begin(): remove transaction - "+transaction);
		transaction.commit();
	}
	
	/**
	 * return the status of the transaction associated with the current thread.
	 * @return  int status of a Transaction as Status.STATUS<ACTIVE|ROLLEDBACK|MARKEDROLLBACK|NOTRANSACTION|...>
	 */
	public synchronized int getStatus()throws SystemException{
		int iStatus = Status.STATUS_NO_TRANSACTION;
		TransactionImpl t = (TransactionImpl)ht.get(Thread.currentThread());
		if(t != null) {
		    iStatus = t.getStatus();
        }
		TransactionLogger.log(128L, this+".getStatus() int="+iStatus);
		return iStatus;
	}
	
	/**
	 * Return the transaction associated with the current thread.
	 * @return the transaction object, or null if there is none.
	 */
	public synchronized Transaction getTransaction()
		throws SystemException
	{
		TransactionImpl transaction = (TransactionImpl)ht.get(Thread.currentThread());
		TransactionLogger.log(128L, this+".getTransaction() Transaction="+transaction);
		return transaction;
	}
	
	/**
	 * Purpose: Associate the specified Transaction with the current thread.
	 * @param aTransaction a transaction object
	 */
	public synchronized void resume(Transaction aTransaction)
			   throws InvalidTransactionException, IllegalStateException, SystemException{
		TransactionLogger.log(128L, this+".resume(Transaction aTransaction="+aTransaction+")");
		if(aTransaction == null) {
	 	    TransactionLogger.log(1L, this+".resume(): Throw InvalidTransactionException. reason=null transaction");
			throw new InvalidTransactionException("null transaction");
        }
			// Try to remove an invalid or defunct current transaction if there is one
		removeTransaction();
		// This check runs after removeTransaction(), so a timed-out transaction that is already
		// current on the thread raises SystemException first, before this
		// InvalidTransactionException.
		if(aTransaction instanceof TransactionImpl &&
		   ((TransactionImpl)aTransaction).getTimeouted())
		    throw new InvalidTransactionException("Transaction Timeout occurred.");

			// Check again. If removeTransaction didn't remove, then its still valid and throw exception
		TransactionImpl transaction = 
	      (TransactionImpl)ht.get(Thread.currentThread());
		if(transaction != null) {
		    TransactionLogger.log(1L, this+".resume(): Throw IllegalStateException. reason=already associated with a transaction");
			throw new IllegalStateException("already associated with a transaction");
		}

		// Don't resume a defunct transaction
		if(aTransaction.getStatus() != Status.STATUS_NO_TRANSACTION) {
			ht.put(Thread.currentThread(),aTransaction);
			TransactionLogger.log(4L, this+".resume(): put transaction - "+aTransaction);
		}
	}
	

	/**
	 * Purpose: Rollback the current transaction and dissassociate it from the current thread
	 */
	public synchronized void rollback()
		throws IllegalStateException,
			   SecurityException,
			   SystemException{

		TransactionLogger.log(128L, this+".rollback()");
		
		TransactionImpl transaction;
		if((transaction = (TransactionImpl)ht.get(Thread.currentThread())) == null) {
	 	    TransactionLogger.log(1L, this+".rollback(): Throw IllegalStateException. reason=not associated with a transaction");
			throw new IllegalStateException("not associated with a transaction");
		}
		// As in commit(), the thread is unbound first, so a failing rollback still leaves it free.
		ht.remove(Thread.currentThread()); // disassociate this transaction from the current thread
		TransactionLogger.log(4L, this+".rollback(): remove transaction - "+transaction);
		transaction.rollback();
	}

	/**
	 * Purpose: Mark the TransactionImpl associated with the current Thread for rollback
	 */
	public synchronized void setRollbackOnly()
		throws IllegalStateException,
			   SystemException{

		TransactionLogger.log(128L, this+".setRollbackOnly()");
		
		TransactionImpl transaction;
		if((transaction = (TransactionImpl)ht.get(Thread.currentThread())) == null) {
		    TransactionLogger.log(1L, this+".setRollbackOnly(): Throw IllegalStateException. reason=not associated with a transaction");
			throw new IllegalStateException("not associated with a transaction");
		}
   		transaction.setRollbackOnly();
	}

	/**
	 * Purpose: modify the timeout value that is associated with transactions started by the
	 *          current thread with the begin() method to the specified value of seconds.
	 *          A value of 0 restores the default timeout.
	 * @param seconds time out value in seconds
	 */

	public synchronized void setTransactionTimeout(int seconds)
		throws SystemException{
		TransactionLogger.log(128L, this+".setTransactionTimeout(int seconds="+seconds+")");
		// The old value is removed even when the call then throws, so a negative argument also
		// resets this thread to the default timeout. The method is synchronized, since begin()
		// reads toht under the same lock.
		toht.remove(Thread.currentThread());
		if(seconds < 0) {
		    TransactionLogger.log(1L, this+".setTransactionTimeout(): Throw SystemException. reason=timeout value must be greater than 0");
			throw new SystemException("timeout value must be greater than 0");
		}			   
		else if(seconds > 0) {
			TransactionLogger.log(4L, this+".setTransactionTimeout(): put timeout - "+seconds);
			toht.put(Thread.currentThread(),new Integer(seconds));
		}
	}


	/**
	 * Purpose: Suspend the current transaction by disassociating it from the current thread and returning it to the
	 * caller.
	 */
	public synchronized Transaction suspend()
		throws SystemException{
		
		// With no current transaction this returns null and leaves the thread unchanged.
		TransactionImpl transaction = (TransactionImpl)ht.get(Thread.currentThread());
		ht.remove(Thread.currentThread());
		TransactionLogger.log(128L, this+".suspend() Transaction="+transaction);
		return transaction;
	}

	/**
 	 * Returns the transaction associated with this application server thread.
 	 * @return the transaction object, or null if there is none.
 	 */
	public synchronized Transaction getTransactionState()
		throws SystemException{
		TransactionImpl transaction = (TransactionImpl)ht.get(Thread.currentThread());
		TransactionLogger.log(128L, this+".getTransactionState() Transaction="+transaction);
		return transaction;
	}

	/**
 	 * Modify the state of the transaction associated with this application server thread.
 	 * @param aTransaction A Transaction object representing a transaction, or null to clear it.
 	 */
	public synchronized void setTransactionState(Transaction aTransaction)
		throws InvalidTransactionException, IllegalStateException, SystemException{
		TransactionLogger.log(128L, this+".setTransactionState(Transaction aTransaction="+aTransaction+")");

		// The thread is always cleared first, so passing null simply unbinds it. Unlike resume(),
		// this neither checks for a timeout nor checks the status.
		TransactionImpl  trans = (TransactionImpl)ht.get(Thread.currentThread());
		if(trans != null) {
			ht.remove(Thread.currentThread());
			TransactionLogger.log(4L, this+".setTransactionState(): remove transaction - "+trans);
		}			  

		if(aTransaction != null) {
			ht.put(Thread.currentThread(),aTransaction);
			TransactionLogger.log(4L, this+".setTransactionState(): put transaction - "+aTransaction);
		}			  
	}

	
	
	/**
	 * Clears the current thread's transaction when its status is COMMITTED, ROLLEDBACK,
	 * NO_TRANSACTION or UNKNOWN; any other status leaves it in place. The timeout check comes
	 * first, so a timed-out transaction throws and is left bound.
	 */
	public void removeTransaction() throws SystemException {
	 	TransactionLogger.log(128L, this+".removeTransaction()");
		// Remove a defunct or invalid current transaction if there is one; a timed-out one is an error
		int iStatus;
		TransactionImpl transaction = (TransactionImpl)ht.get(Thread.currentThread());
		if(transaction != null){
		    if(transaction.getTimeouted())
	    		throw new SystemException("Transaction Timeout occurred in this Thread.");
			iStatus = transaction.getStatus();
			if(iStatus == Status.STATUS_COMMITTED || iStatus == Status.STATUS_ROLLEDBACK
					|| iStatus == Status.STATUS_NO_TRANSACTION) {
				TransactionLogger.log(4L, this+".removeTransaction(): remove defunct transaction - "+transaction);
				ht.remove(Thread.currentThread());
			}
			if(iStatus == Status.STATUS_UNKNOWN) {
				TransactionLogger.log(4L, this+".removeTransaction(): remove invalid transaction - "+transaction);
				ht.remove(Thread.currentThread());
			}
		}
	}
	

	public static synchronized JtaTransactionStatus getJtaTransactionStatus() {
		int no = 0;
		Set keys = root.ht.keySet();
		int size = keys.size();
		// The arrays are sized at twice the count of keys, so a few entries still fit if the weak
		// map changes between size() and iteration.
		final int MAX = 2*(size);
		JtaTransactionStatus v = new JtaTransactionStatus(MAX);
		try {
		Iterator it = keys.iterator();
		while (no<MAX && it.hasNext()) {
			Thread t = (Thread)it.next();
			// A weak key can be cleared while the map is being iterated, so null threads are
			// skipped and do not use up a slot.
			if (t != null) {
				TransactionImpl tr = (TransactionImpl)root.ht.get(t);
				v.ths[no] = new ThreadStatus();
				v.ths[no].name = t.getName();
				if (tr != null) {
					v.tis[no] = new TransactionImplStatus();
					checkTransactionImpl(v.tis[no], tr);
				}
				no++;
			}
		}
		}catch (Exception e) {
			System.err.println("Exception occurred. Not afraid: " + e);
			e.printStackTrace();
		}
		// Only the first no entries of ths and tis are filled; a thread with no transaction has a
		// null entry in tis.
		v.noOfThreads = no;
		return v;
	}

	/**
	 * Any failure while reading the transaction is printed and swallowed, leaving the fields of p
	 * partly filled.
	 */
	private static void checkTransactionImpl(TransactionImplStatus p, TransactionImpl tr) {
		try {
			p.status = tr.getStatus();
			p.toString = tr.toString();
		}catch (Exception e) {
			System.err.println("Exception occurred. Not afraid: " + e);
			e.printStackTrace();
		}
		return;
	}
}
