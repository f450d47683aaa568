/*
 * Lets a property-change listener be served through an InvocationTarget. The inherited skeleton
 * decodes each incoming propertyChange and calls the instance method here, which forwards to the
 * static propertyChange with the current target. The static method calls the reflectively resolved
 * interface method on the target and unwraps its exception: RemoteException is rethrown, and
 * anything else becomes a CORBA UNKNOWN.
 */
package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import org.omg.CORBA.UNKNOWN;

public class RemotePropertyChangeListenerPOAInvokeHandler extends RemotePropertyChangeListenerPOA
{
	private InvocationTarget	_target;
	/**
	 * Holds only the propertyChange method, at index 0. It is resolved once in the static
	 * initializer, before any forwarding call.
	 */
	private static Method[]		_MethodPtrs;
	static Class				classRemotePropertyChangeListener;
	static Class				classPropertyChangeEvent;

	static
	{
		initMethodPointers();
	}

	public RemotePropertyChangeListenerPOAInvokeHandler(InvocationTarget target)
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

	private static void initMethodPointers()
	{
		try
		{

			_MethodPtrs = new Method[1];
			if (classRemotePropertyChangeListener == null)
				classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener");

			if (classPropertyChangeEvent == null)
				classPropertyChangeEvent = classForName("java.beans.PropertyChangeEvent");

			_MethodPtrs[0] = classRemotePropertyChangeListener.getDeclaredMethod("propertyChange",
			        new Class[]
			        { classPropertyChangeEvent });
		}
		catch (Exception e)
		{
			// A missing method becomes an Error that keeps only the message. A missing class has
			// already surfaced as NoClassDefFoundError, which is not an Exception and passes
			// through this catch.
			throw new Error(e.getMessage());
		}
	}

	public static void propertyChange(InvocationTarget target, PropertyChangeEvent arg0) throws RemoteException
	{
		Object[] objs = new Object[1];
		objs[0]       = arg0;
		try
		{
			target.invoke(_MethodPtrs[0], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}
	}

	public void propertyChange(PropertyChangeEvent arg0) throws RemoteException
	{
		propertyChange(_target, arg0);
	}

	public InvocationTarget target()
	{
		return _target;
	}

	/**
	 * Later calls on this instance go to the new target.
	 */
	public void target(InvocationTarget obj)
	{
		_target = obj;
	}
}
