/*
 * Runs the rule checks registered under this group name, which cover the ejbCreate methods matched
 * to a session bean's remote home interface. The constructor passes the bean data, result and
 * settings to the suite base class. check then asks the base class for the group's test cases and
 * calls check on each one in the order returned.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * Remote Home インタフェースのejbCreateメソッドテストです。
 */
public final class EjbCreateMethodOnRemoteHomeIntfTests extends SessionTestSuite {

    /**
     * テストグループです。
     */
    private static final String GROUP_NAME = "session.remotehomeintf.ejbcreatemethod";

    /**
     * インスタンスを構築します。
     * @param ejbData 検証対象EJBのデータ
     * @param verifyResult 実行結果
     * @param verifyConfig 検証時設定
     */
    public EjbCreateMethodOnRemoteHomeIntfTests(VerifySessionData ejbData, VerifyResult verifyResult, VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    /**
     * {@inheritDoc}
     */
    public void check() {
        // Findings are not gathered here, and an empty array simply runs no checks.
        SessionTestCase[] stcs = createGroupTester(GROUP_NAME);
        for (SessionTestCase stc : stcs) {
            stc.check();
        }
    }
}
