package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.businessmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * A Class for executing all test cases complying with Business methods of a session bean remote interface.
 *
 */
public final class BusinessMethodOnRemoteIntfTests extends SessionTestSuite {

    /**
     * Name of test case group.
     */
    private static final String GROUP_NAME = "session.remoteintf.businessmethod";

    /**
     * Constructor.<br/>
     * <br/>
     * @param ejbData a test target bean
     * @param result a store location of a Verifier result
     * @param config configuration information of verifyejball.xml
     */
    public BusinessMethodOnRemoteIntfTests(VerifySessionData ejbData,
                                           VerifyResult result,
                                           VerifyConfig config) {
        // Keeps the bean, the shared result store and the parsed configuration so each test case
        // in the group reports into the same result.
        super(ejbData, result, config);
    }

    /**
     * {@inheritDoc}
     */
    public void check() {
        // Only test cases listed under this group name in verifyejball.xml are built, so an empty
        // group runs nothing and reports nothing.
        SessionTestCase[] tester = createGroupTester(GROUP_NAME);

        for (SessionTestCase tc : tester) {
            // Each case reports through the shared result, so order changes only the order of
            // messages.
            tc.check();
        }
    }

}
