/*
 * For beans older than EJB 3.0, every remote home create method must have a bean method in the
 * session data's create map. Each home method whose lookup yields null is reported.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.EjbData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class CreateMethodMatchEjbCreate extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodMatchEjbCreate";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        // A result of zero or more means EJB 3.0 or later, which CreateMethodMatch covers. This
        // check has no stateful or stateless test, so it applies to both kinds.
        if (ejbData.versionCompareTo(EjbData.EjbVersion.EJB30) >= 0) return;

        Class ejbClazz = ejbData.getEjbClazz();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        Map createOnRemoteHomeMap = ejbData.getCreateOnRemoteHomeMap();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            Method createMethod = (Method) it.next();
            Method ejbCreate = (Method) createOnRemoteHomeMap.get(createMethod);
            // A null result covers both a missing key and a key mapped to null. The error names
            // the home method, not a bean method.
            if (null == ejbCreate) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), remoteHomeClazz.getName(), createMethod.toGenericString());
            }
        }
    }
}
