package com.elbelio.software.ejb.ext.ejb.verifier.tester.session;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

/**
 * <p>
 * EJB 2.x Remote client view testing
 * </p>
 * <p>
 * Verifies a EJB 2.x remote client view implementation status of
 * remote client view.<br/>
 * An error occurs if only one of the remote home interface and the
 * remote interface is present; they must be implemented in pair.
 * </p>
 * <p>
 * Even if an error occurred, remaining tests continue.
 * </p>
 */
public final class Ejb2xRemoteClientView extends SessionTestCase {

	private static final String TEST_NAME = "session.Ejb2xRemoteClientView";
	
	/**
	 * Execute the test.
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		// Get remote view.
		Class<?> remoteHome = data.getRemoteHomeClazz();
		Class<?> remote = data.getRemoteComponentClazz();
		// Return immediately if (null == remoteHome && null == remote)
		// is true.
		if (null == remote && null == remoteHome) {
			// Having no remote view at all is allowed; whether any view exists is checked by
			// ClientViewExist.
			return;
		}
		// Verifies a pair implementation of remote home interface
		// and remote client view.
		if (null == remote || null == remoteHome) {
			// Only an unpaired interface is an error, for example a remote interface with no
			// remote home.
			getVerifyResult().error(
				TEST_NAME,
				TEST_NAME,
				getEjbName());
		}
	}
}
