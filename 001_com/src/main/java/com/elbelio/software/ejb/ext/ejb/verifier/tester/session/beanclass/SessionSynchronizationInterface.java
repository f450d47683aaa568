/*
 * For stateless beans only, reports an error when the bean class is assignable to
 * javax.ejb.SessionSynchronization.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import javax.ejb.SessionSynchronization;

/**
 * 'ステートレスのセッションbeanの場合、SessionSynchronizationインタフェースを実装できない'に対する検査を実施するクラスです。
 *
 */
public final class SessionSynchronizationInterface extends SessionTestCase {

    private final static String TEST_NAME = "session.beanclass.SessionSynchronizationInterface";

    public SessionSynchronizationInterface() {
    }

    public void check() {
        VerifySessionData ejbData = getEjbData();
        // Stateful beans, and any bean for which isStateless is false, return here without a
        // result.
        if (!ejbData.isStateless()) {
            return;
        }
        Class clazz = ejbData.getEjbClazz();
        // isAssignableFrom also finds the interface when it is inherited from a superclass or a
        // superinterface, not only when the bean class declares it.
        if (SessionSynchronization.class.isAssignableFrom(clazz)) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        }
    }
}
