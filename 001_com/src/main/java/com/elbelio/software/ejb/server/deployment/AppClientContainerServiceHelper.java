/*
 * Converts between CORBA object references and AppClientContainerService. The bind overloads look
 * up a reference through the vendor ORB subclass. The private narrow then wraps a reference in a
 * _AppClientContainerService_Stub that shares its delegate. read, write, insert and extract move
 * references through streams and Any values. Every path that yields a typed reference ends in the
 * private narrow, so type checking and stub creation happen in one place. The TypeCode is built on
 * first use by type() and cached in a static field that insert, get_type and the holder all share.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : AppClientContainerService
 * 
 */
public final class AppClientContainerServiceHelper
{
	private static ORB _orb()
	{
		// Uses the no-argument ORB.init(), so type() needs no ORB from the caller.
		return ORB.init();
	}

	/**
	 * Bind case 1
	 */
	public static AppClientContainerService bind(ORB orb)
	{
		return bind(orb, null, null, null);
	}

	/**
	 * Bind case 2
	 */
	public static AppClientContainerService bind(ORB orb, String host)
	{
		return bind(orb, host, null, null);
	}

	/**
	 * Bind case 3
	 */
	public static AppClientContainerService bind(ORB orb, String objectName, String host, BindOptions options)
	{
		// Lookup relies on the vendor ORB's bind method, so any other ORB implementation is
		// rejected with BAD_PARAM before a lookup is tried.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object obj =
			((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), objectName, host, options);
		// The object was looked up by this interface's repository id, so narrow is told to skip
		// the remote _is_a round trip.
		return narrow(obj, true);
	}

	/**
	 * Bind case 4
	 */
	public static AppClientContainerService bind(ORB orb, String objectName, byte[] key)
	{
		return bind(orb, objectName, key, null, null);
	}

	/**
	 * Bind case 5
	 */
	public static AppClientContainerService bind(
		ORB orb,
		String objectName,
		byte[] key,
		String host,
		BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object obj =
			((com.mivotro.vbroker.CORBA.ORB) orb).bind(objectName, key, host, options);
		// Passes true, so no remote _is_a check is made on the reference found by key.
		return narrow(obj, true);
	}

	// Needed for type()
	static Class typeCodeClass = null;
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe)
		{
			// Turns a missing class into an unchecked error, so the lazy class lookups in read and
			// type() need no checked exception handling.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	// repository id of the interface
	public static String id()
	{
		return "RMI:com.elbelio.software.ejb.server.deployment.AppClientContainerService:0000000000000000";
	}

	public static AppClientContainerService narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	private static AppClientContainerService narrow(org.omg.CORBA.Object obj, boolean is_a)
	{
		// A null reference narrows to null rather than failing.
		if (obj == null)
			return null;

		// An object that already implements the interface is returned as is, with no stub built
		// around it.
		if (obj instanceof AppClientContainerService)
			return (AppClientContainerService) obj;

		// If not is_a (i.e.: we are not coming from bind) the type is checked remotely.
		if (!is_a && !obj._is_a(id()))
			throw new BAD_PARAM();

		org.omg.CORBA.portable.ObjectImpl stub = (org.omg.CORBA.portable.ObjectImpl) obj;
		org.omg.CORBA.portable.Delegate del = stub._get_delegate();
		// A fresh stub reuses the incoming reference's delegate, so calls on the returned stub
		// reach the same remote object.
		_AppClientContainerService_Stub s = new _AppClientContainerService_Stub();
		s._set_delegate(del);
		return (AppClientContainerService) s;
	}

	/**
	 * Wraps without asking the remote object whether it supports the repository id.
	 */
	public static AppClientContainerService unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}

	// Needed for read method
	static Class appClientContainerServiceClass = null;

	public static AppClientContainerService read(org.omg.CORBA.portable.InputStream in)
	{
		// The interface's Class object is resolved on the first read and cached in
		// appClientContainerServiceClass. The reference read is narrowed without a remote check.
		return narrow(in.read_Object(appClientContainerServiceClass != null ? appClientContainerServiceClass
			: (appClientContainerServiceClass = classForName(
				"com.elbelio.software.ejb.server.deployment.AppClientContainerService"))), true);
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream in)
	{
		return read(in);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, AppClientContainerService obj)
	{
		out.write_Object((org.omg.CORBA.Object) obj);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream out, Object obj)
	{
		// Instance form used through a helper object; anything not implementing the interface is
		// rejected with BAD_PARAM before writing.
		if (!(obj instanceof AppClientContainerService))
			throw new BAD_PARAM();
		write(out, (AppClientContainerService) obj);
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	public static void insert(org.omg.CORBA.Any any, AppClientContainerService obj)
	{
		any.insert_Object((org.omg.CORBA.Object) obj, type());
	}

	public static AppClientContainerService extract(org.omg.CORBA.Any any)
	{
		// Goes through the checked narrow, so an extracted reference of another type fails with
		// BAD_PARAM after a remote _is_a call.
		return narrow(any.extract_Object());
	}

	private static boolean _initializing = false;

	private static TypeCode _type = null;

	public static TypeCode type()
	{
		// Double-checked lazy creation. The outer test skips locking once _type is set, and the
		// inner test stops two threads that both saw null from each building a TypeCode. The lock
		// is the TypeCode Class object, resolved and cached in typeCodeClass.
		if (_type == null)
			synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName(
				"org.omg.CORBA.TypeCode")))
			{
				if (_type == null)
				{

					_type =
						_orb().create_interface_tc(
							id(),
							"AppClientContainerService");
				}
			}
		return _type;
	}
}
