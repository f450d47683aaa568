/*
 * For stateful beans at EJB 3.0 or later, requires each local home create method to match exactly
 * one distinct bean method. Candidates come from the init method data, matched by parameter types,
 * and from the create-on-local-home map. A count of zero or more than one gives one error naming
 * the bean class, the local home class and the create method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.EjbData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class CreateMethodMatch extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.CreateMethodMatch";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( ejbData.versionCompareTo( EjbData.EjbVersion.EJB30 ) < 0 ) {
			return;
		}
		if( !ejbData.isStateful() ) {
			return;
		}
		Class ejbClazz = ejbData.getEjbClazz();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Collection<InitMethodData> initMethodDatas = ejbData.getInitMethodDatas();
		Collection<Method> createOnLocalHomeIf = ejbData.getCreateOnLocalHomeIf();
		Map<Method, Method> createOnLocalHomeMap = ejbData.getCreateOnLocalHomeMap();
		for( Method createOnHomeMethod : createOnLocalHomeIf ) {
			Method createOnBeanMethod = null;
			int matchCount = 0;
			Class[] createOnHomeParamTypes = createOnHomeMethod.getParameterTypes();
			for( InitMethodData initMethodData : initMethodDatas ) {
				Method remoteCreateMethod = initMethodData.getRemoteCreateMethod();
				Method localCreateMethod = initMethodData.getLocalCreateMethod();
				// Init data that names a remote or local create method is used only when its local
				// create method is this one. Init data naming neither stays a candidate for every
				// create method.
				if( null != remoteCreateMethod || null != localCreateMethod ) {
					if( !createOnHomeMethod.equals( localCreateMethod ) ) {
						continue;
					}
				}
				Method initOnBeanMethod = initMethodData.getBeanMethod();
				// Skipping a bean method that equals the current match keeps two init entries for
				// the same bean method from counting twice.
				if( null == initOnBeanMethod || initOnBeanMethod.equals( createOnBeanMethod ) ) {
					continue;
				}
				if( Arrays.equals( createOnHomeParamTypes, initOnBeanMethod.getParameterTypes() ) ) {
					createOnBeanMethod = initOnBeanMethod;
					matchCount++;
				}
			}
			Method tmpCreateOnBeanMethod = createOnLocalHomeMap.get( createOnHomeMethod );
			// The map's bean method adds a count only when it exists and differs from the init
			// match. Init match X with map X gives 1. Init match Y with map X gives 2, and no
			// match with no map entry gives 0; both of these are reported.
			if( !(null == tmpCreateOnBeanMethod || tmpCreateOnBeanMethod.equals( createOnBeanMethod )) ) {
				matchCount++;
			}
			if( 1 != matchCount ) {
				getVerifyResult().error( TEST_NAME, TEST_NAME,
						getEjbName(), ejbClazz.getName(), localHomeClazz.getName(), createOnHomeMethod.toGenericString() );
			}
		}
	}
}
