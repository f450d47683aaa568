/*
 * For each interceptor, reports every class that declares more than one of its PrePassivate
 * methods. Declaring classes are collected into a set, and a failed add marks a repeat. Each
 * repeated class then gives one error naming the interceptor and that declaring class.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.interceptor.interceptorclass.prepassivate;

import com.elbelio.software.ejb.ext.ejb.verifier.data.InterceptorData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * PrePassivateメソッドが一つのクラスに一つしか存在しないことを検査するクラス。<br>
 *
 */
public final class OneMethodOnClass extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.interceptor.interceptorclass.prepassivate.OneMethodOnClass";
    
    @Override
    public void check() {
        for (InterceptorData interceptorData : getEjbData().getInterceptorDatas()) {
            
            Class interceptorClazz = interceptorData.getInterceptorClazz();
            
            Collection prePassivateMethods = interceptorData.getPrePassivateMethods();
            
            // Both sets are created afresh for each interceptor, so classes counted for one
            // interceptor do not carry over to the next.
            HashSet allClasses = new HashSet();
            HashSet duplicateClasses = new HashSet();
            
            for (Iterator it = prePassivateMethods.iterator(); it.hasNext();) {
                Method method = (Method) it.next();
                Class clazz = method.getDeclaringClass();
                // HashSet.add returns false for a class already seen. If class A declares three
                // methods, the second and third both add A to duplicateClasses, which keeps it
                // once, so A gives one error.
                if (!allClasses.add(clazz)) {
                    duplicateClasses.add(clazz);
                }
            }
            
            // HashSet iteration order is unspecified, so errors for several duplicate classes may
            // come out in any order.
            for (Iterator it = duplicateClasses.iterator(); it.hasNext();) {
                Class clazz = (Class) it.next();
                VerifyResult vr = getVerifyResult();
                vr.error(TEST_NAME, TEST_NAME, getEjbName(), interceptorClazz.getName(), clazz
                        .getName());
            }
        }
    }
}
