/*
 * Finds each class that declares more than one of the session bean's @PostConstruct callback
 * methods and records one error per such class. The methods are grouped by declaring class in two
 * passes. The first pass collects the classes seen more than once into a set, and the second pass
 * reports them, naming both the bean class and the offending declaring class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 各＃BEAN＃の＃INTERCEPTORCLASS＃に対して、＃BEANCLASS＃またはク
 * ラスの＃SUPERCLASS＃は、各ライフサイクルメソッドに一度だけ@PostConstructアノテー
 * ションを具備したメソッドを含まなければならない(include)；
 */
public final class OneMethodOnClass extends SessionTestCase {

    /**
     *テスト名
     */
    private static final String TEST_NAME 
                    = "session.interceptor.beanclass.postconstruct.OneMethodOnClass";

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
    
        // EJBクラスの＠PostConstructアノテーション付メソッド群を
        // 格納するデータ構造
        Collection postConstructMethods  = null;
        postConstructMethods = ejbData.getPostConstructMethods();
        
        // 登録済クラス一覧の格納
        Set registeredClazzes = new HashSet();
        
        // エラー登録済クラス一覧の格納
        Set errorClazzes = new HashSet();
        
        // "＠PostConstructアノテーション付メソッド群"の所属クラスが
        // 2回以上現れないかを検査
        Iterator it = postConstructMethods.iterator();
        Method method = null;
        Class methodClazz = null;
        while (it.hasNext()) {
            method = (Method)it.next();
            // 当該クラスを取得
            methodClazz = method.getDeclaringClass();
            // "＠PostConstructアノテーション付メソッド"の所属クラスが
            // 既に登録済かを検査
            if (!registeredClazzes.add(methodClazz)) {
                // Because errorClazzes is a set, a class declaring three callbacks is still
                // reported once. For example, methods a and b in class X and c in class Y leave
                // registeredClazzes as {X, Y} and errorClazzes as {X}.
                errorClazzes.add(methodClazz);
            }
        }
        // エラー登録済クラスごとにエラーを登録
        it = errorClazzes.iterator();
        while (it.hasNext()) {
            methodClazz = (Class)it.next();
            
            // エラー
            // ＠PostConstruct関連処理のためのメソッドを持つクラスに
            // ＠PostConstructを2回以上付加するメソッドがあります
            getVerifyResult().error(
                "session.interceptor.beanclass.postconstruct.OneMethodOnClass",
                TEST_NAME,
                getEjbName(),
                ejbClazz.getName(),
                methodClazz.getName()
            );
        }
    }

}
