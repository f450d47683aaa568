package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.jta.TransactionImpl;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;

/**
 * The transaction that TransactionManager hands out: it wraps one transaction of the base
 * manager, is exported as a RemoteTransaction for remote callers, and keeps the XA resources
 * that TransactionManager records for it. Its id is the base transaction's string, the form
 * in which the id is kept in the thread environment.
 */
public class Transaction implements javax.transaction.Transaction, RemoteTransaction {

	private static final String EMPTY_STRING = "";
	private static final String REM_FAIL_EX_MSG = "Remote Transaction communication error ";

	// the base transaction; dropped by setTransactionImplNull once this one is unexported
	private javax.transaction.Transaction tx;

	// the XA resources recorded for this transaction
	private final Vector xaResources = new Vector();

	private final String id;

	public Transaction(javax.transaction.Transaction tx)
	throws RemoteException
	{
		this.tx = tx;
		// The id is fixed here from the base transaction's toString. equals and hashCode go by it
		// alone, so two wrappers of one base transaction are equal.
		this.id = tx.toString();
		// Exporting is the constructor's last step, so every transaction with a base transaction
		// is remotely reachable until the manager unexports it. A failed export throws
		// RemoteException and yields no object.
		EJBPortableRemoteObject.exportObject(this, RemoteTransaction.class);
	}

	/**
	 * A transaction with no base transaction (the entity container's dummy): its status is
	 * STATUS_NO_TRANSACTION and it is not exported.
	 */
	public Transaction()
	{
		this.tx = null;
		this.id = EMPTY_STRING;
	}

	public javax.transaction.Transaction getTransaction()
	{
		return tx;
	}

	public String getID()
	{
		return id;
	}

	public Vector getXAResources()
	{
		return xaResources;
	}

	public int size()
	{
		return xaResources.size();
	}

	public Object lookup(int i)
	{
		// An index out of range gives null, not an exception.
		if(i < 0 || i >= xaResources.size())
			return null;
		return xaResources.elementAt(i);
	}

	/**
	 * True while the base transaction is being committed or rolled back.
	 */
	public boolean isSettle()
	{
		// The field is read once into a local because setTransactionImplNull may clear it between
		// the type test and the call.
		javax.transaction.Transaction t = tx;
		return (t instanceof TransactionImpl) && ((TransactionImpl) t).isSettle();
	}

	/**
	 * Ends the resources and rolls back the base transaction after its timeout.
	 */
	public void timeout()
	{
		javax.transaction.Transaction t = tx;
		// A TransactionImpl handles its own timeout. Any other base transaction is simply rolled
		// back, and a failure is logged, not thrown.
		if(t instanceof TransactionImpl)
			((TransactionImpl) t).timeout();
		else if(t != null)
		{
			try
			{
				t.rollback();
			}
			catch(Exception e)
			{
				DBLogger.log(DBLogger.ERROR, e);
			}
		}
	}

	/**
	 * Rolls back the base transaction at once, as its timeout would.
	 */
	public void forceRollback()
	{
		javax.transaction.Transaction t = tx;
		if(t instanceof TransactionImpl)
			((TransactionImpl) t).forceRollback();
		else if(t != null)
		{
			try
			{
				t.rollback();
			}
			catch(Exception e)
			{
				DBLogger.log(DBLogger.ERROR, e);
			}
		}
		// This runs even when the roll back failed, so the transaction is still queued for
		// unexport.
		completed();
	}

	void setTransactionImplNull()
	{
		tx = null;
	}

	// a finished transaction waits in the manager's list until it can be unexported
	private void completed()
	{
		TransactionManager.transactionUnexportListAdd(this);
		TransactionManager.transactionUnexportAll();
	}

	private javax.transaction.Transaction base()
	throws SystemException
	{
		javax.transaction.Transaction t = tx;
		// Once setTransactionImplNull has run, every javax.transaction operation but getStatus
		// throws here with the id. getStatus reports STATUS_NO_TRANSACTION instead.
		if(t == null)
			throw new IllegalStateException("transaction has completed: " + id);
		return t;
	}

	// javax.transaction.Transaction methods

	public void commit()
	throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
		SecurityException, IllegalStateException, SystemException
	{
		try
		{
			base().commit();
			DBLogger.log(DBLogger.DEBUG, this + ".commit()");
		}
		finally
		{
			// This is in finally, so a failed commit is queued for unexport too, as is one whose
			// base transaction was already dropped.
			completed();
		}
	}

	public void rollback()
	throws IllegalStateException, SystemException
	{
		try
		{
			base().rollback();
			DBLogger.log(DBLogger.DEBUG, this + ".rollback()");
		}
		finally
		{
			completed();
		}
	}

	public void setRollbackOnly()
	throws IllegalStateException, SystemException
	{
		base().setRollbackOnly();
	}

	public int getStatus()
	throws SystemException
	{
		javax.transaction.Transaction t = tx;
		if(t == null)
			return Status.STATUS_NO_TRANSACTION;
		return t.getStatus();
	}

	public boolean enlistResource(javax.transaction.xa.XAResource xares)
	throws RollbackException, IllegalStateException, SystemException
	{
		return base().enlistResource(xares);
	}

	public boolean delistResource(javax.transaction.xa.XAResource xares, int flag)
	throws IllegalStateException, SystemException
	{
		return base().delistResource(xares, flag);
	}

	public void registerSynchronization(Synchronization sync)
	throws RollbackException, IllegalStateException, SystemException
	{
		base().registerSynchronization(sync);
	}

	// RemoteTransaction methods

	public void commitRemote()
	throws RemoteException
	{
		try
		{
			commit();
		}
		catch(Exception e)
		{
			DBLogger.log(DBLogger.ERROR, e);
			// Every failure, checked or runtime, reaches the remote caller as a RemoteException
			// with its cause. It is logged here first.
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
	}

	public void rollbackRemote()
	throws RemoteException
	{
		try
		{
			rollback();
		}
		catch(Exception e)
		{
			DBLogger.log(DBLogger.ERROR, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
	}

	public void setRollbackOnlyRemote()
	throws RemoteException
	{
		try
		{
			setRollbackOnly();
		}
		catch(Exception e)
		{
			DBLogger.log(DBLogger.ERROR, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
	}

	public int getStatusRemote()
	throws RemoteException
	{
		try
		{
			return getStatus();
		}
		catch(SystemException e)
		{
			// Only SystemException can come from getStatus. Unlike the other remote methods, it is
			// not logged here.
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
	}

	public String getIDRemote()
	throws RemoteException
	{
		return getID();
	}

	// Object methods

	public boolean equals(Object obj)
	{
		if(obj instanceof Transaction)
			return id.equals(((Transaction) obj).getID());
		return false;
	}

	public int hashCode()
	{
		return id.hashCode();
	}

	public String toString()
	{
		return id == null ? EMPTY_STRING : id;
	}
}
