/*
 * Applies to stateful beans that have init method data and more than one create method on the
 * local home interface. It reports each init entry that has a bean method but names neither a
 * remote nor a local create method. Each error names the bean class, the local home class and the
 * bean method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

public final class InitAnnotationValue extends SessionTestCase {

	private static final String TEST_NAME = "session.localhomeintf.InitAnnotationValue";

	@Override
	public void check() {
		VerifySessionData ejbData = getEjbData();
		if( !ejbData.isStateful() ) {
			return;
		}
		Class ejbClazz = ejbData.getEjbClazz();
		Class localHomeClazz = ejbData.getLocalHomeClazz();
		Collection<InitMethodData> initMethodDatas = ejbData.getInitMethodDatas();
		Collection<Method> createOnLocalHomeIf = ejbData.getCreateOnLocalHomeIf();
		if( initMethodDatas.isEmpty() ) {
			return;
		}
		// With zero or one local home create method the test adds no errors. From two upward, each
		// init entry with a bean method and no named create is reported.
		if( 1 >= createOnLocalHomeIf.size() ) {
			return;
		}
		for( InitMethodData data : initMethodDatas ) {
			Method remoteCreateMethod = data.getRemoteCreateMethod();
			Method localCreateMethod = data.getLocalCreateMethod();
			Method beanMethod = data.getBeanMethod();
			if( null == remoteCreateMethod && null == localCreateMethod
				&& null != beanMethod )
			{
				getVerifyResult().error( TEST_NAME, TEST_NAME, getEjbName(),
						ejbClazz.getName(), localHomeClazz.getName(), beanMethod.toGenericString() );
			}
		}
	}
}
