/*
 * Flags each post-activate method of each interceptor that carries the final or static modifier.
 * One error is reported per method, with the interceptor class name and the method's generic
 * signature as detail.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * アクセス修飾子の検査
 */
final public class MethodModifiers extends SessionTestCase {
    /**
     * Begins with the group name used by PostActivateTests, and is passed as both of the first two
     * arguments to error.
     */
    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.MethodModifiers"; //$NON-NLS-1$

    @Override
    public void check() {

        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class intClazz =  data.getInterceptorClazz();

            Iterator methods = data.getPostActivateMethods().iterator();
            while (methods.hasNext()) {
                Method method = (Method)methods.next();
                // Access modifiers such as private or public are not examined, only final and
                // static. A method carrying both still yields a single error.
                int modifiers = method.getModifiers();

                // final, static のどちらかが指定されている場合にはエラー
                if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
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
