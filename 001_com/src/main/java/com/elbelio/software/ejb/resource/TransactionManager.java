/*
 * Adapts a base JTA transaction manager, loaded once from system properties, to both
 * javax.transaction.TransactionManager and a RemoteTransactionManager exported over RMI-IIOP. Each
 * standard JTA method calls its *Remote counterpart and turns the RemoteException that comes back
 * into the matching JTA exception again. The counterparts do the work on the base manager, then
 * map each base transaction to one wrapper Transaction kept in a static WeakHashMap shared by
 * every instance. The thread environment from ThreadState carries the current transaction ID, the
 * XA resources and the cached connections a thread registered. beginRemote enlists resources
 * gathered before a transaction existed, suspend and resume delist and re-enlist them, and
 * timeoutMe takes connection and manager locks in a fixed order before timing a transaction out.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.jta.TransactionImpl;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.tools.RemoteTransactionStatus;
import com.elbelio.software.ejb.tools.TransactionStatus;
import com.elbelio.software.ejb.tools.XAResourceStatus;

import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;

/**
 * Every instance works on the same static base manager, transaction map and timeout, so instances
 * differ only as exported remote objects; equals and hashCode follow the static base manager.
 */
final public class TransactionManager
implements RemoteTransactionManager, javax.transaction.TransactionManager
{
	// transaction manager constants.
	private static final String		EMPTY_STRING	=	"";
	/**
	 * Thread-environment key for the Vector of XA resources the thread registered;
	 * getThreadXAResources only reads it and never creates it.
	 */
	private static final String		THRDENV_XARESOURCES		= "xaresources";
	/**
	 * Thread-environment key for the Vector of cached connections waiting to be bound at begin;
	 * setCachedConnections puts an empty Vector here when none exists yet.
	 */
	private static final String		THRDENV_CACHEDCONNECTIONS	= "cachedconnections";
	/**
	 * Thread-environment key for the current transaction's ID string, written by
	 * setThreadTransaction and resolved in getThreadTransaction by matching it against the
	 * toString of each base transaction key.
	 */
	private static final String		THRDENV_TXCONTEXT		= "transaction";
	private static final String		EJB_SRVR_PROPS_JTA				= "ejbserver.jta.";
	private static final String		EJB_SRVR_PROPS_JTA_TM				= EJB_SRVR_PROPS_JTA + "TransactionManager";
	/**
	 * Optional URL of a codebase; when set, the provider class is loaded through a new
	 * URLClassLoader over this URL alone.
	 */
	private static final String		EJB_SRVR_PROPS_JTA_TM_URL			= EJB_SRVR_PROPS_JTA_TM + ".codebase";
	/**
	 * Class name of the base transaction manager; without it getTransactionManager cannot load
	 * anything and throws SystemException.
	 */
	private static final String		EJB_SRVR_PROPS_JTA_TM_PRV			= EJB_SRVR_PROPS_JTA_TM + ".provider";
	/**
	 * Default timeout in seconds; Integer.getInteger falls back to 180 when the property is absent
	 * or not a number.
	 */
	private static final String		EJB_SRVR_PROPS_JTA_TM_DEFAULTTIMEOUT		= EJB_SRVR_PROPS_JTA_TM + ".defaultTimeOut";
	/**
	 * Read with Boolean.getBoolean, so only the text "true" in any case turns it on; when on,
	 * finding two or more XA resources or cached connections at begin only logs a warning instead
	 * of throwing.
	 */
	private static final String		EJB_SRVR_PROPS_JTA_TM_ENLIST_COMPATIBLEMODE_ENABLED		= EJB_SRVR_PROPS_JTA_TM + ".enlist.compatibleMode.enabled";
	/**
	 * Message of every RemoteException that wraps a failure, and of the SystemException thrown
	 * when no provider could be loaded.
	 */
	private static final String		REM_FAIL_EX_MSG				= "Remote TransactionManager communication error ";
	private static final String		UNEXPECTED_EX_MSG			= "Unexpected Error";
	/**
	 * Package-visible so both enlist checks at begin and other classes in the package raise the
	 * same text.
	 */
	static  final String		ENL_FAIL_EX_MSG				= "Cannot enlist two or more XAResources.";

	private static final int		mDefaultTimeoutDefault = 180;	// in seconds
	/**
	 * Only changed by setDefaultTimeout; it is read when setTransactionTimeoutRemote receives
	 * zero.
	 */
	private static int			mDefaultTimeout;
	static boolean			mEnlistCompatibleModeEnabled;

	private static Logger logger    = EJBLog.getInstance("Error");
	private static Logger msglogger = EJBLog.getInstance("Message");

	// the base transaction manager.
	private static javax.transaction.TransactionManager		tmgr				= null;

	/**
	 * Maps a base transaction to its wrapper RemoteTransaction; weak keys let an entry vanish once
	 * nothing else holds the base transaction. Access goes through static synchronized methods or
	 * a block on TransactionManager.class.
	 */
	private static WeakHashMap				transactions				= new WeakHashMap();

	/**
	 * Last timeout passed to the base manager; static, so the latest call from any thread or
	 * instance overwrites it.
	 */
	private static int						mTimeout;

	// transactions waiting to be unexported, see transactionUnexportAll()
	static private final Vector		transactionUnexportList		= new Vector();

	// static initializer
	static
	{
		// A failed load here is only traced and leaves tmgr null, so the next
		// getTransactionManager call tries again.
		try
		{
			tmgr = getTransactionManager();
		}

		catch(SystemException e)
		{
			ExceptionLog.putCatchTrace("javax.transaction.SystemException", e, "com.elbelio.software.ejb.resource.TransactionManager.static", "com/elbelio/software/ejb/resource/TransactionManager.java", 72);
		}

		// set the default transaction time out from system property.
		mDefaultTimeout		= Integer.getInteger(EJB_SRVR_PROPS_JTA_TM_DEFAULTTIMEOUT, mDefaultTimeoutDefault).intValue();
		mEnlistCompatibleModeEnabled = Boolean.getBoolean(EJB_SRVR_PROPS_JTA_TM_ENLIST_COMPATIBLEMODE_ENABLED);
		mTimeout			= mDefaultTimeout;
	}

	
	/**
	 * The constructor does no setup; exportSelf has to be called before remote clients can reach
	 * the instance.
	 */
	public TransactionManager()
	throws RemoteException
	{
	}

	
	public void exportSelf()
	throws RemoteException
	{
	    // Exports the instance under the RemoteTransactionManager interface, so only that
	    // interface's methods are offered remotely.
	    EJBPortableRemoteObject.exportObject(this,RemoteTransactionManager.class);
	}

	
	/**
	 * Clears the transaction map that all instances share, then withdraws this instance from the
	 * remote runtime.
	 */
	private void deinitialize()
	throws RemoteException
	{
		// Must run before unexporting; removeAll is static, so wrappers registered through any
		// other instance are dropped as well.
		removeAll();
        EJBPortableRemoteObject.unexportObject(this);
	}
	
	
	/**
	 * Cleanup happens when the collector finalizes the instance; a RemoteException from
	 * unexporting is traced, and the superclass finalizer still runs.
	 */
	public void finalize()
    throws Throwable
	{
		try
		{
			deinitialize();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.finalize", "com/elbelio/software/ejb/resource/TransactionManager.java", 63);
		}

		super.finalize();
	}

	
	public static int getDefaultTimeout()
	{
		return mDefaultTimeout;
	}

	/**
	 * Changes only what a later setTransactionTimeoutRemote(0) uses; mTimeout and the base manager
	 * keep their current value until then.
	 */
	public static void setDefaultTimeout(int defaultTimeout)
	{
		mDefaultTimeout = defaultTimeout;
	}

	// javax.transaction.TransactionManager methods
	
	// Start a new transaction and
	// associate it with the calling thread.
	public void begin()
	throws javax.transaction.NotSupportedException, javax.transaction.SystemException
	{
		try
		{
			// The returned wrapper is not needed here, since later calls find the transaction
			// again through the base manager's getTransaction.
			javax.transaction.Transaction remoteTx = (javax.transaction.Transaction) beginRemote();
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.begin", "com/elbelio/software/ejb/resource/TransactionManager.java", 102);

			// The detail type is checked first; when it matches neither JTA type, the class name
			// is searched for in the message text, which for a RemoteException also contains the
			// nested exception's toString.
			if(e.detail instanceof javax.transaction.NotSupportedException)
				throw (javax.transaction.NotSupportedException) e.detail;

			else if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
			{
				String message = e.getMessage();
				
				// For example, a detail whose toString names
				// javax.transaction.NotSupportedException becomes a new NotSupportedException
				// carrying the whole message; anything else becomes a SystemException.
				if(message.indexOf(javax.transaction.NotSupportedException.class.getName()) != -1)
					throw new javax.transaction.NotSupportedException(message);

				else
					throw new javax.transaction.SystemException(message);
			}
		}
	}

	
	// Suspend the transaction currently associated with the calling thread
	// and return a Transaction object that represents the transaction context.
	// 
	public javax.transaction.Transaction suspend()
	throws javax.transaction.SystemException
	{
		try
		{
			// Returns the wrapper of the suspended transaction, or whatever getRemoteTransaction
			// falls back to when nothing was associated.
			return (javax.transaction.Transaction) suspendRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.suspend", "com/elbelio/software/ejb/resource/TransactionManager.java", 124);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e.toString());
		}
	}

	
	// Resume the transaction context
	// association with the calling thread and the specified Transaction object.
	// 
	public void resume(javax.transaction.Transaction tx)
	throws javax.transaction.InvalidTransactionException, javax.transaction.SystemException, IllegalStateException
	{
		try
		{
			// A wrapper goes straight to resumeRemote; a plain base transaction is first mapped to
			// its wrapper, or wrapped and registered; null is passed on so the base manager
			// resumes nothing.
			if(tx != null)
			{
				if(tx instanceof RemoteTransaction)
					resumeRemote((RemoteTransaction) tx);

				else
				{
					RemoteTransaction remTx = getRemoteTransaction(tx);
					resumeRemote(remTx);
				}
			}

			else
				resumeRemote((RemoteTransaction) null);
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.resume", "com/elbelio/software/ejb/resource/TransactionManager.java", 148);

			if(e.detail instanceof javax.transaction.InvalidTransactionException)
				throw (javax.transaction.InvalidTransactionException) e.detail;

			else if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else if(e.detail instanceof IllegalStateException)
				throw (IllegalStateException) e.detail;

			else if(e.detail instanceof javax.transaction.RollbackException)
				;

			else
			{
				// Same text search as in begin, checking InvalidTransactionException before
				// IllegalStateException and falling back to SystemException.
				String message = e.getMessage();

				if(message.indexOf(javax.transaction.InvalidTransactionException.class.getName()) != -1)
					throw new javax.transaction.InvalidTransactionException(message);

				else if(message.indexOf(IllegalStateException.class.getName()) != -1)
					throw new IllegalStateException(message);

				else
					throw new javax.transaction.SystemException(message);
			}
		}
	}


	// Complete the transaction associated with the current thread.
	// When this method completes, the thread is no longer associated
	// with a transaction.
	//
	public void commit()
	throws javax.transaction.RollbackException, javax.transaction.HeuristicMixedException,
		javax.transaction.HeuristicRollbackException,
		javax.transaction.SystemException,
		IllegalStateException,
		SecurityException
	{
		try
		{
			// commitRemote raises IllegalStateException, wrapped in a RemoteException, when the
			// thread has no transaction; the branches below rethrow it as IllegalStateException.
			commitRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.commit", "com/elbelio/software/ejb/resource/TransactionManager.java", 183);

			// The detail types are tried in the order the JTA commit contract lists its
			// exceptions, and the message search below repeats that order.
			if(e.detail instanceof javax.transaction.RollbackException)
				throw (javax.transaction.RollbackException) e.detail;

			else if(e.detail instanceof javax.transaction.HeuristicMixedException)
				throw (javax.transaction.HeuristicMixedException) e.detail;

			else if(e.detail instanceof javax.transaction.HeuristicRollbackException)
				throw (javax.transaction.HeuristicRollbackException) e.detail;

			else if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else if(e.detail instanceof IllegalStateException)
				throw (IllegalStateException) e.detail;

			else if(e.detail instanceof SecurityException)
				throw (SecurityException) e.detail;

			else
			{
				String message = e.getMessage();

				if(message.indexOf(javax.transaction.RollbackException.class.getName()) != -1)
					throw new javax.transaction.RollbackException(message);

				else if(message.indexOf(javax.transaction.HeuristicMixedException.class.getName()) != -1)
					throw new javax.transaction.HeuristicMixedException(message);

				else if(message.indexOf(javax.transaction.HeuristicRollbackException.class.getName()) != -1)
					throw new javax.transaction.HeuristicRollbackException(message);

				else if(message.indexOf(IllegalStateException.class.getName()) != -1)
					throw new IllegalStateException(message);

				else if(message.indexOf(SecurityException.class.getName()) != -1)
					throw new SecurityException(message);

				else
					throw new javax.transaction.SystemException(message);
			}
		}
	}


	// Roll back the transaction associated with the current thread.
	// When this method completes, the thread is no longer associated
	// with a transaction.
	//
	public void rollback()
	throws javax.transaction.SystemException, IllegalStateException, SecurityException
	{
		try
		{
			rollbackRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.rollback", "com/elbelio/software/ejb/resource/TransactionManager.java", 221);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else if(e.detail instanceof IllegalStateException)
				throw (IllegalStateException) e.detail;

			else if(e.detail instanceof SecurityException)
				throw (SecurityException) e.detail;

			else
			{
				String message = e.getMessage();

				if(message.indexOf(IllegalStateException.class.getName()) != -1)
					throw new IllegalStateException(message);

				else if(message.indexOf(SecurityException.class.getName()) != -1)
					throw new SecurityException(message);

				else
					throw new javax.transaction.SystemException(message);
			}
		}
	}


	// Return the Transaction object that represents the transaction
	// associated with the calling thread.
	//
	public javax.transaction.Transaction getTransaction()
	throws javax.transaction.SystemException
	{
		try
		{
			// The wrapper is cast to the JTA interface; null when neither the base manager nor the
			// thread environment names a transaction.
			return (javax.transaction.Transaction) getTransactionRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransaction", "com/elbelio/software/ejb/resource/TransactionManager.java", 247);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e.toString());
		}
	}


	// Return the status of the transaction associated with the calling thread.
	//
	public int getStatus()
	throws javax.transaction.SystemException
	{
		try
		{
			return getStatusRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.getStatus", "com/elbelio/software/ejb/resource/TransactionManager.java", 262);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e.toString());
		}
	}


	// Modify the transaction associated with the calling thread such that the only possible outcome of the transaction is to roll back the transaction.
	//
	public void setRollbackOnly()
	throws javax.transaction.SystemException, IllegalStateException
	{
		try
		{
			// Fails with IllegalStateException when there is no current transaction; the detail
			// check below returns it unwrapped.
			setRollbackOnlyRemote();
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.setRollbackOnly", "com/elbelio/software/ejb/resource/TransactionManager.java", 277);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else if(e.detail instanceof IllegalStateException)
				throw (IllegalStateException) e.detail;

			else
			{
				String message = e.getMessage();

				if(message.indexOf(IllegalStateException.class.getName()) != -1)
					throw new IllegalStateException(message);

				else
					throw new javax.transaction.SystemException(message);
			}
		}
	}


	// Modify the timeout value that is associated 
	// with the transactions started by the calling thread 
	// with the begin method.
	//
	public void setTransactionTimeout(int timeout)
	throws javax.transaction.SystemException
	{
		try
		{
			// Zero selects the current default timeout; see setTransactionTimeoutRemote.
			setTransactionTimeoutRemote(timeout);
		}

		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.setTransactionTimeout", "com/elbelio/software/ejb/resource/TransactionManager.java", 299);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e.toString());
		}
	}


	// RemoteTransactionManager methods
	
	// Start a new transaction and 
	// associate the transaction with the calling thread.
	// return Transaction obj.
	public RemoteTransaction beginRemoteStub()
	throws RemoteException
	{
		try
		{
			// beginRemote returns the wrapper object that lives on the server.
			RemoteTransaction tx = beginRemote();
			// toStub turns the server-side wrapper into its remote reference, so remote callers
			// get a stub instead of a copy; the wrapper has to be exported already.
			return (RemoteTransaction) EJBPortableRemoteObject.toStub(tx); // returns tx as a remote stub
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.beginRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 315);
			// A RemoteException from beginRemote is logged once more and rethrown unchanged,
			// whereas any other exception is wrapped with the communication-failure message.
			DBLogger.log(1L, e);
			throw e;
		}

		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.beginRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 320);
			DBLogger.log(1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}

		catch(Error e)
		{
			// Errors are traced and rethrown as they are, never wrapped.
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.beginRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 325);
			throw e;
		}
	}


	// Start a new transaction and 
	// associate the transaction with the calling thread.
	// return Transaction obj.
	public RemoteTransaction beginRemote()
	throws RemoteException
	{
		try
		{
			// Locks the unexport list, this instance and the base manager in that order, the same
			// relative order timeoutMe uses, so a begin cannot interleave with an unexport sweep
			// or a timeout.
			synchronized(this.transactionUnexportList)
			{
				synchronized(this)
				{
					synchronized(getTransactionManager())
					{
						// Begins on the base manager; the call to getTransactionRemote right after
						// wraps the new base transaction and registers it in the transaction map.
						getTransactionManager().begin();

						RemoteTransaction transaction = this.getTransactionRemote();

						// First enlists a single non-pooled XA resource registered before begin,
						// then binds a single waiting cached connection; either step throws
						// SystemException for two or more unless compatible mode is on.
						setNotCachedConnections();
						setCachedConnections();

						// Logs the new wrapper through DBLogger before returning it.
						DBLogger.log (128L, this +
							".begin() = " + transaction);

						return transaction;
					}
				}
			}
		}
		
		catch(Exception e)
		{
			// Any failure, including the SystemException from the enlist checks, reaches the
			// caller as a RemoteException with the failure as its detail.
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.beginRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 346);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.beginRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 351);
			throw e;
		}
	}



	// Suspend the transaction currently associated with the calling thread
	// and return a Transaction object that represents the transaction context
	// as a remote stub.
	public RemoteTransaction suspendRemoteStub()
	throws RemoteException
	{
		try
		{
			// suspendRemote has already delisted the thread's XA resources before the stub is
			// made.
			RemoteTransaction tx = suspendRemote();
			return (RemoteTransaction) EJBPortableRemoteObject.toStub(tx); // returns tx as a remote stub
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 360);
			DBLogger.log(1L, e);
			throw e;
		}

		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 365);
			DBLogger.log(1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}

		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 370);
			throw e;
		}
	}


	// Suspend the transaction currently associated with the calling thread
	// and return a Transaction object that represents the transaction context.
	public RemoteTransaction suspendRemote()
	throws RemoteException
	{
		try
		{
			// Delists with TMSUSPEND while the transaction is still associated; after the base
			// suspend, setXAResources would find no transaction and only log.
			this.setXAResources (javax.transaction.xa.XAResource.TMSUSPEND);

			// If the base manager had no transaction, getRemoteTransaction(null) falls back to the
			// transaction named in the thread environment.
			RemoteTransaction tx = this.getRemoteTransaction (
				getTransactionManager().suspend());

			DBLogger.log (128L, this +
				".suspend() = " + tx);

			return tx;
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 383);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 388);
			throw e;
		}
	}


	// Resume the transaction context
	// association with the calling thread and the specified Transaction object.
	// 
	public void resumeRemote(RemoteTransaction tx)
	throws RemoteException
	{
		try
		{
			// A null argument only detaches the base manager; the thread environment and XA
			// resources are left as they are.
			if(tx == null)
			{
				getTransactionManager().resume(null);
			}

			else
			{
				// tx must be an instance of the local Transaction wrapper; anything else fails the
				// cast and reaches the caller as a RemoteException.
				getTransactionManager().resume(((Transaction) tx).getTransaction());
				// Resumes on the base manager first, so the TMRESUME re-enlisting below finds the
				// transaction through getTransaction; the thread environment records its ID in
				// between.
				this.setThreadTransaction((Transaction) tx);
				this.setXAResources (javax.transaction.xa.XAResource.TMRESUME);
			}

			DBLogger.log (128L, this +
				".resume( " + tx + " )");
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.resumeRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 404);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.resumeRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 409);
			throw e;
		}
	}



	// Complete the transaction associated with the current thread.
	// When this method completes, the thread is no longer associated
	// with a transaction.
	//
	public void commitRemote()
	throws RemoteException
	{
		try
		{
			// Commits through the wrapper's commitRemote, not through the base manager's commit.
			RemoteTransaction tx = getTransactionRemote();
			// No current transaction raises IllegalStateException, which the catch below wraps
			// into a RemoteException with it as the detail.
			if(tx == null) throw new IllegalStateException();
			tx.commitRemote();

			DBLogger.log (128L, this +
				".commit( " + tx + " )");
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.commitRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 424);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.commitRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 429);
			throw e;
		}
	}


	// Roll back the transaction associated with the current thread.
	// When this method completes, the thread is no longer associated
	// with a transaction.
	//
	public void rollbackRemote()
	throws RemoteException
	{
		try
		{
			// Same check as commitRemote: without a transaction an IllegalStateException is
			// wrapped and thrown.
			RemoteTransaction tx = getTransactionRemote();
			if(tx == null)
					throw new IllegalStateException();
			
			tx.rollbackRemote();

			DBLogger.log (128L, this +
				".rollback( " + tx + " )");
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.rollbackRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 444);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.rollbackRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 449);
			throw e;
		}
	}


	// Return the Transaction object that represents the transaction
	// associated with the calling thread as a remote stub.
	public RemoteTransaction getTransactionRemoteStub()
	throws RemoteException
	{
		try
		{
			// getTransactionRemote may return null when no transaction is associated.
			RemoteTransaction tx = getTransactionRemote();
			return (RemoteTransaction) EJBPortableRemoteObject.toStub(tx); // returns tx as a remote stub
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 458);
			DBLogger.log(1L, e);
			throw e;
		}

		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 463);
			DBLogger.log(1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}

		catch(Error e)  
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionRemoteStub", "com/elbelio/software/ejb/resource/TransactionManager.java", 468);
			throw e;
		}
	}

	
	// Return the Transaction object that represents the transaction
	// associated with the calling thread.
	public RemoteTransaction getTransactionRemote()
	throws RemoteException
	{
		try
		{
			// The base transaction is mapped to its registered wrapper, or wrapped and registered
			// on first sight; a null base transaction falls back to the thread environment's
			// transaction.
			return this.getRemoteTransaction (
				getTransactionManager().getTransaction());
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 480);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 485);
			throw e;
		}
	}


	// Return the status of the transaction associated with the calling thread.
	//
	public int getStatusRemote()
	throws RemoteException
	{
		try
		{
			// STATUS_NO_TRANSACTION stands unless a wrapper is found, in which case the wrapper's
			// own status is returned.
			int status = Status.STATUS_NO_TRANSACTION;

			RemoteTransaction tx = getTransactionRemote();
			if(tx != null) status = tx.getStatusRemote();

			DBLogger.log (128L, this +
				".getStatus() = " + status);

			return status;
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.getStatusRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 500);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.getStatusRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 505);
			throw e;
		}
	}


	// Modify the transaction associated with the calling thread such
	// that the only possible outcome of the transaction is to roll
	// it back.
	//
	public void setRollbackOnlyRemote()
	throws RemoteException
	{
		try
		{
			// The rollback-only mark is set through the wrapper, not through the base manager.
			RemoteTransaction tx = getTransactionRemote();

			if(tx == null)
				throw new IllegalStateException();
		
			tx.setRollbackOnlyRemote();
			DBLogger.log (128L, this +
				".setRollbackOnly( " + tx + " )");
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.setRollbackOnlyRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 520);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.setRollbackOnlyRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 525);
			throw e;
		}
	}


	// Modify the timeout value that is associated 
	// with the transactions started by the calling thread 
	// with the begin method. Zero selects the default timeout.
	public void setTransactionTimeoutRemote(int timeout)
	throws RemoteException
	{
		try
		{
			// For example, after setDefaultTimeout(300), a call with 0 stores 300 and passes 300
			// to the base manager; any other value, negatives included, is passed through
			// unchanged.
			if(timeout == 0)
				mTimeout	= mDefaultTimeout;

			else
				mTimeout	= timeout;

			getTransactionManager().setTransactionTimeout(mTimeout);

			DBLogger.log (128L, this +
				".setTransactionTimeout( " + timeout +" )");
		}
		
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.setTransactionTimeoutRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 541);
			DBLogger.log (1L, e);
			throw new RemoteException(REM_FAIL_EX_MSG, e);
		}
		
		catch(Error e)
		{
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.TransactionManager.setTransactionTimeoutRemote", "com/elbelio/software/ejb/resource/TransactionManager.java", 546);
			throw e;
		}
	}


	// Object methods
	
	
	public boolean equals(Object obj)
	{
		// The other instance's base manager is compared with the static tmgr, which is the same
		// field, so two instances are equal whenever tmgr is set; without it the test falls back
		// to identity.
		if(obj instanceof TransactionManager)
		{
			javax.transaction.TransactionManager tx = ((TransactionManager) obj).getBaseTransactionManager();
			
			if(tx != null)
				return tx.equals(tmgr);

			else
				return super.equals(obj);
		}
		
		return false;
	}

	
	public int hashCode()
	{
		// Agrees with equals: when the base manager is loaded, every instance shares its hash
		// code.
		if(tmgr != null)
			return tmgr.hashCode();

		else
			return super.hashCode();
	}

	
	public String toString()
	{
		if(tmgr != null)
			return super.toString() + "( " + tmgr + " )";

		else
			return super.toString();
	}


	// Transaction manager resource level methods and 
	// related private methods
	

	// Start a new transaction and 
	// associate the transaction with the calling thread.
	// return Transaction obj.
	public Transaction beginResource()
	throws javax.transaction.NotSupportedException, javax.transaction.SystemException
	{
		try
		{
			// The wrapper is returned typed as the package's Transaction class, so resource code
			// can use its extra methods.
			return (Transaction) beginRemote();
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.beginResource", "com/elbelio/software/ejb/resource/TransactionManager.java", 587);

			if(e.detail instanceof javax.transaction.NotSupportedException)
				throw (javax.transaction.NotSupportedException) e.detail;

			else if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e == null ? EMPTY_STRING : e.toString());
		}
	}

	
	// Suspend the transaction currently associated with the calling thread
	// and return a Transaction object that represents the transaction context.
	//
	public Transaction suspendResource()
	throws javax.transaction.SystemException
	{
		try
		{
			return (Transaction) suspendRemote();
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.suspendResource", "com/elbelio/software/ejb/resource/TransactionManager.java", 604);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e == null ? EMPTY_STRING : e.toString());
		}
	}

	
	// Return the Transaction object that represents the transaction
	// associated with the calling thread.
	//
	public Transaction getTransactionResource()
	throws javax.transaction.SystemException
	{
		try
		{
			// A transaction that is being settled is refused: the RemoteException thrown here has
			// no detail and is caught just below, so it becomes a SystemException whose message is
			// its toString.
			Transaction tx = (Transaction) getTransactionRemote();
			if(tx != null && tx.isSettle())
				throw new RemoteException("Transaction is being settled.");
				
			return tx;
		}
		
		catch(RemoteException e)
		{
			ExceptionLog.putCatchTrace("java.rmi.RemoteException", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionResource", "com/elbelio/software/ejb/resource/TransactionManager.java", 625);

			if(e.detail instanceof javax.transaction.SystemException)
				throw (javax.transaction.SystemException) e.detail;

			else
				throw new javax.transaction.SystemException(e == null ? EMPTY_STRING : e.toString());
		}
	}


	// Resume the transaction context
	// association with the calling thread and the specified Transaction object.
	//
	public void resumeResource(Transaction tx)
	throws javax.transaction.InvalidTransactionException, javax.transaction.SystemException, IllegalStateException
	{
		// Goes through resume, so the exception translation there applies to resource callers as
		// well.
		resume(tx);
	}

	
	/**
	 * Static and synchronized on the class, so concurrent first calls load the provider once;
	 * after a success the cached instance is always returned.
	 */
	static synchronized public javax.transaction.TransactionManager getTransactionManager()
	throws SystemException
	{
		if(tmgr != null)
			return tmgr;

		try
		{
			Object obj = null;
			String url = System.getProperty(EJB_SRVR_PROPS_JTA_TM_URL);
			String provider = System.getProperty(EJB_SRVR_PROPS_JTA_TM_PRV);
			
			// Without a provider name nothing is loaded, tmgr stays null, and the check below
			// throws.
			if(provider != null && provider.length() != 0)
			{
				ClassLoader loader;

				if(url != null && url.length() != 0)
				{
					// A malformed codebase URL throws MalformedURLException, which the catch turns
					// into a SystemException.
					URL[] loadurl = {new URL(url)};
					loader = new URLClassLoader(loadurl);
				}

				else
					loader = TransactionManager.class.getClassLoader();

				// getClassLoader returns null when the class was loaded by the bootstrap loader,
				// so the system class loader is used then.
				if(loader == null)
					loader = ClassLoader.getSystemClassLoader();

				// Class.forName initializes the class, and newInstance needs a public no-argument
				// constructor; a class that is not a TransactionManager fails the cast.
				tmgr = (javax.transaction.TransactionManager)
					Class.forName(provider, true, loader).newInstance();
			}

			if(tmgr == null)
			{
				DBLogger.log (128L,
					TransactionManager.class.getName() + ".getTransactionManager(): failed to load transaction manager, tmgr=" + tmgr);
			
				// This SystemException is caught just below and rethrown as a new SystemException
				// whose message is its toString, so every load failure leaves tmgr null for the
				// next attempt.
				throw new SystemException(REM_FAIL_EX_MSG);
			}
			
			DBLogger.log (128L,
				TransactionManager.class.getName() + ".getTransactionManager( " + provider + ", " + url + " ) = " + tmgr);
		}

		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.getTransactionManager", "com/elbelio/software/ejb/resource/TransactionManager.java", 668);
			DBLogger.log (1L, e);
			throw new SystemException(e == null ? EMPTY_STRING : e.toString());
		}

		return tmgr;		
	}
	
	
	
	/**
	 * Builds a monitoring snapshot under the class lock, so add and remove cannot change the map
	 * during the walk.
	 */
	static synchronized public TransactionStatus getTransactionStatus()
	{
		int i = 0;
		Set s = getTransactionKeySet();
		int num = s.size();
		// Arrays are sized for twice the key count, and the loop condition keeps the index within
		// that size.
		TransactionStatus txStatus = new TransactionStatus(2*num);
		try
		{
			for(Iterator it = s.iterator(); i < 2*num && it.hasNext(); )
			{
				javax.transaction.Transaction tx1 = (javax.transaction.Transaction) it.next();
				Transaction tx2 = (Transaction) lookup(tx1);
				// Null keys are skipped without advancing i; keys without a wrapper still get an
				// ID and status, but their rts slot is left unset.
				if(tx1 != null)
				{
					txStatus.tid[i] = tx1.toString();
					txStatus.ts[i] = tx1.getStatus();
					if (tx2 != null) {
						txStatus.rts[i] = new RemoteTransactionStatus(tx2.size());
						checkRemoteTransactionStatus(txStatus.rts[i], tx2);
					}
					i++;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception ends the walk after printing to stderr; the entries filled so far are
			// kept.
			System.err.println("Exception occurred. Not afraid: " + e);
			e.printStackTrace();
		}
		// noOfTransactions counts only the filled slots, so readers must not go past it.
		txStatus.noOfTransactions = i;
		return txStatus;
	}



	/**
	 * Fills one status record from a wrapper; the loop bound comes from status.noOfXAResources,
	 * and tx.lookup(i) is read for each index below it.
	 */
	static public void checkRemoteTransactionStatus(RemoteTransactionStatus status, Transaction tx) 
	{
		try 
		{
		status.id = tx.getID();
		status.status = tx.getStatus();
		
		for(int i = 0; i < status.noOfXAResources; i++)
		{
			XAResource xars = (XAResource)tx.lookup(i);

			// A null resource leaves its xars slot empty; a resource without a database connection
			// is reported as the text "NULL".
			if(xars != null)
			{
				status.xars[i] = new XAResourceStatus();
				status.xars[i].xid = xars.getXid();
				Connection con = xars.getDBConnection();
				if(con == null)
					status.xars[i].connectionToString = "NULL";
				else
					status.xars[i].connectionToString = con.toString();
			}
		}
		}
		catch (Exception e)
		{
			// An exception stops filling and is only printed, so later slots stay as they were.
			System.err.println("Exception occurred. Not afraid: " + e);
			e.printStackTrace();
		}
	}


	/**
	 * May return null while no provider has loaded; equals depends on this.
	 */
	javax.transaction.TransactionManager getBaseTransactionManager()
	{
		return tmgr;
	}


	// NOTE: the vector of resources in this thread environment
	// should not be created, just check.
	synchronized static Vector getThreadXAResources()
	{
		Vector xaResources	= null;
		Hashtable thrdEnvHash = ThreadState.getThreadEnv();

		if(thrdEnvHash != null)
		{
			// The Vector is the thread's own registry, not a copy; null when no environment exists
			// or nothing was registered.
			xaResources = (Vector) thrdEnvHash.get(THRDENV_XARESOURCES);
		}
		
		return xaResources;
	}


	synchronized static Vector getCachedConnections()
	{
		Vector cachedCons = null;
		Hashtable thrdEnvHash = ThreadState.getThreadEnv();

		if(thrdEnvHash != null)
		{
			// Null until setCachedConnections has put a Vector under the key for this thread.
			cachedCons = (Vector) thrdEnvHash.get(THRDENV_CACHEDCONNECTIONS);
		}
		return cachedCons;
	}


	synchronized Vector getXAResources()
	throws SystemException
	{
		Vector xaResources = null;
		// When the thread environment names a transaction, that wrapper's own resource Vector is
		// used; otherwise the thread's registry. Either result may be null.
		RemoteTransaction tx = getThreadTransaction();
		
		if(tx == null)
			xaResources = getThreadXAResources();

		else
			xaResources = ((Transaction) tx).getXAResources();

		return xaResources;
	}


	synchronized RemoteTransaction getThreadTransaction()
	{
		RemoteTransaction tx = null;
		Hashtable thrdEnvHash = ThreadState.getThreadEnv();

		if(thrdEnvHash != null)
		{
			// The stored ID is resolved by lookup(String), which scans every key; a missing or
			// empty ID gives null.
			String txStrObj = (String) thrdEnvHash.get(THRDENV_TXCONTEXT);

			if(txStrObj != null && txStrObj.length() != 0)
				tx = lookup(txStrObj);
		}

		return tx;
	}

	
	synchronized void setThreadTransaction(Transaction tx)
	{
		Hashtable thrdEnvHash = ThreadState.getThreadEnv();
		// Needs a non-null tx, since its ID is read; with no thread environment nothing is
		// recorded.
		if(thrdEnvHash != null)
			thrdEnvHash.put(THRDENV_TXCONTEXT, tx.getID());
	}

	
	/**
	 * Connection code calls this to register or unregister an XA resource and its cached
	 * connection; the flag chooses between enlisting (TMNOFLAGS, TMJOIN, TMRESUME) and delisting
	 * (TMSUSPEND, TMSUCCESS, TMFAIL).
	 */
	synchronized void setXAResourceVector(
		javax.transaction.xa.XAResource xa,
		javax.transaction.Transaction tx,
		CachedConnection CachedConnection, int flag)
		throws SystemException, javax.transaction.RollbackException
	{
		Vector xaResources = this.getXAResources();
		Vector cachedcons = this.getCachedConnections();

		// With no resource or no registry there is nothing to update, so the request is only
		// logged.
		if(xa == null || xaResources == null)
		{
			DBLogger.log (128L,
				this + ".setXAResourceVector(): failed to delayed en/delist xaresource, xares=" + xa + ",xaresources=" + xaResources + ",flag=" + flag);
		}
		else
		{
		switch(flag)
		{
			case javax.transaction.xa.XAResource.TMNOFLAGS:
			case javax.transaction.xa.XAResource.TMJOIN:
			case javax.transaction.xa.XAResource.TMRESUME:
				// The contains check keeps duplicates out, and only a resource added now is
				// enlisted; with tx null, setXAResource merely logs, which leaves the resource for
				// the enlisting at begin.
				if(!xaResources.contains(xa))
				{
					xaResources.addElement(xa);
					setXAResource(xa, tx, flag);
				}
				// without a transaction, remember the XA connection for enlisting at begin()
				if (cachedcons != null && tx == null && 
					CachedConnection != null)
				{						
				       	// Only a cached connection backed by an XAConnection is remembered, once,
				       	// so that setCachedConnections can bind it when a transaction begins.
				       	if (CachedConnection.getPooledConnection() instanceof XAConnection && 
					    	!cachedcons.contains(CachedConnection))
					{
						cachedcons.addElement(CachedConnection);
					}
				}
				DBLogger.log (128L, this +
					".setXAResourceVector( ADD: " + xa + ", " + flag + " ) = " + xaResources + ", thread = " + Thread.currentThread());
				break;

			case javax.transaction.xa.XAResource.TMSUSPEND:
			case javax.transaction.xa.XAResource.TMSUCCESS:
			case javax.transaction.xa.XAResource.TMFAIL:
				// Dropping the cached connection is logged only if it was really in the list.
				if(cachedcons != null && CachedConnection != null &&
				   CachedConnection.getPooledConnection() instanceof XAConnection && 
					cachedcons.removeElement(CachedConnection))
					DBLogger.log (128L, this +
						".setXAResourceVector( REM: " + xa + ", " + flag + " ) = " + CachedConnection + ", thread = " + Thread.currentThread());
				
				// Inside a transaction only TMFAIL is delisted at once; TMSUSPEND and TMSUCCESS
				// return here, leaving the resource registered.
				if (tx != null)
				{
					if (flag == javax.transaction.xa.XAResource.TMFAIL)
						setXAResource(xa, tx, flag);
					return;
				}

				// Without a transaction, the first element equal to xa is removed; the loop stops
				// there, so a duplicate entry would stay. Example: [A, B] with B gives [A].
				for(int i = 0; i < xaResources.size(); i++)
				{
					if(
						xa.equals((javax.transaction.xa.XAResource) xaResources.elementAt(i)))
					{
						if(xaResources.removeElement(xa))
						{
							DBLogger.log (128L, this +
								".setXAResourceVector( REM: " + xa + ", " + flag + " ) = " + xaResources + ", thread = " + Thread.currentThread());

						}
						else
						{
							DBLogger.log (128L, this +
								".setXAResourceVector( REM: " + xa + ", " + flag + " ): failed to remove xaresource, " + xaResources + ", thread = " + Thread.currentThread());
						}
						break;
					}
				}
				break;

			default:
				DBLogger.log (128L, this +
					".setXAResourceVector(): failed invalid flag, flag=" + flag);
		}
	}		
	}


	/**
	 * Applies the flag to the XA resources of the current transaction, which getTransaction
	 * returns as its wrapper; with no transaction the request is only logged.
	 */
	synchronized void setXAResources(int flag)
	throws SystemException, javax.transaction.RollbackException
	{
		Object obj = null;
		javax.transaction.Transaction tx = this.getTransaction();

		if(tx != null)
		{
			Vector xaResources = this.getXAResources();
	
			this.setXAResources(xaResources, tx, flag);
		}
		else
		{
			DBLogger.log (128L, this +
				".setXAResources(): failed invalid transaction, trans=" + tx + ",flag=" + flag);
		}
	}



	// sets the given flags for all xaresources in
	// this thread context for the given transaction.
	synchronized void setXAResources(Vector xaResources, javax.transaction.Transaction tx, int flag)
	throws SystemException, javax.transaction.RollbackException
	{
		Object obj = null;
		
		if(xaResources != null && tx != null)
		{
			// Resources are handled in Vector order and null entries skipped; an exception from
			// one element ends the loop, and the elements before it stay enlisted or delisted.
			for(int i = 0; i < xaResources.size(); i++)
			{
				javax.transaction.xa.XAResource xa = (javax.transaction.xa.XAResource) xaResources.elementAt(i);

				if(xa != null)
				{
					setXAResource(xa, tx, flag);
				}
				else
				{
					DBLogger.log (128L, this +
						".setXAResources(): failed invalid xaresource, xares=" + xa);
				}
					
				obj = null;
			}
		}
		else
		{
			DBLogger.log (128L, this +
				".setXAResources(): failed to find xaresources or transaction, xaresources=" + xaResources + ",trans=" + tx + ",flag=" + flag);
		}
	}


	// enlists or delists the given xaresource in the given transaction
	// according to the flag, while the transaction is active or marked
	// for rollback.
	synchronized void setXAResource
	(javax.transaction.xa.XAResource xa, javax.transaction.Transaction tx, int flag)
	throws SystemException, javax.transaction.RollbackException
	{
		try
		{
		
		if(xa != null && tx != null)
		{
			int status = tx.getStatus();

			// Only an active or rollback-marked transaction takes part; every other status,
			// including no transaction, is logged and ignored.
			if(status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK)
			{
				switch(flag)
				{
					case javax.transaction.xa.XAResource.TMNOFLAGS:
					case javax.transaction.xa.XAResource.TMJOIN:
					case javax.transaction.xa.XAResource.TMRESUME:
						// Enlisting ignores the flag value itself: TMNOFLAGS, TMJOIN and TMRESUME
						// all lead to the same enlistResource call.
						tx.enlistResource (xa);
						break;
	
					case javax.transaction.xa.XAResource.TMSUSPEND:
					case javax.transaction.xa.XAResource.TMSUCCESS:
					case javax.transaction.xa.XAResource.TMFAIL:
						tx.delistResource (xa, flag);
						break;
	
					default:
						DBLogger.log (128L, this +
							".setXAResource(): failed invalid flag, xares=" + xa + ",trans=" + tx + ",flag=" + flag + ",status=" + status);
				}
			}
			else
			{
				DBLogger.log (128L, this +
					".setXAResource(): failed invalid status, xares=" + xa + ",trans=" + tx + ",flag=" + flag + ",status=" + status);
			}
		}
		else
		{
			DBLogger.log (128L, this +
				".setXAResource(): failed to real-time en/delist xaresource, xares=" + xa + ",trans=" + tx + ",flag=" + flag);
		}
		return;
		}
		catch (RollbackException e)
		{
			ExceptionLog.putCatchTrace("javax.transaction.RollbackException", e, "com.elbelio.software.ejb.resource.TransactionManager.setXAResource", "com/elbelio/software/ejb/resource/TransactionManager.java", 934);
			DBLogger.log (1L, e);
			// A RollbackException is rethrown unchanged; every other exception becomes a
			// SystemException carrying its toString.
			throw (javax.transaction.RollbackException)e;
		}
		catch (Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.setXAResource", "com/elbelio/software/ejb/resource/TransactionManager.java", 938);
			DBLogger.log (1L, e);
			throw new SystemException(e == null ?
				EMPTY_STRING :
				e.toString());
		}
	}


	static synchronized WeakHashMap getTransactions()
	{
		return transactions;
	}

	
	static synchronized Set getTransactionKeySet()
	{
		// The key set is a live view of the map; walk it only while holding the
		// TransactionManager.class lock, as lookup(String) and getTransactionStatus do.
		return getTransactions().keySet();
	}

	
	static synchronized Iterator getTransactionIterator()
	{
		return getTransactionKeySet().iterator();
	}
	
	
	static synchronized int size()
	{
		// An empty or missing map counts as zero, so callers can test for entries without touching
		// the map.
		if(transactions == null)
		return 0;

		else if(transactions.isEmpty())
		return 0;

		else
		return transactions.size();
	}



	/**
	 * Vector.add synchronizes on the list itself, the same monitor transactionUnexportAll holds,
	 * so an add waits while a sweep is running.
	 */
	static void transactionUnexportListAdd(Transaction t) {
		transactionUnexportList.add(t);
	}

	// unexports every listed transaction that has no transaction any more;
	// the others stay in the list.
	static void transactionUnexportAll() {
		// Holds the list lock for the whole sweep; beginRemote and timeoutMe take the same lock,
		// so neither can run while a sweep is in progress.
		synchronized(transactionUnexportList) {
			logger.log (128L,
				"KDJE10020-I",
				"Transaction unexporting started. unexportList Size={0}",
				new Object[] { String.valueOf(transactionUnexportList.size()) } );
			for (Iterator i = transactionUnexportList.iterator ();
			     i.hasNext (); ) {
				try {
					Transaction t = (Transaction)i.next (); 

					// Only a transaction whose status reports no transaction is unexported; if
					// unexportObject throws, the entry stays listed for a later sweep, since the
					// removal comes after it.
					if (t.getStatus() == Status.STATUS_NO_TRANSACTION){
						logger.log (128L,
							"KDJE10022-I",
							"Unexport object={0}",
							new Object [] { t.toString()});
						EJBPortableRemoteObject.unexportObject (t);
						i.remove ();
						// The wrapper's implementation is cleared only after it has left both the
						// remote runtime and the list.
						t.setTransactionImplNull();
					} else {
						logger.log (128L,
							"KDJE10023-I",
							"Wait unexport object={0}",
							new Object [] { t.toString()});
					}
				} catch(ConcurrentModificationException e) {
					// Each exception is traced and printed, and the loop goes on with the next
					// hasNext check.
					ExceptionLog.putCatchTrace("java.util.ConcurrentModificationException", e, "com.elbelio.software.ejb.resource.TransactionManager.transactionUnexportAll", "com/elbelio/software/ejb/resource/TransactionManager.java", 1010);
					System.err.println("FATAL:"+e);
					e.printStackTrace();
				} catch(UnsupportedOperationException e) {
					ExceptionLog.putCatchTrace("UnsupportedOperationException", e, "com.elbelio.software.ejb.resource.TransactionManager.transactionUnexportAll", "com/elbelio/software/ejb/resource/TransactionManager.java", 1015);
					System.err.println("FATAL:"+e);
					e.printStackTrace();
				} catch(IllegalStateException e) {
					ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.resource.TransactionManager.transactionUnexportAll", "com/elbelio/software/ejb/resource/TransactionManager.java", 1020);
					System.err.println("FATAL:"+e);
					e.printStackTrace();
				} catch(NoSuchElementException e) {
					ExceptionLog.putCatchTrace("java.util.NoSuchElementException", e, "com.elbelio.software.ejb.resource.TransactionManager.transactionUnexportAll", "com/elbelio/software/ejb/resource/TransactionManager.java", 1025);
					System.err.println("FATAL:"+e);
					e.printStackTrace();
				} catch(Exception e) {
					ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.transactionUnexportAll", "com/elbelio/software/ejb/resource/TransactionManager.java", 1030);
					System.err.println("FATAL:"+e);
					e.printStackTrace();
				}
			}
			logger.log (128L,
				"KDJE10021-I",
				"Transaction unexporting completed. unexportList Size={0}",
				new Object[] { String.valueOf(transactionUnexportList.size()) } );
		}
	}


	// the listener, cached connection and pooled connection that are
	// locked while a transaction is timed out.
	static class LockTable {
	
		private ConnectionEventListener pool = null;
		private CachedConnection ccn = null;
		private javax.sql.PooledConnection pc = null;

		LockTable(ConnectionEventListener pool, CachedConnection ccn, javax.sql.PooledConnection pc) {
			this.pool = pool;
			this.ccn = ccn;
			this.pc = pc;
		}

		public ConnectionEventListener getConnectionEventListener() {
			return pool;
		}
		public CachedConnection getCachedConnection() {
			return ccn;
		}
		public javax.sql.PooledConnection getPooledConnection() {
			return pc;
		}
	}

	/**
	 * Times out the wrapper of trimpl under the locks of its connections, trying up to three
	 * strategies; each failed precondition logs and throws IllegalStateException with the message
	 * ID prefixed.
	 */
	public static void timeoutMe(TransactionImpl trimpl) throws SystemException, IllegalStateException {
		String messageId = "KDJE10014-E";
		String logString = "Fatal error. INFO={0}";

		if (trimpl == null) {
			String a = "Null transactionImpl";
			logger.log(1L, messageId, logString, new String [] { a });
			throw new IllegalStateException(messageId + " " + a);
		}

		boolean listed;
		// The presence check and the lookup below take the class lock separately, so the entry may
		// disappear between them; the null check covers that case.
		synchronized (TransactionManager.class) {
			listed = transactions.containsKey (trimpl);
		}
		if (! listed) {
			String a = "Can't find transaction in table.";
			logger.log(1L, messageId, logString, new String [] { a });
			throw new IllegalStateException(messageId + " " + a);
		}
	
		Transaction t = (Transaction) lookup (trimpl);
		if (t == null) {
			String a = "Unlisted Transaction implementation rollback request.";
			logger.log(1L, messageId, logString, new String [] { a });
			throw new IllegalStateException(messageId + " " + a);
		}

		// set once the transaction has been timed out
		boolean isFinished = false;

		// collect the cached connections bound to this transaction
		Vector lockTableVec = new Vector();

		// First pass: walks every pool and each of its cached connections under their monitors and
		// collects those bound to t; the locks are released before any timeout runs.
		for (int i = 0; i < ConnectionPool.size(); i++) {
			ConnectionEventListener pool = ConnectionPool.lookup(i);
			synchronized (pool) {
				for (int j = 0; j < pool.size(); j++) {
					CachedConnection ccn = pool.lookup(j);
					synchronized (ccn) {
						Transaction thisTr = (Transaction) ccn.getTransaction();
						if (thisTr != null && thisTr.equals(t)) {
							javax.sql.PooledConnection pc = ccn.getPooledConnection();
							lockTableVec.add(new LockTable(pool, ccn, pc));
						}
					}
				}
			}
		}

		// time out the transaction under the locks of each collected connection
	    for (Iterator lti = lockTableVec.iterator(); lti.hasNext(); ) {
   			LockTable lt = null;
   			try {
   				// A failed iteration ends the timeout with IllegalStateException before any
   				// further connection is handled.
   				lt = (LockTable)lti.next();
   			}
   			catch (ConcurrentModificationException e) {
				ExceptionLog.putCatchTrace("java.util.ConcurrentModificationException", e, "com.elbelio.software.ejb.resource.TransactionManager.timeoutMe", "com/elbelio/software/ejb/resource/TransactionManager.java", 1128);
				String a = "lockTableVec lock leak:" + e.toString();
				logger.log(1L, messageId, logString, new String [] { a });
				throw new IllegalStateException(messageId + " " + a);
   			}
   			catch (NoSuchElementException e) {
				ExceptionLog.putCatchTrace("java.util.NoSuchElementException", e, "com.elbelio.software.ejb.resource.TransactionManager.timeoutMe", "com/elbelio/software/ejb/resource/TransactionManager.java", 1135);
	   			String a = "Overrun Iterator.next():" + e.toString();
				logger.log(1L, messageId, logString, new String [] { a });
				throw new IllegalStateException(messageId + " " + a);
			}
			catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.TransactionManager.timeoutMe", "com/elbelio/software/ejb/resource/TransactionManager.java", 1142);
	   			String a = "Unexpection Exception:" + e.toString();
				logger.log(1L, messageId, logString, new String [] { a });
				throw new IllegalStateException(messageId + " " + a);
			}

   			ConnectionEventListener p = lt.getConnectionEventListener();
   			CachedConnection c = lt.getCachedConnection();
   			javax.sql.PooledConnection pc = lt.getPooledConnection();

			// Locks the pooled connection, listener, cached connection, unexport list, the
			// listener's manager and the base manager in that order; t.timeout() runs once for
			// each collected entry, so a transaction bound to two connections is timed out twice.
			synchronized (pc) {
				synchronized (p) {
					synchronized (c) {
						TransactionManager tmgr = p.getTransactionManager();
						synchronized (transactionUnexportList) {
							synchronized (tmgr) {
								synchronized (getTransactionManager()) {
									t.timeout();
									isFinished = true;
								}
							}
						}
					}
				}
			}
		}

		// no cached connection found: lock via the connection of the transaction's XA resource
		if (! isFinished) {
			// Second strategy, used only when no cached connection was bound to t: goes from
			// trimpl's XA resource to its database connection, pooled connection and the first
			// listener at index 0; a null XA resource moves on to the third strategy.
			XAResource xa = (XAResource)trimpl.getXAResource();
			if (xa != null) {
				Connection c = xa.getDBConnection();
				// A resource or connection that has lost its link raises IllegalStateException
				// instead of falling through to the lock-free attempt below.
				if (c == null) {
					String a = "Connection is disconnected XAResource";
					logger.log(1L, messageId, logString, new String [] { a });
					throw new IllegalStateException(messageId + " " + a);
				}
				PooledConnection pc = (PooledConnection)c.getPooledConnection();
				if (pc == null) {
					String a = "PooledConnection is disconnected Connection";
					logger.log(1L, messageId, logString, new String [] { a });
					throw new IllegalStateException(messageId + " " + a);
				}
				synchronized (pc) {
					ConnectionEventListener p =
						(ConnectionEventListener)pc.lookup(0);
					if (p == null) {
						String a = "ConnectionEventListener is disconnected PooledConnection";
						logger.log(1L, messageId, logString, new String [] { a });
						throw new IllegalStateException(messageId + " " + a);
					}
					synchronized (p) {
						synchronized (transactionUnexportList) {
							synchronized (p.getTransactionManager()) {
								synchronized (getTransactionManager()) {
									t.timeout();
									isFinished = true;
								}
							}
						}
					}
				}
			}
		}

		// no connection at all: time out under the manager locks only
		if (! isFinished) {
			// Last resort when no connection was found: only the unexport list and the two manager
			// locks are held.
			synchronized (transactionUnexportList) {
				synchronized (ConnectionEventListener.getTransactionManager()) {
					synchronized (getTransactionManager()) {
						t.timeout();
						return;
					}
				}
			}
		}
	}


	static synchronized RemoteTransaction lookup(javax.transaction.Transaction tx)
	{
		// Null for a null argument, an empty map or an unknown key.
		if(tx == null || size() <= 0 || !transactions.containsKey(tx))
		return null;

		else
		return (RemoteTransaction) transactions.get(tx);
	}

	
	static synchronized RemoteTransaction lookup(String txStr)
	{
		// Scans every key and returns the first whose toString equals txStr; this is how the ID
		// stored in the thread environment is resolved.
		if(txStr != null && txStr.length() != 0 && size() > 0)
		{
			Object obj = null;
			
			for(Iterator it = getTransactionIterator(); it.hasNext(); )
			{
				javax.transaction.Transaction tx = (javax.transaction.Transaction) it.next();

				// The nested lookup re-enters the class lock this thread already holds.
				if(tx != null && tx.toString().equals(txStr))
				return lookup(tx);
				
				obj = null;
			}
		}
		
		return null;
	}

	
	static synchronized void add(javax.transaction.Transaction tx1, RemoteTransaction tx2)
	{
		// Null arguments are ignored, and an existing key is never overwritten, so the first
		// wrapper registered for a base transaction is kept.
		if(tx1 == null || tx2 == null || transactions == null)
		;

		else if(!transactions.containsKey(tx1))
		transactions.put(tx1, tx2);
	}

	
	static synchronized void remove(javax.transaction.Transaction tx)
	{
		if(tx == null || size() <= 0)
		; 

		else if(transactions.containsKey(tx))
		transactions.remove(tx);
	}

	
	/**
	 * Clears the map shared by every instance.
	 */
	static synchronized void removeAll()
	{
		if(size() > 0)
		transactions.clear();
	}


	private RemoteTransaction getRemoteTransaction(javax.transaction.Transaction tx)
	throws RemoteException
	{
		RemoteTransaction remTx = null;
		Object obj = null;

		if(tx != null)
		{
			// Reuses the registered wrapper, so repeated calls for one base transaction return the
			// same object; otherwise a new wrapper is created and registered.
			remTx = this.lookup(tx);
			
			if(remTx == null)
			{
				remTx = new Transaction(tx);
				this.add(tx, remTx);
			}
		}

		else
			remTx = getThreadTransaction();

		return remTx;
	}


	/**
	 * Called by beginRemote after the base begin: binds the one cached connection remembered
	 * before the transaction to it and enlists its XA resource.
	 */
	public synchronized void setCachedConnections()
	throws SystemException, javax.transaction.RollbackException
	{
		Object obj = null;
		javax.transaction.Transaction tx = this.getTransaction();
		Vector cachedcons = this.getCachedConnections();
		if (cachedcons == null)	{
			// Creates the thread's list on first use, so later setXAResourceVector calls have a
			// list to add to.
			ThreadState.getThreadEnv().put ( THRDENV_CACHEDCONNECTIONS, new Vector());
			cachedcons = this.getCachedConnections();
		}
		CachedConnection CachedConnections;

		if(cachedcons != null && tx != null)
		{
			switch (cachedcons.size ()) {
			case 0:		// nothing
				break;
			case 1:
				// With exactly one waiting connection, it is bound to tx and the list is emptied
				// before enlisting, so a failed enlist does not leave it waiting for the next
				// begin.
				CachedConnections = (CachedConnection) cachedcons.get(0);
				CachedConnections.setTransaction(tx);
		
				// clear all
				cachedcons.removeAllElements ();
				if (CachedConnections.getPooledConnection() instanceof XAConnection) {
					try {
						// Enlisted with TMNOFLAGS; an SQLException from getXAResource becomes a
						// SystemException.
						setXAResource(
							(XAResource)
							((XAConnection)
							 CachedConnections.getPooledConnection()).getXAResource(),
							tx, javax.transaction.xa.XAResource.TMNOFLAGS);
					} catch (SQLException e) {
						ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.TransactionManager.setCachedConnections", "com/elbelio/software/ejb/resource/TransactionManager.java", 1322);
						throw new SystemException(e.getMessage());
					}
				}

				DBLogger.log (128L,
					this + ".setCachedConnections(): Set cached connection.");
				break;

			// Two or more waiting connections are only warned about in compatible mode, where none
			// is bound and the list is left as it is; otherwise begin fails.
			default:
				logger.log (128L,
					"KDJE12000-W",
					ENL_FAIL_EX_MSG + " CachedConnections.size={0}",
					new Object[] { String.valueOf(cachedcons.size ()) } );
				if(!mEnlistCompatibleModeEnabled)
					throw new SystemException(ENL_FAIL_EX_MSG);
			}

			obj = null;
		}
		else
		{
			// Reached when there is no current transaction, or when the list is still missing
			// after the attempt to create it.
			DBLogger.log (128L,
				this + ".setCachedConnections(): Invalid cached connection status.");
			throw new SystemException();
		}
	}

		


	// Enlists a single XA resource of a connection that is not pooled
	// in the transaction just begun; more than one XA resource is
	// rejected unless the compatible mode is enabled.
	private void setNotCachedConnections()
	throws SystemException, javax.transaction.RollbackException
	{
		Vector xaResources = getXAResources();

		if(xaResources == null)
		;
		else switch (xaResources.size ()) {
		case 0:		// nothing
			break;
		case 1:
			if (!mEnlistCompatibleModeEnabled)	{
				XAResource xares = 
					(XAResource)
					xaResources.firstElement ();
				if (xares != null)	{
					Connection c = xares.getDBConnection();
					if (c != null) {
						// Only a connection that is not pooled is enlisted here; a pooled
						// connection's resource is skipped.
						if (!c.getPooled())	// not pooled, deferred enlist
						{
							DBLogger.log (128L, null,
								this + ".setNotCachedConnections(): deferred enlist(not pooled), xares={0},connection={1}",
								new Object [] { xares, c });
							// Enlists through setXAResources, which applies TMNOFLAGS to every
							// resource in getXAResources, here the single one checked above.
							setXAResources (javax.transaction.xa.XAResource.TMNOFLAGS);
						}
					}
					else
					{
						logger.log (1L,
							"KDJE13000-E",
							"Fatal error. Info={0}",
							new String [] { "xares.getDBConnection() is null.: " + this + ".setNotCachedConnections()" +
								": xares=" + xares.toString () });
					}
				}
				else
				{
					logger.log (1L,
						"KDJE13000-E",
						"Fatal error. Info={0}",
						new String [] {"xaresources.firstElement() is null.: " + this + ".setNotCachedConnections()" +
							": xaresources=" + xaResources.toString() } );
				}
			}
			break;
		default:
			// Two or more resources are reported to both the message and the error log; begin then
			// fails unless compatible mode is on.
			msglogger.log (1L,
				"KDJE32000-W",
				"Cannot enlist two or more XAResources. Info=begin()");
			logger.log (128L,
				"KDJE12000-W",
				ENL_FAIL_EX_MSG + " xaresources.size={0}",
				new Object [] { String.valueOf(xaResources.size ()) });
			if(!mEnlistCompatibleModeEnabled)
				throw new SystemException(ENL_FAIL_EX_MSG);
		}
	}
}
