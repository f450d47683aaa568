/*
 * Checks that each pre-destroy method of each interceptor returns void and takes exactly one
 * parameter of type InvocationContext. For each method that does not, it reports the bean name,
 * the interceptor class name and the generic signature. A VerifyException thrown in the try block
 * carries control to the single reporting block, so each method yields at most one error whatever
 * it gets wrong.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.interceptor.InvocationContext;

/**
 * <code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドのシグネチャが正しくないかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドのシグネチャが正しい</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PreDestroy</code>つきの<code>Interceptor</code>メソッドのシグネチャが正しくない</li>
 * </ul>
 * 
 */
public final class MethodSignature extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.predestroy.MethodSignature";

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

        try {
          final Class returnType = preDestroyMethod.getReturnType();

          // Checked first: a non-void method throws here and the parameter check is skipped. For
          // example, Object close(InvocationContext) fails at this step.
          if (!void.class.equals(returnType)) {
            throw new VerifyException();
          }

          final Class[] parameterTypes = preDestroyMethod.getParameterTypes();

          // The type match is exact equality, so a subtype of InvocationContext fails. So do void
          // close() with zero parameters and void close(InvocationContext, int) with two. The
          // length test runs first and guards the index into the array.
          if (!(1 == parameterTypes.length && InvocationContext.class.equals(parameterTypes[0]))) {
            throw new VerifyException();
          }
        } catch (VerifyException e) {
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
