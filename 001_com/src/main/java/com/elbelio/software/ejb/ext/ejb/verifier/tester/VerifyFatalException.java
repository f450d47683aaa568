package com.elbelio.software.ejb.ext.ejb.verifier.tester;

/**
 * <p>
 * It gives notice of a fatal exception in the test.
 * </p>
 */
public final class VerifyFatalException extends RuntimeException {

	/**
	 * Builds a VerifyFatalException object.
	 */
	public VerifyFatalException() {
		// Unchecked, so it passes through check methods without declaration and ends the whole
		// verification run.
		super();
	}
}
