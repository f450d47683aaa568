/*
 * For stateful beans whose remote home declares more than one create method, this check looks at
 * the init-method entries. It reports every entry that has a bean method but is tied to neither a
 * remote nor a local create method, naming that bean method in the error.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public final class InitAnnotationValue extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.InitAnnotationValue";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        if (!ejbData.isStateful()) return;

        Class ejbClazz = ejbData.getEjbClazz();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection initMethodDatas = ejbData.getInitMethodDatas();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        // With no init entries there is nothing to report.
        if (initMethodDatas.isEmpty()) return;
        // With zero or one create method the loop is skipped, so an untied entry is accepted when
        // the remote home has a single create method.
        if (1 < createOnRemoteHomeIf.size()) {
            for (Iterator it = initMethodDatas.iterator(); it.hasNext(); ) {
                InitMethodData data = (InitMethodData) it.next();
                Method remoteCreateMethod = data.getRemoteCreateMethod();
                Method localCreateMethod = data.getLocalCreateMethod();
                Method beanMethod = data.getBeanMethod();
                // An entry tied only to a local create method passes, and so does an entry whose
                // bean method is null.
                if (null == remoteCreateMethod && null == localCreateMethod && null != beanMethod) {
                    getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), remoteHomeClazz.getName(), beanMethod.toGenericString());
                }
            }
        }
    }
}
