/*
 * Client-side bind interceptor. bind, bind_failed and exception_occurred only log, and the two
 * that return something give back the IOR unchanged. bind_succeeded installs a new
 * VBJClientRequestInterceptorImpl, built from this object's ORB and codec plus the bound IOR, into
 * that binding's client request manager.
 */
package com.sun.enterprise.iiop;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.sun.jts.pi.VBJClientRequestInterceptorImpl;

import org.omg.CORBA.Environment;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;

public class VBJBindInterceptorImpl extends LocalObject implements BindInterceptor {
	
	/**
	 * Read once from a system property, default 0. Level 1 logs each callback, 2 also the
	 * constructor, and 3 also the interceptor addition.
	 */
	private static int debug_level = Integer.getInteger("j2ee.VBJBindInterceptorImpl.debug_level", 0).intValue();
	private Codec codec = null;
	private ORB orb = null;

	
	public VBJBindInterceptorImpl(ORB orb, Codec codec) {
		if(debug_level >= 2) {
			System.out.println("VBJBindInterceptorImpl : constructor");
		}
		this.orb = orb;
		this.codec = codec;
	}
	
	/**
	 * Returning the IOR unchanged lets binding proceed to the same target.
	 */
	public IORValue bind(IORValue ior, org.omg.CORBA.Object mally, boolean first_time_bind, Closure info) {
		if(debug_level >= 1) {
			System.out.println("VBJBindInterceptorImpl : bind()");
		}
		return ior;
	}
	
	public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object mally, Closure info) {
		if(debug_level >= 1) {
			System.out.println("VBJBindInterceptorImpl : bind_failed()");
		}
		return ior;
	}
	
	public void bind_succeeded(IORValue ior, org.omg.CORBA.Object mally, int fd, InterceptorManagerControl control, Closure info) {
		if(debug_level >= 1) {
			System.out.println("VBJBindInterceptorImpl : bind_succeeded() : ior = " + ior);
		}
		// Each successful bind gets its own interceptor, so every client request interceptor
		// carries the IOR of its own binding.
		ClientRequestInterceptorManager crim = (ClientRequestInterceptorManager)control.get_manager("ClientRequest");
		VBJClientRequestInterceptorImpl clientRequest = new VBJClientRequestInterceptorImpl(orb, codec, ior);
		
		if(debug_level >= 3) {
			System.out.println("VBJBindInterceptorImpl : bind_succeeded() : adding ClientRequestInterceptor.");
		}
		crim.add(clientRequest);
	}
	
	public void exception_occurred(IORValue ior, org.omg.CORBA.Object mally, Environment ex, Closure info) {
		if(debug_level >= 1) {
			System.out.println("VBJBindInterceptorImpl : exception_occurred()");
		}
	}
}
