/*
 * Reports an error when a helper lookup by name finds a finalize method on the bean class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ClassUtil;

/**
 * 'Bean実装クラスにはfinalizeメソッドが存在しないこと'に対する検査を実施するクラスです。
 *
 */
public final class EjbClassFinalizeMethod extends SessionTestCase {

    private static final String TEST_NAME = "session.beanclass.EjbClassFinalizeMethod";

    public EjbClassFinalizeMethod() {
    }

    /**
     * 'Bean実装クラスにfinalizeがない'に対する検査の実行メソッドです。
     */
    public void check() {
        Class clazz = getEjbData().getEjbClazz();
        try {
            // If this returns, a finalize method was found and the next line records the error.
            // The NoSuchMethodException path is the passing case, so the catch block is empty and
            // records nothing.
            ClassUtil.getDeclaredMethod(clazz, "finalize");
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        } catch (NoSuchMethodException nsme) {
        }
    }
}
