/*
 * Scans each public method of every remote business interface, including methods inherited through
 * getMethods. It reports a method whose parameters or return type expose a local-only type. Timer,
 * TimerHandle and their subtypes are flagged in every case, while EJBLocalObject subtypes are
 * flagged only when the bean has a local component class. The first offending type throws
 * VerifyException, so each method produces at most one error.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;

import javax.ejb.EJBLocalObject;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;

public final class LocalInterfaceExpose extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.LocalInterfaceExpose";

    public void check() {
        VerifySessionData ed = getEjbData();

        Collection<Class<?>> remoteIntfClazzes = ed.getRemoteBusinessClasses();
        // This value may be null; a null turns off the EJBLocalObject checks below but not the
        // Timer checks.
        Class localComponentClazz = ed.getLocalComponentClazz();
        for (Class remoteIntfClazz : remoteIntfClazzes) {
            for (Method method : remoteIntfClazz.getMethods()) {
                Class[] paramClazzes = method.getParameterTypes();
                Class returnClazz = method.getReturnType();
                try {
                    // For example, void schedule(Timer t) fails on its parameter, and its return
                    // type is never inspected.
                    for (Class clazz : paramClazzes) {
                        if (null != localComponentClazz && EJBLocalObject.class.isAssignableFrom(clazz))
                            throw new VerifyException();
                        if (Timer.class.isAssignableFrom(clazz) || TimerHandle.class.isAssignableFrom(clazz))
                            throw new VerifyException();
                    }
                    // A void return passes both tests, since void.class is assignable to none of
                    // these types.
                    if (null != localComponentClazz && EJBLocalObject.class.isAssignableFrom(returnClazz))
                        throw new VerifyException();
                    if (Timer.class.isAssignableFrom(returnClazz) || TimerHandle.class.isAssignableFrom(returnClazz))
                        throw new VerifyException();

                } catch (VerifyException e) {
                    getVerifyResult().error(TEST_NAME,
                            TEST_NAME,
                            getEjbName(),
                            remoteIntfClazz.getName(),
                            method.toGenericString());
                }
            }
        }
    }
}
