/*
 * Reports an error for every pre-passivate method that is declared final or static. Each error
 * carries the bean name, the bean class name and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * EJBClass 上の@prePassivate メソッドは、final/static 修飾子をつけることができない。
 */
public final class MethodModifiers
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.MethodModifiers";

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
			int modifiers = method.getModifiers();
			// The two modifiers are joined with "or", so a method that is both static and final
			// gives one error, not two.
			if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
				getVerifyResult().error(TEST_NAME, TEST_NAME,
										getEjbName(), clazz.getName(), method.toGenericString());
			}
		}
	}

}
