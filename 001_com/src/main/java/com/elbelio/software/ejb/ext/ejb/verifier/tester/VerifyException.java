package com.elbelio.software.ejb.ext.ejb.verifier.tester;

/**
 * <p>
 * It gives notice of the exception in the test.
 * </p>
 */
public final class VerifyException extends Exception {

	/**
	 * Builds a VerifyException object.
	 */
	public VerifyException() {
		// A checked exception with no message or cause; callers must declare or catch it.
		super();
	}
}
