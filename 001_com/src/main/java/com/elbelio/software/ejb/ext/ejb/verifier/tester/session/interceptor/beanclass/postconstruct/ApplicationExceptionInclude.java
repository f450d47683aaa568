/*
 * Checks each @PostConstruct callback method of the session bean against the bean's set of
 * application exception classes. It records one error for each method where
 * MethodUtil.hasApplicationException reports a match. The bean data supplies the bean class, the
 * callback methods and the exception set. The bean class name appears only in the error report,
 * and each reported method is identified by its generic signature string.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PostConstructアノテーションが付与
 * されているコールバックメソッドが例外 (ジェネリック版 javax.ejb.ApplicationException プ
 * ラグマを持つ型付きと同様に)、ジェネリック版 javax.ejb.ApplicationException の属性
 * rollbackが真であるすべての例外と、そのスーパータイプを宣言してはならない；
 */
public final class ApplicationExceptionInclude extends SessionTestCase{

    /**
     *テスト名
     */
    private static final String TEST_NAME 
    = "session.interceptor.beanclass.postconstruct.ApplicationExceptionInclude";
    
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
        
        // EJBクラスの＠PostConstructアノテーション付メソッド一覧の取得
        Collection postConstructMethods = null;
        postConstructMethods = ejbData.getPostConstructMethods();
        
        // EJBクラスの＠ApplicationExceptionアノテーション付クラス一覧の取得
        Set applicationExceptions = null;
        // The set is fetched once before the loop and the same set is passed for every method, so
        // all callbacks are judged against one set of exception classes.
        applicationExceptions = ejbData.getApplicationExceptions();
        
        Iterator it = null;
        Method method = null;
        it = postConstructMethods.iterator();
        while (it.hasNext()) {
            // Each method is tested on its own and reported at most once, so two offending
            // callbacks give two errors, and an empty method collection gives none.
            method = (Method)it.next();
            // ＠ApplicationExceptionアノテーションを構成する項目に一致する
            // メソッドが存在する場合
            if (MethodUtil.hasApplicationException(method, 
                                            applicationExceptions)){
                // ＠PostConstructを付与しているメソッドを持つ
                // クラスはApplicationExceptionを意味するクラスを
                // 宣言してはならない
                getVerifyResult().error(
                    "session.interceptor."
                    + "beanclass.postconstruct.ApplicationExceptionInclude",	
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString()
                );
            }
        }
    }
}
