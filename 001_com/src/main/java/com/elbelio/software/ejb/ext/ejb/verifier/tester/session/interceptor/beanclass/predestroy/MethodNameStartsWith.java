/*
 * Records an error for each @PreDestroy callback method of the session bean whose name starts with
 * ejb but is not exactly ejbRemove. Only the name is examined; the parameters, return type and
 * declaring class do not affect the result, and an empty collection yields no errors.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PreDestroyアノテーションを付与
 * するメソッドは、ejbRemoveと異なる場合"ejb" プリフィックスを持ってはならない；。
 */

public final class MethodNameStartsWith extends SessionTestCase {
    /**
     *テスト名
     */
    private static final String TEST_NAME 
                = "session.interceptor.beanclass.predestroy.MethodNameStartsWith";
    
    /**
     *
     * @see com.elbelio.software.ejb.ext.ejb.verifier.tester.EjbTestCase
     *      #check()
     */
    @Override
    public void check() {
        // EJBデータ取得
        VerifySessionData ejbData = null;
        ejbData = getEjbData();
        
        // EJBクラス取得
        Class ejbClazz = null;
        ejbClazz = ejbData.getEjbClazz();
        
        // EJBクラスの＠PreDestroyアノテーション付メソッド一覧の取得
        Collection preDestroyMethods = null;
        preDestroyMethods = ejbData.getPreDestroyMethods();
        
        // "ejb"で始まり、"ejbRemove"でない時エラー
        Iterator it = null;
        it = preDestroyMethods.iterator();
        Method method = null;
        while (it.hasNext()) {
            method = (Method) it.next();
            // Unlike the prefix test on ejb, the exemption is an exact, case-sensitive match. For
            // example, ejbRemove is accepted, ejbRemoveAll and ejbPassivate are reported, and
            // cleanup or EjbClose are not reported, since they do not begin with lower-case ejb.
            if (method.getName().startsWith("ejb")
                && !method.getName().equals("ejbRemove")) {
                // エラー
                // ＠PreDestroyを付与したメソッドの名前が"ejb"プリフィックスを
                // 持っています
                getVerifyResult().error(
                    "session.interceptor."
                    + "beanclass.predestroy.MethodNameStartsWith",
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString()
                );
            }
        }
    }

}
