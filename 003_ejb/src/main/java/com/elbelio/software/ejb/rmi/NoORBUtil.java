/*
 * Implements the RMI-IIOP utility delegate for running without an ORB. Only three operations do
 * real work: mapSystemException turns a CORBA system exception into the matching RMI or
 * transaction exception, getCodebase returns the RMIClassLoader annotation of a class, and
 * loadClass tries the thread context loader, then RMIClassLoader, then the caller's loader. Every
 * other method may log an error, then throws IllegalStateException. The class keeps no state
 * beyond three logging switches read at class initialization.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBCommonLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.rmi.AccessException;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMIClassLoader;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.UtilDelegate;
import javax.rmi.CORBA.ValueHandler;
import javax.transaction.InvalidTransactionException;
import javax.transaction.TransactionRequiredException;
import javax.transaction.TransactionRolledbackException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * <p>
 * NoORBUtil is an implementation of Util, which is used when NoORB is
 * specified.
 * </p>
 */
public final class NoORBUtil implements UtilDelegate
{
    /**
     * Log-level switches copied from LogOutput once: ERR guards the refusal messages, WAR the
     * loadClass notice and INF the two exception-mapping messages.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    // javax.rmi.CORBA.UtilDelegate

    /**
     * Map SystemExceptions to RMI exceptions.
     */
    public final RemoteException mapSystemException(SystemException ex)
    {
        if (INF) NoORBCommonLogger.KDJE92477();
        // Each branch builds the RMI exception from the CORBA message and chains the original as
        // its cause, so getCause still reaches the CORBA exception. A null argument matches no
        // branch and reaches the last one, where getMessage throws NullPointerException.
        RemoteException re = null;
        if ((ex instanceof OBJECT_NOT_EXIST) || (ex instanceof INV_OBJREF)) {
            re = new NoSuchObjectException(ex.getMessage());
            re.initCause(ex);
        }
        else if (ex instanceof TRANSACTION_REQUIRED) {
            re = new TransactionRequiredException(ex.getMessage());
            re.initCause(ex);
        }
        else if (ex instanceof TRANSACTION_ROLLEDBACK) {
            re = new TransactionRolledbackException(ex.getMessage());
            re.initCause(ex);
        }
        else if (ex instanceof INVALID_TRANSACTION) {
            re = new InvalidTransactionException(ex.getMessage());
            re.initCause(ex);
        }
        else if (ex instanceof NO_PERMISSION) {
            re = new AccessException(ex.getMessage());
            re.initCause(ex);
        }
        else if ((ex instanceof MARSHAL) || (ex instanceof COMM_FAILURE) || (ex instanceof BAD_PARAM)) {
            re = new MarshalException(ex.getMessage());
            re.initCause(ex);
        }
        else {
            // Any other system exception, such as UNKNOWN or NO_MEMORY, falls back to a plain
            // RemoteException.
            re = new RemoteException(ex.getMessage());
            re.initCause(ex);
        }
        if (INF) NoORBCommonLogger.KDJE92478(ex, re);
        return re;
    }

    /**
     * This method and the ones through createValueHandler, plus the four after loadClass, do no
     * partial work: they only log and throw IllegalStateException.
     */
    public final void writeAny(OutputStream os, Object any)
    {
        if (ERR) NoORBCommonLogger.KDJE92479();
        throw new IllegalStateException("writeAny() is not supported.");
    }

    public final Object readAny(InputStream is)
    {
        if (ERR) NoORBCommonLogger.KDJE92480();
        throw new IllegalStateException("readAny() is not supported.");
    }

    public final void writeRemoteObject(OutputStream os, Object remoteObj)
    {
        if (ERR) NoORBCommonLogger.KDJE92481();
        throw new IllegalStateException("writeRemoteObject() is not supported.");
    }

    public final void writeAbstractObject(OutputStream os, Object obj)
    {
        if (ERR) NoORBCommonLogger.KDJE92482();
        throw new IllegalStateException("writeAbstractObject() is not supported.");
    }

    public final void registerTarget(Tie tie, Remote target)
    {
        if (ERR) NoORBCommonLogger.KDJE92483();
        throw new IllegalStateException("registerTarget() is not supported.");
    }

    public final void unexportObject(Remote target)
        throws NoSuchObjectException
    {
        if (ERR) NoORBCommonLogger.KDJE92484();
        throw new IllegalStateException("unexportObject() is not supported.");
    }

