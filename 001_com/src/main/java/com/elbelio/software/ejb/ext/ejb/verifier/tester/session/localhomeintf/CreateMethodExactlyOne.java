/*
 * For stateless beans only, checks that the local home interface declares nothing besides one
 * create method with no parameters. Any breach throws VerifyException inside the try block. The
 * single catch turns it into one error naming the local home class, so a call adds at most one
 * error.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.EJBLocalHome;

public final class CreateMethodExactlyOne extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodExactlyOne";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( !ejbData.isStateless() ) {
			return;
		}
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		try {
			Method createMethod = null;
			int createCount = 0;
			for( Method method : localHomeClazz.getMethods() ) {
				// Methods declared by EJBLocalHome itself are skipped; only the other methods that
				// getMethods returns are counted.
				if( method.getDeclaringClass().equals( EJBLocalHome.class ) ) {
					continue;
				}
				if( !method.getName().equals( "create" ) ) {
					throw new VerifyException();
				}
				createMethod = method;
				createCount++;
			}
			// Example: create() and create(String) give createCount 2 and fail here. A lone
			// create(String) passes this line but fails the parameter check next.
			if( 1 != createCount ) {
				throw new VerifyException();
			}
			if( 0 < createMethod.getParameterTypes().length ) {
				throw new VerifyException();
			}
		} catch( VerifyException ve ) {
			getVerifyResult().error( TEST_NAME, TEST_NAME,
					getEjbName(), localHomeClazz.getName() );
		}
	}
}
