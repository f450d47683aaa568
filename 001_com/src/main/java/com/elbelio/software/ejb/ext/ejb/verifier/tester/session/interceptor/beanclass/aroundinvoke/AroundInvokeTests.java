/*
 * Runs every check in the around-invoke group for one session bean. The constructor hands the bean
 * data, result sink and configuration to the suite base. check asks the inherited
 * createGroupTester for the cases under the group name and calls each one's check in array order.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class AroundInvokeTests extends SessionTestSuite {

    /**
     * Group key passed to createGroupTester; it is the shared prefix of the TEST_NAME constants in
     * this package.
     */
    private static final String GROUP_NAME = "session.interceptor.beanclass.aroundinvoke";
    
    public AroundInvokeTests(final VerifySessionData data, final VerifyResult result, final VerifyConfig config) {
        super(data, result, config);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void check() {
        final SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
    }
}
