/*
 * Reports an interceptor class that is an interface or is the bean class itself. Entries whose
 * interceptor class is null are skipped.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.util.Iterator;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * インターセプタクラスは EJB クラスとは別のクラスでなければならず、
 * インタフェースであってはいけない。
 */
public final class DistinctFromBeanClass
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.interceptorclass.DistinctFromBeanClass";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Class beanClazz = data.getEjbClazz();
		Iterator it = data.getInterceptorDatas().iterator();
		while (it.hasNext()) {
			InterceptorData id = (InterceptorData) it.next();
			Class interceptorClazz = id.getInterceptorClazz();
			// A null class may be present in the interceptor data. Skipping it here avoids a
			// NullPointerException on isInterface.
			if (null != interceptorClazz) {
				if (interceptorClazz.isInterface()
					|| interceptorClazz.equals(beanClazz)) {
					// Only the interceptor class name is reported; unlike the bean class tests, no
					// method signature is involved.
					getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName());
				}
			}
		}
	}

}
