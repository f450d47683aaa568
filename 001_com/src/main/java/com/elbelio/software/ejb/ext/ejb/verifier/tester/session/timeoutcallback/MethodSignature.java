/*
 * Checks that the recorded timeout method returns void and takes exactly one parameter of type
 * Timer. Both checks throw VerifyException so that every failure reaches the single error report
 * in the catch block.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.Timer;

/**
 * Test case (session.timeoutcallback.MethodSignature) <br/>
 * <br/>
 * The signature of an <code>ejbTimeout</code> method is
 * <code>void ejbTimeout(javax.ejb.Timer);</code>
 *
 */
public final class MethodSignature extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.timeoutcallback.MethodSignature";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Method timeoutMethod = ejbData.getTimeoutMethod();

        // No recorded timeout method means there is nothing to check.
        if (null == timeoutMethod) {
            return;
        }

        try {
            //return type check
            Class returnType = timeoutMethod.getReturnType();
            // void.class is the primitive void type, so a method returning Void or Object fails
            // here.
            if (!void.class.equals(returnType)) {
                throw new VerifyException();
            }

            //parameter check
            Class[] parameters = timeoutMethod.getParameterTypes();
            // The length test runs first, so parameters[0] is never read from an empty array, and
            // the type must equal Timer exactly. For example, ejbTimeout() fails with length 0,
            // and ejbTimeout(Timer, String) fails with length 2.
            if ((1 != parameters.length)
                    || (!Timer.class.equals(parameters[0]))) {
                throw new VerifyException();
            }
        } catch (VerifyException ve) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    ejbClazz.getName(),
                                    timeoutMethod.toGenericString());
        }
    }

}
