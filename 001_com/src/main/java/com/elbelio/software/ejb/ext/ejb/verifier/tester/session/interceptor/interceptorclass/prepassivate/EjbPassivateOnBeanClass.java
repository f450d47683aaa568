/*
 * Flags PrePassivate methods of interceptor classes whose name is exactly ejbPassivate, adding one
 * error per such method with the bean name, interceptor class name and method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.lang.reflect.Method;

/**
 * PrePassivateメソッドがejbPassivateでないか検査するクラス。
 *
 */
public final class EjbPassivateOnBeanClass extends SessionTestCase {
    
    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.EjbPassivateOnBeanClass";
    
    @Override
    public void check() {
        for (InterceptorData interceptorData : getEjbData().getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();
            
            for (Method method : interceptorData.getPrePassivateMethods()) {
                // The comparison is exact and case-sensitive on the name alone. Every overload
                // named ejbPassivate is reported whatever its parameters, while ejbPassivateX or
                // EjbPassivate are not.
                if (method.getName().equals("ejbPassivate")) {
                    VerifyResult vr = getVerifyResult();
                    vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), method
                            .toGenericString());
                }
            }
        }
    }
}
