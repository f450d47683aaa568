/*
 * Runs the remote business interface checks for a session bean in two stages. First it runs every
 * SessionTestCase that createGroupTester returns for GROUP_NAME, then the nested business-method
 * suite. Both stages report into the same VerifyResult.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf.businessmethod.BusinessMethodOnRemoteBizIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class RemoteBusinessIntfTests extends SessionTestSuite {
    private static final String GROUP_NAME = "session.remotebusinessintf";

    public RemoteBusinessIntfTests(final VerifySessionData ed,
                                   final VerifyResult vr, final VerifyConfig vc) {
        super(ed, vr, vc);
    }

    public void check() {
        SessionTestCase stcs[] = createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
        // The nested suite is built from this suite's own data, result and config, so its findings
        // collect alongside those of the group tests above and come after them.
        VerifySessionData ed = getEjbData();
        VerifyResult vr = getVerifyResult();
        VerifyConfig vc = getVerifyConfig();
        new BusinessMethodOnRemoteBizIntfTests(ed, vr, vc).check();
    }
}
