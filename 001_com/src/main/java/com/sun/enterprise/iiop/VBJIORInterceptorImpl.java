package com.sun.enterprise.iiop;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

/**
 * This class is the IORCreationInterceptor which hands each newly created IOR
 * to the POAEJBORB and stores the value it returns.
 */

public class VBJIORInterceptorImpl implements IORCreationInterceptor {
	
	private static int debug_level = Integer.getInteger("j2ee.VBJIORInterceptorImpl.debug_level", 0).intValue();
	private ORB orb = null;
	
	public VBJIORInterceptorImpl(ORB orb) {
		if(debug_level >= 2) {
			System.out.println("VBJIORInterceptorImpl : constructor");
		}
		
		this.orb = orb;
	}
	
	/**
	 * The ORB given at construction must be a POAEJBORB, or the cast fails. Whatever
	 * objectReferenceCreated returns replaces the IOR being published.
	 */
	public void create (POA poa, IORValueHolder ior) {
		if(debug_level >= 1) {
			System.out.println("VBJIORInterceptorImpl : create()");
		}
		
		POAEJBORB tPOAEJBORB = (POAEJBORB) this.orb;
		ior.value = tPOAEJBORB.objectReferenceCreated(ior.value);
		
	}
}
