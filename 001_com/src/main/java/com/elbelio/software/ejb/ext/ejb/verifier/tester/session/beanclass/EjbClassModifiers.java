/*
 * Reports one error when the bean class's modifiers break the rule that it be public, not final
 * and not abstract.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Modifier;

/**
 * 'Bean実装クラスが、public, finalではなく、abstractでない'に対する検査を実施するクラスです。
 *
 */
public final class EjbClassModifiers extends SessionTestCase {

    private static final String TEST_NAME = "session.beanclass.EjbClassModifiers";

    public EjbClassModifiers() {
    }

    public void check() {
        Class clazz = getEjbData().getEjbClazz();
        int modifiers = clazz.getModifiers();
        // Any one of the three conditions reports the class once. For example, a public final
        // class fails the second test, and a package-private class fails the first.
        if (!Modifier.isPublic(modifiers)
                || Modifier.isFinal(modifiers)
                || Modifier.isAbstract(modifiers)) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        }
    }
}
