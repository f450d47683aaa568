/*
 * Reports each declaring class that has more than one of the bean's around-invoke methods,
 * emitting the class name rather than a method signature. A first pass collects the declaring
 * classes and a second reports the duplicates. A class with three such methods still produces a
 * single error.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class OneMethodOnClass extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.aroundinvoke.OneMethodOnClass"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();
        final Collection<Method> aroundInvokeMethods = ejbData.getAroundInvokeMethods();

        final Set<Class> seenDeclaringClasses = new HashSet<Class>();
        final Set<Class> duplicateDeclaringClasses = new HashSet<Class>();

        for (final Method method : aroundInvokeMethods) {
            final Class declaringClass = method.getDeclaringClass();
            // Set.add returns false when the class was already seen, which marks the second and
            // later methods of a class. Adding the same class to the duplicates set again has no
            // further effect.
            if (!seenDeclaringClasses.add(declaringClass)) {
                duplicateDeclaringClasses.add(declaringClass);
            }
        }

        // Errors come out in HashSet iteration order, which depends on class hash codes and is not
        // fixed.
        for (final Class c : duplicateDeclaringClasses) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), c.getName());
        }
    }
}
