/*
 * Translates exceptions between local EJB forms and java.rmi or javax.transaction remote forms for
 * a container that runs without CORBA. toRemote returns the mapped throwable, while forRemote
 * throws it. Only throwables the inherited isSystemException accepts are mapped: toRemote returns
 * the others unchanged, and forRemote returns normally for them. Both methods report their input
 * and result through the inherited debug hook in a finally block, guarded so that a failure there
 * cannot change the outcome.
 */
package com.elbelio.software.ejb.ejb.exception;

import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.ejb.EJBContainer;

import java.rmi.AccessException;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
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
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;

/* This class is the manager of EJB exception when it does not use CORBA. */
public final class NoORBEJBExceptionManager extends EJBExceptionManager {
    public NoORBEJBExceptionManager(EJBContainer container) {
	super(container);
    }

    @Override
    public final Throwable toRemote(Throwable remote) {
	// Declared before the try so the finally block can log it; it stays null if anything in the
	// try throws before assignment.
	Throwable local = null;
	try {
	    if (isSystemException(remote)) {
		if (remote instanceof SystemException ||
		    remote instanceof RemoteException) {
		    local = remote;
		} else if (remote instanceof NoSuchEntityException ||
			   remote instanceof NoSuchObjectLocalException) {
		    // The EJB local exceptions extend EJBException, a RuntimeException, so these branches
		    // must stay above the RuntimeException/Error branch or they would be wrapped as plain
		    // RemoteException. Only the toString text is carried over: a NoSuchEntityException
		    // with message "x" gives a NoSuchObjectException whose message is
		    // "javax.ejb.NoSuchEntityException: x".
		    local = new NoSuchObjectException(remote.toString());
		} else if (remote instanceof TransactionRequiredLocalException) {
		    local = new TransactionRequiredException(remote.toString());
		} else if (remote instanceof TransactionRolledbackLocalException) {
		    local = new TransactionRolledbackException(remote.toString());
		} else if (remote instanceof EnteringTimeoutException) {
		    local = new RemoteException (remote.toString());
		} else if (remote instanceof DIException) {
		    local = new RemoteException (remote.toString());
		} else if (remote instanceof RuntimeException || 
			   remote instanceof Error) {
		    // Only this branch keeps the original as cause; the branches above transfer just its
		    // text.
		    local = new RemoteException (remote.toString(), remote);
		} else {
		    // Unmapped exceptions are passed through unchanged
		    local = remote;
		}
	    } else {
		local = remote;
	    }
	    return local;
	} finally {
	    if (DEBUGGABLE) {
		try {
		    // Runs whether the try returns or throws, and the surrounding catch keeps a failing
		    // debug call from replacing the value already being returned.
		    debug(EJBExceptionManager.MappingType.TO_REMOTE, remote, local);
		} catch (Throwable ignored) {
		    // Debug output must not affect the mapping
		}
	    }
	}
    }

    @Override
    public final void forRemote(Throwable local) 
	throws RemoteException, RuntimeException {
	Throwable remote = null;
	try {
	    // A throwable rejected here, or accepted but matching no branch, leaves the method without
	    // anything thrown, so callers must handle a normal return.
	    if (isSystemException(local)) {
		if (local instanceof NoSuchObjectException ||
		    local instanceof MarshalException ||
		    local instanceof AccessException ||
		    local instanceof TransactionRequiredException ||
		    local instanceof TransactionRolledbackException ||
		    local instanceof InvalidTransactionException) {
		    // All six types extend RemoteException, so the cast holds and the same instance is
		    // rethrown.
		    remote = local;
		    throw (RemoteException)remote;
		} else if (local instanceof OBJECT_NOT_EXIST ||
			   local instanceof INV_OBJREF) {
		    // The CORBA exception is reduced to its toString text; no cause is attached to the new
		    // RMI exception.
		    remote = new NoSuchObjectException(local.toString());
		    throw (NoSuchObjectException)remote;
		} else if (local instanceof TRANSACTION_REQUIRED) {
		    remote = new TransactionRequiredException(local.toString());
		    throw (TransactionRequiredException)remote;
		} else if (local instanceof TRANSACTION_ROLLEDBACK) {
		    remote = new TransactionRolledbackException(local.toString());
		    throw (TransactionRolledbackException)remote;
		} else if (local instanceof INVALID_TRANSACTION) {
		    remote = new InvalidTransactionException(local.toString());
		    throw (InvalidTransactionException)remote;
		} else if (local instanceof NO_PERMISSION) {
		    remote = new AccessException(local.toString());
		    throw (AccessException)remote;
		} else if (local instanceof MARSHAL ||
			   local instanceof COMM_FAILURE ||
			   local instanceof BAD_PARAM) {
		    // Three different CORBA communication failures collapse into one MarshalException.
		    remote = new MarshalException(local.toString());
		    throw (MarshalException)remote;
		} else if (local instanceof RemoteException) {
		    // Any RemoteException subclass not listed in the first branch is rethrown as the same
		    // instance.
		    remote = local;
		    throw (RemoteException)remote;
		}
	    }
	} finally {
	    if (DEBUGGABLE) {
		try {
		    // Runs before the thrown exception propagates; remote is still null here when no
		    // branch matched.
		    debug(EJBExceptionManager.MappingType.FOR_REMOTE, local, remote);
		} catch (Throwable ignored) {
		    // Debug output must not affect the mapping
		}
	    }
	}
    }
}
