/*
 * Server-side CORBA skeleton for the remote WrapperInterface. An incoming operation name is looked
 * up in _methods and turned into a dispatch index, and the static _invoke then calls getObj on the
 * servant and writes the result into the reply as a CORBA any. Subclasses supply getObj, and the
 * only operation accepted is _get_obj. Anything that getObj throws, other than a CORBA system
 * exception, reaches the caller as UNKNOWN.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

import java.util.Dictionary;

public abstract class WrapperInterfacePOA
 extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, WrapperInterfaceOperations {

	// Type strings for this class and its superclases
	private static String[] __ids = { "RMI:com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface:0000000000000000" };

	/**
	 * Maps each operation name to a pair: the first element picks the branch in the instance
	 * _invoke, and the second picks the case in the static _invoke.
	 */
	private static Dictionary _methods = new java.util.Hashtable();
	static {
		_methods.put("_get_obj",new int[] {0, 0});
	}

	/**
	 * Returns the same repository ID array whatever POA or object ID is passed.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return (String[])__ids;
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
	  WrapperInterfaceOperations obj,
	  int _method_id,
	  org.omg.CORBA.portable.InputStream _input,
	  org.omg.CORBA.portable.ResponseHandler _rh) {
		org.omg.CORBA.portable.OutputStream _output = null;
		try {
			switch (_method_id) {
		    	case 0: { // get_obj
					java.lang.Object __result = null;
					__result = obj.getObj();
					_output = _rh.createReply();
					javax.rmi.CORBA.Util.writeAny(_output, __result);
					break;
		    	}
		    	default:
					throw new org.omg.CORBA.BAD_OPERATION();
			}
		} catch (org.omg.CORBA.SystemException e) {
			// System exceptions pass through unchanged, so their completion status and minor code
			// reach the client.
			throw e;
		} catch (java.lang.Throwable e) {
			// anything else reaches the caller as a CORBA UNKNOWN
			throw new org.omg.CORBA.portable.UnknownException(e);
		}
		return _output;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
	  String opName,
	  org.omg.CORBA.portable.InputStream _input,
	  org.omg.CORBA.portable.ResponseHandler _rh) {

		int[] methodInfo = (int[])_methods.get(opName);
		// Any name not in _methods, such as getObj in its Java spelling, is rejected with
		// BAD_OPERATION before any servant code runs.
		if (methodInfo == null)
	    	throw new org.omg.CORBA.BAD_OPERATION();

		switch (methodInfo[0]) {
	    	case 0:
				return _invoke(this, methodInfo[1], _input, _rh);

	    	default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	public com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface _this() {
    	return com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterfaceHelper.narrow(super._this_object());
	}

	public com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface _this(org.omg.CORBA.ORB orb) {
    	return com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterfaceHelper.narrow(super._this_object(orb));
	}

	public abstract java.lang.Object getObj()  throws java.rmi.RemoteException ;
}