    public final Tie getTie(Remote target) 
    {
        if (ERR) NoORBCommonLogger.KDJE92485();
        throw new IllegalStateException("getTie() is not supported.");
    }

    public final ValueHandler createValueHandler()
    {
        if (ERR) NoORBCommonLogger.KDJE92486();
        throw new IllegalStateException("createValueHandler() is not supported.");
    }

    /**
     * Returns the class annotation given by RMIClassLoader.
     */
    public final String getCodebase(Class clz)
    {
        if (ERR) NoORBCommonLogger.KDJE92487();
        // RMIClassLoader.getClassAnnotation may return null when no codebase applies to the class.
        return RMIClassLoader.getClassAnnotation(clz);
    }

    public final Class loadClass(String className, String remoteCodebase,
					  ClassLoader loader)
        throws ClassNotFoundException
    {
        if (WAR) NoORBCommonLogger.KDJE92488();
        //
        // At first, try to load class by Thread Context ClassLoader.
        //
	try {
	    // The context loader is tried first; if it is null, the resulting NullPointerException is
	    // caught like any other failure and the search moves on.
	    return Thread.currentThread().getContextClassLoader().loadClass(className);
	}
	catch (Throwable ex1) {
	    // Every failure here, not only ClassNotFoundException, is recorded and swallowed, so the
	    // codebase step still runs.
	    ExceptionLog.putCatchTrace("Throwable", ex1, "com.elbelio.software.ejb.rmi.NoORBUtil.loadClass",
	            "com/elbelio/software/ejb/rmi/NoORBUtil.java", 292);
	    //
	    // try to load class from the specified codebase.
	    //
	    try {
		// The remote codebase is used only when it is non-null and the system property
		// java.rmi.server.useCodebaseOnly is not "true" (Boolean.getBoolean ignores case);
		// otherwise RMIClassLoader loads with its default codebase.
		if (remoteCodebase != null
		    && !Boolean.getBoolean("java.rmi.server.useCodebaseOnly")) {
		    //
		    // Codebase given and java.rmi.server.useCodebaseOnly is false.
		    //
		    return RMIClassLoader.loadClass(remoteCodebase, className);
		}
		else {
		    //
		    // Otherwise, load without a codebase.
		    //
		    return RMIClassLoader.loadClass((String)null, className);
		}
	    }
	    catch(Throwable ex2) {
		// A failure in either RMIClassLoader call is also swallowed, leaving the caller-supplied
		// loader as the last resort.
		ExceptionLog.putCatchTrace("Throwable", ex2, "com.elbelio.software.ejb.rmi.NoORBUtil.loadClass",
		        "com/elbelio/software/ejb/rmi/NoORBUtil.java", 308);
		//
		// If RMIClassLoader.loadClass fails, finally try to
		// load class by the given classloader.
		//
		try {
		    if (loader == null) {
			// With no loader, the search ends with a ClassNotFoundException naming the class. It
			// is thrown into the catch just below, so it is logged the same way as a real miss.
			throw new ClassNotFoundException(className);
		    } else {
			return loader.loadClass(className);
		    }
		}
		catch(ClassNotFoundException ex) {
		    ExceptionLog.putCatchTrace("ClassNotFoundException", ex,
		            "com.elbelio.software.ejb.rmi.NoORBUtil.loadClass",
		            "com/elbelio/software/ejb/rmi/NoORBUtil.java", 320);
		    // The ClassNotFoundException is rethrown after logging; any other exception from
		    // loader.loadClass is not caught here and reaches the caller directly.
		    throw ex;
		}
	    }
	}
    }

    public final boolean isLocal(javax.rmi.CORBA.Stub stub)
        throws RemoteException {
        if (ERR) NoORBCommonLogger.KDJE92489();
        throw new IllegalStateException("isLocal() is not supported.");
    }

    public final RemoteException wrapException(Throwable obj) {
        if (ERR) NoORBCommonLogger.KDJE92490();
        throw new IllegalStateException("wrapException() is not supported.");
    }

    public final Object copyObject(Object obj, ORB orb) throws RemoteException {
        if (ERR) NoORBCommonLogger.KDJE92491();
        throw new IllegalStateException("copyObject() is not supported.");
    }

    public final Object[] copyObjects(Object[] objs, ORB orb) throws RemoteException {
        if (ERR) NoORBCommonLogger.KDJE92492();
        throw new IllegalStateException("copyObjects() is not supported.");
    }

}
