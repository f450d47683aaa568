/*
 * Maps exceptions raised around bean invocations into the forms a client view expects. toCause
 * unwraps container invocation wrappers, toLocal and forLocal convert system exceptions for the
 * local view, and the two ForBI methods turn them into EJBException or RemoteException types for
 * business interfaces. Each mapping first asks isSystemException, which defers to the descriptor
 * bridge taken from the container at construction, and leaves application exceptions alone. Two
 * system properties, read once at class load, turn on a before/after log line per mapping and
 * server stack traces inside generated messages.
 */
package com.elbelio.software.ejb.ejb.exception;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.InvocationException;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.rmi.AccessException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.AccessLocalException;
import javax.ejb.ConcurrentAccessException;
import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;
import javax.ejb.EJBTransactionRequiredException;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.NoSuchEJBException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.transaction.TransactionRequiredException;
import javax.transaction.TransactionRolledbackException;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;

public abstract class EJBExceptionManager implements SystemExceptionChecker {
	
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;
	
	/**
	 * True only when the system property ejbserver.container.em.debug.enabled reads true, ignoring
	 * case. It is set once in the static block, so changing the property later has no effect.
	 */
	public static final boolean DEBUGGABLE;
	
	/**
	 * Set the same way from ejbserver.container.em.includeStackTraceInMessage. When true,
	 * generated messages carry the server-side stack trace instead of only the exception's
	 * toString.
	 */
	private static final boolean INCLUDE_STACK_TRACE_IN_MESSAGE;
	
	/**
	 * Answers, by exception class, whether an exception is a system exception and whether it
	 * forces a rollback.
	 */
	private final EjbDescriptorBridge ejbDescriptorBridge;
	
	/** 
	 * Kind of exception mapping, used to label debug output.
	 */
	protected enum MappingType {
		TO_CAUSE,
		TO_REMOTE,
		FOR_REMOTE,
		TO_LOCAL,
		FOR_LOCAL,
		THROW_EJB_EXCEPTION_FOR_BI,
		THROW_REMOTE_EXCEPTION_FOR_BI;
	}
	
	public EJBExceptionManager(final EJBContainer container) {
		this.ejbDescriptorBridge = container.ejbDescriptorBridge;
	}
	
	/**
	 * Only an InvocationException is unwrapped; any other value, null included, comes back
	 * unchanged. A wrapper whose nested exception is null yields an IllegalStateException carrying
	 * the wrapper's text.
	 */
	public final Throwable toCause(final Throwable throwable) {
		Throwable ret = null;
		try {
			if (! (throwable instanceof InvocationException)) {
				// ret stays null on this path, so the debug call in the finally block skips it,
				// because the TO_CAUSE log needs both sides non-null.
				return throwable;
			} else {
			}
			final Exception exception = ((InvocationException) throwable).getNestedException();
			if (null != exception) {
				ret = exception;
				return ret;
			} else {
			}
			if (ERR) {
				EJBLogger.KDJE24661(throwable);
			} else {
			}
			ret = new IllegalStateException(throwable.toString());
			return ret;
		} finally {
			final Throwable finallyRet = ret;
			if (DEBUGGABLE) {
				try {
					debug(MappingType.TO_CAUSE, throwable, finallyRet);
				} catch (final Throwable checkedStyleErrorPrevention) {
				}
			} else {
			}

		}
	}
	
	public final boolean isSystemException(final Throwable throwable) {
		boolean ret = false;
		// A null throwable is never a system exception and the bridge is not asked. The decision
		// depends only on the runtime class.
		if (null != throwable) {
			ret = ejbDescriptorBridge.isSystemException(throwable.getClass());
		} else {
		}
		if (DBG) {
			EJBLogger.KDJE24662(ret, throwable);
		} else {
		}
		return ret;
	}
	
	public final boolean isNecessaryToRollback(final Throwable throwable) {
		boolean ret = false;
		// As in isSystemException, null means no rollback and only the class decides, but nothing
		// is logged.
		if (null != throwable) {
			ret = ejbDescriptorBridge.isNecessaryToRollback(throwable.getClass());
		} else {
		}
		return ret;
	}
	
	public abstract Throwable toRemote(final Throwable throwable);
	
	public abstract void forRemote(final Throwable throwable) throws RemoteException, RuntimeException;
	
