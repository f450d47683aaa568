/*
 * Reports every local business interface method whose modifiers lack public. It adds one error per
 * method with the bean name, the bean class name and the generic method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodPublic extends SessionTestCase {

	private static final String TEST_NAME = "session.localbusinessintf.businessmethod.MethodPublic";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class ejbClazz = ejbData.getEjbClazz();
		for( Method method : ejbData.getBizMethodDefinedLocalBizIf() ) {
			int modifiers = method.getModifiers();
			// Protected, package-private and private methods all fail this test; no other modifier
			// is examined.
			if( !Modifier.isPublic( modifiers ) ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), method.toGenericString() );
			}
		}
	}
}
