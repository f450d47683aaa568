/*
 * Flags each PrePassivate method of each interceptor of the session bean when
 * MethodUtil.hasApplicationException reports it against the bean's set of application exceptions.
 * The set is read once from the bean data and reused for every interceptor and method. Each hit
 * adds one error naming the bean, the interceptor class and the method's generic signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * PrePassivateメソッド上で@ApplicationExceptionが定義された例外が投げられないか検査するクラス。<br>
 *
 */
public final class ApplicationExceptionInclude extends SessionTestCase {

    /**
     * Result key; its prefix equals the group name that PrePassivateTests uses.
     */
    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.ApplicationExceptionInclude";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();

        Set applicationExceptions = ejbData.getApplicationExceptions();

        for (InterceptorData interceptorData : ejbData.getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();

            for (Method method : interceptorData.getPrePassivateMethods()) {
                // The test runs once per method, so a method gives at most one error however many
                // listed exceptions it involves.
                if (MethodUtil.hasApplicationException(method, applicationExceptions)) {

                    VerifyResult vr = getVerifyResult();
                    vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), method
                            .toGenericString());
                }
            }
        }
    }
}
