/*
 * Session skeleton that carries out each operation by forwarding it, through reflection, to a
 * replaceable InvocationTarget. A static initializer resolves the five DeploymentSession methods
 * into _MethodPtrs once. Each static helper passes its arguments to the target as an Object array
 * together with the matching Method, and maps any failure back to the caller. Instance methods
 * just call the static helper with the current target, and notification goes to the
 * notification-listener handler in the same way.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;
import com.sun.enterprise.util.NotificationEvent;

import java.lang.reflect.Method;

import org.omg.CORBA.UNKNOWN;

public class DeploymentSessionPOAInvokeHandler extends DeploymentSessionPOA
{
	static Class deploymentSessionClass;
	static Class stringClass;
	static Class exceptionClass;

	/**
	 * Every forwarded call goes to this target; target(InvocationTarget) can replace it, and calls
	 * made after that use the new one.
	 */
	private InvocationTarget _target;
	static
	{
		// Must run before any forwarded call, since every helper indexes _MethodPtrs.
		initMethodPointers();
	}

	public DeploymentSessionPOAInvokeHandler(InvocationTarget target)
	{
		_target = target;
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

	public String getErrorMessage() throws java.rmi.RemoteException
	{
		return getErrorMessage(_target);
	}

	private static void initMethodPointers()
	{
		try
		{
			// Slot order is fixed: 0 isCancelled, 1 getErrorMessage, 2 setErrorMessage, 3
			// setException, 4 setStatusMessage. The helpers below index by these numbers, so
			// reordering this array sends calls to the wrong method. Each Class is looked up once
			// and cached in its static field.
			_MethodPtrs = new Method[] {
				(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))).getDeclaredMethod("isCancelled", new Class[] { }),
				(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))).getDeclaredMethod("getErrorMessage", new Class[] { }),
				(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))).getDeclaredMethod("setErrorMessage", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) }),
				(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))).getDeclaredMethod("setException", new Class[] { (exceptionClass != null ? exceptionClass : (exceptionClass = classForName("java.lang.Exception"))) }),
				(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))).getDeclaredMethod("setStatusMessage", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) }),
			};
		}
		catch (Exception e)
		{
			// Any lookup failure is rethrown as an Error, so the class fails to initialize rather
			// than running with a partial table.
			throw new Error(e.getMessage());
		}
	}

	public static String getErrorMessage(InvocationTarget _obj) throws java.rmi.RemoteException
	{
		Object[] _params = new Object[0];
		try
		{
			return (String)_obj.invoke(_MethodPtrs[1],_params);
		}
		catch (java.lang.reflect.InvocationTargetException _ex)
		{
			// Unwraps the exception the target method threw. A RemoteException is rethrown as it
			// is; anything else becomes a CORBA UNKNOWN that carries only its message.
			Throwable _ex1 = _ex.getTargetException();
			if (_ex1 instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)_ex1;
			else
				throw new UNKNOWN(_ex1.getMessage());
		}
	}

	public boolean isCancelled() throws java.rmi.RemoteException
	{
		return isCancelled(_target);
	}

	public static boolean isCancelled(InvocationTarget _obj) throws java.rmi.RemoteException
	{
		Object[] _params = new Object[0];
		try
		{
			// The reflective call returns a boxed Boolean, which is unboxed here.
			return ((Boolean)_obj.invoke(_MethodPtrs[0],_params)).booleanValue();
		}
		catch (java.lang.reflect.InvocationTargetException _ex)
		{
			Throwable _ex1 = _ex.getTargetException();
			if (_ex1 instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)_ex1;
			else
				throw new UNKNOWN(_ex1.getMessage());
		}
	}

	public void notification(NotificationEvent notificationEvent) throws java.rmi.RemoteException
	{
		// Routed through the listener handler's static helper, using this handler's current
		// target.
		RemoteNotificationListenerPOAInvokeHandler.notification(_target,notificationEvent);
	}

	public static void setErrorMessage(InvocationTarget _obj, String errorMessage) throws java.rmi.RemoteException
	{
		// The order of the argument array must match the parameter list of the Method in slot 2.
		Object[] _params = new Object[] {errorMessage};
		try
		{
			_obj.invoke(_MethodPtrs[2],_params);
		}
		catch (java.lang.reflect.InvocationTargetException _ex)
		{
			Throwable _ex1 = _ex.getTargetException();
			if (_ex1 instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)_ex1;
			else
				throw new UNKNOWN(_ex1.getMessage());
		}
	}

	public void setErrorMessage(String errorMessage) throws java.rmi.RemoteException
	{
		setErrorMessage(_target,errorMessage);
	}

	public static void setException(InvocationTarget _obj, Exception exception) throws java.rmi.RemoteException
	{
		Object[] _params = new Object[] {exception};
		try
		{
			_obj.invoke(_MethodPtrs[3],_params);
		}
		catch (java.lang.reflect.InvocationTargetException _ex)
		{
			Throwable _ex1 = _ex.getTargetException();
			if (_ex1 instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)_ex1;
			else
				throw new UNKNOWN(_ex1.getMessage());
		}
	}

	public void setException(Exception exception) throws java.rmi.RemoteException
	{
		setException(_target,exception);
	}

	public static void setStatusMessage(InvocationTarget _obj, String statusMessage) throws java.rmi.RemoteException
	{
		Object[] _params = new Object[] {statusMessage};
		try
		{
			_obj.invoke(_MethodPtrs[4],_params);
		}
		catch (java.lang.reflect.InvocationTargetException _ex)
		{
			Throwable _ex1 = _ex.getTargetException();
			if (_ex1 instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)_ex1;
			else
				throw new UNKNOWN(_ex1.getMessage());
		}
	}

	public void setStatusMessage(String statusMessage) throws java.rmi.RemoteException
	{
		setStatusMessage(_target,statusMessage);
	}

	/**
	 * Declared without an initializer, so the table filled by the static block above is kept.
	 * Adding "= null" here would wipe it, because that assignment would run after the block.
	 */
	private static Method[] _MethodPtrs;
	public InvocationTarget target()
	{
		return _target;
	}

	public void target(InvocationTarget arg0)
	{
		_target = arg0;
	}

}
