/*
 * Runs the "session.localintf" test group against one session bean, then the local business-method
 * suite. All of them share the bean data, result collector and configuration given to the
 * constructor. check first calls each case from createGroupTester in iteration order. It then
 * builds a BusinessMethodOnLocalIntfTests from the values read back through the superclass getters
 * and runs it.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf.businessmethod.BusinessMethodOnLocalIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class LocalIntfTests extends SessionTestSuite {
    private static final String GROUP_NAME =
      "session.localintf";

    public LocalIntfTests(VerifySessionData ejbData,
                            VerifyResult     result,
                            VerifyConfig     config) {
        super(ejbData, result, config);
    }

    @Override
    public void check() {
        for (SessionTestCase stc : createGroupTester(GROUP_NAME)) {
            stc.check();
        }

        VerifySessionData ejbData = getEjbData();
        VerifyResult      result  = getVerifyResult();
        VerifyConfig      config  = getVerifyConfig();

        new BusinessMethodOnLocalIntfTests(ejbData, result, config).check();
    }
}
