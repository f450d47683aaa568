/*
 * Acts as an ORB initializer that, during pre_init, registers an EJBClientInterceptor and then an
 * EJBServerInterceptor. Each registration has its own try block, so a duplicate name in one does
 * not stop the other. Any other failure is turned into a CORBA INITIALIZE exception, which aborts
 * ORB initialization. post_init only logs.
 */
package com.elbelio.software.ejb.server.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class EJBServerInterceptorInit
    extends LocalObject
    implements ORBInitializer
{
    /**
     * Only the exact lowercase value "true" turns logging on here, whereas the interceptor's
     * Boolean.getBoolean check ignores case.
     */
    private static final boolean enableLog = System.getProperty("ejbserver" +
        ".container.interceptor.debug", "false").equals("true") ? true : false;

    // registers the client and server request interceptors
    public void pre_init(ORBInitInfo info)
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptorInit.pre_init -----");
        }
        // DuplicateName means an interceptor with the same name() is already registered; it is
        // reported and not treated as an error.
        try {
            info.add_client_request_interceptor(new EJBClientInterceptor());
        } catch (DuplicateName e) {
            System.out.println("Interceptor: " + e.name + " already installed.");
        } catch (Exception e) {
            e.printStackTrace();
            // Throwing INITIALIZE out of pre_init makes ORB initialization fail.
            throw new INITIALIZE(e.toString());
        }
        try {
            // Still runs when the client registration hit a duplicate name, because that case is
            // caught above without returning.
            info.add_server_request_interceptor(new EJBServerInterceptor());
        } catch (DuplicateName e) {
            SysMsgLog.println("Interceptor: " + e.name + " already installed.");
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.server.interceptor.EJBServerInterceptorInit.pre_init",
                    "com/elbelio/software/ejb/server/interceptor/EJBServerInterceptorInit.java", 52);
            ExceptionLog.putStackTraceLog(e);
            throw new INITIALIZE(e.toString());
        }
        if (enableLog) {
            SysMsgLog.println("----- MO:EJBServerInterceptorInit.pre_init -----");
        }
    }

    /**
     * Nothing is registered here, because request interceptors may be added only in pre_init.
     */
    public void post_init(ORBInitInfo info)
    {
        if (enableLog) {
            SysMsgLog.println("----- MI:EJBServerInterceptorInit.post_init -----");
            SysMsgLog.println("----- MO:EJBServerInterceptorInit.post_init -----");
        }
    }

} // class EJBServerInterceptorInit
