/*
 * Server-side CORBA skeleton for the remote Remote interface. _methods maps the operation name
 * _get_object to a dispatch index, and the static _invoke calls getObject on the servant and
 * marshals the returned value as a CORBA any into a fresh reply. Concrete subclasses provide
 * getObject. Any non-CORBA throwable is wrapped as UNKNOWN, so the client never sees a raw Java
 * exception type.
 */
package com.elbelio.software.ejb.jndi.remotes;

import java.util.Dictionary;

public abstract class RemotePOA
 extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, RemoteOperations {

	// Type strings for this class and its superclases
	private static String[] __ids = { "RMI:com.elbelio.software.ejb.jndi.remotes.Remote:0000000000000000" };

	/**
	 * Each entry holds {branch, case}. For "_get_object" the entry {0, 0} selects case 0 in both
	 * switches, so one lookup fully routes the request.
	 */
	private static Dictionary _methods = new java.util.Hashtable();
	static {
		_methods.put("_get_object",new int[] {0, 0});
	}

	/**
	 * Every POA and object ID gets the same single repository ID.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return (String[])__ids;
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
	  RemoteOperations obj,
	  int _method_id,
	  org.omg.CORBA.portable.InputStream _input,
	  org.omg.CORBA.portable.ResponseHandler _rh) {
		org.omg.CORBA.portable.OutputStream _output = null;
		try {
			switch (_method_id) {
		    	case 0: { // get_object
					java.lang.Object __result = null;
					__result = obj.getObject();
					_output = _rh.createReply();
					javax.rmi.CORBA.Util.writeAny(_output, __result);
					break;
		    	}
		    	default:
					throw new org.omg.CORBA.BAD_OPERATION();
			}
		} catch (org.omg.CORBA.SystemException e) {
			// Rethrown as is so the ORB keeps the original system exception type.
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
		// Names missing from the table, for example getObject without the _get_ form, fail with
		// BAD_OPERATION.
		if (methodInfo == null)
	    	throw new org.omg.CORBA.BAD_OPERATION();

		switch (methodInfo[0]) {
	    	case 0:
				return _invoke(this, methodInfo[1], _input, _rh);

	    	default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	public com.elbelio.software.ejb.jndi.remotes.Remote _this() {
    	return com.elbelio.software.ejb.jndi.remotes.RemoteHelper.narrow(super._this_object());
	}

	public com.elbelio.software.ejb.jndi.remotes.Remote _this(org.omg.CORBA.ORB orb) {
    	return com.elbelio.software.ejb.jndi.remotes.RemoteHelper.narrow(super._this_object(orb));
	}

	public abstract java.lang.Object getObject()  throws java.rmi.RemoteException ;
}
