package com.elbelio.software.ejb.ext.ejb.verifier.tester;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * <p>
 * A test case of session bean.
 * </p>
 */
public abstract class SessionTestCase {

	/**
	 * Analysis data of bean to test.
	 */
	private VerifySessionData ejbData = null;
	/**
	 * Store a validation results.
	 */
	private VerifyResult verifyResult = null;
	/**
	 * Name of bean to test.
	 */
	private String ejbName = null;

	/**
	 * Builds a test to verify.
	 */
	public SessionTestCase() {
		// DO NOTHING
	}

	/**
	 * Dig up a analysis of report of bean to test.
	 * 
	 * @return Analysis data of target bean
	 */
	protected final VerifySessionData getEjbData() {
		// Stays null until setEjbData is called, so check must not run on a case built directly
		// rather than through a suite.
		return ejbData;
	}

	/**
	 * It is set by analysis data of target bean.
	 * 
	 * @param data
	 *            Analysis data of target bean
	 */
	protected final void setEjbData(final VerifySessionData data) {
		this.ejbData = data;
		// The name is cached here, so setEjbData must run before getEjbName is read; a null data
		// throws NullPointerException and leaves ejbName unchanged.
		this.ejbName = data.getEjbName();
	}

	/**
	 * Dig up a object to store a validation results.<BR>
	 * 
	 * @return Validation results
	 */
	protected final VerifyResult getVerifyResult() {
		return verifyResult;
	}

	/**
	 * Set a object to store a validation results.
	 * 
	 * @param result
	 *            Validation results
	 */
	protected final void setVerifyResult(final VerifyResult result) {
		// Every case of a suite shares one result object, so errors from all cases accumulate in
		// one place.
		this.verifyResult = result;
	}

	/**
	 * Get name of bean to test.
	 * 
	 * @return Name of target bean
	 */
	protected final String getEjbName() {
		return ejbName;
	}

	/**
	 * Verifies the test case.  
	 */
	public abstract void check();

}
