/*
 * Servant that carries out each EJBObject operation by reflectively invoking the matching
 * javax.ejb.EJBObject method on an InvocationTarget. The Method objects are looked up once, in the
 * static initializer, into _MethodPtrs. Each instance method forwards to a static overload that
 * takes the target and unwraps InvocationTargetException. The operation's declared exceptions are
 * rethrown as they are, and any other cause becomes a CORBA UNKNOWN that carries only the cause's
 * message.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.Method;

import org.omg.CORBA.UNKNOWN;

public class EJBObjectPOAInvokeHandler extends EJBObjectPOA
{
	/**
	 * Read on every call, so a target swapped in through target(InvocationTarget) receives all
	 * later calls.
	 */
	private InvocationTarget _target;

	/**
	 * The order is getHandle, getEJBHome, getPrimaryKey, remove, isIdentical, matching the method
	 * keys in EJBObjectPOA; the static methods index it by these positions.
	 */
	private static Method[] _MethodPtrs;

	static
	{
		initMethodPointers();
	}

	public EJBObjectPOAInvokeHandler(InvocationTarget target)
	{
		_target = target;
	}


	static Class classForName(String javaName)
	{
		try
		{
			return Class.forName(javaName);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	public javax.ejb.EJBHome getEJBHome()
			throws java.rmi.RemoteException
	{
		return getEJBHome(_target);
	}

	/**
	 * The operation takes no parameters, so an empty argument array is passed. The result is cast
	 * to EJBHome, so the target must return one.
	 */
	public static javax.ejb.EJBHome getEJBHome(InvocationTarget target)
			throws java.rmi.RemoteException
	{
		Object[] paramListRef = new Object[] {};
		try
		{
			return (javax.ejb.EJBHome) target.invoke(_MethodPtrs[1], paramListRef);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			Throwable cause = ex.getTargetException();
			if (cause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)cause;
			throw new UNKNOWN(cause.getMessage());
		}
	}

	public javax.ejb.Handle getHandle()
			throws java.rmi.RemoteException
	{
		return getHandle(_target);
	}

	public static javax.ejb.Handle getHandle(InvocationTarget target)
			throws java.rmi.RemoteException
	{
		Object[] paramListRef = new Object[] {};
		try
		{
			return (javax.ejb.Handle) target.invoke(_MethodPtrs[0], paramListRef);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			Throwable cause = ex.getTargetException();
			if (cause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)cause;
			throw new UNKNOWN(cause.getMessage());
		}
	}

	public Object getPrimaryKey()
			throws java.rmi.RemoteException
	{
		return getPrimaryKey(_target);
	}

	public static Object getPrimaryKey(InvocationTarget target)
			throws java.rmi.RemoteException
	{
		Object[] paramListRef = new Object[] {};
		try
		{
			return target.invoke(_MethodPtrs[2], paramListRef);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			Throwable cause = ex.getTargetException();
			if (cause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)cause;
			throw new UNKNOWN(cause.getMessage());
		}
	}

	/**
	 * Uses getDeclaredMethod on javax.ejb.EJBObject, and isIdentical is found by its single
	 * EJBObject parameter. A lookup failure such as NoSuchMethodException becomes an Error and
	 * fails class initialization. A missing class surfaces as NoClassDefFoundError from
	 * classForName, which catch Exception does not intercept.
	 */
	private static void initMethodPointers()
	{
		try
		{
			_MethodPtrs = new Method[] {
					(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))).getDeclaredMethod("getHandle"),
					(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))).getDeclaredMethod("getEJBHome"),
					(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))).getDeclaredMethod("getPrimaryKey"),
					(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))).getDeclaredMethod("remove"),
					(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))).getDeclaredMethod("isIdentical",
																										  new Class[] {
																												  (ejbObjectClass !=
																												   null ?
																												   ejbObjectClass :
																												   (ejbObjectClass =
																													classForName("javax.ejb" +
																																 ".EJBObject")))})
			};
		}
		catch (Exception e)
		{
			throw new Error(e.getMessage());
		}
	}

	public static boolean isIdentical(InvocationTarget target,
									  javax.ejb.EJBObject arg0)
			throws java.rmi.RemoteException
	{
		Object[] paramListRef = new Object[] { arg0 };
		try
		{
			// The target's result is unboxed from Boolean, so it must return a non-null Boolean.
			return ((Boolean) target.invoke(_MethodPtrs[4],
											paramListRef)).booleanValue();
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			Throwable cause = ex.getTargetException();
			if (cause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)cause;
			throw new UNKNOWN(cause.getMessage());
		}
	}

	public boolean isIdentical(javax.ejb.EJBObject arg0)
			throws java.rmi.RemoteException
	{
		return isIdentical(_target, arg0);
	}

	public void remove()
			throws java.rmi.RemoteException,
				   javax.ejb.RemoveException
	{
		remove(_target);
	}

	/**
	 * Both declared exceptions, RemoveException and RemoteException, pass through unchanged, and
	 * any other cause becomes UNKNOWN.
	 */
	public static void remove(InvocationTarget target)
			throws java.rmi.RemoteException,
				   javax.ejb.RemoveException
	{
		Object[] paramListRef = new Object[] {};
		try
		{
			target.invoke(_MethodPtrs[3], paramListRef);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			Throwable cause = ex.getTargetException();
			if (cause instanceof javax.ejb.RemoveException) throw (javax.ejb.RemoveException)cause;
			if (cause instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException)cause;
			throw new UNKNOWN(cause.getMessage());
		}
	}

	public InvocationTarget target()
	{
		return _target;
	}

	public void target(InvocationTarget target)
	{
		_target = target;
	}

	static Class ejbObjectClass;

}
