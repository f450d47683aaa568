/*
 * For stateful session beans, every remote home method not declared by EJBHome must have a name
 * starting with create, and at least one such method must exist. Either breach produces one error
 * for the interface.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.EJBHome;

public final class CreateMethodExist extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodExist";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        if (!ejbData.isStateful()) return;

        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Method[] methods = null;
        try {
            int size = 0;
            methods = remoteHomeClazz.getMethods();
            for (int i = 0; i < methods.length; ++i) {
                if (methods[i].getDeclaringClass().equals(EJBHome.class)) continue;
                // startsWith accepts names such as createAccount or createWithId as well as plain
                // create.
                if (!methods[i].getName().startsWith("create")) {
                    throw new VerifyException();
                }
                ++size;
            }
            // An interface that adds nothing to EJBHome leaves size at 0 and fails.
            if (1 > size) {
                throw new VerifyException();
            }
        } catch (VerifyException e) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName()
            );
        }

    }
}
