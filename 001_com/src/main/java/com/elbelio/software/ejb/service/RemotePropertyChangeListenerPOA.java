/*
 * Server-side skeleton for a remote property-change listener: it takes a CORBA request by
 * operation name, decodes the argument and calls the abstract propertyChange that a subclass
 * supplies. The instance _invoke looks the name up in _methods and passes the method index to the
 * static _invoke. The static _invoke reads a PropertyChangeEvent value from the stream, delivers
 * it and creates an empty reply. _all_interfaces and the _this methods let the POA report the
 * repository id and produce a typed reference.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RemotePropertyChangeListenerPOA extends Servant
	implements InvokeHandler, RemotePropertyChangeListenerOperations
{
	private static String[] __ids = {
		"RMI:com.elbelio.software.ejb.service.RemotePropertyChangeListener:0000000000000000"};

	/**
	 * Maps each operation name to a pair: the first number picks the branch in the instance
	 * _invoke, the second picks the case in the static _invoke. "propertyChange" maps to {0, 0}.
	 */
	private static Dictionary _methods = new Hashtable();

	static Class classPropertyChangeEvent;

	static
	{
		_methods.put("propertyChange", new int[] { 0, 0 });
	}

	public String[] _all_interfaces(POA poa, byte[] objectId )
	{
		return __ids;
	}

	public static OutputStream _invoke(
		RemotePropertyChangeListenerOperations obj, 
		int method_index, 
		InputStream _input, 
		ResponseHandler _handler )
	{
		OutputStream			_out		= null;

		try
		{
			switch (method_index)
			{
				case 0: // propertyChange(PropertyChangeEvent evt) 
				{
					// read_value needs the CORBA 2.3 stream type. A stream of any other kind fails
					// here with ClassCastException, and the Throwable handler below turns it into
					// UnknownException.
					org.omg.CORBA_2_3.portable.InputStream istream = (org.omg.CORBA_2_3.portable.InputStream) _input;
					PropertyChangeEvent a = (PropertyChangeEvent) istream.read_value(classPropertyChangeEvent != null ? classPropertyChangeEvent : (classPropertyChangeEvent = classForName("java.beans.PropertyChangeEvent")));
					obj.propertyChange (a);
					_out = _handler.createReply();
					break;
				}
				default:
					throw new BAD_OPERATION();
			}
		}
		catch (SystemException sx)
		{
			// CORBA system exceptions, including BAD_OPERATION for an unknown index, pass through
			// unchanged. Any other failure, checked or unchecked, is wrapped so the ORB can report
			// it.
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
		int[] methodInfo = (int[]) _methods.get(method);
		// An unknown operation name fails with BAD_OPERATION before any argument is read.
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
	public RemotePropertyChangeListener _this()
	{
		return RemotePropertyChangeListenerHelper.narrow(super._this_object());
	}

	public RemotePropertyChangeListener _this(ORB orb)
	{
		return RemotePropertyChangeListenerHelper.narrow(super._this_object(orb));
	}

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

	public abstract void propertyChange(PropertyChangeEvent evt) throws RemoteException;
} // RemotePropertyChangeListenerPOA
