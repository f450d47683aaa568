package com.elbelio.software.ejb.jta.interceptor;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;

/** POA interceptor class to plug-in JtaServerInterceptor.
 */
public class JtaPOALifeCycleInterceptor implements POALifeCycleInterceptor {
	static final boolean enableLog = System.getProperty("ejbserver.vbinterceptor.debug", "false").equals("true");
	
	/** This is called whenever a POA is created. Add the JtaServerInterceptor to the server chain.
	 * @param poa the POA being created
	 * @param policyHolder policy list from the POA
	 * @param poaRef IOR reference of the POA
	 * @param imc interceptor manager control which can be used to get interceptor managers
	 */
	public void 
	create(POA poa, PolicyListHolder policyHolder, IORValueHolder poaRef, InterceptorManagerControl imc) {
		if (enableLog)
		System.out.println("JtaPOALifeCycleInterceptor.create called.");
		
		// Add an instance of JtaServerInterceptor to the server request chain
		JtaServerInterceptor ser = new JtaServerInterceptor("JtaServerInterceptor");
		((ServerRequestInterceptorManager)imc.get_manager("ServerRequest")).add(ser);
		if (enableLog)
		System.out.println("In POA " + poa.the_name() + ", Jta interceptor installed");
					
		return;
	}
	
	public void 
	destroy(POA poa) {
		if (enableLog)
		System.out.println("Invoked JtaPOALifeCycleInterceptor destroy method");
	}
}
