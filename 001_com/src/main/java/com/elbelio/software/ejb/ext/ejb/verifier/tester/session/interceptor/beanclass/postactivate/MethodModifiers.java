/*
 * Reports each post-activate method of the bean declared final or static. There is one error per
 * offending method, carrying the test name, bean name, bean class name and generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

public final class MethodModifiers extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.MethodModifiers"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();
        for (final Method method : postActivateMethods) {
            final int modifiers = method.getModifiers();
            // One combined condition, so a method that is both final and static is reported once,
            // not twice.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
