/*
 * ORB initializer for the application client. During pre_init it loads and registers the
 * client-side security request interceptor by reflection, unless HiCSIv2Static.useBSS is set. A
 * failure to load, create or register the interceptor becomes a CORBA INITIALIZE exception. A
 * duplicate registration is only reported, and post_init only writes trace markers.
 */
package com.elbelio.software.ejb.security.std.interceptor;

import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class SecurityAppClientInterceptorInit extends LocalObject
    implements ORBInitializer
{

    /**
     * Tracing is on only when the system property ejbserver.security.pi.debug is exactly "true".
     * The value is read once, at class load.
     */
    private final static boolean enableLog = 
	System.getProperty("ejbserver.security.pi.debug", "false")
	.equals("true");


    /**
     * This flag is static and never set back to true. Once useBSS has been seen set, later
     * pre_init calls in the same class loader also skip the interceptor.
     */
    private static boolean enableSimpleSecurity = true;

    private final static String SIMPLE_APPCLT_CLS_NAME = 
	"com.elbelio.software.ejb.security.std.interceptor.SecurityAppClientInterceptor";


    public SecurityAppClientInterceptorInit() {
    }

    public void pre_init(ORBInitInfo info) {

	if(enableLog)
	    System.out.println("----- MI:SecurityAppClientInterceptorInit.pre_init -----");

	ClientRequestInterceptor interceptor = null;

	try {

	    Class simpleInterceptorClass = null;

	    if(HiCSIv2Static.useBSS) {
		enableSimpleSecurity = false;
	    }

	    if(enableSimpleSecurity) {
		// Loaded by name through reflection, so newInstance below needs a public no-argument
		// constructor.
		simpleInterceptorClass =
		    Class.forName(SIMPLE_APPCLT_CLS_NAME);
	    }

	    if(null != simpleInterceptorClass) {
		interceptor = 
		    (ClientRequestInterceptor)simpleInterceptorClass.newInstance();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    throw new INITIALIZE(e.toString());
	}

	try {
	    if (null != interceptor) {
		info.add_client_request_interceptor(interceptor);
	    }

	} catch (DuplicateName e) {
	    // DuplicateName means an interceptor with this name is already registered. It is reported
	    // and pre_init finishes normally.
	    System.out.println("Interceptor: " + e.name + " already installed.");
	} catch (Exception e) {
			e.printStackTrace();
	    throw new INITIALIZE(e.toString());
	}

	if(enableLog)
	    System.out.println("----- MO:SecurityAppClientInterceptorInit.pre_init -----");
						
    }

    public void post_init(ORBInitInfo info) {
	if(enableLog) {
	    System.out.println("----- MI:SecurityAppClientInterceptorInit.post_init -----");
	    System.out.println("----- MO:SecurityAppClientInterceptorInit.post_init -----");
	}
    }
}
