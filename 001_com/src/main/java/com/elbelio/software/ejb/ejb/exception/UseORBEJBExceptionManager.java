/*
 * Translates exceptions for a container that uses CORBA. toRemote turns local EJB exceptions into
 * remote forms, including the CORBA OBJECT_NOT_EXIST, and forRemote throws the CORBA system
 * exception that matches an RMI or transaction exception. Only throwables the inherited
 * isSystemException accepts are mapped: toRemote returns the others unchanged, and forRemote
 * returns normally for them. Each call reports its input and result through the inherited debug
 * hook, and any failure in that hook is swallowed.
 */
package com.elbelio.software.ejb.ejb.exception;

import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.ejb.EJBContainer;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.transaction.TransactionRequiredException;
import javax.transaction.TransactionRolledbackException;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;

/* This class is the manager of EJB exception when it uses CORBA. */
public final class UseORBEJBExceptionManager extends EJBExceptionManager {
    public UseORBEJBExceptionManager (EJBContainer container) {
	super(container);
    }

    @Override
    public final Throwable toRemote(Throwable local) {
	Throwable remote = null;
	try {
	    if (isSystemException(local)) {
		if (local instanceof SystemException 
		    || local instanceof RemoteException) {
		    remote = local;
		} else if (local instanceof NoSuchEntityException) {
		    // A NoSuchEntityException becomes the CORBA OBJECT_NOT_EXIST, while
		    // NoSuchObjectLocalException becomes the RMI NoSuchObjectException; in both cases only
		    // the toString text is kept.
		    remote = new OBJECT_NOT_EXIST (local.toString());
		} else if (local instanceof NoSuchObjectLocalException) {
		    remote = new NoSuchObjectException (local.toString());
		} else if (local instanceof TransactionRequiredLocalException) {
		    remote = new TransactionRequiredException (local.toString());
		} else if (local instanceof 
			   TransactionRolledbackLocalException) {
		    remote = new TransactionRolledbackException (local.toString());
		} else if (local instanceof RuntimeException ||
			   local instanceof Error) {
		    // This branch is checked before the EnteringTimeoutException and DIException branches,
		    // so either of those reaches its own branch only if it is neither a RuntimeException
		    // nor an Error. It is the only branch that keeps the original as cause.
		    remote = new RemoteException (local.toString(), local);
		} else if (local instanceof EnteringTimeoutException) {
		    remote = new RemoteException (local.toString());
		} else if (local instanceof DIException) {
		    remote = new RemoteException (local.toString());
		} else {
		    // Unmapped exceptions are passed through unchanged
		    remote = local;
		}
	    } else {
		remote = local;
	    }
	    return remote;
	} finally { 
	    if (DEBUGGABLE) {
		try {
		    debug(EJBExceptionManager.MappingType.TO_REMOTE, local, remote);
		} catch (Throwable ignored) {
		    // Debug output must not affect the mapping
		}
	    }
	}
    }

    @Override
    public final void forRemote(Throwable remote) 
	throws RemoteException, 
	RuntimeException {
	// Declared outside the try so the finally block can log the mapped exception; it is null when
	// nothing is thrown.
	Throwable local = null;
	try {
	    if (isSystemException(remote)) {
		if (remote instanceof SystemException) {
		    // A CORBA system exception is already in local form, so the same instance is rethrown.
		    local = remote;
		    throw (SystemException)local;
		} else if (remote instanceof NoSuchEntityException ||
			   remote instanceof NoSuchObjectException) {
		    // NoSuchEntityException extends EJBException, and the RMI and transaction types extend
		    // RemoteException, so these branches must precede the EJBException and RemoteException
		    // branches to get their CORBA mapping.
		    local = new OBJECT_NOT_EXIST (remote.toString());
		    throw (OBJECT_NOT_EXIST)local;
		} else if (remote instanceof TransactionRequiredException) {
		    local = new TRANSACTION_REQUIRED (remote.toString());
		    throw (TRANSACTION_REQUIRED)local;
		} else if (remote instanceof TransactionRolledbackException) {
		    local = new TRANSACTION_ROLLEDBACK (remote.toString());
		    throw (TRANSACTION_ROLLEDBACK)local;
		} else if (remote instanceof EJBException) {
		    // Any other EJBException is wrapped as a checked RemoteException that keeps the
		    // original as cause.
		    local = new RemoteException (remote.toString(), remote);
		    throw (RemoteException)local;
		} else if (remote instanceof RemoteException) {
		    // Any remaining RemoteException subclass is rethrown unchanged.
		    local = (RemoteException)remote;
		    throw (RemoteException)local;
		}
	    }
	} finally {
	    if (DEBUGGABLE) {
		try {
		    // Runs before the thrown exception propagates, and the swallowing catch keeps a debug
		    // failure from replacing it.
		    debug(EJBExceptionManager.MappingType.FOR_REMOTE, remote, local);
		} catch (Throwable ignored) {
		    // Debug output must not affect the mapping
		}
	    }
	}
    }
}
