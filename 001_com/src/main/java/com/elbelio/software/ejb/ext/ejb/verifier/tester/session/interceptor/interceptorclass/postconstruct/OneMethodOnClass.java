/*
 * For each interceptor, groups its post-construct methods by declaring class and reports one error
 * for each class that declares more than one. The error passes the bean name, the interceptor
 * class name and the declaring class's name. Two fresh sets per interceptor do the counting: the
 * first records classes already met, the second collects those met again. As a result, a class
 * under two different interceptors is judged separately for each.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 1つのクラスに<code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドが1つだけかテスト。<br>
 * テストパス：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドがなるクラスにつき1つ</li>
 * </ul>
 * テストフェイル：
 * <ul>
 * <li><code>@PostConstruct</code>つきの<code>Interceptor</code>メソッドがなるクラスにつき1つではない</li>
 * </ul>
 * 
 */
public final class OneMethodOnClass extends SessionTestCase {

  /**
   * Passed twice to each error report; it is the package path below tester plus the class name.
   */
  private static final String TEST_NAME = "session.interceptor.interceptorclass.postconstruct.OneMethodOnClass";

  /**
   * テストを実行する。
   */
  public void check() {
    for (final Iterator interceptorDataIter = getEjbData().getInterceptorDatas().iterator(); interceptorDataIter.hasNext();) {
      final InterceptorData interceptorData = (InterceptorData) interceptorDataIter.next();
      final Class interceptorClazz = interceptorData.getInterceptorClazz();
      final Collection postConstructMethods = interceptorData.getPostConstructMethods();
      final Set seenDeclaringClasses = new HashSet();
      final Set duplicateDeclaringClasses = new HashSet();

      for (final Iterator postConstructMethodIter = postConstructMethods.iterator(); postConstructMethodIter.hasNext();) {
        final Method postConstructMethod = (Method) postConstructMethodIter.next();
        final Class declaringClass = postConstructMethod.getDeclaringClass();

        // Set.add returns false when the class is already present, so the second method from a
        // class puts that class into the duplicates. Example: a(), b() and c() declared in Foo and
        // d() in Bar put Foo into the duplicates once and Bar never, giving one error.
        if (!seenDeclaringClasses.add(declaringClass)) {
          duplicateDeclaringClasses.add(declaringClass);
        }
      }

      // Runs only after the whole method list is read. Because duplicates is a set, each offending
      // class gets exactly one error however many methods it declares.
      for (final Iterator duplicateDeclaringClassIter = duplicateDeclaringClasses.iterator(); duplicateDeclaringClassIter.hasNext();) {
        final Class declaringClass = (Class) duplicateDeclaringClassIter.next();

        // エラー
        getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), declaringClass.getName());
      }
    }
  }
}
