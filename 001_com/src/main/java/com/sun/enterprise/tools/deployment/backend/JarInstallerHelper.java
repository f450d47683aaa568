/*
 * Static CORBA helper for JarInstaller references. It binds to a server object, narrows generic
 * object references into typed stubs, moves references in and out of Any values and streams, and
 * builds the interface TypeCode once. narrow is the common path: bind, read and unchecked_narrow
 * skip the remote type check, while narrow(Object) and extract make it.
 */
package com.sun.enterprise.tools.deployment.backend;

import org.omg.CORBA.BAD_PARAM;

public final class JarInstallerHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		// Uses the default singleton ORB, which is enough for building a TypeCode.
		return org.omg.CORBA.ORB.init();
	}

	public static JarInstaller bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb,null,null,null);
	}

	public static JarInstaller bind(org.omg.CORBA.ORB orb, String hostname)
	{
		return bind(orb,hostname,null,null);
	}

	public static JarInstaller bind(org.omg.CORBA.ORB orb, String hostname, String addressType, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		// Binding needs the vendor ORB subclass; any other ORB is rejected with BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
		// Binds by this interface's repository ID and narrows without a remote type check.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(),hostname,addressType,options),true);
	}

	public static JarInstaller bind(org.omg.CORBA.ORB orb, String name, byte[] key)
	{
		return bind(orb,name,key,null,null);
	}

	public static JarInstaller bind(org.omg.CORBA.ORB orb, String name, byte[] key, String hostname, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name,key,hostname,options),true);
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

	public static JarInstaller extract(org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object());
	}

	public String get_id()
	{
		return id();
	}

	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

	public static String id()
	{
		return "RMI:com.sun.enterprise.tools.deployment.backend.JarInstaller:0000000000000000";
	}

	public static void insert(org.omg.CORBA.Any any, JarInstaller that)
	{
		any.insert_Object((org.omg.CORBA.Object)that,type());
	}

	public static JarInstaller narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj,false);
	}

	private static JarInstaller narrow(org.omg.CORBA.Object obj, boolean unchecked)
	{
		// A null reference stays null, and an object that already implements JarInstaller is
		// returned unchanged without making a stub.
		if (obj == null) return null;
		if (obj instanceof JarInstaller) return (JarInstaller)obj;
		// Checked narrowing asks the remote object through _is_a whether it supports the
		// repository ID, and throws BAD_PARAM if it does not.
		if (!unchecked && !obj._is_a(id()))
			throw new BAD_PARAM();
		org.omg.CORBA.portable.ObjectImpl corbaObj = (org.omg.CORBA.portable.ObjectImpl)obj;
		// The new stub shares the original reference's delegate, so calls on it go to the same
		// remote object.
		_JarInstaller_Stub stub = new _JarInstaller_Stub();
		stub._set_delegate(corbaObj._get_delegate());
		return stub;
	}

	static Class jarInstallerClass;

	public static JarInstaller read(org.omg.CORBA.portable.InputStream istream)
	{
		return narrow(istream.read_Object((jarInstallerClass != null ? jarInstallerClass : (jarInstallerClass = classForName("com.sun.enterprise.tools.deployment.backend.JarInstaller")))),true);
	}

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream i)
	{
		return read(i);
	}

	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing;
	static Class typeCodeClass;

	public static org.omg.CORBA.TypeCode type()
	{
		// Double-checked lazy creation, locked on the TypeCode Class object, so that concurrent
		// first callers build the TypeCode only once.
		if (_type == null)
		{
			synchronized ((typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))))
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(),"JarInstaller");
				}
			}
		}
		return _type;
	}

	public static JarInstaller unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj,true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, JarInstaller value)
	{
		ostream.write_Object((org.omg.CORBA.Object)value);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream o, java.lang.Object v)
	{
		// Values that are not JarInstaller references are rejected with BAD_PARAM.
		if (!(v instanceof JarInstaller)) throw new BAD_PARAM();
		write(o,(JarInstaller)v);
	}

}
