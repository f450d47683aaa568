/*
 * Reports each create method on the local home interface whose declared return type is not exactly
 * the local component interface class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

public final class CreateMethodReturn extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodReturn";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Class localComponentClazz = ejbData.getLocalComponentClazz();
		for( Method method : ejbData.getCreateOnLocalHomeIf() ) {
			// equals demands the identical class, so a return type that is a subinterface or
			// supertype of the local component interface is also reported.
			if( !method.getReturnType().equals( localComponentClazz ) ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), localHomeClazz.getName(), method.toGenericString() );
			}
		}
	}
}