	/**
	 * Returns the exception a local client should see and passes application exceptions through
	 * unchanged. NoSuchEntityException, OBJECT_NOT_EXIST and EJBException are all runtime
	 * exceptions, so each is tested before the RuntimeException branch; otherwise it would be
	 * wrapped in a plain EJBException.
	 */
	public final Throwable toLocal(final Throwable throwable) {
		Throwable ret = null;
		try {
			if (isSystemException(throwable)) {
			} else {
				ret = throwable;
				return ret;
			}
			if (throwable instanceof NoSuchEntityException
					|| throwable instanceof NoSuchObjectException
					|| throwable instanceof OBJECT_NOT_EXIST) {
				ret = new NoSuchObjectLocalException(throwable.toString());
				return ret;
			} else if (throwable instanceof TransactionRequiredException) {
				ret = new TransactionRequiredLocalException(throwable.toString());
				return ret;
			} else if (throwable instanceof TransactionRolledbackException) {
				ret = new TransactionRolledbackLocalException(throwable.toString());
				return ret;
			} else if (throwable instanceof EJBException) {
				ret = throwable;
				return ret;
			} else if (throwable instanceof RuntimeException || throwable instanceof Error) {
				// Unchecked exceptions and errors are wrapped with the original kept as cause. For
				// example, an IllegalArgumentException becomes an EJBException whose message is
				// the original's toString.
				ret = new EJBException(throwable.toString()).initCause(throwable);
				return ret;
			} else if (throwable instanceof EnteringTimeoutException) {
				ret = new EJBException(throwable.toString());
				return ret;
			} else if (throwable instanceof DIException) {
				ret = new EJBException(throwable.toString());
				return ret;
			} else {
			}
			// System exceptions that match no branch, such as a RemoteException outside the three
			// listed kinds, are returned as they are.
			ret = throwable;
			return ret;
		} finally {
			final Throwable finallyRet = ret;
			if (DEBUGGABLE) {
				try {
					debug(MappingType.TO_LOCAL, throwable, finallyRet);
				} catch (final Throwable checkedStyleErrorPrevention) {
				}
			} else {
			}

		}
	}
	
	/**
	 * Throws the local-view form of a system exception instead of returning it. It returns
	 * normally for application exceptions and for system exceptions that match no branch, such as
	 * a plain RuntimeException or an Error.
	 */
	public final void forLocal(final Throwable throwable) throws RuntimeException {
		Throwable finallyThrowable = null;
		try {
			if (isSystemException(throwable)) {
			} else {
				return;
			}
			// CORBA system exceptions are tested first and kept as cause. So OBJECT_NOT_EXIST
			// becomes a plain EJBException here, whereas toLocal maps it to
			// NoSuchObjectLocalException.
			if (throwable instanceof SystemException) {
				finallyThrowable = new EJBException(throwable.toString(), (Exception) throwable);
				// finallyThrowable is assigned before each throw so the finally block logs the
				// mapped exception. On the paths that return normally it stays null.
				throw (EJBException) finallyThrowable;
			} else if (throwable instanceof NoSuchEntityException
					|| throwable instanceof NoSuchObjectException) {
				finallyThrowable = new NoSuchObjectLocalException(throwable.toString());
				throw (EJBException) finallyThrowable;
			} else if (throwable instanceof TransactionRequiredException) {
				finallyThrowable = new TransactionRequiredLocalException(throwable.toString());
				throw (EJBException) finallyThrowable;
			} else if (throwable instanceof TransactionRolledbackException) {
				finallyThrowable = new TransactionRolledbackLocalException(throwable.toString());
				throw (EJBException) finallyThrowable;
			} else if (throwable instanceof EJBException) {
				finallyThrowable = (Throwable)throwable;
				throw (EJBException) finallyThrowable;
			} else {
			}
		} finally {
			if (DEBUGGABLE) {
				try {
					debug(MappingType.FOR_LOCAL, throwable, finallyThrowable);
				} catch (final Throwable checkedStyleErrorPrevention) {
				}
			} else {
			}

		}
	}
	
