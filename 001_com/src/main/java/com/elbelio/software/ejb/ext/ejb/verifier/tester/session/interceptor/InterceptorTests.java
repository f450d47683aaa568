/*
 * Runs the interceptor checks for one session bean in two stages, which share the same bean data,
 * result and configuration. The bean-class stage runs on every call. The interceptor-class stage
 * runs only when the bean has interceptor data. Both stages write their findings into the same
 * VerifyResult.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.InterceptorOnBeanClassTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.InterceptorOnInterceptorClassTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.util.Collection;

/**
 * セッションBean(Stateful, Stateless)用、Interceptorクラスに対する検査を実施するクラスです。
 *
 */
public final class InterceptorTests extends SessionTestSuite {

    public InterceptorTests(VerifySessionData ejbData,
            VerifyResult verifyResult,
            VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    public void check() {
        VerifySessionData ejbData = getEjbData();
        VerifyResult verifyResult = getVerifyResult();
        VerifyConfig verifyConfig = getVerifyConfig();

        // The collection must not be null, because isEmpty is called on it below.
        Collection interceptorDatas = ejbData.getInterceptorDatas();

        // Interceptor on bean class.
        new InterceptorOnBeanClassTests(ejbData, verifyResult, verifyConfig).check();

        // With an empty collection there are no interceptor classes to inspect, so that suite is
        // skipped. Only the bean-class stage has then added results.
        if(!interceptorDatas.isEmpty()){
            // Interceptor on interceptor class.
            new InterceptorOnInterceptorClassTests(ejbData, verifyResult, verifyConfig).check();
        }
    }
}
