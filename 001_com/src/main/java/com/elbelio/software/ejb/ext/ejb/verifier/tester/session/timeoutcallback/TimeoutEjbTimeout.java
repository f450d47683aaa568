/*
 * When the bean class implements TimedObject and a timeout method is also recorded, checks that
 * the recorded method is the class's public ejbTimeout(Timer). A mismatch is reported with the
 * recorded method's signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

import javax.ejb.TimedObject;
import javax.ejb.Timer;

/**
 * Test case (session.timeoutcallback.TimeoutEjbTimeout) <br/>
 * <br/>
 * If the class which is specified in enterprise bean class implements the
 * <code>javax.ejb.TimedObject</code> interface, the specified method must be
 * an <code>ejbTimeout</code> method.
 *
 */
public final class TimeoutEjbTimeout extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.timeoutcallback.TimeoutEjbTimeout";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Method timeoutMethod = ejbData.getTimeoutMethod();

        // Both conditions are required: a bean without TimedObject, or one with no recorded
        // timeout method, is never reported here.
        if ((TimedObject.class.isAssignableFrom(ejbClazz))
                && (null != timeoutMethod)) {
            try {
                // getMethod searches public methods only, including inherited ones, for an
                // ejbTimeout that takes exactly one Timer.
                Method m = ejbClazz.getMethod("ejbTimeout",
                                              new Class[] {
                                                  Timer.class
                                              });
                // Method.equals compares the declaring class, name, parameter types and return
                // type, so a recorded method such as handleTimeout(Timer) counts as a mismatch.
                if (!m.equals(timeoutMethod)) {
                    getVerifyResult().error(TEST_NAME,
                                            TEST_NAME,
                                            getEjbName(),
                                            ejbClazz.getName(),
                                            timeoutMethod.toGenericString());
                }
            } catch (NoSuchMethodException nsme) {
                // nothing
            }
        }
    }

}