	/**
	 * Throws the EJBException form of a system exception. With beforeInvocation true, the message
	 * may carry the stack trace, each EJBException subtype is rebuilt fresh and no cause is
	 * chained. With it false, an incoming EJBException is rethrown as is, and a new exception gets
	 * the original as cause. For example, a TransactionRolledbackException after invocation
	 * becomes an EJBTransactionRolledbackException caused by it.
	 */
	public final void throwEJBExceptionForBI(final Throwable throwable, final boolean beforeInvocation) throws EJBException {
		Throwable ret = null;
		if (isSystemException(throwable)) {
			String message = null;
			if (INCLUDE_STACK_TRACE_IN_MESSAGE && beforeInvocation) {
				message = createMessageIncludeStackTrace(throwable);
			} else {
				message = throwable.toString();
			}
			// These transaction, no-such-object and access types extend RemoteException or
			// EJBException, so they must be tested before the general RemoteException and
			// EJBException branches.
			if (throwable instanceof TransactionRequiredLocalException
					|| throwable instanceof TransactionRequiredException) {
				ret = new EJBTransactionRequiredException(message);
			} else if (throwable instanceof TransactionRolledbackLocalException
					|| throwable instanceof TransactionRolledbackException) {
				ret = new EJBTransactionRolledbackException(message);
			} else if (throwable instanceof NoSuchObjectLocalException
					|| throwable instanceof NoSuchObjectException
					|| throwable instanceof NoSuchEntityException) {
				ret = new NoSuchEJBException(message);
			} else if (throwable instanceof AccessLocalException
					|| throwable instanceof AccessException) {
				ret = new EJBAccessException(message);
			} else if (throwable instanceof RemoteException) {
				ret = new EJBException(message);
			} else if (throwable instanceof EnteringTimeoutException) {
				ret = new EJBException(message);
			} else if (throwable instanceof DIException) {
				ret = new EJBException(message);
			} else if (throwable instanceof EJBException) {
				// Specific subtypes are tested before plain EJBException so the rebuilt exception
				// keeps its kind.
				if (beforeInvocation) {
					if (throwable instanceof EJBTransactionRequiredException) {
						ret = new EJBTransactionRequiredException(message);
					} else if (throwable instanceof EJBTransactionRolledbackException) {
						ret = new EJBTransactionRolledbackException(message);
					} else if (throwable instanceof NoSuchEJBException) {
						ret = new NoSuchEJBException(message);
					} else if (throwable instanceof EJBAccessException) {
						ret = new EJBAccessException(message);
					} else if (throwable instanceof ConcurrentAccessException) {
						ret = new ConcurrentAccessException(message);
					} else if (throwable instanceof EJBException) {
						ret = new EJBException(message);
					} else {
					}
				} else {
					ret = (EJBException) throwable;
				}
			} else if (throwable instanceof RuntimeException || throwable instanceof Error) {
				ret = new EJBException(message);
			} else {
			}
			// Chaining skips the rethrown original, since initCause rejects an exception as its
			// own cause. The new exceptions are created without a cause, so initCause succeeds on
			// them.
			if (null != ret
					&& !beforeInvocation
					&& throwable != ret) {
				((EJBException)ret).initCause(throwable);
			} else {
			}
		} else {
		}
		if (DEBUGGABLE) {
			try {
				debug(MappingType.THROW_EJB_EXCEPTION_FOR_BI, throwable, ret);
			} catch (final Throwable checkedStyleErrorPrevention) {
			}
		} else {
		}
		// A null ret, from an application exception or an unmatched system exception, means the
		// method returns normally.
		if (null != ret) {
			throw (EJBException)ret;
		} else {
		}
	}
	
