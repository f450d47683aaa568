/*
 * Runs the remote home interface checks for one session bean. It first runs each test case that
 * createGroupTester builds for the session.remotehomeintf group, then the ejbCreate-method suite
 * and then the init-method suite. Both nested suites receive this suite's data, result and
 * configuration, so their errors land in the same VerifyResult.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.ejbcreatemethod.EjbCreateMethodOnRemoteHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.initmethod.InitMethodOnRemoteHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class RemoteHomeIntfTests extends SessionTestSuite {
	/**
	 * createGroupTester selects test cases by this name, which matches the prefix of each
	 * TEST_NAME in this package.
	 */
	private static final String GROUP_NAME = "session.remotehomeintf";

	public RemoteHomeIntfTests(VerifySessionData ejbData, VerifyResult verifyResult, VerifyConfig verifyConfig) {
		super(ejbData, verifyResult, verifyConfig);
	}

	public void check() {
		SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
		for (int i = 0; i < stcs.length; i++) {
			// Cases run in the order of the returned array, and each one records its own errors in
			// the shared result rather than returning a value.
			stcs[i].check();
		}

		VerifySessionData ejbData = getEjbData();
		VerifyResult verifyResult = getVerifyResult();
		VerifyConfig verifyConfig = getVerifyConfig();

		// ejbCreateMethod関係のテストを実施
		new EjbCreateMethodOnRemoteHomeIntfTests(ejbData, verifyResult, verifyConfig).check();

		// initMethod関係のテストを実施
		new InitMethodOnRemoteHomeIntfTests(ejbData, verifyResult, verifyConfig).check();
	}

}
