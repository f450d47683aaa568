/*
 * Installs the client side of transaction propagation when the ORB starts. init finds the Bind
 * interceptor manager through the VisiBrokerInterceptorControl initial reference and registers one
 * JtaBindInterceptor, which later adds client interceptors on each bind. init_complete and
 * shutdown only log.
 */
package com.elbelio.software.ejb.jta.interceptor;

import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

/**
 * Service loader that installs the JtaBindInterceptor for the JTA client.
 */
public class JtaClientLoader implements ServiceLoader {
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug", "false").equals("true");

	public void 
	init(ORB myORB) {
	 	
		if (enableLog)
		System.out.println("JtaClientLoader:Invoked init method");
		try {
			BindInterceptorManager bim = (BindInterceptorManager)
			(InterceptorManagerControlHelper.narrow(
			myORB.resolve_initial_references("VisiBrokerInterceptorControl"))).get_manager("Bind");

			bim.add( new JtaBindInterceptor());
			if (enableLog)
			System.out.println("JtaBindInterceptor loaded");
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure in the lookup, narrowing, cast or add is printed and then rethrown as a
			// CORBA INITIALIZE system exception carrying the original message.
			throw new INITIALIZE(e.toString());
		}
	}

	public void 
	init_complete(ORB myORB) {
		if (enableLog)
		System.out.println("JtaClientLoader:init_complete");
	}

	public void 
	shutdown(ORB myORB) {
		if (enableLog)
		System.out.println("JtaClientLoader:shutdown");	
	}
}