	/**
	 * Throws the RemoteException form of a system exception. Unlike the EJB variant, it has no
	 * before/after flag, so the stack-trace message depends only on the property. No cause is ever
	 * chained, and even a RemoteException input is rebuilt, so the thrown exception is always new.
	 */
	public final void throwRemoteExceptionForBI(final Throwable throwable) throws RemoteException {
		RemoteException ret = null;
		if (isSystemException(throwable)) {
			String message = null;
			if (INCLUDE_STACK_TRACE_IN_MESSAGE) {
				message = createMessageIncludeStackTrace(throwable);
			} else {
				message = throwable.toString();
			}
			// The local and EJB transaction, no-such-object and access types all extend
			// EJBException. They are tested first so that the EJBException branch does not turn
			// them into a plain RemoteException.
			if (throwable instanceof TransactionRequiredLocalException
					|| throwable instanceof EJBTransactionRequiredException) {
				ret = new TransactionRequiredException(message);
			} else if (throwable instanceof TransactionRolledbackLocalException
					|| throwable instanceof EJBTransactionRolledbackException) {
				ret = new TransactionRolledbackException(message);
			} else if (throwable instanceof NoSuchObjectLocalException
					|| throwable instanceof NoSuchEJBException
					|| throwable instanceof NoSuchEntityException) {
				ret = new NoSuchObjectException(message);
			} else if (throwable instanceof AccessLocalException
					|| throwable instanceof EJBAccessException) {
				ret = new AccessException(message);
			} else if (throwable instanceof EJBException) {
				ret = new RemoteException(message);
			} else if (throwable instanceof EnteringTimeoutException) {
				ret = new RemoteException(message);
			} else if (throwable instanceof DIException) {
				ret = new RemoteException(message);
			} else if (throwable instanceof RemoteException) {
				if (throwable instanceof TransactionRequiredException) {
					ret = new TransactionRequiredException(message);
				} else if (throwable instanceof TransactionRolledbackException) {
					ret = new TransactionRolledbackException(message);
				} else if (throwable instanceof NoSuchObjectException) {
					ret = new NoSuchObjectException(message);
				} else if (throwable instanceof AccessException) {
					ret = new AccessException(message);
				} else if (throwable instanceof RemoteException) {
					ret = new RemoteException(message);
				} else {
				}
			} else if (throwable instanceof RuntimeException || throwable instanceof Error) {
				ret = new RemoteException(message);
			} else {
			}
		} else {
		}
		if (DEBUGGABLE) {
			try {
				debug(MappingType.THROW_REMOTE_EXCEPTION_FOR_BI, throwable, ret);
			} catch (final Throwable checkedStyleErrorPrevention) {
			}
		} else {
		}
		if (null != ret) {
			throw (RemoteException)ret;
		} else {
		}
	}
	
	/**
	 * Rethrows an application exception only if it is unchecked. Checked application exceptions,
	 * system exceptions and null make it return without effect.
	 */
	public final void throwUncheckedApplicationException(final Throwable throwable) {
		if (!isSystemException(throwable)) {
			if (throwable instanceof RuntimeException) {
				throw (RuntimeException)throwable;
			} else if (throwable instanceof Error) {
				throw (Error)throwable;
			} else {
			}
		} else {
		}
	}
	
	/**
	 * Builds text framed by BEGIN and END marker lines around the full stack trace. The END marker
	 * is printed without a line break, so the text has no trailing newline.
	 */
	private String createMessageIncludeStackTrace(final Throwable throwable) {
		String ret = null;
		PrintWriter printWriter = null;
		try {
			final CharArrayWriter charArrayWriter = new CharArrayWriter();
			printWriter = new PrintWriter(charArrayWriter);
			printWriter.println("---------- BEGIN server-side stack trace ----------");
			throwable.printStackTrace(printWriter);
			printWriter.print("---------- END server-side stack trace ----------");
			ret = charArrayWriter.toString();
			return ret;
		} finally {
			if (null != printWriter) {
				try {
					printWriter.close();
				} catch (final Throwable checkedStyleErrorPrevention) {
				}
			} else {
			}
		}
	}
	
	/**
	 * Writes the exception before and after mapping to the system message log.
	 */
	protected final void debug(final MappingType mappingType, final Throwable before, final Throwable after) {
		// TO_CAUSE entries are dropped unless both sides are non-null, so only real unwrapping is
		// logged. A line looks like [EM] [Action: toLocal] [Before: ...] [After: ...], and a
		// missing side is printed as null.
		final StringBuilder sb = new StringBuilder();
		sb.append("[EM] [Action: ");
		switch (mappingType) {
		case TO_CAUSE: if (null != before && null != after) {
			sb.append("toCause");
		} else {
			return;
		}
		break;
		case TO_REMOTE: sb.append("toRemote"); break;
		case FOR_REMOTE: sb.append("forRemote"); break;
		case TO_LOCAL: sb.append("toLocal"); break;
		case FOR_LOCAL: sb.append("forLocal"); break;
		case THROW_EJB_EXCEPTION_FOR_BI: sb.append("throwEJBExceptionForBI"); break;
		case THROW_REMOTE_EXCEPTION_FOR_BI: sb.append("throwRemoteExceptionForBI"); break;
		default: break;
		}
		sb.append("]");
		sb.append(" [Before: ").append(String.valueOf(before)).append("]");
		sb.append(" [After: ").append(String.valueOf(after)).append("]");
		SysMsgLog.println(sb.toString());
	}
	
	static {
		DEBUGGABLE = Boolean.getBoolean("ejbserver.container.em.debug.enabled");
		INCLUDE_STACK_TRACE_IN_MESSAGE = Boolean.getBoolean("ejbserver.container.em.includeStackTraceInMessage");
	}
	
}
