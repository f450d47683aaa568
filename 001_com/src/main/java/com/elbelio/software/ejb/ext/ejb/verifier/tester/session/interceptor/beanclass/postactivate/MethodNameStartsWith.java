/*
 * Reports post-activate methods whose names begin with the ejb prefix, exempting only the exact
 * name ejbActivate, with one error per such method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

public final class MethodNameStartsWith extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.postactivate.MethodNameStartsWith"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> postActivateMethods = ejbData.getPostActivateMethods();

        for (final Method method : postActivateMethods) {
            // Both tests are case-sensitive and exact. For example, ejbLoad and ejbActivate2 are
            // reported, while ejbActivate and EjbLoad are not, and a plain name such as activate
            // passes.
            if (method.getName().startsWith("ejb") && !method.getName().equals("ejbActivate")) { //$NON-NLS-1$ 
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
