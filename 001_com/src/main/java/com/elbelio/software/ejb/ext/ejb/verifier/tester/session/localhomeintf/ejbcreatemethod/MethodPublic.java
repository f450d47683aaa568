/*
 * Flags ejbCreate methods on the bean class that are not public, reading them from the same
 * getEjbCreateDefinedLocalHomeIf collection as the sibling modifier and return-type checks. A
 * private, protected or package-private method each yields one error naming the bean class and the
 * method signature.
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

public final class MethodPublic extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localhomeintf.ejbcreatemethod.MethodPublic";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();

        Collection createDefinedLocalHomeIf =
          ejbData.getEjbCreateDefinedLocalHomeIf();

        for (Object o : createDefinedLocalHomeIf) {
            Method method = (Method)o;

            int modifiers = method.getModifiers();

            if (!Modifier.isPublic(modifiers)) {
                getVerifyResult().error
                  (TEST_NAME, TEST_NAME, getEjbName(),
                   ejbClazz.getName(), method.toGenericString());
            }
        }
    }
}
