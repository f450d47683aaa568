/*
 * Scans each method of the session bean's remote interface and reports one whose parameters or
 * return type use local EJB objects, local home interfaces or timer types. The local object and
 * local home checks apply only when the bean has a local component type or a local home type.
 * Timer types are rejected in every case. Each method is reported at most once, because the first
 * offending type throws VerifyException and ends the checks for that method.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.remoteintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;

import java.lang.reflect.Method;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;

/**
 * セッションBeanのリモートインタフェースのビジネスメソッドでは、パラメタおよびリターンにローカルオブジェクト、
 * ローカルホームインタフェースおよびタイマーに関連した型を使用してはなりません。
 * 
 * <dl>
 * <dt>修飾子</dt>
 * <dd>Ｅ｜Ｗ｜Ｉ</dd>
 * </dl>
 */
public final class LocalInterfaceExpose extends SessionTestCase {

    /**
     * テスト名です。
     */
    private static final String TEST_NAME = "session.remoteintf.LocalInterfaceExpose";

    /**
     * {@inheritDoc}
     */
    public void check() {
        VerifySessionData ejbData = getEjbData();
        Class remoteComponentClazz = ejbData.getRemoteComponentClazz();
        Class localComponentClazz = ejbData.getLocalComponentClazz();
        Class localHomeClazz = ejbData.getLocalHomeClazz();

        for (Object obj : ejbData.getMethodOnRemoteIf()) {
            Method remoteMethod = (Method) obj;
            Class[] params = remoteMethod.getParameterTypes();
            Class returnClazz = remoteMethod.getReturnType();

            try {
                /* パラメータを全てチェック */
                for (Class param : params) {
                    // When the local component type is null, a parameter assignable to
                    // EJBLocalObject is not reported. The local home check below follows the same
                    // pattern.
                    if (null != localComponentClazz && EJBLocalObject.class.isAssignableFrom(param)) {
                        throw new VerifyException();
                    }
                    if (null != localHomeClazz && EJBLocalHome.class.isAssignableFrom(param)) {
                        throw new VerifyException();
                    }

                    // Subtypes of Timer and TimerHandle also match here.
                    if (Timer.class.isAssignableFrom(param) || TimerHandle.class.isAssignableFrom(param)) {
                        /* Remote, Local にかかわらず Timer ハンドルは使用不可 */
                        throw new VerifyException();
                    }
                }

                // The return type is checked only after every parameter has passed. A void return
                // matches none of these checks.
                if (null != localComponentClazz && EJBLocalObject.class.isAssignableFrom(returnClazz)) {
                    throw new VerifyException();
                }
                if (null != localHomeClazz && EJBLocalHome.class.isAssignableFrom(returnClazz)) {
                    throw new VerifyException();
                }
                if (Timer.class.isAssignableFrom(returnClazz) || TimerHandle.class.isAssignableFrom(returnClazz)) {
                    throw new VerifyException();
                }

            } catch (VerifyException e) {
                // The catch sits inside the loop, so after an error the scan moves on to the next
                // remote method.
                getVerifyResult().error(TEST_NAME, TEST_NAME, getEjbName(), remoteComponentClazz.getName(), remoteMethod.toGenericString());
            }
        }
    }
}
