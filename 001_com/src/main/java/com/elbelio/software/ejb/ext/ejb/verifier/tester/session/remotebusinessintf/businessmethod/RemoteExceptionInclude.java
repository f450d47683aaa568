/*
 * Reports methods from getBizMethodDefinedRemoteBizIf whose throws clause includes RemoteException
 * or a subclass, with one error per method. Unlike the interface-level check of the same name, no
 * Remote-based skip applies here, and the error names the bean class from getEjbClazz.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

public final class RemoteExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.businessmethod.RemoteExceptionInclude";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedRemoteBizIf()) {
            for (Class exeptionClazz : method.getExceptionTypes()) {
                if (RemoteException.class.isAssignableFrom(exeptionClazz)) {
                    getVerifyResult().error(TEST_NAME,
                            TEST_NAME,
                            getEjbName(),
                            ejbClazz.getName(),
                            method.toGenericString());
                    // Stops scanning this method's exceptions after the first match, so a clause
                    // of throws RemoteException, ConnectException yields a single error.
                    break;
                }
            }
        }
    }
}
