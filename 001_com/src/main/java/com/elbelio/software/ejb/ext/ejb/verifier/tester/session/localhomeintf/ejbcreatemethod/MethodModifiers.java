/*
 * Flags ejbCreate methods on the bean class that are declared final or static. The methods come
 * from the bean data's getEjbCreateDefinedLocalHomeIf collection, and the reflection modifier bits
 * of each are tested. Each offending method records an error naming the test, the bean, the bean
 * class and the method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * 結果：登録
 */

public final class MethodModifiers extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localhomeintf.ejbcreatemethod.MethodModifiers";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();

        Collection createDefinedLocalHomeIf =
          ejbData.getEjbCreateDefinedLocalHomeIf();

        int modifiers;

        for (Object o : createDefinedLocalHomeIf) {
            Method method = (Method)o;

            modifiers = method.getModifiers();

            // Either flag alone is enough to fail. A method that is both final and static still
            // gets a single error, because the two tests share one condition.
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                getVerifyResult().error
                  (TEST_NAME, TEST_NAME, getEjbName(),
                   ejbClazz.getName(), method.toGenericString());
            }
        }
    }
}
