/*
 * Checks each pre-passivate method of the session bean and reports an error when
 * MethodUtil.hasApplicationException matches it against the set returned by
 * getApplicationExceptions. The error names the bean, the bean class and the method's generic
 * signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * EJBClass 上の@prePassivate が付与されたメソッドが <application-exception> に編成されて
 * いる例外を throw してはいけない。
 */
public final class ApplicationExceptionInclude
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.ApplicationExceptionInclude";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class clazz = data.getEjbClazz();
		Collection methods = data.getPrePassivateMethods();
		Set applicationExceptions = data.getApplicationExceptions();
		Iterator it = methods.iterator();
		while (it.hasNext()) {
			Method method = (Method) it.next();
			// Each offending method gets its own error, so two methods throwing listed exceptions
			// give two entries in the verify result.
			if(MethodUtil.hasApplicationException(method, applicationExceptions)) {
				getVerifyResult().error(TEST_NAME, TEST_NAME,
										getEjbName(), clazz.getName(), method.toGenericString());
			}
		}
	}

}
