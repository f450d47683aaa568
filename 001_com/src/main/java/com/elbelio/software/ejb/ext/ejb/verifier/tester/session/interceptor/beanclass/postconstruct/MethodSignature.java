/*
 * Records an error for each @PostConstruct callback method of the session bean that does not
 * return void or that declares any parameters. Each method is checked inside its own try block. A
 * VerifyException thrown by either test jumps straight to the error report, so one bad method
 * never stops the checks for the rest.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PostConstructアノテーション付与
 * されたメソッドは、引数を取ってはならず、void型を返さなくてはない；
 */
public final class MethodSignature extends SessionTestCase {
    /**
     *テスト名
     */
    private static final String TEST_NAME  
                = "session.interceptor.beanclass.postconstruct.MethodSignature";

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
        
        // 実装クラスの＠PostConstructアノテーション付メソッド一覧の取得
        Collection postConstructMethods = null;
        postConstructMethods = ejbData.getPostConstructMethods();
        
        // 実装クラスの＠PostConstructアノテーション付メソッド一覧のイテレータの取得
        Iterator it = null;
        Method method = null;
        it = postConstructMethods.iterator();
        while (it.hasNext()) {
            method = (Method)it.next();
            try {
                // void型以外の型を持っているかを取得
                Class returnType = method.getReturnType();
                // void.class is the primitive void type, so a method returning the wrapper type
                // Void is still reported.
                if (!void.class.equals(returnType)) {
                    throw new VerifyException();
                }
    
                // parameterTypeが存在するかを取得
                Class[] parameterTypes = method.getParameterTypes();
                // This test runs only when the return type has passed. For example, int
                // init(String s) fails at the return type and is reported once, not twice, while
                // void init(String s) is reported here.
                if (0 != parameterTypes.length) {
                    throw new VerifyException();
                }
            } catch (VerifyException e) {
                // エラー
                getVerifyResult().error(
                        "session.interceptor.beanclass.postconstruct.MethodSignature",
                        TEST_NAME,
                        getEjbName(),
                        ejbClazz.getName(),
                        method.toGenericString()
                );
            }
        }
    }
}
