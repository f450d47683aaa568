/*
 * Suite that runs the PrePassivate interceptor checks of one session bean. It asks
 * createGroupTester for the test cases under its group name and calls check on each of them. The
 * constructor only hands the bean data, result holder and settings to SessionTestSuite.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * PrePassivateに関するEJB3.0の仕様をチェックする為のテストスイートクラスである。<br>
 *
 */
public final class PrePassivateTests extends SessionTestSuite {

    /**
     * Group key; each check class in this package begins its TEST_NAME with this value.
     */
    private static final String GROUP_NAME = 
        "session.interceptor.interceptorclass.prepassivate";
    
    /**
     * コンストラクタ
     * @param ejbData Ejb単位の検査対象のデータ。
     * @param verifyResult 検査結果を格納するオブジェクト。
     * @param verifyConfig 各種設定を保持するオブジェクト。
     */
    public PrePassivateTests(VerifySessionData ejbData, VerifyResult verifyResult,
            VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    /**
     * PrePassivateに関する全てのテストを順次実行する。<br>
     */
    public void check() {
        SessionTestCase[] suites = createGroupTester(GROUP_NAME);
        
        // Checks run in array order. A runtime exception from one check leaves this loop and skips
        // the checks after it.
        for (int i = 0; i < suites.length; i++) {
            SessionTestCase test = suites[i];
            test.check();
        }
    }

}
