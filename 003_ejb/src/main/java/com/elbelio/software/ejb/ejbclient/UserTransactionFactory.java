/*
 * Returns a new UserTransaction implementation object, loaded by class name through reflection.
 * Unless batch mode is on, the caller must be in client-side mode with transactions enabled;
 * otherwise the method logs a message and throws IllegalStateException. It then initializes the
 * EJB client. Any failure during initialization, loading or instantiation is logged and rethrown
 * as IllegalStateException.
 */
package com.elbelio.software.ejb.ejbclient;

import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.transaction.UserTransaction;

/**
 * <p>
 * Factory for UserTransaction
 * </p>
 */
public class UserTransactionFactory {
	
	//  Please verify UserTransactionImpl class name in case of refactoring. --->
	//  UserTransactionImpl class name : UserTransactionImpl.class.getName();
	private static final String USER_TRANSACTION_CLASS_NAME =
		"com.elbelio.software.ejb.jta.distributedtx.UserTransactionImpl";
	/**
	 * Null until the first call loads the class, then reused for every later call.
	 */
	private static       Class  utImplClass                 =
		null;
	/**
	 * Read once at class load, so changing the property afterwards has no effect.
	 */
	private static final boolean isBatchServiceEnabled      =
		"true".equals(System.getProperty("ejbserver.batch.service.enabled"));
	
	/**
	 * <p>
	 * getter for UserTransaction
	 * </p>
	 * @return UserTransaction
	 */
	public static UserTransaction getUserTransaction() {
		// Batch mode skips both checks here and the client initialization below.
		if (!isBatchServiceEnabled) {
			if (!EJBClientInitializer.CLIENTSIDE) {
				J2EETMLog.putMessage(
					0,
					J2EETMMessage.KDJE31022
					);
				throw new IllegalStateException(
					J2EETMLog.getMsg(
						J2EETMMessage.KDJE31022
						)
					);
			}
			if (!EJBClientInitializer.TRANSACTION_ENABLED) {
				J2EETMLog.putMessage(
					0,
					J2EETMMessage.KDJE31023
					);
				throw new IllegalStateException(
					J2EETMLog.getMsg(
						J2EETMMessage.KDJE31023
						)
					);
			}
		}
		try {
			if (!isBatchServiceEnabled) {
				EJBClientInitializer.getInstance().ejbClientInitialize();
			}
			// The class lock stops concurrent first callers from loading the class twice.
			synchronized (UserTransactionFactory.class) {
				if (null == utImplClass) {
					utImplClass = Class.forName(USER_TRANSACTION_CLASS_NAME);
				}
			}
			return (UserTransaction) utImplClass.newInstance();
		} catch (final Exception sxc) {
			ExceptionLog.putCatchTrace(
				"Exception",
				sxc,
				"com.elbelio.software.ejb.ejbclient.UserTransactionFactory.getUserTransaction",
				"com/elbelio/software/ejb/ejbclient/UserTransactionFactory.java",
				75
				);
			J2EETMLog.putMessage(
				0,
				J2EETMMessage.KDJE31024,
				sxc.toString()
				);
			final IllegalStateException ise =
				new IllegalStateException(
					J2EETMLog.getMsg(
						J2EETMMessage.KDJE31024,
						sxc.toString()
						)
					);
			// Keeps the original exception as the cause, since the message carries only its
			// toString text.
			ise.initCause(sxc);
			throw ise;
		}
	}
	
}
