package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

/**
 * <p>
 * EJB 2.x Web service client view existence testing
 * </p>
 * <p>
 * Verifies a EJB 2.x web service client view existence.<br/>
 * An error occurs if a service endpoint interface is present.
 * </p>
 * <p>
 * Even if an error occurred, remaining tests continue.
 * </p>
 */
public final class Ejb2xWebServiceClientViewExist
	extends SessionTestCase {

	private static final String TEST_NAME =
		"session.Ejb2xWebServiceClientViewExist";

	/**
	 * Execute the test.
	 */
	public void check() {
		// Get web service view.
		Class<?> svEndPoint = getEjbData().getServiceEndpointClazz();
		// The test.
		if (null != svEndPoint) {
			// The presence of any endpoint interface is itself the error reported by this case.
			getVerifyResult().error(
				TEST_NAME, 
				TEST_NAME, 
				getEjbName());
		}
	}
}
