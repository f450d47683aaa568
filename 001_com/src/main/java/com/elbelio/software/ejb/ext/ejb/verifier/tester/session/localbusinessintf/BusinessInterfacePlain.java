/*
 * Checks each local business interface of the session bean: it must be a Java interface and must
 * not be assignable to EJBObject or EJBLocalObject. A failing rule throws VerifyException, which
 * is caught inside the loop. The bad type gets one error naming the bean and the type, and the
 * loop moves on to the next entry.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.VerifyException;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * SessionBeanが対応したLocalインタフェースがインタフェースで有り、
 * EJBObjectまたはEJBLocalObjectを継承していないか検査するクラス。<br>
 *
 */
public final class BusinessInterfacePlain extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.localbusinessintf.BusinessInterfacePlain";
    
    @Override
    public void check() {
        Collection localBusinessClasses = getEjbData().getLocalBusinessClasses();
        
        for (Iterator businessInterfaceIter = localBusinessClasses.iterator(); businessInterfaceIter
                .hasNext();) {
            Class businessInterface = (Class) businessInterfaceIter.next();
            try {
                // A class that is not an interface fails here and skips the inheritance test, so
                // it is reported only once.
                if (!businessInterface.isInterface()) {
                    throw new VerifyException();
                }
                
                // isAssignableFrom is also true for the type itself and for indirect
                // subinterfaces. EJBObject listed directly fails here, and so does an interface
                // that reaches EJBLocalObject through another interface.
                if (EJBObject.class.isAssignableFrom(businessInterface)
                    || EJBLocalObject.class.isAssignableFrom(businessInterface)) {
                    throw new VerifyException();
                }
            } catch (VerifyException ex) {
                VerifyResult vr = getVerifyResult();
                vr
                        .error(TEST_NAME, TEST_NAME, getEjbName(),
                                businessInterface.getName());
            }
        }
    }
}
