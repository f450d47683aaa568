/*
 * Flags PrePassivate methods of interceptor classes whose name begins with "ejb", except the exact
 * name ejbPassivate, which EjbPassivateOnBeanClass reports. Each offending method gives one error
 * carrying the bean name, interceptor class name and method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.lang.reflect.Method;

/**
 * PrePassivateメソッド上で"ejb"から始まる名前(ejbPassivateを除く)をもつメソッドが存在しないか検査するクラス。<br>
 *
 */
public final class MethodNameStartsWith extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.MethodNameStartsWith";
    
    @Override
    public void check() {
        for (InterceptorData interceptorData : getEjbData().getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();
            
            for (Method method : interceptorData.getPrePassivateMethods()) {
                // The prefix test is case-sensitive: ejbRemove is flagged but EjbRemove and myEjb
                // are not. ejbPassivate itself is skipped by the second clause.
                if (method.getName().startsWith("ejb")
                        && !method.getName().equals("ejbPassivate")) {
                    VerifyResult vr = getVerifyResult();
                    vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), method
                            .toGenericString());
                }
            }
        }
    }
}
