/*
 * Reports a timeout method when MethodUtil.hasApplicationException flags it against the bean's
 * application exception set. Two candidates are checked: the timeout method recorded in the bean
 * data and, when the bean class implements TimedObject, its public ejbTimeout(Timer) method. Each
 * flagged candidate produces its own error carrying that method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Set;

import javax.ejb.TimedObject;
import javax.ejb.Timer;

/**
 * Test case (session.timeoutcallback.ApplicationExceptionInclude) <br/>
 * <br/>
 * An <code>ejbTimeout</code> method may only throw runtime exceptions. <br/>
 * Deriving test method <br/>
 * An exception thrown by an <code>ejbTimeout</code> method that is not a
 * <code>java.lang.RuntimeException</code> must not be an <br/>
 * Application Exception.
 *
 */
public final class ApplicationExceptionInclude extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.timeoutcallback.ApplicationExceptionInclude";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Method timeoutMethod = ejbData.getTimeoutMethod();
        Set appExSet = ejbData.getApplicationExceptions();

        // A null timeout method means none is recorded, so only the TimedObject branch below can
        // report.
        if (null != timeoutMethod) {
            if (MethodUtil.hasApplicationException(timeoutMethod, appExSet)) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        ejbClazz.getName(),
                                        timeoutMethod.toGenericString());
            }
        }

        // This branch runs even when timeoutMethod is null; the equality test below is then false,
        // and ejbTimeout is checked on its own.
        if (TimedObject.class.isAssignableFrom(ejbClazz)) {
            try {
                // getMethod when isAssignableFrom == true, no NoSuchMethodException.
                Method m = ejbClazz.getMethod("ejbTimeout",
                                              new Class[] {
                                                  Timer.class
                                              });
                // Skipping a method equal to timeoutMethod stops the same method from being
                // reported twice, for example when the recorded timeout method already is
                // ejbTimeout(Timer).
                if (!m.equals(timeoutMethod)) {
                    if (MethodUtil.hasApplicationException(m, appExSet)) {
                        getVerifyResult().error(TEST_NAME,
                                                TEST_NAME,
                                                getEjbName(),
                                                ejbClazz.getName(),
                                                m.toGenericString());
                    }
                }
            } catch (NoSuchMethodException nsme) {
                // nothing
            }
        }
    }

}
