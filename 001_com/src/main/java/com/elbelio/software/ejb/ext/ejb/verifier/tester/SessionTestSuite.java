package com.elbelio.software.ejb.ext.ejb.verifier.tester;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.util.TestItem;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The test suite of session bean.
 * </p>
 */
public abstract class SessionTestSuite {

	/**
	 * Package name of test case to verify.
	 */
	private static final String TESTER_BASE = "com.elbelio.software.ejb.ext.ejb."
			+ "verifier.tester.";
	// analyzed data
	/**
	 * Prepare the analysis data.
	 */
	private final VerifySessionData ejbData;
	/**
	 * To maintain analysis result.
	 */
	private final VerifyResult verifyResult;
	/**
	 * Maintenance configuration parameters used for verification.
	 */
	private final VerifyConfig verifyConfig;

	/**
	 * Builds a test to verify.  
	 */
	public SessionTestSuite(final VerifySessionData data,
			final VerifyResult result, final VerifyConfig config) {
		this.ejbData = data;
		this.verifyResult = result;
		this.verifyConfig = config;
	}

	/**
	 * Get analysis data of bean to test.
	 */
	protected final VerifySessionData getEjbData() {
		return this.ejbData;
	}

	/**
	 * Get object that stores a validation results.
	 */
	protected final VerifyResult getVerifyResult() {
		return this.verifyResult;
	}

	/**
	 * Get configuration parameters which are used for verification.
	 */
	protected final VerifyConfig getVerifyConfig() {
		return this.verifyConfig;
	}

	/**
	 * It is verified.
	 */
	public abstract void check();

	/**
	 * At test group of designated name, generate an instance of the test case
	 * having the class name of the test same as name of the test case.
	 * 
	 * @param groupName the group name of test cases.
	 * @return the array of test cases
	 */
	protected final SessionTestCase[] createGroupTester(
			final String groupName) {
		List testList = new ArrayList();
		TestItem[] testItems = this.verifyConfig.getGroupItems(groupName);

		for (TestItem item: testItems) {
			try {
				// The test name is appended to TESTER_BASE, so a configured name such as
				// "session.BeanClassExist" resolves inside the tester package.
				testList.add(createTester(item.getTestName()));
			} catch (Exception ex) {
				// A bad name is reported and skipped, so one wrong entry does not stop the other
				// cases of the group.
				this.verifyResult.error("verifier.invalid_test_name", ex);
			}
		}

		// The array keeps the configured order, minus the names that failed to load; an empty
		// group gives an empty array.
		return (SessionTestCase[]) testList
				.toArray(new SessionTestCase[testList.size()]);
	}

	/**
	 * Generate an instance of one test case.
	 * 
	 * @param testName the name of the test.
	 * @return test case instance
	 */
	private SessionTestCase createTester(final String testName)
			throws Exception {
		// asSubclass throws ClassCastException when the named class is not a SessionTestCase,
		// which the caller reports like a missing class.
		Class<? extends SessionTestCase> cls = Class.forName(
				TESTER_BASE + testName).asSubclass(SessionTestCase.class);
		// Needs an accessible no-argument constructor; the data must be set before the result
		// because check reads both.
		SessionTestCase stc = cls.newInstance();
		stc.setEjbData(this.ejbData);
		stc.setVerifyResult(this.verifyResult);

		return stc;
	}
}
