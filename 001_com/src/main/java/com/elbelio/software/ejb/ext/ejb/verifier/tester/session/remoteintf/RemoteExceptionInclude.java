/*
 * Requires each business method on the session bean's remote interface to list
 * java.rmi.RemoteException in its throws clause, and reports one error for each method that does
 * not.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * セッションBeanのリモートインタフェースのビジネスメソッドはjava.rmi.RemoteExceptionをthrows句に定義しなければなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class RemoteExceptionInclude extends SessionTestCase {
    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remoteintf.RemoteExceptionInclude";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteIntfClazz = ejbData.getRemoteComponentClazz();

        Collection methodsOnRemoteIntf = ejbData.getMethodOnRemoteIf();
        for (Object obj : methodsOnRemoteIntf) {
            Method method = (Method) obj;
            Class[] exceptions = method.getExceptionTypes();

            boolean hasRemoteException = false;
            for (Class excp : exceptions) {
                // The match is by exact class. A throws clause listing only a superclass such as
                // IOException or Exception, or only a subclass of RemoteException, is therefore
                // still reported.
                if (RemoteException.class.equals(excp)) {
                    hasRemoteException = true;
                    // Once RemoteException is found, the rest of the throws clause need not be
                    // scanned.
                    break;
                }
            }

            if (!hasRemoteException) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteIntfClazz.getName(), method.toGenericString());
            }
        }

    }
}
