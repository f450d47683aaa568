/*
 * For a bean class that implements javax.ejb.SessionBean, finds the class that declares its public
 * ejbRemove method. It then reports every @PreDestroy callback declared in that same class other
 * than ejbRemove itself. Bean classes that do not implement SessionBean are skipped, and if
 * reflection finds no public ejbRemove, the check ends without any errors.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;

/**
 * ＃BEAN＃の＃INTERCEPTORCLASS＃の@PreDestroyアノテーション付コー
 * ルバックメソッドは、ejbRemoveコールバックメソッド（＃SUPERCLASS＃において実装、し
 * たがってクラスの＃SUPERCLASS＃内において完全に具備可能) と同じライフサイクルコール
 * バックメソッドになってはならない；
 */
public final class PreDestroyEjbRemove extends SessionTestCase {
    /**
     *テスト名
     */
    private static final String TEST_NAME 
                = "session.interceptor.beanclass.predestroy.PreDestroyEjbRemove";
    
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
        
        // EJBクラスがSessionBeanを実装しているかを判定
        if (!SessionBean.class.isAssignableFrom(ejbClazz)) {
            // SessionBean実装以外はエラーとしない
            return;
        }
        
        // EJBクラスの＠PreDestroyアノテーション付メソッド一覧の取得
        Collection preDestroyMethods = null;
        preDestroyMethods = ejbData.getPreDestroyMethods();
        
        try {
            // 該当メソッドの取得
            Method method = ejbClazz.getMethod("ejbRemove");
            // メソッドを実装しているクラスを取得
            Class declaringClass = method.getDeclaringClass();
            // ejbRemoveと同じクラスで宣言された＠PreDestroy付メソッドが
            // ejbRemove以外にあるかを検査
            Iterator it = preDestroyMethods.iterator();
            Method targetMethod = null;
            Class targetClazz = null;
            while (it.hasNext()) {
                targetMethod = (Method)it.next();
                targetClazz = targetMethod.getDeclaringClass();
                // ejbRemoveを実装するクラスの＠PreDestroy付メソッドかどうかを取得
                if (declaringClass.equals(targetClazz)) {
                    // Method.equals compares the declaring class, name, parameter types and return
                    // type, so ejbRemove itself is skipped when it also carries @PreDestroy. For
                    // example, if Base declares ejbRemove and a @PreDestroy cleanup(), and Bean
                    // extends Base, then cleanup is reported, while a @PreDestroy method declared
                    // in Bean is not.
                    if (!method.equals(targetMethod)) {
                        // ejbRemove以外の＠PreDestroy付メソッドをエラーとする
                        getVerifyResult().error(
                            "session.interceptor"
                            + ".beanclass.predestroy.PreDestroyEjbRemove",
                            TEST_NAME,
                            getEjbName(),
                            ejbClazz.getName(),
                            targetMethod.toGenericString()
                        );
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            // 何もしない
        }
    }
}
