/*
 * Finds each class that declares more than one of the session bean's @PreDestroy callback methods
 * and records one error per such class. It works in two passes over sets. The first pass groups
 * the methods by declaring class and notes the classes seen again; the second pass reports each
 * noted class next to the bean class name.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 各＃BEAN＃の＃INTERCEPTORCLASS＃に対して、＃BEANCLASS＃または
 * クラスの＃SUPERCLASS＃は、各ライフサイクルメソッドに一度だけ@PreDestroyアノテー
 * ションを具備したメソッドを含まなければならない(include)；
 */
public final class OneMethodOnClass extends SessionTestCase {

    /**
     *テスト名
     */
    private static final String TEST_NAME 
                    = "session.interceptor.beanclass.predestroy.OneMethodOnClass";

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
    
        // EJBクラスの＠PreDestroyアノテーション付メソッド群を
        // 格納するデータ構造
        Collection preDestroyMethods  = null;
        preDestroyMethods = ejbData.getPreDestroyMethods();
        
        // 登録済クラス一覧の格納
        Set registeredClazzes = new HashSet();
        
        // エラー登録済クラス一覧の格納
        Set errorClazzes = new HashSet();
        
        // "＠PreDestroyアノテーション付メソッド群"の所属クラスが
        // 2回以上現れないかを検査
        Iterator it = preDestroyMethods.iterator();
        Method method = null;
        Class methodClazz = null;
        while (it.hasNext()) {
            method = (Method)it.next();
            // 当該クラスを取得
            methodClazz = method.getDeclaringClass();
            // "＠PreDestroyアノテーション付メソッド"の所属クラスが
            // 既に登録済かを検査
            if (!registeredClazzes.add(methodClazz)) {
                // Being a set, errorClazzes keeps each repeated class once. For example, callbacks
                // p and q in class A and r in class B give registeredClazzes {A, B} and
                // errorClazzes {A}, so exactly one error names A.
                errorClazzes.add(methodClazz);
            }
        }
        // エラー登録済クラスごとにエラーを登録
        it = errorClazzes.iterator();
        while (it.hasNext()) {
            methodClazz = (Class)it.next();
            
            // エラー
            // ＠PreDestroy関連処理のためのメソッドを持つクラスに
            // ＠PreDestroyを2回以上付加するメソッドがあります
            getVerifyResult().error(
                "session.interceptor.beanclass.predestroy.OneMethodOnClass",
                TEST_NAME,
                getEjbName(),
                ejbClazz.getName(),
                methodClazz.getName()
            );
        }
    }

}
