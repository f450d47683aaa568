/*
 * Servant that forwards getStatus and shutdown to an InvocationTarget by reflection. The POA
 * skeleton dispatches to this class, which calls invoke with Method objects resolved once when the
 * class loads, indexed 0 for getStatus and 1 for shutdown. The target is replaceable through
 * target(InvocationTarget), and each call uses the current one.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.Method;

public class AppClientServicePOAInvokeHandler extends AppClientServicePOA
{

	private InvocationTarget _target;
	private static Method[] _MethodPtrs;

	public AppClientServicePOAInvokeHandler(InvocationTarget target)
	{
		_target = target;
	}

	// Needed for initMethodPointers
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

	public int getStatus() throws java.rmi.RemoteException
	{
		return getStatus(_target);
	}

	public static int getStatus(InvocationTarget _target) throws java.rmi.RemoteException
	{
		// getStatus takes no arguments. The target's result must be an Integer, which is unboxed
		// to the int returned.
		Object[] _args = new Object[0];

		try
		{
			return ((Integer) _target.invoke(_MethodPtrs[0], _args)).intValue();
		} catch (java.lang.reflect.InvocationTargetException _ex)
		{
			// A RemoteException thrown by the target is rethrown as declared; anything else
			// becomes CORBA UNKNOWN with only its message.
			Throwable _ext = _ex.getTargetException();
			if (_ext instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) _ext;

			else
				throw new org.omg.CORBA.UNKNOWN(_ext.getMessage());
		}

	}

	/**
	 * Fills _MethodPtrs when the class loads, before any call can index it.
	 */
	static
	{
		initMethodPointers();
	}
	static Class appClientServiceClass = null;

	private static void initMethodPointers()
	{
		try
		{
			// Order matters: index 0 must be getStatus and index 1 shutdown, matching the indices
			// in getStatus(InvocationTarget) and shutdown(InvocationTarget). Any lookup failure
			// becomes an Error during class loading.
			_MethodPtrs =
				new Method[] {
					(appClientServiceClass != null ? appClientServiceClass
						: (appClientServiceClass =
							classForName(
								"com.elbelio.software.ejb.server.deployment.AppClientService")))
						.getDeclaredMethod(
						"getStatus",
						new Class[] {}),
					(appClientServiceClass != null ? appClientServiceClass
						: (appClientServiceClass =
							classForName(
								"com.elbelio.software.ejb.server.deployment.AppClientService")))
						.getDeclaredMethod(
						"shutdown",
						new Class[] {})};
		} catch (Exception e)
		{
			throw new java.lang.Error(e.getMessage());
		}
	}

	public void shutdown() throws java.rmi.RemoteException
	{
		shutdown(_target);
	}

	public static void shutdown(InvocationTarget _target) throws java.rmi.RemoteException
	{
		Object[] _args = new Object[0];

		try
		{
			// Any return value is discarded, since shutdown is void.
			_target.invoke(_MethodPtrs[1], _args);
		} catch (java.lang.reflect.InvocationTargetException _ex)
		{
			Throwable _ext = _ex.getTargetException();
			if (_ext instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) _ext;

			else
				throw new org.omg.CORBA.UNKNOWN(_ext.getMessage());
		}

	}

	public InvocationTarget target()
	{
		return _target;
	}
	public void target(InvocationTarget targetArg)
	{
		_target = targetArg;
	}

}
