/*
 * Reports each around-invoke method that also appears among the bean's business methods, treating
 * any overlap between the two collections as an error, one per such method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

public final class NotBusinessMethod extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.aroundinvoke.NotBusinessMethod"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> aroundInvokeMethods = ejbData.getAroundInvokeMethods();
        final Collection<Method> allBusinessMethods = ejbData.getAllBusinessMethods();
        for (final Method method : aroundInvokeMethods) {
            // Membership relies on Method.equals, which compares declaring class, name, parameter
            // types and return type. An override declared in a subclass is therefore a different
            // Method from the superclass one.
            if (allBusinessMethods.contains(method)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
