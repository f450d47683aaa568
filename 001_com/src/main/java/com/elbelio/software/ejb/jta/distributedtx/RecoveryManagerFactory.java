/*
 * Has one method that gives callers a RecoveryManager.
 */
package com.elbelio.software.ejb.jta.distributedtx;

public interface RecoveryManagerFactory {
	public RecoveryManager getRecoveryManager();
}
