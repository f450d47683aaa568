/*
 * Reports each declaring class that holds more than one of the bean's post-activate methods,
 * naming the class rather than a method. Classes are gathered in one pass and the duplicates
 * reported in a second, so any count above one yields a single error per class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class OneMethodOnClass extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.OneMethodOnClass"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();
        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();

        final Set<Class> seenDeclaringClasses = new HashSet<Class>();
        final Set<Class> duplicateDeclaringClasses = new HashSet<Class>();

        for (final Method method : postActivateMethods) {
            final Class declaringClass = method.getDeclaringClass();
            // add returns false for the second and later method of the same class. For example,
            // methods a and b on class X make X a duplicate once b is seen.
            if (!seenDeclaringClasses.add(declaringClass)) {
                duplicateDeclaringClasses.add(declaringClass);
            }
        }

        // Errors follow HashSet iteration order, which is not stable.
        for (final Class c : duplicateDeclaringClasses) {
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), c.getName());
        }
    }
}
