/*
 * Reports each remote-interface business method that lacks the public modifier, one error per
 * method, with the bean name, bean class name and generic signature as message operands.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Test case (session.remoteintf.businessmethod.MethodPublic)
 * Business methods on the remote interface must be <code>public</code>.<br/>
 * <br/>
 */
public final class MethodPublic extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.remoteintf.businessmethod.MethodPublic";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        for (Method method : ejbData.getBizMethodDefinedRemoteIf()) {
            int modifiers = method.getModifiers();
            // Only public is tested here, so protected, package-private and private methods all
            // fail; final and static are left to the MethodModifiers test.
            if (!Modifier.isPublic(modifiers)) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        ejbClazz.getName(),
                                        method.toGenericString());
            }
        }
    }

}
