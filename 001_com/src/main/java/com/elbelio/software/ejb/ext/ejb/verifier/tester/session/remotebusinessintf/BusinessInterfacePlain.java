/*
 * Checks each class in getRemoteBusinessClasses and reports one error for any class that is not an
 * interface, or that is EJBObject, EJBLocalObject or a subtype of either. Both failures go through
 * the same VerifyException catch, so the error names only the class and not the rule it broke.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotebusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

public final class BusinessInterfacePlain extends SessionTestCase {
    private static final String TEST_NAME =
            "session.remotebusinessintf.BusinessInterfacePlain";

    public void check() {
        VerifySessionData ed = getEjbData();

        for (Class remoteIntfClazz : ed.getRemoteBusinessClasses()) {
            try {
                // A concrete or abstract class fails here before the supertype test runs, so it is
                // reported only once.
                if (!remoteIntfClazz.isInterface()) throw new VerifyException();
                // isAssignableFrom is also true when the class is EJBObject or EJBLocalObject
                // itself.
                if (EJBObject.class.isAssignableFrom(remoteIntfClazz) ||
                        EJBLocalObject.class.isAssignableFrom(remoteIntfClazz)) {
                    throw new VerifyException();
                }
            } catch (VerifyException e) {
                getVerifyResult().error(TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        remoteIntfClazz.getName());
            }
        }
    }
}
