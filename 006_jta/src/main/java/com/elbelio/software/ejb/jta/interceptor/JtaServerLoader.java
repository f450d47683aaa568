package com.elbelio.software.ejb.jta.interceptor;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

/**
 * Provide an implementation of the <code>ServiceLoader</code>
 * interface for portable interceptor.
 */
public class JtaServerLoader implements ServiceLoader {
    /**
     * Enable/Disable debug Log.
     */
    static final boolean enableLog = System.getProperty(
	"ejbserver.vbinterceptor.debug", "false").equals("true");

    /**
     * Method called by the ORB to notify the Service that it has
     * started. Registers the JTA POA life cycle interceptor.
     *
     * @param orb the ORB instance
     * @exception org.omg.CORBA.INITIALIZE if the Service has issues initializing.
     */
    public void init(ORB orb) {
	// Logging is gated by the ejbserver.vbinterceptor.debug system property, read once at class
	// load; only the exact value "true" enables it.
	if (enableLog) System.out.println("JtaServerLoader:Invoked init method");
	try {
	    // The interceptor manager control is obtained through initial references, so this must run
	    // while the ORB is initializing, before any POA exists for the interceptor to observe.
	    InterceptorManagerControl control =
		InterceptorManagerControlHelper.narrow(
		    orb.resolve_initial_references("VisiBrokerInterceptorControl"));
	    POALifeCycleInterceptorManager mgr =
		(POALifeCycleInterceptorManager)control.get_manager("POALifeCycle");
	    // One interceptor instance is registered per init call, so calling init twice on the same
	    // ORB would register it twice.
	    JtaPOALifeCycleInterceptor jpli = new JtaPOALifeCycleInterceptor();
	    mgr.add(jpli);
	    if (enableLog) System.out.println("JtaPOALifeCycleInterceptor loaded");
	} catch (Exception e) {
	    e.printStackTrace();
	    // Any failure, including a bad cast or a missing manager, is rethrown as a CORBA
	    // INITIALIZE so the ORB treats service startup as failed; only the message text is kept,
	    // not the cause.
	    throw new INITIALIZE(e.toString());
	}
    }

    /**
     * Method called by the ORB to notify the Service that init() has been
     * called on all services.
     *
     * @param orb the ORB instance
     */
    public void init_complete(ORB orb) {
	if (enableLog) System.out.println("JtaServerLoader:init_complete");
    }

    /**
     * Method called by the ORB to notify the Service that it should shutdown.
     *
     * @param orb the ORB instance
     */
    public void shutdown(ORB orb) {
	if (enableLog) System.out.println("JtaServerLoader:shutdown");
    }
}
