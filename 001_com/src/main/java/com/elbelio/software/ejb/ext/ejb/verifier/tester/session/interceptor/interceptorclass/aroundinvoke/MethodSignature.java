/*
 * Checks that each around-invoke method of each interceptor has the required shape: a return type
 * of exactly Object, a single InvocationContext parameter, and a throws clause that names
 * java.lang.Exception and otherwise only unchecked exceptions or Exception subclasses. Each failed
 * rule throws VerifyException, and the catch for that method turns it into one error. A method
 * that breaks several rules is therefore reported once, and the rules after the first failure are
 * skipped.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.aroundinvoke;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ExceptionUtil;

import java.lang.reflect.Method;
import java.util.Iterator;

import javax.interceptor.InvocationContext;

/**
 * メソッドシグネチャの検査
 */
final public class MethodSignature extends SessionTestCase {

    private static final String TEST_NAME = "session.interceptor.interceptorclass.aroundinvoke.MethodSignature"; //$NON-NLS-1$

    @Override
    public void check() {
        Iterator datas = getEjbData().getInterceptorDatas().iterator();
        while (datas.hasNext()) {
            InterceptorData data = (InterceptorData)datas.next();
            Class clazz = data.getInterceptorClazz();
            Iterator methods = data.getAroundInvokeMethods().iterator();
            while (methods.hasNext()) {
                Method method = (Method)methods.next();
                // The try sits inside the loop, so a failure on one method does not stop the
                // remaining methods from being checked.
                try {
                    // 戻り値の検査
                    // - Object型であること
                    Class returnType = method.getReturnType();
                    // equals demands the exact class, so a method returning String or a primitive
                    // such as int fails here.
                    if (!Object.class.equals(returnType)) {
                        throw new VerifyException();
                    }
                    // 引数の検査
                    // - 引数の数が1つ
                    // - InvocationContext型であること
                    Class[] paramTypes = method.getParameterTypes();
                    // The length test runs first, so paramTypes[0] is never read from an empty
                    // array.
                    if (1 != paramTypes.length
                            || !InvocationContext.class.equals(paramTypes[0])) {
                        throw new VerifyException();
                    }
                    // 例外の種類
                    // - uncheckedはOK
                    // - checkedの場合は、java.lang.ExceptionのサブクラスがOK
                    // - その他のcheckedはNG
                    // - java.lang.Exceptionのスロー宣言が必要
                    boolean isThrowsException = false;
                    // Example: for throws Exception, IOException the first type sets the flag and
                    // the second passes as an Exception subclass. For throws IOException alone the
                    // loop passes, but the flag check below fails. With no throws clause the loop
                    // does nothing and the flag stays false.
                    Class[] exceptionTypes = method.getExceptionTypes();
                    for (Class c : exceptionTypes) {
                        if (Exception.class.equals(c)) {
                            isThrowsException = true;
                        } else if (ExceptionUtil.isUncheckedException(c) || Exception.class.isAssignableFrom(c)) {
                            // Empty statement: these types are accepted with no further action.
                            ;
                        } else {
                            throw new VerifyException();
                        }
                    }
                    // Reached when no declared type equals Exception itself, because a subclass
                    // alone does not set the flag.
                    if (!isThrowsException) {
                        throw new VerifyException();
                    }
                } catch (VerifyException e) {
                    getVerifyResult().error(
                        TEST_NAME,
                        TEST_NAME,
                        getEjbName(),
                        clazz.getName(),
                        method.toGenericString());
                }
            }
        }
    }
}
