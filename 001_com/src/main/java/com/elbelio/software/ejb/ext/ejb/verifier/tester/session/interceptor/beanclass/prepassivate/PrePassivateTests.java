/*
 * Runs every test case belonging to the "session.interceptor.beanclass.prepassivate" group. All
 * cases share the data, result and configuration given to the constructor.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * 'session.interceptor.beanclass.prepassivate' パッケージのテストスウィート。
 */
public final class PrePassivateTests
	extends SessionTestSuite {

	private static final String GROUP_NAME = "session.interceptor.beanclass.prepassivate";

	public PrePassivateTests(VerifySessionData data,
							 VerifyResult result,
							 VerifyConfig config) {
		super(data, result, config);
	}

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		// The cases run one after another in array order, each adding its errors to the shared
		// result.
		SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
		for (int i = 0; i < stcs.length; i++) {
			stcs[i].check();
		}
	}

}
