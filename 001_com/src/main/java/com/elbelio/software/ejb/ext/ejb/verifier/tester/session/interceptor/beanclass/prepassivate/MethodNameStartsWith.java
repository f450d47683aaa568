/*
 * Rejects pre-passivate methods whose name begins with "ejb", except the one named exactly
 * ejbPassivate, and reports each one found with its generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * EJBClass 上の@prePassivate メソッドは、ejbPassivate を除き "ejb" から
 * 始まる名前はつけられない。
 */
public final class MethodNameStartsWith
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.MethodNameStartsWith";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class clazz = data.getEjbClazz();
		Collection methods = data.getPrePassivateMethods();
		Iterator it = methods.iterator();
		while (it.hasNext()) {
			Method method = (Method) it.next();
			// The match is case-sensitive: "ejbStore" and a method named just "ejb" are reported,
			// while "EjbStore" and "ejbPassivate" pass.
			if (method.getName().startsWith("ejb") && !method.getName().equals("ejbPassivate")) {
				getVerifyResult().error(TEST_NAME, TEST_NAME,
										getEjbName(), clazz.getName(), method.toGenericString());
			}
		}
	}

}
