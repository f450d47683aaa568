/*
 * Serves the RemoteProperties operations by forwarding each one, through reflection, to an
 * InvocationTarget rather than handling it in this class. A static initializer resolves the six
 * interface methods into the shared _MethodPtrs table once, when the class loads. Every static
 * forwarder packs its arguments into an Object array in declaration order and calls target.invoke
 * with the table entry for its operation. The instance methods, which RemotePropertiesPOA declares
 * abstract, pass the current _target to their static twin, so the forwarding works with or without
 * a servant instance. Exceptions raised by the target are unwrapped the same way in every
 * forwarder.
 */
package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.omg.CORBA.UNKNOWN;

public class RemotePropertiesPOAInvokeHandler extends RemotePropertiesPOA
{
	/**
	 * Receiver of every forwarded call. target(InvocationTarget) can replace it at any time, and
	 * calls made after that go to the new one. If it is null, the forwarders fail with a
	 * NullPointerException at the invoke call.
	 */
	private InvocationTarget	_target;
	/**
	 * Method table shared by all instances and indexed by operation: 0 getProperties, 1
	 * setProperties, 2 getProperty, 3 setProperty, 4 addPropertyChangeListener, 5
	 * removePropertyChangeListener. The index each forwarder uses must match the order in which
	 * initMethodPointers fills the table.
	 */
	private static Method[]		_MethodPtrs;
	/**
	 * Class objects for the interface and parameter types are cached here and filled lazily, so
	 * each name is resolved at most once.
	 */
	static Class				classRemoteProperties;
	static Class				classHashMap;
	static Class				classString;
	static Class				classObject;
	static Class				classRemotePropertyChangeListener;

	static
	{
		// Runs before any forwarder can be called. If it throws, the class fails to initialize and
		// cannot be used at all.
		initMethodPointers();
	}

	public RemotePropertiesPOAInvokeHandler(InvocationTarget target)
	{
		_target = target;
	}

	public static
	void addPropertyChangeListener(InvocationTarget target, String arg0, RemotePropertyChangeListener arg1) throws RemoteException
	{
		Object[] objs = new Object[2];
		objs[0]       = arg0;
		objs[1]       = arg1;
		try
		{
			target.invoke(_MethodPtrs[4], objs);
		}
		catch (InvocationTargetException ex)
		{
			// Only exceptions raised by the target method itself arrive here. A RemoteException is
			// rethrown unchanged; anything else becomes a CORBA UNKNOWN that keeps only the
			// message. Other failures of invoke itself are not caught and propagate as they are.
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}
	}

	public void addPropertyChangeListener(String arg0, RemotePropertyChangeListener arg1) throws RemoteException
	{
		addPropertyChangeListener(_target, arg0, arg1);
	}

	/**
	 * A missing class becomes NoClassDefFoundError. That is an Error, so the catch (Exception) in
	 * initMethodPointers does not catch it and it leaves the static initializer unchanged.
	 */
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

	public HashMap getProperties() throws RemoteException
	{
		return getProperties(_target);
	}

