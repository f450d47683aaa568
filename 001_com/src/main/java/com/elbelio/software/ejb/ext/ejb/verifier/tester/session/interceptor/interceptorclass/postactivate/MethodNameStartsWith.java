/*
 * Reports each post-activate method of each interceptor whose name starts with ejb but is not
 * ejbActivate. The interceptor class name and the method's generic signature are given as detail.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * メソッド名の接頭辞の検査
 */
final public class MethodNameStartsWith extends SessionTestCase {
    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.MethodNameStartsWith"; //$NON-NLS-1$

    @Override
    public void check() {

        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class intClazz =  data.getInterceptorClazz();

            Iterator methods = data.getPostActivateMethods().iterator();
            while (methods.hasNext()) {
                Method method = (Method)methods.next();
                // Example: ejbLoad and a method named just ejb are flagged. ejbActivate is exempt
                // here because EjbActivateOnBeanClass reports that name. EjbLoad passes because
                // startsWith is case-sensitive.
                String methodName = method.getName();

                // ejbActivate以外でejbから始まるメソッド名はエラー
                if (methodName.startsWith("ejb") //$NON-NLS-1$
                    && !methodName.equals("ejbActivate")) { //$NON-NLS-1$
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
