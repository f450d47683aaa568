/*
 * Reports each method in the bean's local business interface method set whose modifiers include
 * final or static. It adds one error per offending method, naming the bean class and the method's
 * generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodModifiers extends SessionTestCase {

	private static final String TEST_NAME = "session.localbusinessintf.businessmethod.MethodModifiers";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class ejbClazz = ejbData.getEjbClazz();
		for( Method method : ejbData.getBizMethodDefinedLocalBizIf() ) {
			int modifiers = method.getModifiers();
			// A method that is both final and static is still reported only once, because both
			// tests share one condition.
			if( Modifier.isFinal( modifiers ) || Modifier.isStatic( modifiers ) ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), method.toGenericString() );
			}
		}
	}
}
