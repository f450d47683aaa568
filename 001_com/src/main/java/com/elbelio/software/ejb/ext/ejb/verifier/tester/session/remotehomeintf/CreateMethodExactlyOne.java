/*
 * For stateless session beans, the remote home interface must add exactly one method to those
 * inherited from EJBHome, named create and taking no arguments. Any breach produces a single error
 * for the interface.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.EJBHome;

public final class CreateMethodExactlyOne extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodExactlyOne";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        // Stateful beans and any other kind are not checked here.
        if (!ejbData.isStateless()) return;

        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Method[] methods = null;
        try {
            Method method = null;
            int count = 0;
            methods = remoteHomeClazz.getMethods();
            int size = methods.length;
            for (int i = 0; i < size; ++i) {
                // Only methods whose declaring class is EJBHome itself are skipped, so a method
                // declared on an intermediate interface still counts.
                if (methods[i].getDeclaringClass().equals(EJBHome.class)) continue;
                if (!methods[i].getName().equals("create")) {
                    // Any method not named create fails the whole check at once. VerifyException
                    // only jumps to the single error report below.
                    throw new VerifyException();
                }
                method = methods[i];
                ++count;
            }
            // Zero create methods fail, and so do several, such as create() plus create(String),
            // which gives count 2.
            if (1 != count) {
                throw new VerifyException();
            }
            // This point is reached only when count is 1, so method is non-null here.
            if (0 < method.getParameterTypes().length) {
                throw new VerifyException();
            }
        } catch (VerifyException e) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName()
            );
        }

    }
}
