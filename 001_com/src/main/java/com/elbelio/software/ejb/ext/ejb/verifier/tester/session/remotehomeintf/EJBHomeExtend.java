/*
 * Requires the remote home class to be an interface that is EJBHome or extends it, and gives one
 * error if either test fails.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import javax.ejb.EJBHome;

public final class EJBHomeExtend extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.EJBHomeExtend";

    public void check() {
        Class remoteHomeClazz = getEjbData().getRemoteHomeClazz();
        try {
            // An abstract class implementing EJBHome fails here, before the assignability test is
            // reached.
            if (!remoteHomeClazz.isInterface()) {
                throw new VerifyException();
            }
            if (!EJBHome.class.isAssignableFrom(remoteHomeClazz)) {
                throw new VerifyException();
            }
        } catch (VerifyException e) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName()
            );
        }
    }

}
