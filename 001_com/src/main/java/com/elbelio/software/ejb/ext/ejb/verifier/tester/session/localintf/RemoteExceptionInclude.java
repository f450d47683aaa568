/*
 * Reports each method on the session bean's local component interface whose throws clause names
 * RemoteException or any subclass of it. check walks the interface methods from the bean data and
 * inspects each declared exception type. For each offending method it records one error naming the
 * test, the bean, the local interface and the method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * 結果：登録
 */

public final class RemoteExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localintf.RemoteExceptionInclude";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class             localComponentClazz = ejbData.getLocalComponentClazz();
        Collection        methodOnLocalIf = ejbData.getMethodOnLocalIf();

        for (Object o : methodOnLocalIf) {
            Method        method = (Method)o;
            Class[] exceptionTypes = method.getExceptionTypes();

            for (Class c : exceptionTypes) {
                // isAssignableFrom accepts RemoteException and every subclass of it, so declaring
                // only a subclass still fails.
                if (RemoteException.class.isAssignableFrom(c)) {
                    getVerifyResult().error
                      (TEST_NAME, TEST_NAME, getEjbName(),
                       localComponentClazz.getName(), method.toGenericString());

                    // Leaving the inner loop at the first match gives one error per method,
                    // however many remote exception types it declares.
                    break;
                }
            }
        }
    }
}
