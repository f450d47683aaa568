/*
 * Runs every test case registered under the "session.localhomeintf.initmethod" group against one
 * session bean, using the bean data, result collector and configuration passed to the superclass.
 * check calls each case from createGroupTester in iteration order, and each case writes its errors
 * into the shared result.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.initmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class InitMethodOnLocalHomeIntfTests extends SessionTestSuite {
    private static final String GROUP_NAME =
      "session.localhomeintf.initmethod";

    public InitMethodOnLocalHomeIntfTests
      (VerifySessionData ejbData,
         VerifyResult     result,
         VerifyConfig     config) {
        super(ejbData, result, config);
    }

    @Override
    public void check() {
        for (SessionTestCase stc : createGroupTester(GROUP_NAME)) {
            stc.check();
        }
    }
}
