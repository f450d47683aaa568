/*
 * Requires each remote home create method to return exactly the bean's remote component interface,
 * and reports each method whose return type differs.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public final class CreateMethodReturn extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodReturn";

    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Class remoteComponentClazz = ejbData.getRemoteComponentClazz();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            Method method = (Method) it.next();
            // equals demands the identical Class, so a method returning a subinterface or a
            // superinterface of the component interface, such as EJBObject, is reported.
            if (!method.getReturnType().equals(remoteComponentClazz)) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteHomeClazz.getName(), method.toGenericString());
            }
        }
    }
}
