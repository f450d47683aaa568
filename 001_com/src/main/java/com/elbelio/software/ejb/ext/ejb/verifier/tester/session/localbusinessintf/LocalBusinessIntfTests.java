/*
 * Suite for a session bean's local business interfaces. It first runs, in array order, the checks
 * that createGroupTester returns for its group name. Then it builds a
 * BusinessMethodOnLocalBizIntfTests suite from this suite's own bean data, result holder and
 * settings and runs it. Because the nested suite is started by hand after the loop, its checks
 * follow the group's checks.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf.businessmethod.BusinessMethodOnLocalBizIntfTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * Businessインターフェースに関するEJB3.0の仕様をチェックする為のテストスイートクラスである。<br>
 *
 */
public final class LocalBusinessIntfTests extends SessionTestSuite {

    /**
     * Group key; BothLocalAndRemote and BusinessInterfacePlain begin their TEST_NAME values with
     * it.
     */
    private static final String GROUP_NAME = 
        "session.localbusinessintf";
    
    /**
     * コンストラクタ
     * @param ejbData Ejb単位の検査対象のデータ。
     * @param verifyResult 検査結果を格納するオブジェクト。
     * @param verifyConfig 各種設定を保持するオブジェクト。
     */
    public LocalBusinessIntfTests(VerifySessionData ejbData, VerifyResult verifyResult,
            VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    /**
     * Businessインターフェースに関する全てのテストを順次実行する。<br>
     */
    public void check() {
        SessionTestCase[] suites = createGroupTester(GROUP_NAME);
        
        // A runtime exception from any group check ends this method before the nested
        // business-method suite runs.
        for (int i = 0; i < suites.length; i++) {
            SessionTestCase test = suites[i];
            test.check();
        }
        
        // LocalBizIntfのビジネスメソッドに関するテスト
        VerifySessionData data = getEjbData();
        VerifyResult result = getVerifyResult();
        VerifyConfig config = getVerifyConfig();

        // The nested suite gets the values returned by this suite's getters, so it checks the same
        // bean and reports through the holder this suite was given.
        new BusinessMethodOnLocalBizIntfTests(data, result, config).check();
    }
}
