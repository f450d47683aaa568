/*
 * Reports the session bean's recorded timeout method if it is declared final or static, producing
 * at most one error per call.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Test case (session.timeoutcallback.MethodModifiers) <br/>
 * <br/>
 * An <code>ejbTimeout</code> method must not be <code>final</code> or <code>static</code>.
 *
 */
public final class MethodModifiers extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.timeoutcallback.MethodModifiers";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Method timeoutMethod = ejbData.getTimeoutMethod();

        // When the bean data holds no timeout method, nothing is checked and no error is produced.
        if (null != timeoutMethod) {
            int modifiers = timeoutMethod.getModifiers();
            // Either modifier triggers the error; a method that is both final and static still
            // gives one report, carrying the bean name, class name and method signature.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        ejbClazz.getName(),
                                        timeoutMethod.toGenericString());
            }
        }
    }

}
