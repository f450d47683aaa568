/*
 * Reports an error for each pre-destroy method of each interceptor of the session bean that
 * MethodUtil.hasApplicationException matches against the bean's application exception set. The set
 * is read once, before the loops, and all interceptors share it. Each match is reported with the
 * bean name, the interceptor class name and the method's generic signature, so one interceptor can
 * yield several errors.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * <code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドにアプリケーション例外が指定されていないかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドにアプリケーション例外が指定されていない</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドにアプリケーション例外が指定されている</li>
 * </ul>
 * 
 */
public final class ApplicationExceptionInclude extends SessionTestCase {

  /**
   * Passed as both the first and the second argument of every error report; it is the package path
   * below tester followed by the simple class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.predestroy.ApplicationExceptionInclude";

  /**
   * テストを実行する。
   */
  public void check() {
    final VerifySessionData ejbData = getEjbData();
    // Read once outside the loops because it belongs to the bean, not to any single interceptor.
    final Set applicationExceptions = ejbData.getApplicationExceptions();

    for (final Iterator interceptorDataIter = ejbData.getInterceptorDatas().iterator(); interceptorDataIter.hasNext();) {
      final InterceptorData interceptorData = (InterceptorData) interceptorDataIter.next();
      final Class interceptorClazz = interceptorData.getInterceptorClazz();
      // An interceptor with no pre-destroy methods adds nothing, since the inner loop then runs
      // zero times.
      final Collection preDestroyMethods = interceptorData.getPreDestroyMethods();

      for (final Iterator preDestroyMethodIter = preDestroyMethods.iterator(); preDestroyMethodIter.hasNext();) {
        final Method preDestroyMethod = (Method) preDestroyMethodIter.next();

        if (MethodUtil.hasApplicationException(preDestroyMethod, applicationExceptions)) {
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
