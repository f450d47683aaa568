/*
 * Reports any class that declares more than one of the around-invoke methods collected for an
 * interceptor. For each interceptor the collected methods are grouped by declaring class, using
 * one set for classes already seen and a second for classes seen again. One error is then emitted
 * per repeated class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.aroundinvoke;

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
    private static final String TEST_NAME = "session.interceptor.interceptorclass.aroundinvoke.OneMethodOnClass"; //$NON-NLS-1$

    @Override
    public void check() {
        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class clazz = data.getInterceptorClazz();

            Collection methods = data.getAroundInvokeMethods();
            // Both sets are rebuilt for each interceptor, so repeats are counted separately per
            // interceptor.
            Set declares = new HashSet();
            Set duplicates = new HashSet();
            Iterator iterator = methods.iterator();
            while (iterator.hasNext()) {
                Method method = (Method)iterator.next();
                Class methodClass = method.getDeclaringClass();
                // add returns false when the class is already present. A class with three such
                // methods still lands in duplicates only once, giving a single error.
                boolean isAdd = declares.add(methodClass);
                if (!isAdd) {
                    duplicates.add(methodClass);
                }
            }
            Iterator dupClazzes = duplicates.iterator();
            while (dupClazzes.hasNext()) {
                Class dupClazz = (Class)dupClazzes.next();
                // AroundInvokeメソッドは単一のクラスに１つまで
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
