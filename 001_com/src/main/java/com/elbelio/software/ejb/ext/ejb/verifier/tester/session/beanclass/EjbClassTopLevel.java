/*
 * Reports an error when the bean class is declared inside another class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

/**
 * 'Bean実装クラスがトップレベルクラスであること'に対する検査を実施するクラスです。
 */
public final class EjbClassTopLevel extends SessionTestCase {

    private static final String TEST_NAME = "session.beanclass.EjbClassTopLevel";

    public EjbClassTopLevel() {
    }

    public void check() {
        Class clazz = getEjbData().getEjbClazz();
        // getEnclosingClass returns null only for top-level classes. Static nested, inner, local
        // and anonymous classes all have an enclosing class and are reported.
        if (null != clazz.getEnclosingClass()) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        }
    }
}
