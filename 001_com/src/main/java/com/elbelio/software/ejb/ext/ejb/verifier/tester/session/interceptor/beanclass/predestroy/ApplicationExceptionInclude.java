/*
 * Checks each @PreDestroy callback method of the session bean against the bean's set of
 * application exception classes. It records one error for each method where
 * MethodUtil.hasApplicationException reports a match. The bean class, the callback methods and the
 * exception set all come from the bean data. The bean class name is used only in the report, and
 * the method appears as its generic signature string.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PreDestroyアノテーションが付与
 * されているコールバックメソッドが例外 (ジェネリック版 javax.ejb.ApplicationException プ
 * ラグマを持つ型付きと同様に)、ジェネリック版 javax.ejb.ApplicationException の属性
 * rollbackが真であるすべての例外と、そのスーパータイプを宣言してはならない；
 */
public final class ApplicationExceptionInclude extends SessionTestCase{

    /**
     *テスト名
     */
    private static final String TEST_NAME 
    = "session.interceptor.beanclass.predestroy.ApplicationExceptionInclude";
    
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
        
        // 実装クラスの取得
        Class ejbClazz = null;
        ejbClazz = ejbData.getEjbClazz();
        
        // 実装クラスの＠PreDestroyアノテーション付メソッド一覧の取得
        Collection preDestroyMethods = null;
        preDestroyMethods = ejbData.getPreDestroyMethods();
        
        // EJBクラスの＠ApplicationExceptionアノテーション付クラス一覧の取得
        Set applicationExceptions = null;
        // The set is read once and the same set is handed to every per-method test, so all
        // callbacks are compared against identical exception classes.
        applicationExceptions = ejbData.getApplicationExceptions();
        
        Iterator it = null;
        Method method = null;
        it = preDestroyMethods.iterator();
        while (it.hasNext()) {
            // Methods are judged one at a time and each is reported at most once, so several
            // offending callbacks give several errors, and an empty collection gives none.
            method = (Method)it.next();
            // ＠ApplicationExceptionアノテーションを構成する項目に一致する
            // メソッドが存在する場合
            if (MethodUtil.hasApplicationException(method, 
                                    applicationExceptions)){
                // ＠PreDestroyを付与しているメソッドを持つ
                // クラスはApplicationExceptionを意味するクラスを
                // 宣言してはならない
                getVerifyResult().error(
                    "session.interceptor."
                    + "beanclass.predestroy.ApplicationExceptionInclude",	
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString()
                );
            }     
        }
    }
}
