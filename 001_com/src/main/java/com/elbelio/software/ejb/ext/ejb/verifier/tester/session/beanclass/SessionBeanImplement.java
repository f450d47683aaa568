/*
 * For beans whose version is below EJB 3.0, reports an error when javax.ejb.SessionBean appears
 * nowhere in the bean class's type hierarchy.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.beanclass;

import com.elbelio.software.ejb.ext.ejb.verifier.data.EjbData;
import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;

import javax.ejb.SessionBean;

/**
 * 'Bean実装クラス（Bean Class）とそのスーパー・クラスはSessionBeanを実装する'に対する検査を実施するクラスです。
 *
 */
public final class SessionBeanImplement extends SessionTestCase {

    private final static String TEST_NAME = "session.beanclass.SessionBeanImplement";

    public SessionBeanImplement() {
    }

    public void check() {
        VerifySessionData ejbData = getEjbData();
        // A comparison result of zero or more means EJB 3.0 or later, so those beans skip this
        // check and record nothing.
        if (ejbData.versionCompareTo(EjbData.EjbVersion.EJB30) >= 0) {
            return;
        }
        Class clazz = ejbData.getEjbClazz();
        // isAssignableFrom is true when SessionBean is implemented by the class itself, by a
        // superclass or through a superinterface.
        if (!SessionBean.class.isAssignableFrom(clazz)) {
            getVerifyResult().error(TEST_NAME,
                                    TEST_NAME,
                                    getEjbName(),
                                    clazz.getName());
        }
    }
}
