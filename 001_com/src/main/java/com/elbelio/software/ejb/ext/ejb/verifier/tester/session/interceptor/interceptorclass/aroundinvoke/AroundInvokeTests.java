/*
 * Runs the session-bean test cases of the aroundinvoke group. The base class builds the testers
 * from the group name, and check then calls each of them in turn.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

public final class AroundInvokeTests extends SessionTestSuite {
    /**
     * Key passed to createGroupTester. Each TEST_NAME in this package begins with this same
     * string.
     */
    static final private String GROUP_NAME = "session.interceptor.interceptorclass.aroundinvoke"; //$NON-NLS-1$

    /**
     * コンストラクタ
     * @param aEjbData EJBデータ
     * @param aVerifyResult 検証結果
     * @param aVerifyConfig 検証設定
     */
    public AroundInvokeTests(VerifySessionData aEjbData, VerifyResult aVerifyResult, VerifyConfig aVerifyConfig) {
        super(aEjbData, aVerifyResult, aVerifyConfig);
    }

    @Override
    public void check() {
        // The checks run in the order of the returned array, and an empty array runs nothing.
        SessionTestCase[] stcs = this.createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
    }
}
