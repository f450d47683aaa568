/*
 * For each method on the local component interface that has an entry in the bean data's method
 * map, asks MethodUtil.matchExceptionTypes whether the mapped method's exceptions agree with the
 * interface method's. If they do not, an error is recorded naming the bean class, the local
 * interface and the mapped method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * 結果：登録
 */

public final class MethodExceptionMatch extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localintf.MethodExceptionMatch";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class             ejbClazz = ejbData.getEjbClazz();
        Class             localComponentClazz = ejbData.getLocalComponentClazz();
        Collection        methodOnLocalIf = ejbData.getMethodOnLocalIf();
        Map               methodOnLocalMap = ejbData.getMethodOnLocalMap();

        Method changeMethod;

        for (Object o : methodOnLocalIf) {
            Method method = (Method)o;

            changeMethod = (Method)methodOnLocalMap.get(method);

            // Methods without a map entry are skipped, since MatchMethod in this package already
            // reports them. The skip also keeps a null first argument away from
            // matchExceptionTypes.
            if (null == changeMethod) {
                continue;
            }

            if (!MethodUtil.matchExceptionTypes(changeMethod, method)) {
                // Unlike MatchMethod, the error shows the mapped method's signature rather than
                // the interface method's.
                getVerifyResult().error
                  (TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                   localComponentClazz.getName(), changeMethod.toGenericString());
            }
        }
    }
}
