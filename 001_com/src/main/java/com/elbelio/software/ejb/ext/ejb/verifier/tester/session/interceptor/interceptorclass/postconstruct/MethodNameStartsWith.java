/*
 * Flags post-construct methods whose names begin with ejb, except names beginning with ejbCreate,
 * and reports each match with the bean name, the interceptor class name and the generic signature.
 * The ejbCreate prefix excluded here is exactly the condition EjbCreateOnBeanClass in this package
 * tests, so every ejb-prefixed name matches exactly one of the two conditions.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * <code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>ではないかテスト。<br>
 * ただし<code>"ejbCreate"</code>は除く。<br>
 * テストパス：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>で始まらない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドがすべて<code>"ejb*"</code>で始まる</li>
 * </ul>
 * 
 */
public final class MethodNameStartsWith extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.postconstruct.MethodNameStartsWith";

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

        // Examples: ejbActivate fails; ejbCreate and ejbCreateFoo pass here; ejbcreate fails
        // because the comparison is case-sensitive; init passes because it lacks the prefix.
        if (postConstructMethod.getName().startsWith("ejb") && !postConstructMethod.getName().startsWith("ejbCreate")) {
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
