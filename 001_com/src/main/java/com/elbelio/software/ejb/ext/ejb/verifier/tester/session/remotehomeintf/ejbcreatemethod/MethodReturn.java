/*
 * Checks that each ejbCreate method tied to the remote home interface returns void, and reports
 * one error for each method that declares any other return type.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * <ul>
 * <li>セッションBeanのejbCreateメソッドのリターンはvoidでなければなりません。</li>
 * </ul>
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class MethodReturn extends SessionTestCase {

    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remotehomeintf.ejbcreatemethod.MethodReturn";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        // The error names the bean class, not the home interface, together with the method's
        // signature.
        Class ejbClazz = ejbData.getEjbClazz();

        Collection ejbCreates = ejbData.getEjbCreateDefinedRemoteHomeIf();
        for (Object obj : ejbCreates) {
            Method method = (Method) obj;

            /* リターン */
            Class returnType = method.getReturnType();
            // void.class is the primitive void type, so a method returning the wrapper Void or
            // Object still fails.
            if (!void.class.equals(returnType)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), method.toGenericString());
            }

        }

    }
}
