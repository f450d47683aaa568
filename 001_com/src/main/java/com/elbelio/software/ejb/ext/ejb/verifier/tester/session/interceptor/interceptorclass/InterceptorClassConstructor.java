/*
 * Requires each interceptor class to expose a public constructor without parameters. Null classes
 * are skipped, and each failing class gets one error.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.util.Iterator;

/**
 * セッション Bean のインターセプタメソッドのテスト。
 * Bean Provider が作成したインターセプタは、引数なしの public コンストラクタを定義しなければいけない。
 */
public final class InterceptorClassConstructor
	extends SessionTestCase {

	private static final String TEST_NAME = "session.interceptor.interceptorclass.InterceptorClassConstructor";

	/**
	 * テスト実行を行う。
	 */
	public void check() {
		VerifySessionData data = getEjbData();
		Iterator it = data.getInterceptorDatas().iterator();
		while (it.hasNext()) {
			InterceptorData id = (InterceptorData) it.next();
			Class clazz = id.getInterceptorClazz();
			if (null == clazz) {
				continue;
			}
			try {
				// getConstructor with no arguments finds only a public no-argument constructor. A
				// class with only constructors that take arguments fails, and so does a
				// package-private class that relies on the default constructor, because that
				// constructor has the class's own access.
				clazz.getConstructor();
			} catch (NoSuchMethodException e) {
				getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), clazz.getName());
			}
		}
	}

}
