/*
 * For stateful session beans, flags bean-side init methods that are paired with a local home
 * create method and do not return void. Each create method on the local home is compared with
 * every InitMethodData entry. An entry applies when it names this method as its local create
 * method. It also applies when it names no create method at all, and then its bean method is
 * matched on parameter types alone.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localhomeintf.initmethod;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InitMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

/**
 * 結果：登録
 */

public final class MethodReturn extends SessionTestCase {
    private static final String TEST_NAME =
      "session.localhomeintf.initmethod.MethodReturn";

    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();

        // Stateless beans have nothing to check here, so the test returns without recording
        // anything.
        if (!ejbData.isStateful()) {
            return;
        }

        Class ejbClazz = ejbData.getEjbClazz();

        Collection initMethodDatas = ejbData.getInitMethodDatas();
        Collection createOnLocalHomeIf = ejbData.getCreateOnLocalHomeIf();

        // With no init method data the nested loops would find nothing; the early return skips
        // them.
        if (initMethodDatas.isEmpty()) {
            return;
        }

        Class[] parameterTypes;
        Method remoteCreateMethod;
        Method localCreateMethod;
        Method beanMethod;
        Class returnType;

        for (Object m : createOnLocalHomeIf) {
            Method method = (Method)m;

            parameterTypes = method.getParameterTypes();

            for (Object o : initMethodDatas) {
                InitMethodData imd = (InitMethodData)o;

                remoteCreateMethod = imd.getRemoteCreateMethod();
                localCreateMethod = imd.getLocalCreateMethod();

                // An entry that names a remote create method but no local one never matches here,
                // because method.equals(null) is false.
                if (null != remoteCreateMethod || null != localCreateMethod) {
                    if (!method.equals(localCreateMethod)) {
                        continue;
                    }
                }

                beanMethod = imd.getBeanMethod();

                if (null == beanMethod) {
                    continue;
                }

                // Arrays.equals compares parameter types by position, so create(String, int)
                // matches init(String, int) but not init(int, String).
                if (!Arrays.equals(parameterTypes, beanMethod.getParameterTypes())) {
                    continue;
                }

                returnType = beanMethod.getReturnType();

                // The error shows the bean method rather than the create method. An entry whose
                // bean method matches several create methods is reported once per match.
                if (!void.class.equals(returnType)) {
                    getVerifyResult().error
                      (TEST_NAME, TEST_NAME, getEjbName(),
                       ejbClazz.getName(), beanMethod.toGenericString());
                }
            }
        }
    }
}
