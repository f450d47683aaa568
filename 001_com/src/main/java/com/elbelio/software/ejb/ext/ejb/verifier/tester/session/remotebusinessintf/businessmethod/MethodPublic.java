/*
 * Reports every method from getBizMethodDefinedRemoteBizIf that is not public, naming the bean
 * class and the method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodPublic extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.businessmethod.MethodPublic";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedRemoteBizIf()) {
            // Private, protected and package-private methods all fail. Public methods pass
            // whatever other modifiers they carry; final and static are judged by MethodModifiers.
            if (!Modifier.isPublic(method.getModifiers())) {
                getVerifyResult().error(TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
