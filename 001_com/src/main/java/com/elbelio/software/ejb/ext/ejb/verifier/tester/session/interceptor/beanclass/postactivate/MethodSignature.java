/*
 * Checks that each post-activate method returns void and takes no parameters. A broken rule throws
 * VerifyException, caught per method, so each bad method gets exactly one error even when it
 * breaks both rules. Checking then continues with the next method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;

public final class MethodSignature extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.MethodSignature"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();
        for (final Method method : postActivateMethods) {
            try {
                final Class returnType = method.getReturnType();
                // void.class is the primitive void type, so a method returning the Void wrapper or
                // any other type fails.
                if (!void.class.equals(returnType)) {
                    throw new VerifyException();
                }

                // Only the parameter count matters, so m(int) fails, and declared exceptions are
                // not examined by this check.
                if (0 != method.getParameterTypes().length) {
                    throw new VerifyException();
                }
            } catch (VerifyException e) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
