/*
 * Flags pre-destroy methods whose names begin with ejb, except the exact name ejbRemove, and
 * reports each match with the bean name, the interceptor class name and the generic signature. The
 * exact name excluded here is the one EjbRemoveOnBeanClass in this package tests, so every
 * ejb-prefixed name matches exactly one of the two conditions.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>ではないかテスト。<br>
 * ただし<code>"ejbRemove"</code>は除く。<br>
 * テストパス：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>で始まらない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>で始まる</li>
 * </ul>
 * 
 */
public final class MethodNameStartsWith extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.predestroy.MethodNameStartsWith";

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

        // Examples: ejbPassivate fails; ejbRemove passes here; ejbRemoveAll fails because only the
        // exact name is excluded; ejbremove fails because the comparison is case-sensitive.
        if (preDestroyMethod.getName().startsWith("ejb") && !preDestroyMethod.getName().equals("ejbRemove")) {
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
