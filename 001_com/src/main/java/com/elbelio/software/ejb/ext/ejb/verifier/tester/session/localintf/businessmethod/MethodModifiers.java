/*
 * Reports each method from getBizMethodDefinedLocalIf that is declared final or static, with one
 * error per such method. The error gives the bean class from getEjbClazz and the method's generic
 * signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodModifiers extends SessionTestCase {
    private static final String TEST_NAME =
            "session.localintf.businessmethod.MethodModifiers";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedLocalIf()) {
            int modifiers = method.getModifiers();
            // A method is skipped only when it has neither modifier, so a static void reset() or a
            // final String getName() both fall through to the error.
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
