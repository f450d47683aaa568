/*
 * Reports each method from getBizMethodDefinedRemoteBizIf whose name begins with "ejb", naming the
 * bean class and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

public final class MethodNameStartsWith extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.businessmethod.MethodNameStartsWith";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedRemoteBizIf()) {
            // Matching is case-sensitive and checks the prefix only, so ejbRemove and ejbFoo are
            // flagged while EjbFoo and findEjb are not.
            if (method.getName().startsWith("ejb")) {
                getVerifyResult().error(TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
