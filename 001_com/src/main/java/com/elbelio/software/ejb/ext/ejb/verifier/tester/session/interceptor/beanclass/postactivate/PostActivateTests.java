/*
 * Runs every check in the post-activate group for one session bean. The constructor passes bean
 * data, result sink and configuration to the suite base. check gets the cases for the group name
 * from the inherited createGroupTester and calls each one's check in array order.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class PostActivateTests extends SessionTestSuite {

    /**
     * Group key passed to createGroupTester; it is the shared prefix of the TEST_NAME constants in
     * this package.
     */
    private static final String GROUP_NAME = "session.interceptor.beanclass.postactivate";
    
    public PostActivateTests(final VerifySessionData data, final VerifyResult result, final VerifyConfig config) {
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
