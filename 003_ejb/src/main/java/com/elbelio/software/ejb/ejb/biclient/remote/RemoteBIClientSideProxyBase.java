/*
 * Abstract, serializable base for remote client-side proxies: init builds a JNDI InitialContext
 * from an environment table and keeps the table so the context can be rebuilt after
 * deserialization. Two helpers reshape exceptions thrown by remote calls: unwrapServerException
 * strips a ServerException wrapper, and convertRemoteException maps RMI exceptions onto matching
 * EJB exception types.
 */
package com.elbelio.software.ejb.ejb.biclient.remote;

import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxy;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxyPrfTracer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.AccessException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.Hashtable;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;
import javax.ejb.EJBTransactionRequiredException;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.NoSuchEJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.TransactionRequiredException;
import javax.transaction.TransactionRolledbackException;

abstract public class RemoteBIClientSideProxyBase extends BIClientSideProxyPrfTracer
implements BIClientSideProxy, Serializable {
	/**
	 * Transient, so it is not serialized; readObject rebuilds it from environment.
	 */
	protected transient InitialContext initialContext;
	protected Hashtable environment;
	protected void init(Hashtable environment) throws NamingException {
		initialContext = new InitialContext(environment);
		this.environment = environment;
	}
	
	/**
	 * An EJBException cause is returned unchanged; otherwise transaction-required, rolled-back,
	 * no-such-object and access RMI exceptions become their EJB counterparts with the original as
	 * cause, and any other RemoteException is wrapped in a plain EJBException. Non-remote
	 * throwables pass through untouched.
	 */
	protected Throwable convertRemoteException(Throwable ex) {
		if (ex instanceof RemoteException) {
			Throwable t = ((RemoteException)ex).getCause();
			if ((t != null)&&(t instanceof EJBException)) {
				return t;
			}
			if (ex instanceof TransactionRequiredException) {
				return (Throwable)(new EJBTransactionRequiredException(ex.toString()).initCause(ex));
			} else if (ex instanceof TransactionRolledbackException) {
				return (Throwable)(new EJBTransactionRolledbackException(ex.toString()).initCause(ex));
			} else if(ex instanceof NoSuchObjectException) {
				return (Throwable)(new NoSuchEJBException(ex.toString()).initCause(ex));
			} else if(ex instanceof AccessException) {
				return (Throwable)(new EJBAccessException(ex.toString()).initCause(ex));
			} else {
				return (Throwable)(new EJBException((Exception)ex));
			}
		} else {
			return ex;
		}
	}
	/**
	 * A ServerException without a cause is returned as it is.
	 */
	protected Throwable unwrapServerException(Throwable ex) {
		if ((ex instanceof ServerException)&&(ex.getCause()!=null)) {
			return ex.getCause();
		} else {
			return ex;
		}
	}
	
	private void readObject(ObjectInputStream inputStream)
		throws IOException, ClassNotFoundException {
		// Restores environment first, because the new InitialContext is built from it; a
		// NamingException surfaces as an IOException with the original as cause.
		inputStream.defaultReadObject();
		try {
			this.initialContext = new InitialContext(this.environment);
		} catch(NamingException ex) {
			throw (IOException)(new IOException(""+ex).initCause(ex));
		}
	}
	private void writeObject(ObjectOutputStream outputStream) 
		throws IOException {
		outputStream.defaultWriteObject();
	}
}
