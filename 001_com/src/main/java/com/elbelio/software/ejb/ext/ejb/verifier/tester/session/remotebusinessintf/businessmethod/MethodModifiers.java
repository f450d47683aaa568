/*
 * Reports each method from getBizMethodDefinedRemoteBizIf that carries the final or static
 * modifier. The error gives the bean class from getEjbClazz and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodModifiers extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.businessmethod.MethodModifiers";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedRemoteBizIf()) {
            int modifiers = method.getModifiers();
            // A method is skipped only when both modifiers are absent, so a method declared static
            // final yields one error, not two.
            if (!Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers))
                continue;

            getVerifyResult().error(TEST_NAME,
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString());
        }
    }
}
