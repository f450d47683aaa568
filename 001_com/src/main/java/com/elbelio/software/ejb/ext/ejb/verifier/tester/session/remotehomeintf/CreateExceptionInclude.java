/*
 * Checks that each create method of the session bean's remote home interface declares
 * CreateException. It reports one error for each method whose throws clause lacks it.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;

public final class CreateExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateExceptionInclude";

    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            Method method = (Method) it.next();
            Class[] exceptionTypes = method.getExceptionTypes();
            boolean found = false;
            for (int i = 0; i < exceptionTypes.length; i++) {
                // isAssignableFrom accepts CreateException itself or any subclass of it, so a
                // method that declares only a subclass still passes. A method with an empty throws
                // clause gets a zero-length array and is reported.
                if (CreateException.class.isAssignableFrom(exceptionTypes[i])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The error carries the test name twice, then the EJB name, the home interface
                // name and the method's generic signature.
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName(), method.toGenericString());
            }
        }
    }
}
