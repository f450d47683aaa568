/*
 * Checks that every PrePassivate method of each interceptor class returns void and takes exactly
 * one InvocationContext parameter. The first rule that fails throws VerifyException, which is
 * caught inside the loop. That method then gets a single error, so a method breaking both rules is
 * reported once.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.lang.reflect.Method;

import javax.interceptor.InvocationContext;

/**
 * PrePassivateメソッドのシグネチャを検査するクラス。<br>
 *
 */
public final class MethodSignature extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.MethodSignature";
    
    @Override
    public void check() {
        for (InterceptorData interceptorData : getEjbData().getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();
            
            for (Method method : interceptorData.getPrePassivateMethods()) {
                try {
                    Class returnType = method.getReturnType();
                    // A void method reports Void.TYPE, the primitive void class, not Void.class,
                    // so the comparison is made against the primitive.
                    if (!Void.TYPE.equals(returnType)) {
                        throw new VerifyException();
                    }
    
                    Class[] paramTypes = method.getParameterTypes();
                    // The length test comes first and || short-circuits, so paramTypes[0] is read
                    // only when there is exactly one parameter. A method with no arguments fails
                    // here without indexing an empty array. Because the match uses equals, a
                    // subtype of InvocationContext is rejected.
                    if ((1 != paramTypes.length)
                            || !InvocationContext.class.equals(paramTypes[0])) {
                        throw new VerifyException();
                    }
                } catch (VerifyException ex) {
                    VerifyResult vr = getVerifyResult();
                    vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), 
                            method.toGenericString());
                }
            }
        }
    }
}
