/*
 * Checks interceptor rules on the bean class. It first runs each test case the base class creates
 * for its group name. It then passes the same bean data, result and configuration to five
 * sub-suites: around-invoke, post-construct, pre-destroy, post-activate and pre-passivate. Each
 * one finishes before the next starts.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestSuite;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.aroundinvoke.AroundInvokeTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postactivate.PostActivateTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.postconstruct.PostConstructTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.predestroy.PreDestroyTests;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.beanclass.prepassivate.PrePassivateTests;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyConfig;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

/**
 * セッションBean(Stateful, Stateless)用、Bean実装クラス(Interceptorに定義されたメソッドは除く)に対する検査を実施するクラスです。
 *
 */
public final class InterceptorOnBeanClassTests extends SessionTestSuite {

    private static final String GROUP_NAME = "session.interceptor.beanclass";

    public InterceptorOnBeanClassTests(VerifySessionData ejbData,
            VerifyResult verifyResult,
            VerifyConfig verifyConfig) {
        super(ejbData, verifyResult, verifyConfig);
    }

    public void check() {
        // The group cases run before any callback suite, so their results are added first.
        SessionTestCase[] tcs = createGroupTester(GROUP_NAME);
        for (SessionTestCase test : tcs) {
            test.check();
        }

        VerifySessionData ejbData = getEjbData();
        VerifyResult verifyResult = getVerifyResult();
        VerifyConfig verifyConfig = getVerifyConfig();
        // A new suite instance is built for each run, and it shares only the bean data, result and
        // configuration passed in.
        new AroundInvokeTests(ejbData, verifyResult, verifyConfig).check();

        // The four lifecycle suites follow around-invoke in this fixed order. No filtering by bean
        // kind is done here, so post-activate and pre-passivate are also run for stateless beans.
        new PostConstructTests(ejbData, verifyResult, verifyConfig).check();
        new PreDestroyTests(ejbData, verifyResult, verifyConfig).check();
        new PostActivateTests(ejbData, verifyResult, verifyConfig).check();
        new PrePassivateTests(ejbData, verifyResult, verifyConfig).check();

    }
}
