/*
 * Checks that the local home class is an interface and that it is EJBLocalHome or extends it. If
 * either condition fails, it adds a single error naming that class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import javax.ejb.EJBLocalHome;

public final class EJBLocalHomeExtend extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.EJBLocalHomeExtend";

	@Override
	public void check() {
		Class localHomeClazz = getEjbData().getLocalHomeClazz();
		try {
			// Because isInterface is tested first, a class implementing EJBLocalHome still fails.
			// Both failures share one catch and one error.
			if( !localHomeClazz.isInterface() ) {
				throw new VerifyException();
			}
			if( !EJBLocalHome.class.isAssignableFrom( localHomeClazz ) ) {
				throw new VerifyException();
			}
		} catch( VerifyException ve ) {
			getVerifyResult().error( TEST_NAME, TEST_NAME,
					getEjbName(), localHomeClazz.getName() );
		}
	}
}
