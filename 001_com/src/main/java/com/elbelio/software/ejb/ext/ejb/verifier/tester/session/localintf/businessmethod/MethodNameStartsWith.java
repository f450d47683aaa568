/*
 * Reports each method from getBizMethodDefinedLocalIf whose name starts with "ejb", giving the
 * bean class and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

public final class MethodNameStartsWith extends SessionTestCase {
    private static final String TEST_NAME =
            "session.localintf.businessmethod.MethodNameStartsWith";

    public void check() {
        VerifySessionData ed = getEjbData();
        Class ejbClazz = ed.getEjbClazz();

        for (Method method : ed.getBizMethodDefinedLocalIf()) {
            // The prefix test is case-sensitive, so ejbCreate and a method named just ejb are
            // reported, while EjbHelper or getEjb are not.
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
