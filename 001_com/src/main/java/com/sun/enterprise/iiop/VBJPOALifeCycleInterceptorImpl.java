/*
 * When any POA is created, registers a fresh VBJServerRequestInterceptorImpl sharing this object's
 * ORB and codec. It also registers a fresh VBJIORInterceptorImpl, so IORs made by that POA pass
 * through POAEJBORB.objectReferenceCreated. destroy only logs.
 */
package com.sun.enterprise.iiop;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.sun.jts.pi.VBJServerRequestInterceptorImpl;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PolicyListHolder;
import org.omg.IOP.Codec;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * This class is the POALifeCycleInterceptor which only job is to add the code which will
 * add the VBJPI ServerRequestInterceptor/IORInterceptor to the appropriate VBJ POA interceptor managers.
 */

public class VBJPOALifeCycleInterceptorImpl extends LocalObject implements POALifeCycleInterceptor {
	
	/**
	 * Default 0. Level 1 logs create and destroy, and level 2 also the constructor.
	 */
	private static int debug_level = Integer.getInteger("j2ee.VBJPOALifeCycleInterceptorImpl.debug_level", 0).intValue();
	private Codec codec = null;
	private ORB orb = null;
	
	public VBJPOALifeCycleInterceptorImpl(ORB orb, Codec codec) {
		
		
		if(debug_level >= 2) {
			System.out.println("VBJPOALifeCycleInterceptorImpl : constructor");
		}

		this.orb = orb;
		this.codec = codec;
	
	}
	
	/**
	 * The policies and IOR holders are left untouched, and nothing in this body throws
	 * InvalidPolicy.
	 */
	public void create (POA poa, PolicyListHolder policies, IORValueHolder ior, InterceptorManagerControl control)
		throws InvalidPolicy {
		if(debug_level >= 1) {
			System.out.println("VBJPOALifeCycleInterceptorImpl : create()");
		}
		
		// Managers are looked up by the names "ServerRequest" and "IORCreation", and each cast
		// expects that manager type.
		ServerRequestInterceptorManager srim = (ServerRequestInterceptorManager)control.get_manager("ServerRequest");
		VBJServerRequestInterceptorImpl serverRequest = new VBJServerRequestInterceptorImpl(orb, codec);
		srim.add(serverRequest);
		
		IORCreationInterceptorManager iorim = (IORCreationInterceptorManager)control.get_manager("IORCreation");
		VBJIORInterceptorImpl iorCreate = new VBJIORInterceptorImpl(orb);
		iorim.add(iorCreate);
		
	}
	
	public void destroy(POA poa) {
		if(debug_level >= 1) {
			System.out.println("VBJPOALifeCycleInterceptorImpl : destroy()");
		}
	}
}
