/*
 * Runs the session bean class checks for one bean. The suite holds the bean data, the result sink
 * and the configuration, asks its base class for the test cases created for one group name, and
 * calls check on each one in the order returned.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * セッションBean(Stateful, Stateless)用、Bean実装クラスに対する検査を実施するクラスです。
 *
 */
public final class BeanClassTests extends SessionTestSuite {

    private static final String GROUP_NAME = "session.beanclass";

    public BeanClassTests(VerifySessionData ejbData,
            VerifyResult verifyResult,
            VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    public void check() {
        // The array is used as returned, and every case writes its findings into the same shared
        // result.
        SessionTestCase[] tcs = createGroupTester(GROUP_NAME);
        for (SessionTestCase test : tcs) {
            test.check();
        }
    }
}
