/*
 * Reports an error when the bean class has no public constructor that takes no arguments.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

/**
 * 'Bean実装クラスには引数なしのpublicコンストラクタが
 * 存在すること' に対する検査を実施するクラスです。
 */
public final class EjbClassConstructor extends SessionTestCase {

    private static final String TEST_NAME = "session.beanclass.EjbClassConstructor";

    public EjbClassConstructor() {
    }

    public void check() {
        Class clazz = getEjbData().getEjbClazz();
        try {
            // getConstructor with no arguments finds only public constructors, so a private,
            // protected or package-private no-argument constructor still ends in the catch block
            // and is reported.
            clazz.getConstructor();
        } catch (NoSuchMethodException nsme) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        }
    }
}
