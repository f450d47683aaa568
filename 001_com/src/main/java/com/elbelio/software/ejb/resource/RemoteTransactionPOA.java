/*
 * Serves remote transaction requests as a CORBA servant. An incoming operation name is looked up
 * in the _methods table, which gives a pair: the first number selects the interface and the second
 * selects the operation. The static _invoke then calls the matching RemoteTransactionOperations
 * method and writes its result into a reply stream, and subclasses supply the five operations.
 */
package com.elbelio.software.ejb.resource;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

public abstract class RemoteTransactionPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, RemoteTransactionOperations {
	
	private static String[] __ids = {
		"RMI:com.elbelio.software.ejb.resource.RemoteTransaction:0000000000000000"
	};
	
	/**
	 * Keys are operation names as they arrive in requests, and getters use the _get_ form. For
	 * example, _get_IDRemote maps to {0, 1}, which reaches case 1 and calls getIDRemote.
	 */
	private static java.util.Dictionary _methods = new java.util.Hashtable();

	static {
		_methods.put("_get_statusRemote", new int[] { 0, 0 });
		
		_methods.put("_get_IDRemote", new int[] { 0, 1 });
		
		_methods.put("setRollbackOnlyRemote", new int[] { 0, 2 });	
		
		_methods.put("commitRemote", new int[] { 0, 3 });
		
		_methods.put("rollbackRemote", new int[] { 0, 4 });
	}
	
	/**
	 * Reports the single repository id whatever POA or object id is passed.
	 */
	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] oid) {
		return __ids;
	}
	
	/**
	 * Status is written as a 32-bit CORBA long, the ID as a wide-string value box, and the void
	 * operations send an empty reply. CORBA system exceptions, including BAD_OPERATION for an
	 * unknown number, pass through unchanged. Every other throwable, RemoteException included,
	 * reaches the client wrapped in UnknownException.
	 */
	public static OutputStream _invoke(RemoteTransactionOperations obj, int signature, InputStream is, ResponseHandler handler) {
		java.lang.Object retval = null;
		OutputStream os = null;
		try {
			switch(signature) {
				case 0: {
					int result = obj.getStatusRemote();
					os = handler.createReply();
					os.write_long(result);
					return os;
				}
				
				case 1: {
					String result = obj.getIDRemote();
					os = handler.createReply();
					WStringValueHelper.write(os, result);
					return os;
				}
				
				case 2:
					obj.setRollbackOnlyRemote();
					return handler.createReply();
					
				case 3:
					obj.commitRemote();
					return handler.createReply();
					
				case 4:
					obj.rollbackRemote();
					return handler.createReply();

				default:
					throw new BAD_OPERATION();
			}
		}
		catch(org.omg.CORBA.SystemException e) {
			throw e;
		}
		catch(java.lang.Throwable e) {
			throw new UnknownException(e);
		}	
	}
	
	/**
	 * An unknown operation name and any first number other than 0 both end in BAD_OPERATION.
	 */
	public OutputStream _invoke(String operation, InputStream is, ResponseHandler handler) {
		int[] signature =(int[])_methods.get(operation);
		if (signature == null)
			throw new BAD_OPERATION();
		
		switch(signature[0]) {
			case 0:
				return _invoke(this, signature[1], is, handler);
		
			default:
				throw new BAD_OPERATION();
		}
	}

	/**
	 * Narrows this servant's object reference to RemoteTransaction through
	 * RemoteTransactionHelper; the overload below does the same for a given ORB.
	 */
	public RemoteTransaction _this() {
		return RemoteTransactionHelper.narrow(super._this_object());
	}

	public RemoteTransaction _this(org.omg.CORBA.ORB orb) {
		return RemoteTransactionHelper.narrow(super._this_object(orb));
	}

	public abstract void commitRemote() throws java.rmi.RemoteException;

	public abstract String getIDRemote() throws java.rmi.RemoteException;

	public abstract int getStatusRemote() throws java.rmi.RemoteException;

	public abstract void rollbackRemote() throws java.rmi.RemoteException;

	public abstract void setRollbackOnlyRemote() throws java.rmi.RemoteException;
}
