/*
 * Checks that each post-activate method of each interceptor returns void and takes exactly one
 * InvocationContext parameter. A failed rule throws VerifyException, which is caught per method
 * and turned into one error, so a method breaking both rules is reported once. Unlike the
 * around-invoke signature check, the throws clause is not inspected.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;
import java.util.Iterator;

import javax.interceptor.InvocationContext;

/**
 * メソッドシグネチャの検査
 */
final public class MethodSignature extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.MethodSignature"; //$NON-NLS-1$

    @Override
    public void check() {
        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class clazz = data.getInterceptorClazz();
            Iterator methods = data.getPostActivateMethods().iterator();
            // 戻り値の検査
            // - void型であること
            // 引数の検査
            // - InvocationContext型であること
            while (methods.hasNext()) {
                Method method = (Method)methods.next();
                // Catching inside the loop lets the remaining methods still be checked after a
                // failure.
                try {
                    Class returnType = method.getReturnType();
                    // void.class is the primitive type token, so a method returning Void or Object
                    // fails.
                    if (!void.class.equals(returnType)) {
                        throw new VerifyException();
                    }
                    Class[] paramTypes = method.getParameterTypes();
                    // Length is tested first, so paramTypes[0] is never read for a method with no
                    // parameters. A subtype of InvocationContext also fails, since equals needs
                    // the exact interface.
                    if (1 != paramTypes.length
                            || !InvocationContext.class.equals(paramTypes[0])) {
                        throw new VerifyException();
                    }
                } catch (VerifyException e) {
                    getVerifyResult().error(
                        TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        clazz.getName(),
                        method.toGenericString());
                }
            }
        }
    }
}
