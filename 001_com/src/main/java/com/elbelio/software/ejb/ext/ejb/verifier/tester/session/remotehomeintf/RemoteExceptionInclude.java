/*
 * Checks that each remote home create method lists java.rmi.RemoteException in its throws clause,
 * and reports one error for each method that does not.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

public final class RemoteExceptionInclude extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.RemoteExceptionInclude";

    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            Method method = (Method) it.next();
            Class[] exceptionTypes = method.getExceptionTypes();
            boolean found = false;
            for (int i = 0; i < exceptionTypes.length; i++) {
                // This test uses equals, so a method declaring only a subclass of RemoteException,
                // or only IOException, is still reported.
                if (RemoteException.class.equals(exceptionTypes[i])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Errors carry the test name twice, then the EJB name, the home interface name and
                // the method's generic signature.
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName(), method.toGenericString());
            }
        }
    }
}
