/*
 * Checks that each pre-passivate method returns void and takes no parameters. A failed check
 * throws VerifyException, which the catch turns into one error per method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * EJBClass 上の@prePassivate メソッドは、以下のシグネチャでなければいけない。
 * public void prePassivate()
 */
public final class MethodSignature
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.MethodSignature";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class clazz = data.getEjbClazz();
		Collection methods = data.getPrePassivateMethods();
		Iterator i = methods.iterator();
		while (i.hasNext()) {
			Method method = (Method) i.next();
			// VerifyException is only used to jump to the error report. The first failing check
			// skips the rest, so a method like "int p(String s)" still gives a single error.
			try {
				Class retType = method.getReturnType();
				if (!void.class.equals(retType)) {
					throw new VerifyException();
				}
				Class[] parameterTypes = method.getParameterTypes();
				// Only the parameter count is compared, so any parameter of any type fails here.
				if (0 != parameterTypes.length) {
					throw new VerifyException();
				}
			} catch (VerifyException ve) {
				getVerifyResult().error(TEST_NAME, TEST_NAME,
										getEjbName(), clazz.getName(), method.toGenericString());
			}
		}
	}

}
