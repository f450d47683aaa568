/*
 * Checks that each business method on the remote interface has a matching bean class method with
 * exactly the same return type. The match comes from a map in the bean data, keyed by interface
 * method with the bean method as the value. This class does not search the bean class itself.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * セッションBeanのリモートインタフェースのビジネスメソッドは、EJBクラスのビジネス
 * メソッドと一致しなければなりません。
 * <ul>
 * <li>セッションBeanのリモートインタフェースのビジネスメソッドの名前は、EJBクラスのビジネスメソッドの名前に一致しなければなりません。</li>
 * <li>セッションBeanのリモートインタフェースのビジネスメソッドのリターンタイプは、EJBクラスの同名のメソッドのリターンタイプと一致しなければなりません。</li>
 * </ul>
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class MatchMethod extends SessionTestCase {

    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remoteintf.MatchMethod";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class implClazz = ejbData.getEjbClazz();
        Class remoteIntfClazz = ejbData.getRemoteComponentClazz();

        Collection methodsOnRemoteIf = ejbData.getMethodOnRemoteIf();

        /* インタフェースのメソッドを key, 実装クラスのメソッドを 値 とする Map */
        Map methodMap = ejbData.getMethodOnRemoteMap();

        /* Map から対応する実装メソッドを取得し、無ければエラー */
        for (Object obj : methodsOnRemoteIf) {
            Method intfMethod = (Method) obj;

            // A method with no mapping yields null, and that is reported like a return type
            // mismatch.
            Method implMethod = (Method) methodMap.get(intfMethod);
            try {
                if (null == implMethod) {
                    // NoSuchMethodException serves only as local control flow, so both failures
                    // reach the one error report in the catch block.
                    throw new NoSuchMethodException();
                }

                Class intfReturnType = intfMethod.getReturnType();

                /* リターンの型は完全一致で比較する */
                if (!implMethod.getReturnType().equals(intfReturnType)) {
                    throw new NoSuchMethodException();
                }

            } catch (NoSuchMethodException e) {
                // The error names the bean class and the remote interface along with the interface
                // method's signature.
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), implClazz.getName(), remoteIntfClazz.getName(),
                        intfMethod.toGenericString());
            }
        }
    }
}
