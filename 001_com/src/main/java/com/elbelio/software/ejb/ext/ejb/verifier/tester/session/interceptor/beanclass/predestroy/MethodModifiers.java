/*
 * Records an error for each @PreDestroy callback method of the session bean that is declared final
 * or static. The reflected modifier bit mask is tested with java.lang.reflect.Modifier, so
 * modifiers such as private or synchronized are not flagged by this check.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PreDestroyアノテー
 * ションが付与されているコールバックメソッドは、finalでもstaticでもあってはならない;
 */
public final class MethodModifiers extends SessionTestCase {

    /**
     *テスト名
     */
    private static final String TEST_NAME 
                        = "session.interceptor.beanclass.predestroy.MethodModifiers";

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
        Collection<Method> preDestroyMethods = null;
        preDestroyMethods = ejbData.getPreDestroyMethods();
        
        // EJBクラスの＠PreDestroyアノテーション付メソッド一覧のイテレータの取得
        Iterator it = null;
        it = preDestroyMethods.iterator();
        Method method = null;
        // The mask is reassigned for every method, so no flag carries over from a previous
        // iteration.
        int modifiers = 0;
        
        while (it.hasNext()) {
            method = (Method)it.next();
            // @PreDestroyが付加されたメソッドが通常メソッドとして
            // 有効な修飾子以外が指定されているかを取得
            modifiers = method.getModifiers();
            // With OR, a method carrying both flags, for example static final void close(),
            // produces a single error; a plain void close() produces none.
            if (Modifier.isFinal(modifiers)
                || Modifier.isStatic(modifiers)) {
                getVerifyResult().error(
                    "session.interceptor.beanclass.predestroy.MethodModifiers",
                    TEST_NAME,
                    getEjbName(),
                    ejbClazz.getName(),
                    method.toGenericString()
                );
            }
        }
    }
}
