/*
 * For stateful beans of EJB 3.0 or later, each remote home create method must correspond to
 * exactly one bean method. The count includes init-method entries whose bean method has equal
 * parameter types, plus the ejbCreate method that the create map pairs with the home method. Any
 * other count is reported against that home method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.EjbData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class CreateMethodMatch extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.CreateMethodMatch";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        // A result below zero means older than EJB 3.0; CreateMethodMatchEjbCreate handles those
        // beans.
        if (ejbData.versionCompareTo(EjbData.EjbVersion.EJB30) < 0) return;

        if (!ejbData.isStateful()) return;

        Class ejbClazz = ejbData.getEjbClazz();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection initMethodDatas = ejbData.getInitMethodDatas();
        Collection createOnRemoteHomeIf = ejbData.getCreateOnRemoteHomeIf();
        Map createOnRemoteHomeMap = ejbData.getCreateOnRemoteHomeMap();
        for (Iterator it = createOnRemoteHomeIf.iterator(); it.hasNext(); ) {
            // count and lastCreateMethod are reset for each home method, so matches never carry
            // over between create methods.
            int count = 0;
            Method createMethod = (Method) it.next();
            Method lastCreateMethod = null;
            Class[] params = createMethod.getParameterTypes();
            for (Iterator jt = initMethodDatas.iterator(); jt.hasNext(); ) {
                InitMethodData initMethodData = (InitMethodData) jt.next();
                Method remoteMethod = initMethodData.getRemoteCreateMethod();
                Method localMethod = initMethodData.getLocalCreateMethod();
                // An entry tied to a named create method counts only for the remote create method
                // it names. An entry tied only to a local create method never equals a remote home
                // method and is skipped. An entry tied to none is tried against every home create
                // method.
                if (null != remoteMethod || null != localMethod) {
                    if (!createMethod.equals(remoteMethod)) continue;
                }
                Method beanMethod = initMethodData.getBeanMethod();
                // lastCreateMethod stops the same bean method from being counted twice when two
                // consecutive entries lead to it.
                if (null == beanMethod || beanMethod.equals(lastCreateMethod))
                    continue;
                Class[] beanParams = beanMethod.getParameterTypes();
                // Parameter types must match exactly and in the same order; a subtype or supertype
                // does not count.
                if (Arrays.equals(params, beanParams)) {
                    lastCreateMethod = beanMethod;
                    ++count;
                }
            }
            Method ejbCreate = (Method) createOnRemoteHomeMap.get(createMethod);
            // The mapped ejbCreate adds one unless it is the bean method already counted. For
            // example, home create(String) with an init entry for init(String) and a mapped
            // ejbCreate(String) gives count 2 and an error. If the map points at init(String)
            // itself, count stays at 1.
            if (null != ejbCreate && !ejbCreate.equals(lastCreateMethod)) {
                ++count;
            }
            if (1 != count) {
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), remoteHomeClazz.getName(), createMethod.toGenericString());
            }
        }
    }
}
