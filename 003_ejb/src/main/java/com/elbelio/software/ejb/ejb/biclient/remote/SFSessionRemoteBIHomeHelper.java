/*
 * CORBA helper for SFSessionRemoteBIHome: turns generic CORBA object references into typed stubs,
 * reads and writes such references on CORBA streams, moves them in and out of Any values, and
 * supplies the interface's repository id and TypeCode. The bind overloads get a reference from the
 * vendor ORB and narrow it without a remote type check, while narrow and extract check with _is_a
 * first. Class objects and the TypeCode are cached lazily in static fields.
 */
package com.elbelio.software.ejb.ejb.biclient.remote;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * The helper class for SFSessionRemoteBIHome.
 */
public final class SFSessionRemoteBIHomeHelper
{
	// Required internal stuff
	private static TypeCode typeCache;

	/**
	 * Uses the ORB returned by ORB.init(), not one passed in by a caller.
	 */
	private static ORB getOrb() {
		return ORB.init() ;
	}

	public static SFSessionRemoteBIHome bind(org.omg.CORBA.ORB orb)
	{
		return bind( orb, null, null, null );
	}

	public static SFSessionRemoteBIHome bind(org.omg.CORBA.ORB orb, String regName)
	{
		return bind( orb, regName, null, null );
	}

	/**
	 * An ORB that is not the vendor ORB subclass is rejected with BAD_PARAM before binding by
	 * repository id.
	 */
	public static SFSessionRemoteBIHome bind(org.omg.CORBA.ORB orb, String regName, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if ( !( orb instanceof com.mivotro.vbroker.CORBA.ORB ) ) throw new org.omg.CORBA.BAD_PARAM();
		return narrow( ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), regName, host, options), true );
	}

	public static SFSessionRemoteBIHome bind(org.omg.CORBA.ORB orb, String regName, byte[] objectKey)
	{
		return bind( orb, regName, objectKey, null, null );
	}

	public static SFSessionRemoteBIHome bind(org.omg.CORBA.ORB orb, String regName, byte[] objectKey, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if ( !( orb instanceof com.mivotro.vbroker.CORBA.ORB ) ) throw new org.omg.CORBA.BAD_PARAM();
		return narrow( ((com.mivotro.vbroker.CORBA.ORB)orb).bind(regName, objectKey, host, options), true );
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
	 * checked-exception handling.
	 */
	static Class classForName(String clsName) {
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static SFSessionRemoteBIHome extract(Any any)
	{
		return narrow(any.extract_Object());
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	public static String id()
	{
		return "RMI:com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome:0000000000000000";
	}

	public static void insert(Any any, SFSessionRemoteBIHome val)
	{
		any.insert_Object((org.omg.CORBA.Object)val, type());
	}

	public static SFSessionRemoteBIHome narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	/**
	 * Null maps to null and an object already implementing the interface is returned as is;
	 * otherwise, unless isTrusted is set, _is_a asks the object whether it supports the repository
	 * id, and the new stub shares the original reference's delegate, so both reach the same remote
	 * object.
	 */
	private static SFSessionRemoteBIHome narrow(org.omg.CORBA.Object obj, boolean isTrusted)
	{
		if(obj == null)
			return null;
		if(obj instanceof SFSessionRemoteBIHome)
		{
			return (SFSessionRemoteBIHome)obj;
		} else
		{
			if(isTrusted || obj._is_a(id()))
			{
				ObjectImpl objImpl = (ObjectImpl)obj;
				_SFSessionRemoteBIHome_Stub result = new _SFSessionRemoteBIHome_Stub();
				result._set_delegate(objImpl._get_delegate());
				return result;
			} else
			{
				throw new org.omg.CORBA.BAD_PARAM();
			}
		}
	}

	public static SFSessionRemoteBIHome read(InputStream istream)
	{
		// Reads with the interface class as the expected type, loading and caching that class on
		// first use.
		return narrow(istream.read_Object(sfSessionRemoteBIHomeClass!=null ? sfSessionRemoteBIHomeClass : (sfSessionRemoteBIHomeClass=classForName("com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome"))), true);
	}

	public java.lang.Object read_Object(InputStream istream)
	{
		return read(istream);
	}

	public static TypeCode type()
	{
		// Creates the TypeCode lazily, rechecking typeCache under a lock on the TypeCode class
		// object.
		if(typeCache == null)
			synchronized(typeCodeClass!=null ? typeCodeClass : (typeCodeClass=classForName("org.omg.CORBA.TypeCode")))
			{
				if(typeCache == null)
					typeCache = getOrb().create_interface_tc(id(), "SFSessionRemoteBIHome");
			}
		return typeCache;
	}

	public static SFSessionRemoteBIHome unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}

	public static void write(OutputStream ostream, SFSessionRemoteBIHome val)
	{
		ostream.write_Object((org.omg.CORBA.Object)val);
	}

	public void write_Object(OutputStream ostream, java.lang.Object val)
	{
		// Anything not implementing the interface, including null, is rejected with BAD_PARAM.
		if(!(val instanceof SFSessionRemoteBIHome))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		} else
		{
			write(ostream, (SFSessionRemoteBIHome)val);
			return;
		}
	}

	static Class sfSessionRemoteBIHomeClass;
	static Class typeCodeClass;

}
