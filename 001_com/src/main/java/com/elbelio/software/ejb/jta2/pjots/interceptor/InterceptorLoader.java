/*
 * Acts as an ORB initializer that forwards both ORB initialization phases to a second
 * ORBInitializer. That delegate is loaded by reflection from a fixed class name when this object
 * is constructed. Both pre_init and post_init call the delegate directly, so they depend on the
 * constructor having succeeded.
 */
package com.elbelio.software.ejb.jta2.pjots.interceptor;

import com.elbelio.software.ejb.jta2.utility.JTALog;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

public class InterceptorLoader extends LocalObject implements ORBInitializer 
{
    /**
     * Resolved with Class.forName and created with newInstance, so the class must be loadable from
     * this class's loader, have a public no-argument constructor and implement ORBInitializer.
     */
    private static final String OTS_INITIALIZER_CLASS = "COM.Hitachi.software.TPBroker.otsinprocess.XARInit";

    /**
     * Set once in the constructor and never reassigned; both initialization callbacks delegate to
     * it.
     */
    private ORBInitializer otsInitializer;

    public InterceptorLoader() {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.<init>",
                26);
        }
        try {
            otsInitializer =
                (ORBInitializer)Class.forName(OTS_INITIALIZER_CLASS).newInstance();
        }
        catch (Exception e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.<init>",
                    33, e);
            }
            // A failure to load, create or cast the delegate is rethrown unchecked with the
            // original as its cause, so no InterceptorLoader exists without a delegate.
            IllegalStateException ise =
                new IllegalStateException(e.toString());
            ise.initCause(e);
            throw ise;
        }
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.<init>",
                41);
        }
    }

    public void pre_init(ORBInitInfo info) {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.pre_init",
                51);
        } 
        otsInitializer.pre_init(info);
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.pre_init",
                58);
        } 
    }

    public void post_init(ORBInitInfo info) {
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodEntryTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.post_init",
                65);
        } 
        otsInitializer.post_init(info);
        if (JTALog.enableModuleTrace) {
            JTALog.putMethodReturnTrace(
                "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader.post_init",
                72);
        } 
    }
}
