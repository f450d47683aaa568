/*
 * For beans implementing SessionBean, finds the public ejbActivate method and reports every other
 * post-activate method declared in the same class as it. Beans not implementing SessionBean are
 * skipped, and if the lookup finds no such method nothing is reported.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

import javax.ejb.SessionBean;

public final class PostActivateEjbActivate extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.PostActivateEjbActivate"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        if (!SessionBean.class.isAssignableFrom(ejbClazz)) {
            return;
        }

        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();

        try {
            // getMethod searches public methods including inherited ones, so the declaring class
            // may be a superclass of the bean class.
            final Method method = ejbClazz.getMethod("ejbActivate", new Class[] {});
            final Class declaringClass = method.getDeclaringClass();
            for (final Method otherMethod : postActivateMethods) {
                final Class otherDeclaringClass = otherMethod.getDeclaringClass();
                // ejbActivate itself may appear in the post-activate list, and the equals test
                // keeps it from being reported against itself.
                if (declaringClass.equals(otherDeclaringClass) && !method.equals(otherMethod)) {
                    getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), otherMethod.toGenericString());
                }
            }
        } catch (NoSuchMethodException e) {
            // do nothing
        }
    }
}
