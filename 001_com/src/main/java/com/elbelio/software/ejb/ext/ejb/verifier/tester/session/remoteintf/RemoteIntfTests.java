/*
 * Runs the rule checks for a session bean's remote interface, then the nested suite for its
 * business methods. check first obtains this group's test cases from the base class and runs each
 * one in order. It then builds a BusinessMethodOnRemoteIntfTests from this suite's bean data,
 * result and settings and runs it. The business method suite therefore runs only after the group's
 * own cases have finished.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf.businessmethod.BusinessMethodOnRemoteIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * Remote インタフェースのテストです。
 */
public final class RemoteIntfTests extends SessionTestSuite {
    /**
     * テストグループです。
     */
    private static final String GROUP_NAME = "session.remoteintf";

    /**
     * インスタンスを構築します。
     * @param ejbData 検証対象EJBのデータ
     * @param verifyResult 実行結果
     * @param verifyConfig 検証時設定
     */
    public RemoteIntfTests(VerifySessionData ejbData, VerifyResult verifyResult, VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    /**
     * {@inheritDoc}
     */
    public void check() {
        /* Rule テストを実施 */
        SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }

        // These are the same bean data, result and settings this suite was given, so the nested
        // suite checks the same bean under the same settings.
        VerifySessionData ejbData = getEjbData();
        VerifyResult verifyResult = getVerifyResult();
        VerifyConfig verifyConfig = getVerifyConfig();

        /* 本テストグループに従属するテストスイートを実施 */
        /* Remote インタフェースのビジネスメソッドテスト */
        new BusinessMethodOnRemoteIntfTests(ejbData, verifyResult, verifyConfig).check();
    }
}
