/*
 * Compares the declared exceptions of each business method on the remote interface with those of
 * its mapped bean class method, and reports each pair that does not match. The mapping from
 * interface method to bean method comes from the bean data. The comparison itself is left to
 * MethodUtil.matchExceptionTypes.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * セッションBeanのリモートインタフェースのビジネスメソッドに定義した例外は、EJBクラスの
 * ビジネスメソッドで発生する例外と一致しなければなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 * <dl>
 * <dt>目安</dt>
 * <dd>シグネチャで異なる例外が宣言されていないか</dd>
 * </dl>
 */
public final class MethodExceptionMatch extends SessionTestCase {
    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remoteintf.MethodExceptionMatch";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class implClazz = ejbData.getEjbClazz();
        Class remoteIntfClazz = ejbData.getRemoteComponentClazz();

        Collection collMatchFinder = ejbData.getMethodOnRemoteIf();

        /* インタフェースのメソッドを key, 実装クラスのメソッドを 値 とする Map */
        Map mapMatchFinder = ejbData.getMethodOnRemoteMap();

        for (Object obj : collMatchFinder) {
            Method intfMethod = (Method) obj;

            /* 対応する実装メソッドが無い場合は対象外 */
            Method implMethod = (Method) mapMatchFinder.get(intfMethod);
            // An interface method with no mapped bean method is skipped, so this test reports only
            // pairs that exist.
            if (null == implMethod) {
                continue;
            }

            /* ここからは存在する場合のみ、シグネチャが一致しない場合はエラー */
            if (!MethodUtil.matchExceptionTypes(implMethod, intfMethod)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), implClazz.getName(), remoteIntfClazz.getName(),
                        implMethod.toGenericString());
            }
        }
    }
}
