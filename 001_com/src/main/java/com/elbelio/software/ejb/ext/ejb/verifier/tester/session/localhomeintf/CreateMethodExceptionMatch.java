/*
 * Compares the exceptions of each local home create method with those of the bean method it maps
 * to. A pair is reported when MethodUtil.matchExceptionTypes, given the bean method first, returns
 * false. The pairing comes from the create-on-local-home map, and the error names the bean class,
 * the local home class and the bean method's signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public final class CreateMethodExceptionMatch extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodExceptionMatch";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		Class ejbClazz = ejbData.getEjbClazz();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Collection<Method> createOnLocalHomeIf = ejbData.getCreateOnLocalHomeIf();
		Map<Method, Method> createOnLocalHomeMap = ejbData.getCreateOnLocalHomeMap();
		for( Method createOnHomeMethod : createOnLocalHomeIf ) {
			Method createOnBeanMethod = createOnLocalHomeMap.get( createOnHomeMethod );
			// A home create method with no mapped bean method is skipped, so an unmapped create
			// gets no error from this test.
			if( null == createOnBeanMethod ) {
				continue;
			}
			if( !MethodUtil.matchExceptionTypes( createOnBeanMethod, createOnHomeMethod ) ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), localHomeClazz.getName(), createOnBeanMethod.toGenericString() );
			}
		}
	}
}
