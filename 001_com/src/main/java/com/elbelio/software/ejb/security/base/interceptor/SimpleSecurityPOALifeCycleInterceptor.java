/*
 * Attaches one shared SimpleSecurityServerInterceptor to server request handling each time a POA
 * is created. The POA lifecycle callback builds that interceptor on first use, reuses it for later
 * POAs, and adds it to the ServerRequest interceptor manager handed in with the callback. POA
 * destruction only writes trace lines.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;

public class SimpleSecurityPOALifeCycleInterceptor implements POALifeCycleInterceptor {

	/**
	 * True only when the system property ejbserver.vbinterceptor.debug is exactly "true"; the
	 * property is read once, when the class loads.
	 */
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug","false").equals("true") ? true : false;
	SimpleSecurityServerInterceptor simpleSecurityInterceptor = null;

	public void create(POA poa, PolicyListHolder policies, IORValueHolder IORHolder, InterceptorManagerControl imControl) {
		try {
			if( enableLog ) {
		       	SysMsgLog.println("----- MI:SimpleSecurityPOALifeCycleInterceptor.create -----");
		        SysMsgLog.println("\tPOA name:" + poa.the_name());
			}
			// The null test is repeated under the lock so that concurrent POA creations build only
			// one interceptor per lifecycle interceptor instance.
			if( simpleSecurityInterceptor == null ) {
				synchronized(this) {
					if( simpleSecurityInterceptor == null ) {
						simpleSecurityInterceptor = new SimpleSecurityServerInterceptor();
						if( enableLog )
				       		SysMsgLog.println("\tSimpleSecurityServerInterceptor created");
					}
			    }
			} else if( enableLog ) {
				SysMsgLog.println("\tSimpleSecurityServerInterceptor already created");
			}
			// The same interceptor object is added on every create call, once for each new POA.
			ServerRequestInterceptorManager rmgr =(ServerRequestInterceptorManager)imControl.get_manager("ServerRequest");
			rmgr.add(simpleSecurityInterceptor);
		} catch (Exception e) {
			SysMsgLog.println("\tSimpleSecurityPOALifeCycleInterceptor.create exception" + e);
			ExceptionLog.putStackTraceLog(e);
		}
		if( enableLog )
        	SysMsgLog.println("----- MO:SimpleSecurityPOALifeCycleInterceptor.create -----");
    }

    /**
     * Nothing is unregistered here; the method only writes trace lines.
     */
    public void destroy(POA poa) {
    	if( enableLog ) {
        	SysMsgLog.println("----- MI:SimpleSecurityPOALifeCycleInterceptor.destroy -----");
        	SysMsgLog.println("----- MO:SimpleSecurityPOALifeCycleInterceptor.destroy -----");
        }
    }
}
