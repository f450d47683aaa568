/*
 * Reports every create method on the local home interface whose throws clause lacks
 * javax.ejb.CreateException or a subclass of it. The error names the local home class rather than
 * the bean class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

import javax.ejb.CreateException;

public final class CreateExceptionInclude extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateExceptionInclude";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		createLoop:
		for( Method method : ejbData.getCreateOnLocalHomeIf() ) {
			for( Class exceptionType : method.getExceptionTypes() ) {
				if( CreateException.class.isAssignableFrom( exceptionType ) ) {
					// Jumping to the next create method skips the error below. The error is
					// therefore reached only when no declared exception qualifies, which includes
					// a method with an empty throws clause.
					continue createLoop;
				}
			}
			getVerifyResult().error( TEST_NAME, TEST_NAME,
					getEjbName(), localHomeClazz.getName(), method.toGenericString() );
		}
	}
}
