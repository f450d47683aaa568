/*
 * For stateful beans only, requires the local home interface to declare at least one method of its
 * own, each with a name starting with create. Any breach throws VerifyException and is caught
 * once, giving a single error that names the local home class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.EJBLocalHome;

public final class CreateMethodExist extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodExist";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( !ejbData.isStateful() ) {
			return;
		}
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		try {
			int createCount = 0;
			for( Method method : localHomeClazz.getMethods() ) {
				if( method.getDeclaringClass().equals( EJBLocalHome.class ) ) {
					continue;
				}
				// This is a prefix test, so createAccount passes while a single findAccount fails
				// the whole interface.
				if( !method.getName().startsWith( "create" ) ) {
					throw new VerifyException();
				}
				createCount++;
			}
			// This is reached when the only methods are those declared by EJBLocalHome.
			if( 1 > createCount ) {
				throw new VerifyException();
			}
		} catch( VerifyException ve ) {
			getVerifyResult().error( TEST_NAME, TEST_NAME,
					getEjbName(), localHomeClazz.getName() );
		}
	}
}
