/*
 * Server-side skeleton for the remote service's listener operations: it takes a CORBA request by
 * operation name, decodes the arguments from the stream and calls one of four abstract add/remove
 * methods that a subclass implements. The instance _invoke resolves the name through _methods to a
 * branch number and a method index. The static _invoke then reads the arguments for that index in
 * wire order, makes the call and builds an empty reply. The _this methods and _all_interfaces give
 * the POA the typed reference and the repository id.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RemoteServicePOA extends Servant
	implements InvokeHandler, RemoteServiceOperations
{
	private static String[] __ids = {
		"RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000"};

	/**
	 * Keys are the mangled names that the Java-to-IDL mapping gives overloaded methods: the method
	 * name, two underscores, then each parameter type, with String written as CORBA_WStringValue.
	 * Values are {branch, case}. For example, removeServiceChangeListener with only a listener
	 * maps to {0, 2}, which reaches case 2 below.
	 */
	private static Dictionary _methods = new Hashtable();

	/**
	 * Resolved lazily once, then reused by every case both to read the object reference and to
	 * narrow it.
	 */
	static Class classRemotePropertyChangeListener;

	static
	{
		_methods.put("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 0, 0 });
		_methods.put("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 0, 1 });
		_methods.put("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 0, 2 });
		_methods.put("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 0, 3 });
	}

	public String[] _all_interfaces(POA poa, byte[] objectId )
	{
		return __ids;
	}

	public static OutputStream _invoke(
		RemoteServiceOperations obj, 
		int method_index, 
		InputStream _input, 
		ResponseHandler _handler )
	{
		OutputStream			_out		= null;

		try
		{
			switch (method_index)
			{
				case 0: // addServiceChangeListener(RemotePropertyChangeListener listener) 
				{
					// read_Object yields a generic reference, and PortableRemoteObject.narrow
					// converts it to a RemotePropertyChangeListener. If the object does not
					// support that type, the resulting ClassCastException is wrapped as
					// UnknownException.
					RemotePropertyChangeListener a = (RemotePropertyChangeListener) PortableRemoteObject.narrow(
							_input.read_Object(classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
							classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
					obj.addServiceChangeListener(a);
					// The reply carries no results because the called operation returns nothing.
					_out = _handler.createReply();
					break;
				}

				case 1: // removeServiceChangeListener(String eventName, RemotePropertyChangeListener listener) 
				{
					// Arguments must be read in the order the client wrote them: first the event
					// name as a boxed wide string, then the listener reference.
					String a = WStringValueHelper.read(_input);
					RemotePropertyChangeListener b = (RemotePropertyChangeListener) PortableRemoteObject.narrow(
							_input.read_Object(classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
							classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
					obj.removeServiceChangeListener(a, b);
					_out = _handler.createReply();
					break;
				}

				case 2: // removeServiceChangeListener(RemotePropertyChangeListener listener) 
				{
					RemotePropertyChangeListener a = (RemotePropertyChangeListener) PortableRemoteObject.narrow(
							_input.read_Object(classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
							classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
					obj.removeServiceChangeListener(a);
					_out = _handler.createReply();
					break;
				}

				case 3: // addServiceChangeListener(String eventName, RemotePropertyChangeListener listener) 
				{
					String a = WStringValueHelper.read(_input);
					RemotePropertyChangeListener b = (RemotePropertyChangeListener) PortableRemoteObject.narrow(
							_input.read_Object(classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
							classRemotePropertyChangeListener != null ? classRemotePropertyChangeListener : (classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
					obj.addServiceChangeListener(a, b);
					_out = _handler.createReply();
					break;
				}

				default:
					// An index with no case is reported as BAD_OPERATION. The table above never
					// produces one, since it uses only indexes 0 to 3.
					throw new BAD_OPERATION();
			}
		}
		catch (SystemException sx)
		{
			// System exceptions pass through unchanged. Anything else the implementation throws,
			// including RemoteException, is wrapped in UnknownException.
			throw sx;
		}
		catch(java.lang.Throwable th)
		{
			throw new UnknownException(th);
		}

		return _out;
	}

	public OutputStream _invoke(
		String method, 
		InputStream _input,
		ResponseHandler _handler )
	{
		// A name missing from the table fails with BAD_OPERATION. For example, a bare
		// "addServiceChangeListener" without the parameter suffix is not found.
		int[] methodInfo = (int[]) _methods.get(method);
		if (methodInfo == null)
			throw new BAD_OPERATION();
		switch (methodInfo[0])
		{
			case 0:
				return _invoke(this, methodInfo[1], _input, _handler);
			default:
				throw new BAD_OPERATION();
		}
	}

	// Type-specific CORBA::Object operations
	public RemoteService _this()
	{
		return RemoteServiceHelper.narrow(super._this_object());
	}

	public RemoteService _this(ORB orb)
	{
		return RemoteServiceHelper.narrow(super._this_object(orb));
	}

	public abstract void addServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException;

	public abstract void addServiceChangeListener(String eventName, RemotePropertyChangeListener listener) throws RemoteException;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public abstract void removeServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException;

	public abstract void removeServiceChangeListener(String eventName, RemotePropertyChangeListener listener) throws RemoteException;
} // RemoteServicePOA
