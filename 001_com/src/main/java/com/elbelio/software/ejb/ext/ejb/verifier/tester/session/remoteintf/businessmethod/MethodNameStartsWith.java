/*
 * Reports each remote-interface business method whose name begins with ejb, passing the bean name,
 * bean class name and full generic method signature as message operands. An empty method list
 * produces no errors.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;

/**
 * Test case (session.remoteintf.businessmethod.MethodNameStartsWith) <br/>
 * <br/>
 * Business method names must not start with <code>ejb</code>.
 *
 */
public final class MethodNameStartsWith extends SessionTestCase {

    /**
     * Test case name
     */
    private static final String TEST_NAME = "session.remoteintf.businessmethod.MethodNameStartsWith";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        for (Method method : ejbData.getBizMethodDefinedRemoteIf()) {
            String methodName = method.getName();

            // The match is case-sensitive and looks only at the start of the name: ejbRemove and
            // ejbFoo are reported, while EjbRemove and getEjbData are not.
            if (methodName.startsWith("ejb")) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        ejbClazz.getName(),
                                        method.toGenericString());
            }
        }
    }

}
