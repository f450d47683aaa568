/*
 * Flags ejbCreate methods on the bean class whose return type is anything other than void. Each
 * method from getEjbCreateDefinedLocalHomeIf has its reflected return type compared with
 * void.class. Each mismatch records an error naming the bean class and the method signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.ejbcreatemethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * 結果：登録
 */

public final class MethodReturn extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localhomeintf.ejbcreatemethod.MethodReturn";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();

        Collection createDefinedLocalHomeIf =
          ejbData.getEjbCreateDefinedLocalHomeIf();

        Class returnType;

        for (Object o : createDefinedLocalHomeIf) {
            Method method = (Method)o;

            returnType = method.getReturnType();

            // The comparison is with the primitive void.class, so a method returning the wrapper
            // Void, or any object, counts as a failure.
            if (!void.class.equals(returnType)) {
                getVerifyResult().error
                  (TEST_NAME, TEST_NAME, getEjbName(),
                   ejbClazz.getName(), method.toGenericString());
            }
        }
    }
}
