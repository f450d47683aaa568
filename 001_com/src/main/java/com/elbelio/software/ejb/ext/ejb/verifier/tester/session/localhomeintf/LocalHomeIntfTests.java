/*
 * Runs the full local home interface check for one session bean. It first runs every test case
 * that createGroupTester returns for the group name, then the ejbCreate-method suite, then the
 * init-method suite. All three stages share the same bean data, VerifyResult and VerifyConfig
 * objects, so their errors collect in one result.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.ejbcreatemethod.EjbCreateMethodOnLocalHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.initmethod.InitMethodOnLocalHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class LocalHomeIntfTests extends SessionTestSuite {

	private static final String GROUP_NAME = "session.localhomeintf";

	public LocalHomeIntfTests( VerifySessionData ejbData,
			VerifyResult verifyResult, VerifyConfig verifyConfig ) {
		super( ejbData, verifyResult, verifyConfig );
	}

	@Override
	public void check() {
		SessionTestCase[] stcs = createGroupTester( GROUP_NAME );
		for( SessionTestCase stc : stcs ) {
			stc.check();
		}
		// The nested suites are built from the objects this suite holds, so their errors land in
		// the same VerifyResult as the group tests above.
		VerifySessionData ejbData = getEjbData();
		VerifyResult verifyResult = getVerifyResult();
		VerifyConfig verifyConfig = getVerifyConfig();
		new EjbCreateMethodOnLocalHomeIntfTests( ejbData, verifyResult, verifyConfig ).check();
		new InitMethodOnLocalHomeIntfTests( ejbData, verifyResult, verifyConfig ).check();
	}

}
