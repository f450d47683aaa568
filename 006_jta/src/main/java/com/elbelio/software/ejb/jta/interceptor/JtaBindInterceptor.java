/*
 * Hooks transaction propagation into outgoing calls: the ORB calls these methods around each bind,
 * and each successful bind adds a new JtaClientInterceptor to that binding's client-request chain.
 * The other callbacks only print a message when debugging is on.
 */
package com.elbelio.software.ejb.jta.interceptor;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.Environment;

/**
 * Bind interceptor that adds a JtaClientInterceptor to the client request chain
 * once a bind has succeeded.
 */
public class JtaBindInterceptor implements BindInterceptor {	
	/**
	 * Read once when the class loads. Only the exact property value "true" turns the console
	 * messages on.
	 */
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug", "false").equals("true");

	public IORValue
	bind(IORValue ref, org.omg.CORBA.Object stub, boolean invoke, Closure c) {
		if (enableLog) System.out.println("JtaBindInterceptor bind");
		return null;
	}

	public IORValue
	bind_failed(IORValue ref, org.omg.CORBA.Object stub, Closure c) {
		if (enableLog) System.out.println("JtaBindInterceptor bind_failed");
		return null;
	}

	/**
	 * Each successful bind gets its own interceptor instance. The cast assumes
	 * get_manager("ClientRequest") returns a ClientRequestInterceptorManager, and a
	 * ClassCastException escapes otherwise.
	 */
	public void 
	bind_succeeded(IORValue ref, org.omg.CORBA.Object stub, int status, InterceptorManagerControl imc, Closure c) {
		if (enableLog) System.out.println("JtaBindInterceptor bind_succeeded");
		
		// Add interceptor to the client chain.
		JtaClientInterceptor ti = new JtaClientInterceptor("JtaClientInterceptor");
		((ClientRequestInterceptorManager)imc.get_manager("ClientRequest")).add(ti);
	}

	public void 
	exception_occurred(IORValue ref, org.omg.CORBA.Object stub, Environment env, Closure c) {
		if (enableLog) System.out.println("JtaBindInterceptor exception_occurred");
	}
}
