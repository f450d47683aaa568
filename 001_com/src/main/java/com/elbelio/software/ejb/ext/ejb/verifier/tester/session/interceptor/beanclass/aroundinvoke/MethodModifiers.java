/*
 * Reports each around-invoke method of the bean that is declared final or static. There is one
 * error per offending method, carrying the test name, bean name, bean class name and the method's
 * generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

public final class MethodModifiers extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.aroundinvoke.MethodModifiers"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> aroundInvokeMethods = ejbData.getAroundInvokeMethods();
        for (final Method method : aroundInvokeMethods) {
            final int modifiers = method.getModifiers();
            // Either modifier alone is enough, and a method that is both final and static still
            // yields a single error because this is one combined condition.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
