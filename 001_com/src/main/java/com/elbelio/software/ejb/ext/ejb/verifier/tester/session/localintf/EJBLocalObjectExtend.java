/*
 * Records one error when the bean's local component type is either not an interface or not a
 * subtype of EJBLocalObject. Both conditions throw VerifyException, so a single catch reports the
 * type name once. The interface test runs first, so a class implementing EJBLocalObject is still
 * reported.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localintf;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import javax.ejb.EJBLocalObject;

public final class EJBLocalObjectExtend extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localintf.EJBLocalObjectExtend";

    @Override
    public void check() {
        Class localComponentClazz = getEjbData().getLocalComponentClazz();

        try {
            if (!localComponentClazz.isInterface()) {
                throw new VerifyException();
            }

            if (!EJBLocalObject.class.isAssignableFrom(localComponentClazz)) {
                throw new VerifyException();
            }
        } catch (VerifyException e) {
            getVerifyResult().error
              (TEST_NAME, TEST_NAME, getEjbName(), localComponentClazz.getName());
        }
    }
}
