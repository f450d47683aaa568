/*
 * For stateful session beans, finds the bean methods that init-method definitions pair with remote
 * home create methods and reports those that do not return void. Each remote home create method is
 * tried against each definition. A definition counts when it names no create method at all or
 * names exactly this remote create method. It also needs a bean method whose parameter types match
 * the create method's in order.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf.initmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

/**
 * <code>&lt;init-method&gt;</code>要素で記述された<code>create</code>メソッドに対応する
 * ビジネスメソッドのリターンは<code>void</code>でなければなりません。
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class MethodReturn extends SessionTestCase {
    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remotehomeintf.initmethod.MethodReturn";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        // Beans that are not stateful are not checked at all, so nothing is reported for them.
        if (!ejbData.isStateful()) {
            return;
        }

        Class ejbClazz = ejbData.getEjbClazz();

        Collection initMethodDatas = ejbData.getInitMethodDatas();
        Collection createOnRemoteIf = ejbData.getCreateOnRemoteHomeIf();

        // With no init-method definitions nothing can match, so both loops are skipped.
        if (initMethodDatas.isEmpty()) {
            return;
        }

        /* このループは Remote Home Interface の create メソッドを列挙する */
        for (Object obj : createOnRemoteIf) {
            Method method = (Method) obj;
            Class[] args = method.getParameterTypes();

            /* このループは init メソッドの定義を列挙する */
            for (Object obj2 : initMethodDatas) {
                InitMethodData imd = (InitMethodData) obj2;
                Method remoteCreateMethod = imd.getRemoteCreateMethod();
                Method localCreateMethod = imd.getLocalCreateMethod();

                /* create メソッドの指定が無い定義、または Remote Home Interface create メソッドに対応する定義のみ確認 */
                if (!((null == remoteCreateMethod) && (null == localCreateMethod)) && !method.equals(remoteCreateMethod)) {
                    continue;
                }

                /* Bean メソッドが無い場合は対象外 */
                Method method2 = imd.getBeanMethod();
                if (null == method2) {
                    continue;
                }

                /* パラメタの型を比較 */
                if (!Arrays.equals(args, method2.getParameterTypes())) {
                    continue;
                }

                Class returnType = method2.getReturnType();
                if (!void.class.equals(returnType)) {
                    // The error shows the bean method's signature, not the create method's. A bean
                    // method matched by several create methods may be reported more than once.
                    getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), method2.toGenericString());
                }
            }
        }
    }
}
