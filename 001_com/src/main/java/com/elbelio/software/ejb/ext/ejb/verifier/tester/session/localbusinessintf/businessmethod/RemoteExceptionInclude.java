/*
 * Reports local business interface methods whose throws clause names java.rmi.RemoteException or
 * any subclass of it. Each error names the bean class and the method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

public final class RemoteExceptionInclude extends SessionTestCase {

	private static final String TEST_NAME = "session.localbusinessintf.businessmethod.RemoteExceptionInclude";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class ejbClazz = ejbData.getEjbClazz();
		for( Method method : ejbData.getBizMethodDefinedLocalBizIf() ) {
			for( Class exceptionType : method.getExceptionTypes() ) {
				// isAssignableFrom makes a declared subclass of RemoteException count as well as
				// RemoteException itself.
				if( RemoteException.class.isAssignableFrom( exceptionType ) ) {
					getVerifyResult().error( TEST_NAME, TEST_NAME,
							getEjbName(), ejbClazz.getName(), method.toGenericString() );
					// Leaving the inner loop after the first hit keeps it to one error per method,
					// even when the throws clause lists two remote exception types.
					break;
				}
			}
		}
	}
}
