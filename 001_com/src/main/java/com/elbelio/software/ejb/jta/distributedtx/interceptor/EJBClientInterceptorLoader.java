package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.elbelio.software.ejb.logger.ExceptionLog;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * CORBA EJB Client Interceptor for Opentransaction
 * Delegate to the ORB initializer for Pure Java OTS
 */
public class EJBClientInterceptorLoader extends LocalObject
	implements ORBInitializer {

    /**
     * The Pure Java OTS initializer is loaded by name, so this class compiles without it and fails
     * only at construction.
     */
    private static final String JTA2_PJOTS_INITIALIZER_CLASS=
        "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader";

    private ORBInitializer jta2Initializer;

    /**
     * Constructor
     * Instantiate initializer for Pure Java OTS
     */
    public EJBClientInterceptorLoader()
    {
        // Any load or instantiation failure is fatal here: it is logged and rethrown as
        // IllegalStateException, so the ORB never gets a half-built loader.
        try{
	    jta2Initializer = (ORBInitializer)
		Class.forName(JTA2_PJOTS_INITIALIZER_CLASS).newInstance();
        }catch(Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.EJBClientInterceptorLoader.EJBClientInterceptorLoader",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/EJBClientInterceptorLoader.java", 31);
	    // The message is written to the log and also used as the exception text, so both carry the
	    // same cause.
	    J2EETMLog.putMessage(
		0, J2EETMMessage.KDJE31026, e.toString());
            throw new IllegalStateException(
		J2EETMLog.getMsg(J2EETMMessage.KDJE31026, e.toString()));
        }
    }

    /**
     * Register the interceptor prior to ORB Initialization.
     * Invoke the initializer for Pure Java OTS
     *
     * @param info information for ORB Initalization
     */
    public void pre_init(ORBInitInfo info)
    {
        // Runtime failures are traced and rethrown unchanged, so the ORB sees the delegate's own
        // exception.
        try{
            //initialize JTA2 client interceptor
            jta2Initializer.pre_init(info);
        }catch(RuntimeException re){
            ExceptionLog.putCatchTrace("RuntimeException", re,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.EJBClientInterceptorLoader.pre_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/EJBClientInterceptorLoader.java", 41);
            throw re;
        }
    }

    /**
     * Invoke post_init of the delegated initializer
     *
     * @param info Information for ORB Initalization
     */
    public void post_init(ORBInitInfo info)
    {
        // Same contract as pre_init: trace, then rethrow the original RuntimeException.
        try{
            jta2Initializer.post_init(info);
        }catch(RuntimeException re){
            ExceptionLog.putCatchTrace("RuntimeException", re,
		"com.elbelio.software.ejb.jta.distributedtx.interceptor.EJBClientInterceptorLoader.post_init",
		"com/elbelio/software/ejb/jta/distributedtx/interceptor/EJBClientInterceptorLoader.java", 50);
            throw re;
        }
    }

}
