/*
 * Flags each post-activate method of each interceptor whose throws clause includes an application
 * exception. The set of application exceptions is read once from the bean data and handed, with
 * each method, to MethodUtil.hasApplicationException, which decides the match. Each method for
 * which it answers true produces one error carrying the interceptor class name and the method's
 * generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

/**
 * アプリケーション例外の検査
 *
 */
final public class ApplicationExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.ApplicationExceptionInclude"; //$NON-NLS-1$

    @Override
    public void check() {
        VerifySessionData data = getEjbData();

        // Fetched once, outside both loops, and shared by every method test below.
        Set applicationExceptions = data.getApplicationExceptions();

        Iterator interceptorDatas = data.getInterceptorDatas().iterator(); // イテレータ取得
        while (interceptorDatas.hasNext()) { // 次の要素がある場合
            InterceptorData interceptorData = (InterceptorData) interceptorDatas.next(); // インターセプタデータ取得
            Class intClazz =  interceptorData.getInterceptorClazz(); // インターセプタクラス取得

            Iterator postActivateMethods = interceptorData.getPostActivateMethods().iterator(); // イテレータ取得
            while (postActivateMethods.hasNext()) { // 次の要素がある場合
                // Whether a declared exception counts, by exact class or by subclass, is decided
                // inside MethodUtil.hasApplicationException, not in this class.
                Method method = (Method)postActivateMethods.next(); // アノテーションが付加されたメソッドを取得

                // 例外リストにアプリケーション例外を含む場合は、エラー
                if (MethodUtil.hasApplicationException(method, applicationExceptions)) {
                    // Error:インターセプタクラス#PostActivateが指定されるメソッドのthrows句にアプリケーション例外を含んではいけません
                    getVerifyResult().error(
                        TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        intClazz.getName(),
                        method.toGenericString());
                }
            }
        }
    }
}
