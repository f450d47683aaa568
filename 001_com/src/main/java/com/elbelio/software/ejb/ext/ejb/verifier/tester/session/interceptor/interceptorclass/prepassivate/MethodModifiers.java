/*
 * Flags PrePassivate methods of interceptor classes that are declared final or static, judged from
 * the reflected modifier bits. Each offending method yields one error with the bean name,
 * interceptor class name and method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * PrePassivateメソッドがfinalまたはstaticでないか検査するクラス。<br>
 *
 */
public final class MethodModifiers extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.MethodModifiers";
    
    @Override
    public void check() {
        for (InterceptorData interceptorData : getEjbData().getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();
            
            for (Method method : interceptorData.getPrePassivateMethods()) {
                // This is the modifier bitmask declared on the method; the Modifier helpers each
                // test a single bit of it.
                int modifier = method.getModifiers();
                
                // Either bit is enough. A method that is both static and final still yields only
                // one error, because this test runs once per method.
                if (Modifier.isFinal(modifier) || Modifier.isStatic(modifier)) {
                    VerifyResult vr = getVerifyResult();
                    vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), method
                            .toGenericString());
                }
            }
        }
    }
}
