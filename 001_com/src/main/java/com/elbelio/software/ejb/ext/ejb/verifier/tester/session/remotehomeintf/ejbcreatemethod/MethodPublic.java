/*
 * Reports an error for each ejbCreate method tied to the remote home interface that is not
 * declared public.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * <code>ejbCreate</code>メソッドは<code>public</code>修飾子で定義しなければなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class MethodPublic extends SessionTestCase {
    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remotehomeintf.ejbcreatemethod.MethodPublic";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        // An empty collection means there is nothing to check and so no errors.
        Collection ejbCreates = ejbData.getEjbCreateDefinedRemoteHomeIf();

        for (Object obj : ejbCreates) {
            Method method = (Method) obj;

            int mod = method.getModifiers();
            // Any modifier set without public fails, so protected, package-private and private
            // ejbCreate methods are all reported, each named by the bean class and its generic
            // signature.
            if (!Modifier.isPublic(mod)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), method.toGenericString());
            }
        }
    }
}
