/*
 * Runs every business-method check registered for session beans under GROUP_NAME. check asks
 * createGroupTester for the SessionTestCase array tied to GROUP_NAME and calls check on each one
 * in array order.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class BusinessMethodOnLocalIntfTests extends SessionTestSuite {
    /**
     * Key passed to createGroupTester; the TEST_NAME of each test case in this package begins with
     * it.
     */
    private static final String GROUP_NAME = "session.localintf.businessmethod";

    public BusinessMethodOnLocalIntfTests(final VerifySessionData ed,
                                          final VerifyResult vr,
                                          final VerifyConfig vc) {
        super(ed, vr, vc);
    }

    public void check() {
        SessionTestCase stcs[] = createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
    }
}
