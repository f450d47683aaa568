/*
 * Records an error for each @PreDestroy callback method of the session bean that returns anything
 * other than void or takes parameters. Each method runs in its own try block, where either failed
 * test throws VerifyException straight into the error report. As a result, one failing method does
 * not prevent the remaining methods from being checked.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PreDestroyアノテーション付与
 * されたメソッドは、引数を取ってはならず、void型を返さなくてはない；
 */
public final class MethodSignature extends SessionTestCase {
    /**
     *テスト名
     */
    private static final String TEST_NAME  
                = "session.interceptor.beanclass.predestroy.MethodSignature";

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
        
        // EJBクラスの＠PreDestroyアノテーション付メソッド一覧のイテレータの取得
        Iterator it = null;
        Method method = null;
        it = preDestroyMethods.iterator();
        while (it.hasNext()) {
            method = (Method)it.next();
            try {
                // void型以外の型を持っているかを取得
                Class returnType = method.getReturnType();
                // The comparison is with the primitive void type, so a method declared to return
                // java.lang.Void is still reported.
                if (!void.class.equals(returnType)) {
                    throw new VerifyException();
                }
    
                // parameterTypeが存在するかを取得
                Class[] parameterTypes = method.getParameterTypes();
                // Reached only after the return type has passed, so int close(String s) is
                // reported once through the return-type test, while void close(String s) is
                // reported through this test.
                if (0 != parameterTypes.length) {
                    throw new VerifyException();
                }
            } catch (VerifyException e) {
                // エラー
                getVerifyResult().error(
                        "session.interceptor.beanclass.predestroy.MethodSignature",
                        TEST_NAME,
                        getEjbName(),
                        ejbClazz.getName(),
                        method.toGenericString()
                );
            }
        }
    }
}
