/*
 * For stateless beans, compares the bean's ejbCreate method with its PostConstruct methods. Each
 * PostConstruct method declared in the same class as ejbCreate, but different from it, gets one
 * error naming the bean class, the local home class and that method. When
 * ClassUtil.getDeclaredMethod throws NoSuchMethodException for ejbCreate, no error is added.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ClassUtil;

import java.lang.reflect.Method;
import java.util.Collection;

public final class PostConstructEjbCreate extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.PostConstructEjbCreate";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( !ejbData.isStateless() ) {
			return;
		}
		Class ejbClazz = ejbData.getEjbClazz();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Collection<Method> postConstructMethods = ejbData.getPostConstructMethods();
		try {
			Method ejbCreateMethod = ClassUtil.getDeclaredMethod( ejbClazz, "ejbCreate" );
			Class ejbCreateDeclaringClass = ejbCreateMethod.getDeclaringClass();
			for( Method postConstructMethod : postConstructMethods ) {
				Class postConstructDeclaringClass = postConstructMethod.getDeclaringClass();
				// PostConstruct methods from other classes in the hierarchy are ignored; only a
				// second method beside ejbCreate in its own class is reported.
				if( ejbCreateDeclaringClass.equals( postConstructDeclaringClass ) ) {
					if( !ejbCreateMethod.equals( postConstructMethod ) ) {
						getVerifyResult().error( TEST_NAME, TEST_NAME,
								getEjbName(), ejbClazz.getName(),
								localHomeClazz.getName(), postConstructMethod.toGenericString() );
					}
				}
			}
		} catch( NoSuchMethodException nsme ) {
			// no ejbCreate method: nothing to check
		}
	}
}
