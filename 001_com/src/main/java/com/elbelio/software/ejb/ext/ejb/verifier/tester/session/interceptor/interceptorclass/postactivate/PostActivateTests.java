/*
 * Runs the session-bean test cases of the post-activate group. The base class builds the testers
 * for the group name, and check calls each one in the order returned.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * PostActivateメソッドの検査
 *
 */
public final class PostActivateTests extends SessionTestSuite {
    /**
     * Each TEST_NAME in this package begins with this key.
     */
    static final private String GROUP_NAME = "session.interceptor.interceptorclass.postactivate"; //$NON-NLS-1$

    /**
     * コンストラクタ
     * @param aEjbData EJBデータ
     * @param aVerifyResult 検証結果
     * @param aVerifyConfig 検証設定
     */
    public PostActivateTests(VerifySessionData aEjbData, VerifyResult aVerifyResult, VerifyConfig aVerifyConfig) {
        super(aEjbData, aVerifyResult, aVerifyConfig);
    }

    @Override
    public void check() {
        // No tester is called when the array is empty, and each check returns before the next one
        // starts.
        SessionTestCase[] stcs = this.createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
    }
}
