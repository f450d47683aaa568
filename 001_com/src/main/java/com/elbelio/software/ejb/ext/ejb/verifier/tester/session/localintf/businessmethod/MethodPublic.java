/*
 * Reports every method from getBizMethodDefinedLocalIf that lacks the public modifier, with the
 * bean class name and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MethodPublic extends SessionTestCase {
    private static final String TEST_NAME =
            "session.localintf.businessmethod.MethodPublic";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedLocalIf()) {
            // Protected, private and package-private methods all fail this test, and each one
            // yields exactly one error.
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
