/*
 * Server-side skeleton. The ORB calls _invoke with an operation name, which is looked up in a
 * static table. The static _invoke then reads the arguments, calls the abstract
 * invokeApplicationClient that a subclass supplies, and writes the result into a reply. _this
 * returns a typed reference to this servant through the helper's checked narrow.
 */
package com.elbelio.software.ejb.server.deployment;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class AppClientContainerServicePOA extends org.omg.PortableServer.Servant implements
		org.omg.CORBA.portable.InvokeHandler,
		AppClientContainerServiceOperations
{

	// operation name -> { dispatcher index, operation index }
	private static Dictionary _methods = new Hashtable();
	static
	{
		_methods.put("invokeApplicationClient", new int[] { 0, 0 });
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		String method,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		int[] __method = (int[]) _methods.get(method);
		// An operation name not in the table is answered with BAD_OPERATION.
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		switch (__method[0])
		{
			case 0 :
				// The static form takes the implementation as a parameter, so the same
				// unmarshalling code can serve any object implementing the operations interface.
				out = _invoke(this, __method[1], in, rh);
				break;
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
		AppClientContainerServiceOperations _real,
		int _method,
		org.omg.CORBA.portable.InputStream _in,
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		try
		{
			switch (_method)
			{
				case 0 : // com.elbelio.software.ejb.server.deployment.AppClientContainerService.invokeApplicationClient(java.lang.String[])
					{
						// The argument arrives as a value type, so the stream must be a CORBA 2.3
						// stream that supports read_value. The String[] class is resolved once and
						// cached in stringArrayClass.
						java.lang.String[] args =
							(java.lang.String[]) ((org.omg.CORBA_2_3.portable.InputStream) _in)
								.read_value(
									stringArrayClass != null ? stringArrayClass
										: (stringArrayClass = classForName("[Ljava.lang.String;")));
						com
							.elbelio
							.software
							.ejb
							.server
							.AppClientContainerStatus result$0 =
							_real.invokeApplicationClient(args);
						// The reply stream is created only after the call returns, so an exception
						// from the implementation never leaves a half-written reply.
						out = rh.createReply();
						((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(result$0);
						break;
					}
				default :
					throw new org.omg.CORBA.BAD_OPERATION();
			}
		} catch (org.omg.CORBA.SystemException ex)
		{
			// CORBA system exceptions pass through unchanged; any other throwable, including a
			// RemoteException from the implementation, is wrapped in UnknownException.
			throw ex;
		} catch (java.lang.Throwable ex)
		{
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
		return out;
	}

	private static String[] __ids =
		{ "RMI:com.elbelio.software.ejb.server.deployment.AppClientContainerService:0000000000000000" };

	/**
	 * Reports the single repository id this servant supports, whatever the POA or object id.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid)
	{
		return __ids;
	}

	public AppClientContainerService _this()
	{
		return AppClientContainerServiceHelper.narrow(super._this_object());
	}

	public AppClientContainerService _this(org.omg.CORBA.ORB orb)
	{
		return AppClientContainerServiceHelper.narrow(super._this_object(orb));
	}

	// Needed for _invoke
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	static Class stringArrayClass = null;

	public abstract com
		.elbelio
		.software
		.ejb
		.server
		.AppClientContainerStatus invokeApplicationClient(java.lang.String[] args)
		throws java.rmi.RemoteException;

}