	public static HashMap getProperties(InvocationTarget target) throws RemoteException
	{
		Object[] objs = new Object[0];
		try
		{
			// The cast expects the target to return a HashMap or null. Any other result fails with
			// ClassCastException, which the handler below does not catch.
			return (HashMap) target.invoke(_MethodPtrs[0], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}

	}

	public static Object getProperty(InvocationTarget target, String arg0) throws RemoteException
	{
		Object[] objs = new Object[1];
		objs[0]       = arg0;
		try
		{
			// The target's result is returned as it is, so a property the target reports as null
			// comes back as null.
			return target.invoke(_MethodPtrs[2], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}

	}

	public Object getProperty(String arg0) throws RemoteException
	{
		return getProperty(_target, arg0);
	}

	private static void initMethodPointers()
	{
		try
		{

			// Entries are filled in index order. A NoSuchMethodException for any name or parameter
			// list stops the filling and is rethrown as an Error that carries only its message.
			_MethodPtrs = new Method[6];
			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			_MethodPtrs[0] = classRemoteProperties.getDeclaredMethod("getProperties",
			        new Class[]
			        {});

			if (classHashMap == null)
				classHashMap = classForName("java.util.HashMap");

			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			_MethodPtrs[1] = classRemoteProperties.getDeclaredMethod("setProperties",
			        new Class[]
			        { classHashMap });

			if (classString == null)
				classString = classForName("java.lang.String");

			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			// getDeclaredMethod matches the exact parameter list. For example, getProperty(target,
			// "x") later sends the one-element array {"x"} against this getProperty(String) entry.
			_MethodPtrs[2] = classRemoteProperties.getDeclaredMethod("getProperty",
			        new Class[]
			        { classString });

			if (classString == null)
				classString = classForName("java.lang.String");

			if (classObject == null)
				classObject = classForName("java.lang.Object");

			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			_MethodPtrs[3] = classRemoteProperties.getDeclaredMethod("setProperty",
			        new Class[]
			        { classString,
			                classObject });

			if (classString == null)
				classString = classForName("java.lang.String");

			if (classRemotePropertyChangeListener == null)
				classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener");

			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			_MethodPtrs[4] = classRemoteProperties.getDeclaredMethod("addPropertyChangeListener",
			        new Class[]
			        { classString,
			                classRemotePropertyChangeListener });

			if (classString == null)
				classString = classForName("java.lang.String");

			if (classRemotePropertyChangeListener == null)
				classRemotePropertyChangeListener = classForName("com.elbelio.software.ejb.service.RemotePropertyChangeListener");

			if (classRemoteProperties == null)
				classRemoteProperties = classForName("com.elbelio.software.ejb.service.RemoteProperties");

			_MethodPtrs[5] = classRemoteProperties.getDeclaredMethod("removePropertyChangeListener",
			        new Class[]
			        { classString,
			                classRemotePropertyChangeListener });
		}
		catch (Exception e)
		{
			throw new Error(e.getMessage());
		}
	}

	public static void removePropertyChangeListener(InvocationTarget target, String arg0, RemotePropertyChangeListener arg1) throws RemoteException
	{
		Object[] objs = new Object[2];
		objs[0]       = arg0;
		objs[1]       = arg1;
		try
		{
			target.invoke(_MethodPtrs[5], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}
	}

	public void removePropertyChangeListener(String arg0, RemotePropertyChangeListener arg1) throws RemoteException
	{
		removePropertyChangeListener(_target, arg0, arg1);
	}

	public static void setProperties(InvocationTarget target, HashMap arg0) throws RemoteException
	{
		Object[] objs = new Object[1];
		objs[0]       = arg0;
		try
		{
			target.invoke(_MethodPtrs[1], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}
	}

	public void setProperties(HashMap arg0) throws RemoteException
	{
		setProperties(_target, arg0);
	}

	public static void setProperty(InvocationTarget target, String arg0, Object arg1) throws RemoteException
	{
		Object[] objs = new Object[2];
		objs[0]       = arg0;
		objs[1]       = arg1;
		try
		{
			target.invoke(_MethodPtrs[3], objs);
		}
		catch (InvocationTargetException ex)
		{
			Throwable clientEx = ex.getTargetException();
			if (clientEx instanceof RemoteException)
				throw (RemoteException) clientEx;

			throw new UNKNOWN(clientEx.getMessage());
		}
	}

	public void setProperty(String arg0, Object arg1) throws RemoteException
	{
		setProperty(_target, arg0, arg1);
	}

	public InvocationTarget target()
	{
		return _target;
	}

	/**
	 * Redirects all later instance calls. The static forwarders are unaffected because they take
	 * their target as a parameter.
	 */
	public void target(InvocationTarget obj)
	{
		_target = obj;
	}
}
