/*
 * For a bean class that implements SessionBean, it reports each pre-passivate method that is
 * declared in the same class as the resolved ejbPassivate but is not that method. Bean classes
 * that do not implement SessionBean are skipped without any output.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * SessionBean を実装する EJBClass では、ejbPassivate メソッドを宣言しているクラスに
 * ejbPassivate 以外の pre-passivate メソッドを定義してはいけない。
 */
public final class PrePassivateEjbPassivate
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.PrePassivateEjbPassivate";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class clazz = data.getEjbClazz();
		if (!SessionBean.class.isAssignableFrom(clazz)) {
			return;
		}
		Collection prePassivateMethods = data.getPrePassivateMethods();
		try {
			// getMethod looks up a public no-argument method and searches superclasses and
			// interfaces too. Since SessionBean itself declares ejbPassivate, the lookup finds at
			// least that declaration.
			Method ejbPassivate = clazz.getMethod("ejbPassivate");
			Class declaringClass = ejbPassivate.getDeclaringClass();
			Iterator it = prePassivateMethods.iterator();
			while (it.hasNext()) {
				Method prePassivate = (Method) it.next();
				// Method.equals compares the declaring class, name, parameter types and return
				// type, so the ejbPassivate method itself never triggers the error.
				if (declaringClass.equals(prePassivate.getDeclaringClass())
					&& !ejbPassivate.equals(prePassivate)) {
					getVerifyResult().error(TEST_NAME, TEST_NAME,
											getEjbName(), clazz.getName(), prePassivate.toGenericString());
				}
			}
		} catch (NoSuchMethodException e) {
			// Method not found. Never reached here.
		}
	}

}
