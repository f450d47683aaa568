/*
 * Records an error for each @PostConstruct callback method of the session bean whose modifiers
 * include final or static. Reflection returns the modifiers as a bit mask, which is tested with
 * java.lang.reflect.Modifier. Other modifiers, such as private or synchronized, never cause an
 * error here.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PostConstructアノテーションが付与
 * されているコールバックメソッドは、finalでもstaticでもあってはならない;
 */
public final class MethodModifiers extends SessionTestCase {

    /**
     *テスト名
     */
    private static final String TEST_NAME 
                        = "session.interceptor.beanclass.postconstruct.MethodModifiers";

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
        Collection<Method> postConstructMethods = null;
        postConstructMethods = ejbData.getPostConstructMethods();
        
        // EJBクラスの＠PostConstructアノテーション付メソッド一覧のイテレータの取得
        Iterator it = null;
        it = postConstructMethods.iterator();
        Method method = null;
        // The variable is overwritten for each method, so no flag carries over from one iteration
        // to the next.
        int modifiers = 0;
        while (it.hasNext()) {
            method = (Method)it.next();
            // @PostConstructが付加されたメソッドが通常メソッドとして
            // 有効な修飾子以外が指定されているかを取得
            modifiers = method.getModifiers();
            // The two flags are joined with OR, so a method that is both static and final, such as
            // static final void init(), still gives only one error, while a plain void init()
            // gives none.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(
                        "session.interceptor.beanclass.postconstruct.MethodModifiers",
                        TEST_NAME,
                        getEjbName(),
                        ejbClazz.getName(),
                        method.toGenericString()
                );
            }
        }
    }

}
