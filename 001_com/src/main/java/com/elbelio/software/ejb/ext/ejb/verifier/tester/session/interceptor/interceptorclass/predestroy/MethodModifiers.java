/*
 * Flags each pre-destroy method of each interceptor that is declared final or static. It reads the
 * reflected modifier bits of every method and reports the bean name, the interceptor class name
 * and the generic signature for each method that fails.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>final</code>あるいは<code>static</code>でないかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>final</code>ではない</li>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>static</code>ではない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>final</code>である</li>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドが<code>static</code>である</li>
 * </ul>
 * 
 */
public final class MethodModifiers extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.predestroy.MethodModifiers";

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
        // The reflected modifier bit set, read once so that both flag tests work on the same
        // value.
        final int modifiers = preDestroyMethod.getModifiers();

        // Either flag alone fails the method. A method that is both final and static still gets
        // only one error, because the two tests share one branch. Visibility bits such as public
        // or private are not examined.
        if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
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
