/*
 * Reports an error for each post-activate method of each interceptor whose name is exactly
 * ejbActivate. The detail gives the interceptor class name and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * <code>ejbActivate</code>メソッド名の検査
 */
final public class EjbActivateOnBeanClass extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.EjbActivateOnBeanClass"; //$NON-NLS-1$

    @Override
    public void check() {
        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class intClazz =  data.getInterceptorClazz();

            Iterator postActivateMethods = data.getPostActivateMethods().iterator();
            while (postActivateMethods.hasNext()) {
                Method method = (Method)postActivateMethods.next();

                // The comparison is exact and case-sensitive, so names such as ejbactivate or
                // ejbActivateLater are not flagged here. Other ejb-prefixed names are reported by
                // MethodNameStartsWith.
                if (method.getName().equals("ejbActivate")) { //$NON-NLS-1$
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
