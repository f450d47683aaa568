package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.util.Collection;

/**
 * <p>
 * Client view existence testing
 * </p>
 * <p>
 * Verifies a client view existence.
 * An error occurs if no business view exists and all of the following
 * are satisfied.
 * 1. Neither a complete remote view nor a complete local view is present.
 * 2. Web service client view is absent.
 * Even if an error occurred, remaining tests continue.
 * </p>
 */
public final class ClientViewExist extends SessionTestCase {

	private static final String TEST_NAME = "session.ClientViewExist";
	
	/**
	 * Execute the test.
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		// Get remote view.
		Class<?> remoteHome = data.getRemoteHomeClazz();
		Class<?> remote = data.getRemoteComponentClazz();
		// Get local view.
		Class<?> localHome = data.getLocalHomeClazz();
		Class<?> local = data.getLocalComponentClazz();
		// Get business view.
		Collection<Class<?>> localBusi = data.getLocalBusinessClasses();
		Collection<Class<?>> remoteBusi = data.getRemoteBusinessClasses();
		// Get web service view.
		Class<?> svEndPoint = data.getServiceEndpointClazz();
		// The test.
		if (localBusi.isEmpty() && remoteBusi.isEmpty()) {
			// A view counts only when both home and component interfaces are present; half a pair
			// is no view here.
			if (null == remote || null == remoteHome) {
				if (null == local || null == localHome) {
					// The error is reported only when all four kinds of view are missing, and no
					// exception follows.
					if (null == svEndPoint) {
						//エラー出力
						getVerifyResult().error(
								TEST_NAME, 
								TEST_NAME, 
								getEjbName());
					}
				}
			}
		}
	}
}
