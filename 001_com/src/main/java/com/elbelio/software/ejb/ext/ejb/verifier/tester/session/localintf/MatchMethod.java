/*
 * For each method on the local component interface, checks that the bean data's method map holds a
 * counterpart and that the two share a return type. A missing entry and a return-type mismatch
 * both throw NoSuchMethodException, which is caught within the same iteration. Either case records
 * one error naming the bean class, the local interface and the interface method, and the loop
 * moves on to the next method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * 結果：登録
 */

public final class MatchMethod extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localintf.MatchMethod";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class             ejbClazz = ejbData.getEjbClazz();
        Class             localComponentClazz = ejbData.getLocalComponentClazz();
        Collection        methodOnLocalIf = ejbData.getMethodOnLocalIf();
        Map               methodOnLocalMap = ejbData.getMethodOnLocalMap();

        Class  returnType;
        Method changeMethod;

        for (Object o : methodOnLocalIf) {
            Method method = (Method)o;

            // The map is keyed by the interface Method object; a null result means no counterpart
            // was recorded for it.
            changeMethod = (Method)methodOnLocalMap.get(method);

            try {
                if (null == changeMethod) {
                    throw new NoSuchMethodException();
                }

                returnType = method.getReturnType();

                // Return types must be exactly equal: a subtype counts as a mismatch, such as
                // String where the interface declares Object.
                if (!changeMethod.getReturnType().equals(returnType)) {
                    throw new NoSuchMethodException();
                }
            } catch (NoSuchMethodException e) {
                getVerifyResult().error
                  (TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(),
                   localComponentClazz.getName(), method.toGenericString());
            }
        }
    }
}
