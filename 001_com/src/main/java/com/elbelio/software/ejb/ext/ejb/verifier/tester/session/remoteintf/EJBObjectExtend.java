/*
 * Verifies that the session bean's remote component type is an interface that extends
 * javax.ejb.EJBObject, directly or through other interfaces, and otherwise records one error
 * naming that type.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import javax.ejb.EJBObject;

/**
 * セッションBeanのリモートインタフェースはjavax.ejb.EJBObjectインタフェースを直接または間接的に継承しなければなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class EJBObjectExtend extends SessionTestCase {

    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remoteintf.EJBObjectExtend";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteIntfClazz = ejbData.getRemoteComponentClazz();

        try {
            // Both failing cases throw VerifyException, so the single catch block gives the same
            // error whether the type is a class or an interface not derived from EJBObject.
            if (!remoteIntfClazz.isInterface()) {
                /* インタフェースでない場合はエラーとみなす */
                throw new VerifyException();
            }

            // isAssignableFrom is true for EJBObject itself and for a subinterface at any depth.
            if (!EJBObject.class.isAssignableFrom(remoteIntfClazz)) {
                throw new VerifyException();
            }

        } catch (VerifyException e) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteIntfClazz.getName());
        }
    }
}
