/*
 * Records an error for each @PostConstruct callback method of the session bean whose name begins
 * with ejb, unless the name begins with ejbCreate. Only the method name is inspected; the
 * signature and the declaring class play no part, and an empty callback collection gives no
 * errors.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PostConstructアノテーションを付与
 * するメソッドは、ejbCreateと異なる場合"ejb" プリフィックスを持ってはならない；
 */

public final class MethodNameStartsWith extends SessionTestCase {
    /**
     *テスト名
     */
    private static final String TEST_NAME 
                = "session.interceptor.beanclass.postconstruct.MethodNameStartsWith";
    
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
        
        // EJBクラスのPostConstructメソッド一覧の取得
        Collection postConstructMethods = null;
        postConstructMethods = ejbData.getPostConstructMethods();
        
        // "ejb"で始まり、"ejbCreate"で始まってない時エラー
        Iterator it = null;
        it = postConstructMethods.iterator();
        Method method = null;
        while (it.hasNext()) {
            method = (Method) it.next();
            // Both tests are case-sensitive prefix matches. For example, ejbLoad is reported,
            // while ejbCreate and ejbCreateOrder are both accepted because the exemption is also a
            // prefix test. Names such as init or EjbSetup are not reported, since they do not
            // start with lower-case ejb.
            if (method.getName().startsWith("ejb")
                && !method.getName().startsWith("ejbCreate")) {
                // エラー
                // ＠PostConstructを付与したメソッドの名前が"ejb"プリフィックスを
                // 持っています
                getVerifyResult().error(
                    "session.interceptor."
                    + "beanclass.postconstruct.MethodNameStartsWith",
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString()
                );
            }
        }
    }

}
