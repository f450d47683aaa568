/*
 * Classifies an exception by type alone: any RuntimeException, Error or RemoteException is a
 * system exception, and null is not.
 */
package com.elbelio.software.ejb.ejb.exception;

import java.rmi.RemoteException;

public class LegacySystemExceptionChecker implements SystemExceptionChecker {
	
	public final boolean isSystemException(final Throwable throwable) {
		boolean ret = false;
		if (null != throwable) {
			if (throwable instanceof RuntimeException
					|| throwable instanceof Error
					|| throwable instanceof RemoteException) {
				ret = true;
			} else {
			}
		} else {
		}
		return ret;
	}
	
}
