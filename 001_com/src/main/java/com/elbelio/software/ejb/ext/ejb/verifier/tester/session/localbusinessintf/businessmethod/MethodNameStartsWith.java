/*
 * Reports every local business interface method whose name begins with the prefix "ejb". Each
 * error carries the bean name, the bean class and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

public final class MethodNameStartsWith extends SessionTestCase {

	private static final String TEST_NAME = "session.localbusinessintf.businessmethod.MethodNameStartsWith";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class ejbClazz = ejbData.getEjbClazz();
		for( Method method : ejbData.getBizMethodDefinedLocalBizIf() ) {
			String name = method.getName();
			// The match is case-sensitive, so ejbLoad is reported but EjbLoad or loadEjb is not.
			if( name.startsWith( "ejb" ) ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), method.toGenericString() );
			}
		}
	}
}
