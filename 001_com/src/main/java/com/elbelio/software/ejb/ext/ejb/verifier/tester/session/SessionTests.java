package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyFatalException;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass.BeanClassTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.InterceptorTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.LocalBusinessIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.LocalHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.LocalIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.RemoteBusinessIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.RemoteHomeIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.RemoteIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback.TimeoutCallbackTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.util.Collection;

/**
 * <p>
 * Test suite of session bean.
 * </p>
 */
public final class SessionTests extends SessionTestSuite {

	/**
	 * Group name of test.
	 */
	private static final String GROUP_NAME = "session";

	/**
	 * Prepare the analysis data, validation results and configuration.
	 */
	public SessionTests(final VerifySessionData data,
			final VerifyResult result, final VerifyConfig config) {
		super(data, result, config);
	}

	/**
	 * Verification.
	 */
	public void check() {
		// Run the independent test cases of this group.
		SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
		// These cases run first, so a VerifyFatalException from BeanClassExist stops the run
		// before any sub-suite starts.
		for (SessionTestCase stc : stcs) {
			stc.check();
		}

		VerifySessionData data = getEjbData();
		VerifyResult vresult = getVerifyResult();
		VerifyConfig vconf = getVerifyConfig();

		// Get remote view.
		Class<?> remoteHome = data.getRemoteHomeClazz();
		Class<?> remote = data.getRemoteComponentClazz();
		// Get local view.
		Class<?> localHome = data.getLocalHomeClazz();
		Class<?> local = data.getLocalComponentClazz();
		// Get business view.
		Collection<Class<?>> localBusi = data.getLocalBusinessClasses();
		Collection<Class<?>> remoteBusi = data.getRemoteBusinessClasses();

		// If the bean class other than null has not been detected,
		// do not continue more analysis, An exception is occurred.
		if (null == data.getEjbClazz()) {
			throw new VerifyFatalException();
		}
		// 1. bean test
		BeanClassTests bcTestSuite = new BeanClassTests(
			data, vresult, vconf);
		// The bean class suite always runs; the interface suites below run only for the views
		// present.
		bcTestSuite.check();
		// 2. Business Test
		// 2.1. Local Business
		if (!localBusi.isEmpty()) {
			LocalBusinessIntfTests lbTestSuite = new LocalBusinessIntfTests(
				data, vresult, vconf);
			lbTestSuite.check();
		}
		// 2.2. Remote Business
		if (!remoteBusi.isEmpty()) {
			RemoteBusinessIntfTests rbTestSuite = new RemoteBusinessIntfTests(
				data, vresult, vconf);
			rbTestSuite.check();
		}
		// 3. Remote Test
		// 3.1. If EJB component interface (remote) is not implemented
		//      in bean, no continue more analysis.
		if (null != remote) {
			RemoteIntfTests riTestSuite = new RemoteIntfTests(data, vresult,
					vconf);
			riTestSuite.check();
		}
		// 3.2. If EJB home interface (remote) is not implemented in bean,
		//      no continue more analysis.
		if (null != remoteHome) {
			RemoteHomeIntfTests rhTestSuite = new RemoteHomeIntfTests(data,
					vresult, vconf);
			rhTestSuite.check();
		}
		// 4. Local Test
		// 4.1. If EJB component interface (local) is not implemented in bean,
		//      no continue more analysis.
		if (null != local) {
			LocalIntfTests liTestSuite = new LocalIntfTests(data, vresult,
					vconf);
			liTestSuite.check();
		}
		// 4.2.If EJB home interface (local) is not implemented in bean,
		//      no continue more analysis.
		if (null != localHome) {
			LocalHomeIntfTests lhTestSuite = new LocalHomeIntfTests(
				data, vresult, vconf);
			lhTestSuite.check();
		}
		
		// 5. interceptor test
		InterceptorTests itTestSuite = new InterceptorTests(data, vresult,
				vconf);
		// Interceptor and timeout suites run for every bean, whatever views it has.
		itTestSuite.check();

		// 6. timer callback test
		TimeoutCallbackTests tcbTestSuite = new TimeoutCallbackTests(data, vresult,
				vconf);
		tcbTestSuite.check();
	}

}
