/*
 * Runs every check registered for business methods behind the remote business interfaces. check
 * gets the SessionTestCase array from createGroupTester for GROUP_NAME and runs each case in array
 * order. RemoteBusinessIntfTests builds this suite after its own group tests and passes it the
 * same data, result and config.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class BusinessMethodOnRemoteBizIntfTests extends SessionTestSuite {
    private static final String GROUP_NAME =
            "session.remotebusinessintf.businessmethod";

    public BusinessMethodOnRemoteBizIntfTests(final VerifySessionData ed,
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
