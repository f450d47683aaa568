/*
 * Runs the checks on interceptor classes. First come the group's own test cases, such as
 * DistinctFromBeanClass and InterceptorClassConstructor, then five nested suites for the lifecycle
 * and around-invoke methods on interceptor classes. Every suite gets the same data, result and
 * configuration objects, so all errors collect in one VerifyResult.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.aroundinvoke.AroundInvokeTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate.PostActivateTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postconstruct.PostConstructTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy.PreDestroyTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate.PrePassivateTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * 'session.interceptor.interceptorclass' パッケージのテストスウィート。
 */
public final class InterceptorOnInterceptorClassTests
	extends SessionTestSuite {

	private static final String GROUP_NAME = "session.interceptor.interceptorclass";

	public InterceptorOnInterceptorClassTests(VerifySessionData data,
							 VerifyResult result,
							 VerifyConfig config) {
		super(data, result, config);
	}

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		// The group cases run before the nested suites, so their errors appear first in the
		// result.
		SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
		for (int i = 0; i < stcs.length; i++) {
			stcs[i].check();
		}
		VerifySessionData data = getEjbData();
		VerifyResult result = getVerifyResult();
		VerifyConfig config = getVerifyConfig();
		// The suites run in a fixed order: around-invoke, post-construct, pre-destroy,
		// post-activate, then pre-passivate.
		new AroundInvokeTests(data, result, config).check();
		new PostConstructTests(data, result, config).check();
		new PreDestroyTests(data, result, config).check();
		new PostActivateTests(data, result, config).check();
		// This PrePassivateTests is the one imported from the interceptorclass.prepassivate
		// package, not the beanclass suite of the same name.
		new PrePassivateTests(data, result, config).check();
	}

}
