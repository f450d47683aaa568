package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.timeoutcallback;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * A Class for executing all test cases complying with timeout callback method.
 *
 */
public final class TimeoutCallbackTests extends SessionTestSuite {

    /**
     * Name of test case group
     */
    private static final String GROUP_NAME = "session.timeoutcallback";

    /**
     * Constructor.<br/>
     * <br/>
     * @param ejbData a test target bean
     * @param result a store location of a Verifier result
     * @param config configuration information of verifyejball.xml
     */
    public TimeoutCallbackTests(VerifySessionData ejbData,
                                VerifyResult result,
                                VerifyConfig config) {
        // Keeps the bean, the shared result store and the parsed configuration for the group's
        // test cases.
        super(ejbData, result, config);
    }

    /**
     * {@inheritDoc}
     */
    public void check() {
        // Only the cases for the "session.timeoutcallback" group in verifyejball.xml are run; if
        // the group has none, nothing happens.
        SessionTestCase[] tester = createGroupTester(GROUP_NAME);

        // The cases run one after another and all report into the same result.
        for (SessionTestCase tc : tester) {
            tc.check();
        }
    }

}
