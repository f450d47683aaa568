/*
 * Converts between CORBA object references and AppClientService. The bind overloads find a
 * reference through the vendor ORB subclass. The private narrow wraps a reference in a
 * _AppClientService_Stub. read, write, insert and extract carry references through streams and Any
 * values. Typed results always come from the private narrow, and the TypeCode is built once by
 * type() and cached for insert, get_type and the holder.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : AppClientService
 * 
 */
public final class AppClientServiceHelper
{
	private static ORB _orb()
	{
		return ORB.init();
	}

	/**
	 * Bind case 1
	 */
	public static AppClientService bind(ORB orb)
	{
		return bind(orb, null, null, null);
	}

	/**
	 * Bind case 2
	 */
	public static AppClientService bind(ORB orb, String host)
	{
		return bind(orb, host, null, null);
	}

	/**
	 * Bind case 3
	 */
	public static AppClientService bind(ORB orb, String objectName, String host, BindOptions options)
	{
		// Lookup needs the vendor ORB's bind method; any other ORB is rejected with BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object obj =
			((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), objectName, host, options);
		// The lookup was made by this interface's repository id, so no remote _is_a check follows.
		return narrow(obj, true);
	}

	/**
	 * Bind case 4
	 */
	public static AppClientService bind(ORB orb, String objectName, byte[] key)
	{
		return bind(orb, objectName, key, null, null);
	}

	/**
	 * Bind case 5
	 */
	public static AppClientService bind(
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
		// The reference comes from a key lookup and is narrowed without a remote type check.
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
			// Turns a missing class into an unchecked error, so the lazy lookups in read and
			// type() need no checked exception handling.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	// repository id of the interface
	public static String id()
	{
		return "RMI:com.elbelio.software.ejb.server.deployment.AppClientService:0000000000000000";
	}

	public static AppClientService narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	private static AppClientService narrow(org.omg.CORBA.Object obj, boolean is_a)
	{
		// A null reference gives null; an object already implementing AppClientService is returned
		// without a stub.
		if (obj == null)
			return null;

		if (obj instanceof AppClientService)
			return (AppClientService) obj;

		// If not is_a (i.e.: we are not coming from bind) the type is checked remotely.
		if (!is_a && !obj._is_a(id()))
			throw new BAD_PARAM();

		org.omg.CORBA.portable.ObjectImpl stub = (org.omg.CORBA.portable.ObjectImpl) obj;
		org.omg.CORBA.portable.Delegate del = stub._get_delegate();
		// The new stub takes over the incoming reference's delegate, so both address the same
		// remote object.
		_AppClientService_Stub s = new _AppClientService_Stub();
		s._set_delegate(del);
		return (AppClientService) s;
	}

	/**
	 * Skips the remote _is_a query that the public narrow makes.
	 */
	public static AppClientService unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}

	// Needed for read method
	static Class appClientServiceClass = null;

	public static AppClientService read(org.omg.CORBA.portable.InputStream in)
	{
		// Caches the AppClientService Class object on first use and narrows the reference read
		// without a remote check.
		return narrow(in.read_Object(appClientServiceClass != null ? appClientServiceClass
			: (appClientServiceClass = classForName(
				"com.elbelio.software.ejb.server.deployment.AppClientService"))), true);
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream in)
	{
		return read(in);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, AppClientService obj)
	{
		out.write_Object((org.omg.CORBA.Object) obj);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream out, Object obj)
	{
		// Anything not implementing AppClientService is rejected with BAD_PARAM before writing.
		if (!(obj instanceof AppClientService))
			throw new BAD_PARAM();
		write(out, (AppClientService) obj);
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	public static void insert(org.omg.CORBA.Any any, AppClientService obj)
	{
		any.insert_Object((org.omg.CORBA.Object) obj, type());
	}

	public static AppClientService extract(org.omg.CORBA.Any any)
	{
		// Uses the checked narrow, so a reference of another type fails with BAD_PARAM.
		return narrow(any.extract_Object());
	}

	private static boolean _initializing = false;

	private static TypeCode _type = null;

	public static TypeCode type()
	{
		// Double-checked lazy creation locked on the TypeCode Class object. The inner null test
		// keeps two racing threads from both building the TypeCode.
		if (_type == null)
			synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName(
				"org.omg.CORBA.TypeCode")))
			{
				if (_type == null)
				{

					_type = _orb().create_interface_tc(id(), "AppClientService");
				}
			}
		return _type;
	}
}
