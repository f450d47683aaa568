/*
 * Flags each pre-destroy method of each interceptor whose name is exactly ejbRemove, and reports
 * the bean name, the interceptor class name and the generic signature for each match. Only the
 * method name is read, so modifiers and signature play no part in this test.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>ejbRemove</code>でないかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>ejbRemove</code>ではない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>ejbRemove</code>である</li>
 * </ul>
 * 
 */
public final class EjbRemoveOnBeanClass extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.predestroy.EjbRemoveOnBeanClass";

  /**
   * テストを実行する。
   */
  public void check() {
    for (final Iterator interceptorDataIter = getEjbData().getInterceptorDatas().iterator(); interceptorDataIter.hasNext();) {
      final InterceptorData interceptorData = (InterceptorData) interceptorDataIter.next();
      final Class interceptorClazz = interceptorData.getInterceptorClazz();
      final Collection preDestroyMethods = interceptorData.getPreDestroyMethods();

      for (final Iterator preDestroyMethodIter = preDestroyMethods.iterator(); preDestroyMethodIter.hasNext();) {
        final Method preDestroyMethod = (Method) preDestroyMethodIter.next();

        // Exact, case-sensitive equality: ejbRemove is flagged, but ejbRemoveAll and ejbremove are
        // not.
        if (preDestroyMethod.getName().equals("ejbRemove")) {
          // エラー
          getVerifyResult().error(
              TEST_NAME,
              TEST_NAME,
              getEjbName(),
              interceptorClazz.getName(),
              preDestroyMethod.toGenericString());
        }
      }
    }
  }
}
