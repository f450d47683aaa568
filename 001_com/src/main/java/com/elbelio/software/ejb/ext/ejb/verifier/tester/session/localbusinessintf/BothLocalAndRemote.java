/*
 * Reports each local business interface of the session bean that also appears among its remote
 * business interfaces, one error per such interface with the bean name and interface name. When
 * the bean has no remote interfaces, the check returns before looking at the local ones.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.tester.session.localbusinessintf;

import com.elbelio.software.ejb.ext.ejb.verifier.data.VerifySessionData;
import com.elbelio.software.ejb.ext.ejb.verifier.tester.SessionTestCase;
import com.elbelio.software.ejb.ext.ejb.verifier.util.VerifyResult;

import java.util.Collection;
import java.util.Iterator;

/**
 * SessionBeanが対応したLocalインタフェースとRemoteインタフェースで重複しているクラスが有るか検査するクラス。<br>
 *
 */
public final class BothLocalAndRemote extends SessionTestCase {

    private static final String TEST_NAME = 
        "session.localbusinessintf.BothLocalAndRemote";
    
    @Override
    public void check() {
        VerifySessionData ejbData = getEjbData();
        
        Collection localBusinessClasses = ejbData.getLocalBusinessClasses();
        Collection remoteBusinessClasses = ejbData.getRemoteBusinessClasses();
        
        if (remoteBusinessClasses.isEmpty()) {
            return;
        }
        
        for (Iterator localBusinessClassIter = localBusinessClasses.iterator(); 
                localBusinessClassIter.hasNext();) {
            Class businessInterface = (Class) localBusinessClassIter.next();
            
            // Membership rests on Class equality, so only the identical Class matches. A local
            // interface that merely extends a remote one is not reported.
            if (remoteBusinessClasses.contains(businessInterface)) {
                VerifyResult vr = getVerifyResult();
                vr.error(TEST_NAME, TEST_NAME, getEjbName(), 
                    businessInterface.getName());
            }
        }
    }
}
