/*
 * For stateful beans, walks the bean's remove method data and reports each bean-class remove
 * method that is not among the bean's business methods. Other beans are skipped.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.RemoveMethodData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * 'Removeメソッドが、Bean実装クラスのBusinessMethodに定義されている'に対する検査を実施するクラスです。
 *
 *
 */
public final class RemoveBusinessMethod extends SessionTestCase {

    private final static String TEST_NAME = "session.beanclass.RemoveBusinessMethod";

    public RemoveBusinessMethod() {
    }

    public void check() {
        VerifySessionData ejbData = getEjbData();
        // Only stateful beans are checked. Any other bean returns here and records nothing.
        if (!ejbData.isStateful()) {
            return;
        }
        Class clazz = ejbData.getEjbClazz();
        Collection removeMethodDatas = ejbData.getRemoveMethodDatas();
        Collection businessMethods = ejbData.getAllBusinessMethods();

        for (Iterator i = removeMethodDatas.iterator(); i.hasNext();) {
            // The cast requires every element of the remove collection to be a RemoveMethodData.
            Method method = ((RemoveMethodData)i.next()).getBeanMethod();
            // contains relies on Method.equals, which matches declaring class, name, parameter
            // types and return type. Each unmatched remove method gets its own error, which
            // carries its generic signature.
            if (!businessMethods.contains(method)) {
                getVerifyResult().error(TEST_NAME,
                                        TEST_NAME,
                                        getEjbName(),
                                        clazz.getName(),
                                        method.toGenericString());
            }
        }
    }
}
