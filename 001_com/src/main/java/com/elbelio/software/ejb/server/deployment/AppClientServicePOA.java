/*
 * Server-side skeleton for AppClientService. _invoke maps the incoming operation name through a
 * static table to a case number, and the static _invoke calls getStatus or shutdown on the
 * implementation and writes the reply. A subclass supplies both abstract methods.
 */
package com.elbelio.software.ejb.server.deployment;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class AppClientServicePOA extends org.omg.PortableServer.Servant implements
		org.omg.CORBA.portable.InvokeHandler,
		AppClientServiceOperations
{

	// operation name -> { dispatcher index, operation index }
	private static Dictionary _methods = new Hashtable();
	static
	{
		// getStatus is reached under the wire name _get_status, the attribute-getter form of the
		// Java-to-IDL mapping, while shutdown keeps its name. The second number selects the case
		// in the static _invoke.
		_methods.put("_get_status", new int[] { 0, 0 });
		_methods.put("shutdown", new int[] { 0, 1 });
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		String method,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		int[] __method = (int[]) _methods.get(method);
		// An unknown operation name is answered with BAD_OPERATION.
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		switch (__method[0])
		{
			case 0 :
				out = _invoke(this, __method[1], in, rh);
				break;
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
		AppClientServiceOperations _real,
		int _method,
		org.omg.CORBA.portable.InputStream _in,
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		try
		{
			switch (_method)
			{
				case 0 : // com.elbelio.software.ejb.server.deployment.AppClientService.getStatus()
					{
						int result$0 = _real.getStatus();
						out = rh.createReply();
						// The int result is written as an IDL long, which is 32 bits like a Java
						// int.
						out.write_long(result$0);
						break;
					}
				case 1 : // com.elbelio.software.ejb.server.deployment.AppClientService.shutdown()
					{
						_real.shutdown();
						// shutdown returns void, so its reply carries no body.
						out = rh.createReply();
						break;
					}
				default :
					throw new org.omg.CORBA.BAD_OPERATION();
			}
		} catch (org.omg.CORBA.SystemException ex)
		{
			// System exceptions pass through unchanged; any other throwable, including a
			// RemoteException, is wrapped in UnknownException.
			throw ex;
		} catch (java.lang.Throwable ex)
		{
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
		return out;
	}

	private static String[] __ids =
		{ "RMI:com.elbelio.software.ejb.server.deployment.AppClientService:0000000000000000" };

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid)
	{
		return __ids;
	}

	public AppClientService _this()
	{
		return AppClientServiceHelper.narrow(super._this_object());
	}

	public AppClientService _this(org.omg.CORBA.ORB orb)
	{
		return AppClientServiceHelper.narrow(super._this_object(orb));
	}

	public abstract int getStatus() throws java.rmi.RemoteException;

	public abstract void shutdown() throws java.rmi.RemoteException;

}
