/*
 * Flags each post-construct method of each interceptor whose name begins with ejbCreate, and
 * reports the bean name, the interceptor class name and the generic signature for each match. Only
 * the method name is read, so modifiers and signature play no part in this test.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドが<code>ejbCreate</code>でないかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドが<code>ejbCreate</code>ではない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドが<code>ejbCreate</code>である</li>
 * </ul>
 * 
 */
public final class EjbCreateOnBeanClass extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.postconstruct.EjbCreateOnBeanClass";

  /**
   * テストを実行する。
   */
  public void check() {
    for (final Iterator interceptorDataIter = getEjbData().getInterceptorDatas().iterator(); interceptorDataIter.hasNext();) {
      final InterceptorData interceptorData = (InterceptorData) interceptorDataIter.next();
      final Class interceptorClazz = interceptorData.getInterceptorClazz();
      final Collection postConstructMethods = interceptorData.getPostConstructMethods();

      for (final Iterator postConstructMethodIter = postConstructMethods.iterator(); postConstructMethodIter.hasNext();) {
        final Method postConstructMethod = (Method) postConstructMethodIter.next();

        // A prefix match, not equality: ejbCreate and ejbCreateFoo are both flagged, while
        // ejbcreate and myEjbCreate are not, because startsWith is case-sensitive and anchored at
        // the first character.
        if (postConstructMethod.getName().startsWith("ejbCreate")) {
          // エラー
          getVerifyResult().error(
              TEST_NAME,
              TEST_NAME,
              getEjbName(),
              interceptorClazz.getName(),
              postConstructMethod.toGenericString());
        }
      }
    }
  }
}
