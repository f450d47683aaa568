/*
 * Passes the XA resource layer's before-completion callback straight to the JTA transaction
 * implementation given at construction. The transaction's boolean result is returned unchanged,
 * and entry and return are traced when API tracing is on.
 */
package com.elbelio.software.ejb.jta2.utility;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARBeforeCompletionCallback;

import com.elbelio.software.ejb.jta2.TransactionImpl;

/** 
 * Implementation of XARBeforeCompletionCallback.
 */
public class XARBeforeCompletionCallbackImpl implements XARBeforeCompletionCallback {

	/** JTA transaction implementation. */
	protected TransactionImpl transactionImpl;

	/**
	 * Constructor.
	 * @param transactionImpl JTA transaction implementation.
	 */
	public XARBeforeCompletionCallbackImpl(TransactionImpl transactionImpl) {
		this.transactionImpl = transactionImpl;
	}
	
	/* Javadoc inherited */
	public boolean beforeCompletion(boolean committing, boolean timeout) {
		if (JTALog.enableAPITrace) {
			JTALog.putMethodEntryTrace(
				"com.elbelio.software.ejb.jta2.utility.XARBeforeCompletionCallbackImpl.beforeCompletion",
				22,
				"committing=" + committing + ", timeout=" + timeout);
		}
		
		// Nothing is caught here, so an exception from the transaction reaches the caller
		// unchanged.
		boolean ret = transactionImpl.beforeCompletion(committing, timeout);
		
		if (JTALog.enableAPITrace) {
			JTALog.putMethodReturnTrace(
				"com.elbelio.software.ejb.jta2.utility.XARBeforeCompletionCallbackImpl.beforeCompletion",
				32,
				String.valueOf(ret));
		}
		
		return ret;
	}

}
