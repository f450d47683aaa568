/*
 * Compares the declared exceptions of each remote home create method with those of the bean method
 * it is paired with in the session data's create map. It reports the bean method whenever
 * MethodUtil.matchExceptionTypes rejects the pair.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class CreateMethodExceptionMatch extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodExceptionMatch";

    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class ejbClazz = ejbData.getEjbClazz();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        Map createOnRemoteHomeMap = ejbData.getCreateOnRemoteHomeMap();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            Method method = (Method) it.next();
            Method createMethod = (Method) createOnRemoteHomeMap.get(method);
            // Home methods with no mapped bean method are skipped here. For beans older than EJB
            // 3.0, CreateMethodMatchEjbCreate reports that case.
            if (null == createMethod) continue;
            if (MethodUtil.matchExceptionTypes(createMethod, method)) continue;
            // The bean-side method is passed first to the matcher, and it is the one named in the
            // error, not the home method.
            getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), remoteHomeClazz.getName(), createMethod.toGenericString());
        }
    }
}
