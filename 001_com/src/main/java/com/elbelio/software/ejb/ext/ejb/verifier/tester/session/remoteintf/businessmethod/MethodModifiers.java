/*
 * Reports every remote-interface business method of the session bean that is declared final or
 * static, one error per offending method. TEST_NAME serves as both the message key and the
 * reported test name, so VerifyResult either logs the finding as a warning or stores it as a
 * result, depending on the configured message level.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Test case (session.remoteintf.businessmethod.MethodModifiers) <br/>
 * <br/>
 * Business methods on the bean's remote interface
 * must not be <code>final</code> or <code>static</code>.
 *
 */
public final class MethodModifiers extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.remoteintf.businessmethod.MethodModifiers";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        for (Method method : ejbData.getBizMethodDefinedRemoteIf()) {
            int modifiers = method.getModifiers();

            // Either modifier alone is enough; a method that is both final and static still yields
            // a single error.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        ejbClazz.getName(),
                                        method.toGenericString());
            }
        }
    }

}
