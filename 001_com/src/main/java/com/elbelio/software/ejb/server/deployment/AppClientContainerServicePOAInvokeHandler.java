/*
 * Servant that forwards invokeApplicationClient to an InvocationTarget by reflection instead of
 * implementing it. The POA skeleton dispatches to this class, which packs the arguments into an
 * Object array and calls invoke with a Method resolved once from the remote interface. The target
 * can be swapped at runtime through target(InvocationTarget), and each call uses whichever target
 * is set at that moment.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.Method;

public class AppClientContainerServicePOAInvokeHandler extends AppClientContainerServicePOA
{

	private InvocationTarget _target;
	private static Method[] _MethodPtrs;

	public AppClientContainerServicePOAInvokeHandler(InvocationTarget target)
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

	public com
		.elbelio
		.software
		.ejb
		.server
		.AppClientContainerStatus invokeApplicationClient(java.lang.String[] args)
		throws java.rmi.RemoteException
	{
		return invokeApplicationClient(_target, args);
	}

	public static com
		.elbelio
		.software
		.ejb
		.server
		.AppClientContainerStatus invokeApplicationClient(
					InvocationTarget _target, java.lang.String[] args)
		throws java.rmi.RemoteException
	{
		// The String[] is wrapped as one element, so the target receives the array itself rather
		// than each string as a separate argument.
		Object[] _args = new Object[1];
		_args[0] = args;

		try
		{
			return (com.elbelio.software.ejb.server.AppClientContainerStatus) _target.invoke(
				_MethodPtrs[0],
				_args);
		} catch (java.lang.reflect.InvocationTargetException _ex)
		{
			// Unwraps what the target threw. A RemoteException is rethrown as declared; anything
			// else becomes CORBA UNKNOWN, which carries only its message.
			Throwable _ext = _ex.getTargetException();
			if (_ext instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) _ext;

			else
				throw new org.omg.CORBA.UNKNOWN(_ext.getMessage());
		}

	}

	static
	{
		initMethodPointers();
	}
	static Class appClientContainerServiceClass = null;

	/**
	 * Runs in the static initializer, so a missing interface or method fails class loading with an
	 * Error instead of failing on the first call.
	 */
	private static void initMethodPointers()
	{
		try
		{
			_MethodPtrs =
				new Method[] {
					(appClientContainerServiceClass != null ? appClientContainerServiceClass
						: (appClientContainerServiceClass =
							classForName(
								"com.elbelio.software.ejb.server.deployment.AppClientContainerService")))
						.getDeclaredMethod(
						"invokeApplicationClient",
						new Class[] { Class.forName("[Ljava.lang.String;")})};
		} catch (Exception e)
		{
			throw new java.lang.Error(e.getMessage());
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
