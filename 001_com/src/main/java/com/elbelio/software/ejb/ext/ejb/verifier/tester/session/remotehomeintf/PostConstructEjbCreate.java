/*
 * For stateless beans, this check looks up the bean's ejbCreate method. It reports every
 * post-construct method declared in the same class as ejbCreate that is not ejbCreate itself.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remotehomeintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ClassUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public final class PostConstructEjbCreate extends SessionTestCase {
    private static final String TEST_NAME = "session.remotehomeintf.PostConstructEjbCreate";

    public void check() {
        VerifySessionData ejbData = getEjbData();

        if (!ejbData.isStateless()) return;

        Class ejbClazz = ejbData.getEjbClazz();
        Class remoteHomeClazz = ejbData.getRemoteHomeClazz();
        Collection postConstructMethods = ejbData.getPostConstructMethods();
        try {
            // If ClassUtil throws NoSuchMethodException, the catch below ends the check with no
            // error, so a bean without ejbCreate passes.
            Method ejbCreate = ClassUtil.getDeclaredMethod(ejbClazz, "ejbCreate");
            Class clazz = ejbCreate.getDeclaringClass();
            for (Iterator it = postConstructMethods.iterator(); it.hasNext(); ) {
                Method method = (Method) it.next();
                // Only post-construct methods whose declaring class equals the class declaring
                // ejbCreate are examined; those declared in any other class of the hierarchy are
                // left alone.
                if (clazz.equals(method.getDeclaringClass()) && !ejbCreate.equals(method)) {
                    getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), ejbClazz.getName(), remoteHomeClazz.getName(), method.toGenericString());
                }
            }
        } catch (NoSuchMethodException e) {
            // ignore
        }
    }
}
