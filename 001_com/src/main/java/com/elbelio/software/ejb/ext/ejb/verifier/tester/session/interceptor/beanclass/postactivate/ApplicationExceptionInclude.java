/*
 * Reports each post-activate method that MethodUtil.hasApplicationException judges to involve one
 * of the bean's application exception classes. There is one error per such method, carrying its
 * generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

public final class ApplicationExceptionInclude extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.ApplicationExceptionInclude"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();
        // The bean's application exception classes, handed as they are to the helper for every
        // method in the loop.
        final Set<Class<?>> applicationExceptions = ejbData.getApplicationExceptions();

        for (final Method method : postActivateMethods) {
            // Each method is judged on its own, so two offending methods give two separate errors.
            if (MethodUtil.hasApplicationException(method, applicationExceptions)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
