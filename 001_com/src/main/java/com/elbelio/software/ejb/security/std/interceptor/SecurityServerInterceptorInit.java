/*
 * Server-side counterpart of the app-client initializer. In pre_init it reflectively creates the
 * server security request interceptor and adds it to the ORB, unless HiCSIv2Static.useBSS disables
 * simple security. Any Error or Exception while loading, creating or registering it is logged
 * through ExceptionLog and rethrown as INITIALIZE, which aborts ORB initialization. A duplicate
 * name is only logged through SysMsgLog. post_init adds nothing.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class SecurityServerInterceptorInit extends LocalObject
    implements ORBInitializer
{

    private final static boolean enableLog = 
	System.getProperty("ejbserver.security.pi.debug", "false")
	.equals("true");


    /**
     * Static and never reset: once useBSS has turned it off, it stays off for every later pre_init
     * in this class loader.
     */
    private static boolean enableSimpleSecurity = true;

    private final static String SIMPLE_SRV_CLS_NAME = 
	"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptor";


    public SecurityServerInterceptorInit() {
    }

    public void pre_init(ORBInitInfo info) {

	if(enableLog)
	    SysMsgLog.println("----- MI:SecurityServerInterceptorInit.pre_init -----");

	ServerRequestInterceptor interceptor = null;

	try {

	    Class simpleInterceptorClass = null;

	    // With useBSS set, no class is loaded, interceptor stays null, and the registration step
	    // below is skipped without error.
	    if(HiCSIv2Static.useBSS) {
		enableSimpleSecurity = false;
	    }

	    if(enableSimpleSecurity) {
		simpleInterceptorClass =
		    Class.forName(SIMPLE_SRV_CLS_NAME);
	    }

	    if(null != simpleInterceptorClass) {
		interceptor = 
		    (ServerRequestInterceptor)simpleInterceptorClass.newInstance();
	    }

	} catch (Error e) {
	    // Records a catch trace that names this method and source file, then the full stack trace,
	    // before converting the failure.
	    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptorInit.pre_init","com/elbelio/software/ejb/security/std/interceptor/SecurityServerInterceptorInit.java",58);
	    ExceptionLog.putStackTraceLog(e);
	    throw new INITIALIZE(e.toString());
	} catch (Exception e) {
	    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptorInit.pre_init","com/elbelio/software/ejb/security/std/interceptor/SecurityServerInterceptorInit.java",62);
	    ExceptionLog.putStackTraceLog(e);
	    throw new INITIALIZE(e.toString());
	}

	try {
	    if (null != interceptor) {
		info.add_server_request_interceptor(interceptor);
	    }

	} catch (DuplicateName e) {
	    // Registering the same name twice is not fatal; it is logged and initialization continues.
	    SysMsgLog.println("Interceptor: " + e.name + " already installed.");
	} catch (Exception e) {
	    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.security.std.interceptor.SecurityServerInterceptorInit.pre_init","com/elbelio/software/ejb/security/std/interceptor/SecurityServerInterceptorInit.java",74);
	    ExceptionLog.putStackTraceLog(e);
	    throw new INITIALIZE(e.toString());
	}

	if(enableLog)
	    SysMsgLog.println("----- MO:SecurityServerInterceptorInit.pre_init -----");
						
    }

    /**
     * Nothing needs doing after initialization; this only writes trace markers when debugging is
     * enabled.
     */
    public void post_init(ORBInitInfo info) {
	if(enableLog) {
	    SysMsgLog.println("----- MI:SecurityServerInterceptorInit.post_init -----");
	    SysMsgLog.println("----- MO:SecurityServerInterceptorInit.post_init -----");
	}
    }
}
