/*
 * Implements the JTA client-side transaction view by forwarding each call to a
 * RemoteTransactionManager held in the field tm, then turning any RemoteException back into the
 * matching JTA exception. Setting a non-empty service name fetches a manager from
 * ConnectionEventListener and resets its timeout to 0. If that fails, tm stays null and every
 * operation fails through validateTransactionManager. begin stores the new transaction's remote ID
 * in the per-thread environment under "transaction", and commit and rollback reset that entry to
 * the empty string. Instances are Referenceable: getReference builds a JNDI Reference that names
 * PoolObjectFactory and carries the service name.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

public final class UserTransaction
	implements javax.transaction.UserTransaction,
	Referenceable, Serializable {
	/**
	 * Used as the startup timeout whenever a manager is acquired; in JTA, 0 selects the manager's
	 * default timeout.
	 */
	private static final int DEFAULT_TX_TIMEOUT = 0;	// default

	/**
	 * constants
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Key under which begin, commit and rollback keep the current transaction ID in the thread
	 * environment.
	 */
	private static final String THRDENV_TXCONTEXT = "transaction";
	// context for transaction
	private static final String REM_FAIL_EX_MSG = "Remote communication error ";
	private static final String INV_TMGR_EX_MSG =
		"invalid TransactionManager ";
	private static final String INV_TRAN_EX_MSG =
		"invalid Transaction ";
	/**
	 * instance variables
	 */
	private String tmgrNSPath = EMPTY_STRING;	// NS path to TransactionManager
	/**
	 * Null means no manager is available; validateTransactionManager turns that into a
	 * RemoteException, which each operation converts into a JTA exception.
	 */
	private RemoteTransactionManager tm = null;	// local reference to TransactionManager

	/**
	 * The empty name makes setTmgrSrvcName skip the lookup, so tm stays null until a non-empty
	 * name or setTransactionManager supplies one.
	 */
	public UserTransaction() {
		initialize(EMPTY_STRING);
	}

	public UserTransaction(String tmgrSrvcName) {
		initialize(tmgrSrvcName);
	}

	/**
	 * Clearing tm first forces setTmgrSrvcName to fetch a manager for any non-empty name, since it
	 * only fetches when tm is null or the name changed.
	 */
	private void initialize(String tmgrSrvcName) {
		setTransactionManager(null);
		setTmgrSrvcName(tmgrSrvcName); // store
	}

	/**
	 * A null name skips the lookup branch and is stored as the service name.
	 */
	private void deinitialize() {
		setTransactionManager(null);
		setTmgrSrvcName(null); // store
	}

	public void finalize() throws Throwable {
		deinitialize();
		super.finalize();
	}

	public void begin()
		throws NotSupportedException, SystemException {
		try {
			RemoteTransactionManager tm = validateTransactionManager();
			RemoteTransaction transaction = tm.beginRemoteStub();
			// A null transaction goes through the catch below; its message "Remote communication
			// error invalid Transaction " names neither exception class, so begin throws
			// SystemException.
			if (transaction == null) {
				throw new RemoteException(REM_FAIL_EX_MSG + INV_TRAN_EX_MSG);
			}
			Hashtable env = ThreadState.getThreadEnv();
			// With no thread environment, the transaction still begins but its ID is not recorded
			// for this thread.
			if (env != null) {
				env.put(THRDENV_TXCONTEXT, transaction.getIDRemote());
			}
		} catch (RemoteException re) {
			// The server's own exception travels in re.detail and is rethrown as is; otherwise the
			// message text is searched for the exception's class name.
			if (re.detail instanceof NotSupportedException) {
				throw (NotSupportedException) re.detail;
			} else if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else if (re != null) {
				String message = re.getMessage();
				if (message.indexOf(NotSupportedException.class.getName()) 
					!= -1) {
					throw new NotSupportedException(message);
				} else {
					throw new SystemException(message);
				}
			} else {
				throw new SystemException();
			}
		}
	}

	public void commit()
		throws RollbackException, HeuristicMixedException,
		HeuristicRollbackException, SystemException,
		IllegalStateException, SecurityException {
		try {
			// The thread entry is cleared only after commitRemote returns; on any failure it keeps
			// the previous transaction ID.
			validateTransactionManager().commitRemote();
			Hashtable env = ThreadState.getThreadEnv();
			if (env != null) {
				env.put(THRDENV_TXCONTEXT, EMPTY_STRING);
			}
		} catch (RemoteException re) {
			if (re.detail instanceof RollbackException) {
				throw (RollbackException) re.detail;
			} else if (re.detail instanceof HeuristicMixedException) {
				throw (HeuristicMixedException) re.detail;
			} else if (re.detail instanceof HeuristicRollbackException) {
				throw (HeuristicRollbackException) re.detail;
			} else if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else if (re.detail instanceof IllegalStateException) {
				throw (IllegalStateException) re.detail;
			} else if (re.detail instanceof SecurityException) {
				throw (SecurityException) re.detail;
			} else {
				// Fallback mapping by message: for example, a message containing
				// "javax.transaction.RollbackException" yields a new RollbackException with that
				// message, and unmatched text yields SystemException.
				String message = re.getMessage();
				if (message.indexOf(RollbackException.class.getName()) 
					!= -1) {
					throw new RollbackException(message);
				} else if (message.
					indexOf(HeuristicMixedException.class.getName()) 
					!= -1) {
					throw new HeuristicMixedException(message);
				} else if (message.
					indexOf(HeuristicRollbackException.class.getName()) 
					!= -1) {
					throw new HeuristicRollbackException(message);
				} else if (message.
					indexOf(IllegalStateException.class.getName()) 
					!= -1) {
					throw new IllegalStateException(message);
				} else if (message.
					indexOf(SecurityException.class.getName()) 
					!= -1) {
					throw new SecurityException(message);
				} else {
					throw new SystemException(message);
				}
			}
		}
	}

	public void rollback()
		throws SystemException, IllegalStateException,
		SecurityException {
		try {
			// As in commit, the thread entry is reset only when rollbackRemote succeeds.
			validateTransactionManager().rollbackRemote();
			Hashtable env = ThreadState.getThreadEnv();
			if (env != null) {
				env.put(THRDENV_TXCONTEXT, EMPTY_STRING);
			}
		} catch (RemoteException re) {
			if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else if (re.detail instanceof IllegalStateException) {
				throw (IllegalStateException) re.detail;
			} else if (re.detail instanceof SecurityException) {
				throw (SecurityException) re.detail;
			} else {
				String message = re.getMessage();
				if (message.indexOf(IllegalStateException.class.getName()) 
					!= -1) {
					throw new IllegalStateException(message);
				} else if (message.indexOf(SecurityException.class.getName()) 
					!= -1) {
					throw new SecurityException(message);
				} else {
					throw new SystemException(message);
				}
			}
		}
	}

	public int getStatus()
		throws SystemException {
		try {
			// Returns the remote status code unchanged; any failure not carrying a SystemException
			// becomes one built from re.toString().
			return validateTransactionManager().getStatusRemote();
		} catch (RemoteException re) {
			if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else {
				throw new SystemException(re == null ? EMPTY_STRING : re.toString());
			}
		}
	}

	public void setRollbackOnly()
		throws SystemException, IllegalStateException {
		try {
			// SecurityException is unchecked, so it can be rethrown here without being declared.
			validateTransactionManager().setRollbackOnlyRemote();
		} catch (RemoteException re) {
			if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else if (re.detail instanceof IllegalStateException) {
				throw (IllegalStateException) re.detail;
			} else if (re.detail instanceof SecurityException) {
				throw (SecurityException) re.detail;
			} else {
				String message = re.getMessage();
				if (message.indexOf(IllegalStateException.class.getName()) 
					!= -1) {
					throw new IllegalStateException(message);
				} else {
					throw new SystemException(message);
				}
			}
		}
	}

	public void setTransactionTimeout(int seconds)
		throws SystemException {
		try {
			// Also called by setTmgrSrvcName with 0 right after a manager is acquired.
			validateTransactionManager().
				setTransactionTimeoutRemote(seconds);
		} catch (RemoteException re) {
			if (re.detail instanceof SystemException) {
				throw (SystemException) re.detail;
			} else {
				throw new SystemException(re.toString());
			}
		}
	}

	public Reference getReference() {
		// The reference names this class and PoolObjectFactory with no factory location; the
		// service name is added as an address below.
		Reference reference = new Reference(this.getClass().getName(),
			PoolObjectFactory.class.getName(), null);
		setReferenceAddrs(reference);
		return reference;
	}

	protected void setReferenceAddrs(Reference ref) {
		if (ref != null) {
			// The address type comes from ObjectFactory.getTmgrSrvcName(), and its content is this
			// instance's service name, so a factory can rebuild the instance from the reference.
			ref.add(new StringRefAddr(ObjectFactory.getTmgrSrvcName(),
				getTmgrSrvcName()));
		}
	}

	public String getTmgrSrvcName() {
		return tmgrNSPath;
	}

	public void setTmgrSrvcName(String path) {
		// A fetch happens only for a non-empty name when no manager is held or the name differs;
		// the same name with a manager present keeps the existing tm.
		if (path != null && path.length() != 0) {
			// new setting
			if (getTransactionManager() == null ||
				!path.equals(getTmgrSrvcName())) {
				try {
					// The manager comes from ConnectionEventListener; the name only decides
					// whether a fetch happens.
					RemoteTransactionManager tm =
						ConnectionEventListener.getTransactionManager();
					setTransactionManager(tm);
					// If the fetch returned null, this call's validateTransactionManager fails,
					// surfaces as SystemException, and the catch below leaves tm null.
					setTransactionTimeout(DEFAULT_TX_TIMEOUT); // startup timeout value
				} catch (Exception e) {
					setTransactionManager(null);
				}
			}
		}
		// The name is stored whatever the lookup outcome, including null or empty.
		tmgrNSPath = path;
	}

	public RemoteTransactionManager getTransactionManager() {
		return this.tm;
	}

	public RemoteTransactionManager validateTransactionManager()
		throws RemoteException {
		if (tm == null) {
			throw new RemoteException(REM_FAIL_EX_MSG + INV_TMGR_EX_MSG);
		}
		return tm;
	}

	public void setTransactionManager(RemoteTransactionManager tm) {
		this.tm = tm;
	}

	private Context getInitialContext() {
		// Creates one InitialContext from ServerEnvironment lazily; on failure it returns null and
		// the next call tries again.
		if (nctx == null) {
			try {
				Hashtable env = new ServerEnvironment();
				nctx = new InitialContext(env);
			} catch (Exception e) {
				//do nothing
			}
		}
		return nctx;
	}

	/**
	 * Static, so one context is shared by every instance.
	 */
	private static Context nctx = null;
}
