package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

/**
 * <p>
 * EJB 2.x Local client view testing
 * </p>
 * <p>
 * Verifies a EJB 2.x local client view implementation status of
 * local client view.<br/>
 * An error occurs if only one of the local home interface and the
 * local interface is present; they must be implemented in pair.
 * </p>
 * <p>
 * Even if an error occurred, remaining tests continue.
 * </p>
 */
public final class Ejb2xLocalClientView extends SessionTestCase {

	private static final String TEST_NAME = "session.Ejb2xLocalClientView";
	
	/**
	 * Execute the test.
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		// Get local view.
		Class<?> localHome = data.getLocalHomeClazz();
		Class<?> local = data.getLocalComponentClazz();
		// Return immediately if (null == localHome && null == local)
		// is true.
		if (null == local && null == localHome) {
			// Having no local view at all is allowed; whether any view exists is checked by
			// ClientViewExist.
			return;
		}
		// Verifies a pair implementation of local home interface
		// and local client view.
		if (null == local || null == localHome) {
			// Only an unpaired interface is an error, for example a local home with no local
			// interface.
			getVerifyResult().error(
				TEST_NAME, 
				TEST_NAME,
				getEjbName());
		}
	}
}
