/*
 * Reports an error for each ejbCreate method tied to the remote home interface that is declared
 * final or static.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * <code>ejbCreate</code>メソッドは、<code>final</code/>、<code>static</code/>ではなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class MethodModifiers extends SessionTestCase {
    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remotehomeintf.ejbcreatemethod.MethodModifiers";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Collection ejbCreates = ejbData.getEjbCreateDefinedRemoteHomeIf();

        for (Object obj : ejbCreates) {
            // The collection is untyped, so each element is cast, and an element that is not a
            // Method would throw ClassCastException.
            Method method = (Method) obj;

            int mod = method.getModifiers();
            // getModifiers returns a bit set, so a method that is both final and static still
            // gives only one error because the two tests are joined with or.
            if (Modifier.isFinal(mod) || Modifier.isStatic(mod)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), method.toGenericString());
            }
        }
    }
}
