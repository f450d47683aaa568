/*
 * Registers a JMS XA resource handle with the server transaction manager and, when the handle is
 * transactional and the current component invocation carries a transaction, enlists it in that
 * transaction; unregistering reverses both steps. Both public methods get the transaction manager
 * and invocation manager from one shared Switch held in a static field. If enlistment fails,
 * handleException delists the handle with TMSUCCESS and unregisters it before rethrowing.
 * Unregistration logs or drops its failures instead of passing them to the caller.
 */
package com.elbelio.software.ejb.cm.jms;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * このクラスは JMS XA リソースを XA トランザクションマネージャへ登録・削除するアダプタです。
 *
 */
public class JmsAdapter {

	/* 変数定義 */
	private static final Switch theSwitch = Switch.getSwitch();

	/**
	 * JMS XA リソースを XA Transaction Manager へ登録します。
	 *
	 * @param resourceHandle 登録対象の JMS XA リソース
	 * @throws PoolingException リソースの登録に失敗した場合
	 */
	public static final void registerResource(ResourceHandle resourceHandle) throws PoolingException {
		if(CMLog.ON_TRACE) CMLog.trace(0, JmsAdapter.class, "registerResource", "ResourceHandle="+resourceHandle);

		if (CMLog.ON_INFORMATION)
			CMLog.information("KDJE80380-I", new Object[] { resourceHandle });

		J2EETransactionManager j2eetm = theSwitch.getTransactionManager();
		if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "registerResource", j2eetm, "registerComponentResource", "ResourceHandle="+resourceHandle);
		// Registration happens before the transactional check, so the handle is tracked for the
		// component even when it is never enlisted.
		j2eetm.registerComponentResource(resourceHandle);
		if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "registerResource", j2eetm, "registerComponentResource", "ResourceHandle="+resourceHandle);
		if (resourceHandle.isTransactional()) {
			ComponentInvocation cInv = theSwitch.getInvocationManager().getCurrentInvocation();
			// A null invocation, meaning no component is running on this thread, is treated the
			// same as having no transaction: the handle stays registered but is not enlisted.
			Transaction tx = (cInv == null) ? null : cInv.getTransaction();
			if (tx != null) {
				try {
					if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "registerResource", j2eetm, "enlistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle);
					j2eetm.enlistResource(tx, resourceHandle);
					if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "registerResource", j2eetm, "enlistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle);
				} catch (java.lang.Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.cm.jms.JmsAdapter.registerResource", "com/elbelio/software/ejb/cm/jms/JmsAdapter.java", 59);
					handleException(j2eetm, tx, resourceHandle, t);
				}
			}
		}
		if(CMLog.ON_TRACE) CMLog.trace(1, JmsAdapter.class, "registerResource", "ResourceHandle="+resourceHandle);
	}

	/**
	 * Runs after enlistResource has failed. It first tries to delist, then unregisters the handle,
	 * and only then rethrows the failure. This order means the component releases the handle
	 * before the caller sees the exception.
	 */
	private static final void handleException(J2EETransactionManager j2eetm,
		Transaction tx, ResourceHandle resourceHandle, java.lang.Throwable th)
		throws PoolingException {

		if(CMLog.ON_TRACE) CMLog.trace(0, JmsAdapter.class, "handleException", "J2EETransactionManager="+j2eetm+", Transaction="+tx+", ResourceHandle="+resourceHandle+", Throwable="+th);
		try {
			if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "handleException", j2eetm, "delistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle+", flag="+CMLog.XA.flagToString(XAResource.TMSUCCESS));
			// A delist failure is logged and swallowed so that the unregistration below still
			// runs.
			j2eetm.delistResource(tx, resourceHandle, XAResource.TMSUCCESS);
			if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "handleException", j2eetm, "delistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle+", flag="+CMLog.XA.flagToString(XAResource.TMSUCCESS));
		} catch (java.lang.Throwable t) {
			// ignore the exception
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.cm.jms.JmsAdapter.handleException", "com/elbelio/software/ejb/cm/jms/JmsAdapter.java", 88);
		}
		if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "handleException", j2eetm, "unregisterComponentResource", "ResourceHandle="+resourceHandle);
		j2eetm.unregisterComponentResource(resourceHandle);
		if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "handleException", j2eetm, "unregisterComponentResource", "ResourceHandle="+resourceHandle);
		if(CMLog.ON_TRACE) CMLog.trace(1, JmsAdapter.class, "handleException", "J2EETransactionManager="+j2eetm+", Transaction="+tx+", ResourceHandle="+resourceHandle+", Throwable="+th);
		if (th instanceof Exception) {
			// For example, a SystemException thrown by enlistResource arrives here as th. It
			// leaves as a PoolingException whose message is th.toString() and whose cause is th,
			// which matches the single checked exception that registerResource declares.
			throw new PoolingException(th.toString(), (Exception) th);
		} else if (th instanceof RuntimeException) {
			throw (RuntimeException) th;
		} else if (th instanceof Error) {
			// Errors are rethrown unchanged, without being wrapped.
			throw (Error) th;
		}
	}

	/**
	 * JMS XA リソースを XA Transaction Manager から削除します。
	 *
	 * @param resourceHandle 削除対象の JMS XA リソース
	 * @param delistFlag デリスト時に指定するフラグ
	 */
	public static final void unregisterResource(ResourceHandle resourceHandle, int delistFlag) {
		// delistFlag is passed unchanged to delistResource. CMLog.XA.flagToString only turns it
		// into text for the trace.
		if(CMLog.ON_TRACE) CMLog.trace(0, JmsAdapter.class, "unregisterResource", "ResourceHandle="+resourceHandle+", delistFlag="+CMLog.XA.flagToString(delistFlag));

		if (CMLog.ON_INFORMATION)
			CMLog.information("KDJE80381-I", new Object[] { resourceHandle });

		// XA トランザクションから本リソースをデリストして削除します。エラーは無視します。
		try {
			J2EETransactionManager j2eetm = theSwitch.getTransactionManager();

			if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "unregisterResource", j2eetm, "unregisterComponentResource", "ResourceHandle="+resourceHandle);
			// Here the order is the reverse of registerResource: the handle is removed from the
			// component before it is delisted from the transaction.
			j2eetm.unregisterComponentResource(resourceHandle);
			if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "unregisterResource", j2eetm, "unregisterComponentResource", "ResourceHandle="+resourceHandle);

			if (resourceHandle.isTransactional()) {
				ComponentInvocation cInv = theSwitch.getInvocationManager().getCurrentInvocation();
				// With no invocation or no transaction there is nothing to delist, so only the
				// unregistration above takes effect.
				if (cInv != null) {
					Transaction tx = cInv.getTransaction();
					if (tx != null) {
						if(CMLog.ON_TRACE) CMLog.calltrace(2, JmsAdapter.class, "unregisterResource", j2eetm, "delistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle+", flag="+CMLog.XA.flagToString(delistFlag));
						j2eetm.delistResource(tx, resourceHandle, delistFlag);
						if(CMLog.ON_TRACE) CMLog.calltrace(3, JmsAdapter.class, "unregisterResource", j2eetm, "delistResource", "Transaction="+tx+", ResourceHandle="+resourceHandle+", flag="+CMLog.XA.flagToString(delistFlag));
					}
				}
			}
		} catch (IllegalStateException ise) {
			// These exceptions are logged and not rethrown, so unregisterResource declares no
			// checked exception. If unregisterComponentResource throws one of them, the delist
			// step is skipped.
			ExceptionLog.putCatchTrace("IllegalStateException", ise, "com.elbelio.software.ejb.cm.jms.JmsAdapter.unregisterResource", "com/elbelio/software/ejb/cm/jms/JmsAdapter.java", 140);
		} catch (SystemException se) {
			ExceptionLog.putCatchTrace("SystemException", se, "com.elbelio.software.ejb.cm.jms.JmsAdapter.unregisterResource", "com/elbelio/software/ejb/cm/jms/JmsAdapter.java", 143);
		} catch (InvocationException e) {
			// ignored
		}
		// This exit trace runs on both the normal path and every caught-exception path, because
		// each catch block above returns control here.
		if(CMLog.ON_TRACE) CMLog.trace(1, JmsAdapter.class, "unregisterResource", "ResourceHandle="+resourceHandle+", delistFlag="+CMLog.XA.flagToString(delistFlag));
	}
}
