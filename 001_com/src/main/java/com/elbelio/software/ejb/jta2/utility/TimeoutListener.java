package com.elbelio.software.ejb.jta2.utility;

/**
 * Listen to an event that a transaction is timeout.
 */
public interface TimeoutListener {

	/**
	 * Called before the transaction times out.
	 */
	void beforeTimeout();
}
