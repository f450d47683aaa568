/*
 * Runs the pre-destroy group of checks. The constructor hands the bean data, result and config to
 * SessionTestSuite, and check asks createGroupTester for the group's test cases and calls check on
 * each in array order.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * 「「@PreDestroy」つきの「Interceptor」メソッド」についてテストを行うクラス。<br>
 * 使われる「TestCase」は以下の通り。
 * <ul>
 * <li>MethodSignature</li>
 * <li>OneMethodOnClass</li>
 * <li>MethodModifiers</li>
 * <li>MethodNameStartsWith</li>
 * <li>ApplicationExceptionInclude</li>
 * <li>EjbRemoveOnBeanClass</li>
 * </ul>
 * 
 */
public final class PreDestroyTests extends SessionTestSuite {

  /**
   * Equal to the prefix of every TEST_NAME in this package, and passed to createGroupTester to
   * select the group.
   */
  private static final String GROUP_NAME = "session.interceptor.interceptorclass.predestroy";

  /**
   * コンストラクタ。<br>
   * 
   * @param ejbData EJBに関するデータ。
   * @param verifyResult 検証結果。
   * @param verifyConfig 検証設定。
   */
  public PreDestroyTests(final VerifySessionData ejbData, final VerifyResult verifyResult, final VerifyConfig verifyConfig) {
    super(ejbData, verifyResult, verifyConfig);
  }

  /**
   * グループ内のテストを実行する。
   */
  public void check() {
    final SessionTestCase[] stcs = createGroupTester(GROUP_NAME);

    // An empty array runs nothing. Since there is no catch, an exception from one case stops the
    // cases after it.
    for (int i = 0; i < stcs.length; i++) {
      stcs[i].check();
    }
  }
}
