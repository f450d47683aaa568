/*
 * Test suite that runs the checks of the session.interceptor.beanclass.predestroy group for one
 * session bean. Its constructor only passes the bean data, the verification result and the
 * configuration on to the superclass. check obtains the test cases of this group from
 * createGroupTester and calls check on each.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * 実装クラスのインターセプタである各"＃CLAZZ＃"において、"＃INTERCEPTORCLAZZ＃"に
 * 対して"＃CLAZZ＃"の＃INTERCEPTORCLAZZ＃の各々の＠PreDestroyアノテーションに
 * 対するテストスイートクラス
 */
public final class PreDestroyTests extends SessionTestSuite {
    
    /*##グループ名##*/
    private static final String GROUP_NAME 
    = "session.interceptor.beanclass.predestroy";

    /**
     *新しい"＠PreDestroy関連処理"
     * テストスイートを生成します。
     * @param ejbData SessionBeanに関する情報
     * @param verifyResult 検証結果
     * @param verifyConfig 検証プロパティ
     */
    public PreDestroyTests(final VerifySessionData ejbData,
            final VerifyResult verifyResult,
            final VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    /**
     *テストを実施します。
     * @see com.elbelio.software.ejb.ext.ejb.verifier.tester.EjbTestSuite
     * #check()
     */    
    @Override
    public void check() {
        SessionTestCase[] stcs = null;
        stcs = createGroupTester(GROUP_NAME);
        // The cases are run in array order, and an empty array runs nothing. An exception escaping
        // one check ends the loop, so the later cases are skipped.
        for (int i = 0; i < stcs.length; i++) {
            stcs[i].check();
        }
    }
}
