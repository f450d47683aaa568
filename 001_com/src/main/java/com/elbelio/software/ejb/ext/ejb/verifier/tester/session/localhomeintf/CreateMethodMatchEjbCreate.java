/*
 * Applies only to beans whose version compares below EJB30. It reports each local home create
 * method that the create-on-local-home map does not pair with a bean method. Each error names the
 * bean class, the local home class and the create method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.EjbData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public final class CreateMethodMatchEjbCreate extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodMatchEjbCreate";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( ejbData.versionCompareTo( EjbData.EjbVersion.EJB30 ) >= 0 ) {
			return;
		}
		Class ejbClazz = ejbData.getEjbClazz();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Collection<Method> createOnLocalHomeIf = ejbData.getCreateOnLocalHomeIf();
		Map<Method, Method> createOnLocalHomeMap =
																							ejbData.getCreateOnLocalHomeMap();
		for( Method createOnLocalHomeMethod : createOnLocalHomeIf ) {
			Method createOnBeanMethod =
																	createOnLocalHomeMap.get( createOnLocalHomeMethod );
			// A null lookup covers both a missing key and a key mapped to null, and both are
			// reported the same way.
			if( null == createOnBeanMethod ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), localHomeClazz.getName(), createOnLocalHomeMethod.toGenericString() );
			}
		}
	}
}
