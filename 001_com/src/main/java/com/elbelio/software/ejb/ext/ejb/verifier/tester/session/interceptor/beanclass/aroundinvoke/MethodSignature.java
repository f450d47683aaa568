/*
 * Checks that each around-invoke method has the shape Object name(InvocationContext) throws
 * Exception. Any broken rule throws VerifyException, and the per-method catch turns it into one
 * error. The remaining rules for that method are then skipped and the loop moves on to the next
 * method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ExceptionUtil;

import java.lang.reflect.Method;
import java.util.Collection;

import javax.interceptor.InvocationContext;

public final class MethodSignature extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.beanclass.aroundinvoke.MethodSignature"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final VerifySessionData ejbData = getEjbData();
        final Class ejbClazz = ejbData.getEjbClazz();

        final Collection<Method> aroundInvokeMethods = ejbData.getAroundInvokeMethods();
        for (final Method method : aroundInvokeMethods) {
            try {
                final Class returnType = method.getReturnType();
                if (!Object.class.equals(returnType)) {
                    throw new VerifyException();
                }

                final Class[] parameterTypes = method.getParameterTypes();
                // Needs exactly one parameter whose type is exactly InvocationContext, so a
                // subtype of it or a second parameter fails.
                if (1 != parameterTypes.length || !InvocationContext.class.equals(parameterTypes[0])) {
                    throw new VerifyException();
                }

                // Set only when Exception itself is declared, so declaring only a subclass such as
                // IOException leaves it false and the method fails after the loop.
                boolean hasApplicationException = false;
                final Class[] exceptions = method.getExceptionTypes();
                // Every declared type must be Exception, a type ExceptionUtil.isUncheckedException
                // accepts, or a subclass of Exception. For example, throws Exception,
                // IllegalStateException passes. throws Throwable fails here unless
                // isUncheckedException accepts it.
                for (final Class c : exceptions) {
                    if (Exception.class.equals(c)) {
                        hasApplicationException = true;
                        continue;
                    } else if (ExceptionUtil.isUncheckedException(c) || Exception.class.isAssignableFrom(c)) {
                        // do nothing.
                        continue;
                    } else {
                        throw new VerifyException();
                    }
                }
                if (!hasApplicationException) {
                    throw new VerifyException();
                }
            } catch (VerifyException e) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                        method.toGenericString());
            }
        }
    }
}
