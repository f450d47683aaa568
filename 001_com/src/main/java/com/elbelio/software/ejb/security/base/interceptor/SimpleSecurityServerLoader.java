/*
 * Hooks the simple security interceptors into ORB startup. When the ORB calls init, the loader
 * resolves the interceptor control, takes its POALifeCycle manager and registers a new lifecycle
 * interceptor, which then wires the server request interceptor into each POA created later. The
 * completion and shutdown callbacks only write trace lines.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class SimpleSecurityServerLoader implements ServiceLoader {

	/**
	 * Replaced by a fresh instance on every init call; because it is static, all loaders share the
	 * last one created.
	 */
	private static POALifeCycleInterceptor sspoa = null;
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ? true : false;

	public synchronized void init(ORB orb) {
       	if( enableLog )
	       	SysMsgLog.println("----- MI:SimpleSecurityServerLoader.init -----");
        try {
			// A failed lookup, narrow or cast lands in the catch below.
			POALifeCycleInterceptorManager plim =
					(POALifeCycleInterceptorManager)InterceptorManagerControlHelper.narrow(orb.resolve_initial_references("VisiBrokerInterceptorControl")).get_manager("POALifeCycle");
			sspoa = new SimpleSecurityPOALifeCycleInterceptor();
			plim.add(sspoa);
			if( enableLog )
	    		SysMsgLog.println("\tSimpleSecurityPOALifeCycleInterceptor managed");
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.security.base.interceptor.SimpleSecurityServerLoader.init", "com/elbelio/software/ejb/security/base/interceptor/SimpleSecurityServerLoader.java", 45);
			ExceptionLog.putStackTraceLog(e);
			// Rethrowing as the CORBA INITIALIZE system exception makes a registration failure
			// fail ORB initialization instead of being skipped.
			throw new INITIALIZE(e.toString());
		}
    	if( enableLog )
	    	SysMsgLog.println("----- MO:SimpleSecurityServerLoader.init -----");
    }

    public void init_complete(ORB orb) {
    	if( enableLog ) {
	    	SysMsgLog.println("----- MI:SimpleSecurityServerLoader.complete -----");
       		SysMsgLog.println("----- MO:SimpleSecurityServerLoader.complete -----");
       	}
    }

    public void shutdown(ORB orb) {
    	if( enableLog ) {
        	SysMsgLog.println("----- MI:SimpleSecurityServerLoader.shutdown -----");
        	SysMsgLog.println("----- MO:SimpleSecurityServerLoader.shutdown -----");
       	}
    }
}
