/*
 * Runs every session test case in the group for business methods on the local business interface.
 * createGroupTester turns the group name into an array of SessionTestCase objects, and check calls
 * each one in array order. Results go to the shared VerifyResult rather than being returned.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class BusinessMethodOnLocalBizIntfTests extends SessionTestSuite {

	private static final String GROUP_NAME = "session.localbusinessintf.businessmethod";

	public BusinessMethodOnLocalBizIntfTests( VerifySessionData ejbData,
			VerifyResult verifyResult, VerifyConfig verifyConfig ) {
		super( ejbData, verifyResult, verifyConfig );
	}

	@Override
	public void check() {
		SessionTestCase[] stcs = createGroupTester( GROUP_NAME );
		for( SessionTestCase stc : stcs ) {
			stc.check();
		}
	}
}
