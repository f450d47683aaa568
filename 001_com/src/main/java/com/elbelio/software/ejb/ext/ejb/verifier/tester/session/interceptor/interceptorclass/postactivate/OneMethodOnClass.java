/*
 * Reports each class that declares two or more of the post-activate methods collected for an
 * interceptor. The collected methods are grouped by declaring class with two sets, one for classes
 * seen and one for classes seen again. Each repeated class yields one error naming the interceptor
 * class and that class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.postactivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 単一クラス内のメソッド重複定義の検査
 */
final public class OneMethodOnClass extends SessionTestCase {
    private static final String TEST_NAME = "session.interceptor.interceptorclass.postactivate.OneMethodOnClass"; //$NON-NLS-1$

    @Override
    public void check() {
        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class clazz = data.getInterceptorClazz();

            Collection methods = data.getPostActivateMethods();
            // Fresh sets for each interceptor keep the counts from carrying over between
            // interceptors.
            Set declares = new HashSet();
            Set duplicates = new HashSet();
            Iterator iterator = methods.iterator();
            while (iterator.hasNext()) {
                Method method = (Method)iterator.next();
                Class methodClass = method.getDeclaringClass();
                // Example: methods a and b are both declared in class X. Adding a stores X; b's
                // add returns false, so X enters duplicates. One error follows, however many more
                // X methods appear.
                boolean isAdd = declares.add(methodClass);
                if (!isAdd) {
                    duplicates.add(methodClass);
                }
            }
            Iterator dupClazzes = duplicates.iterator();
            while (dupClazzes.hasNext()) {
                Class dupClazz = (Class)dupClazzes.next();
                // PostActivateメソッドは単一のクラスに１つまで
                getVerifyResult().error(
                    TEST_NAME,
                    TEST_NAME,
                    getEjbName(),
                    clazz.getName(),
                    dupClazz.getName());
            }
        }
    }
}
