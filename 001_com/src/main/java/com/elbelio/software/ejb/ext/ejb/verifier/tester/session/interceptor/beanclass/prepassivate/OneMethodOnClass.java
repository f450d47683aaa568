/*
 * Finds classes that declare more than one pre-passivate method. It works in two passes: first it
 * collects the declaring classes, then it reports each duplicated class once, by name.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * EJBClass 上の@prePassivate メソッドは、1 クラスにつき 1 つだけ定義できる。
 */
public final class OneMethodOnClass
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.beanclass.prepassivate.OneMethodOnClass";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class clazz = data.getEjbClazz();
		Collection methods = data.getPrePassivateMethods();
		Set classes = new HashSet();
		Set error = new HashSet();
		Iterator i = methods.iterator();
		while (i.hasNext()) {
			Method method = (Method) i.next();
			Class declaringClass = method.getDeclaringClass();
			// Set.add returns false when the class is already present. If class A declares p1, p2
			// and p3, then p1 is added, and p2 and p3 both put A into the error set, which keeps
			// it once.
			if (!classes.add(declaringClass)) {
				error.add(declaringClass);
			}
		}
		// Errors follow HashSet iteration order, which is not fixed between runs.
		i = error.iterator();
		while (i.hasNext()) {
			Class declaringClass = (Class) i.next();
			getVerifyResult().error(TEST_NAME, TEST_NAME,
									getEjbName(), clazz.getName(), declaringClass.getName());
		}
	}

}
