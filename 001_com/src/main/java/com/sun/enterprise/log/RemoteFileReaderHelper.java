package com.sun.enterprise.log;

import org.omg.CORBA.ORB;

/**
 * Helper class for : RemoteFileReader
 */

public final class RemoteFileReaderHelper
{

	  /**
	   * ORB.init() with no arguments returns the singleton ORB. It is only used here to build the
	   * TypeCode.
	   */
	  private static ORB _orb()
	  {
		return ORB.init(); 
	  }

	/**
	 * Binds a RemoteFileReader through the given ORB. <br>
	 * Parameters: orb The ORB instance <br>
	 * Returns: reference to named object.
	 */
	public static com.sun.enterprise.log.RemoteFileReader bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb, null, null, null);
	}

	/**
	 * Binds a named RemoteFileReader through the given ORB. <br>
	 * Parameters: orb The ORB instance orbName The name of the object <br>
	 * Returns: reference to named object.
	 */
	public static com.sun.enterprise.log.RemoteFileReader bind(org.omg.CORBA.ORB orb, String orbName)
	{
		return bind(orb, orbName, null, null);
	}

	/**
	 * Binds a named RemoteFileReader through the given ORB. <br>
	 * Parameters: orb The ORB instance orbName The name of the object iors The host to bind at options BindOptions that control the bind operation <br>
	 * Returns: reference to named object.
	 */
	public static com.sun.enterprise.log.RemoteFileReader bind(org.omg.CORBA.ORB orb, String orbName, String iors, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		// Throws BAD_PARAM for any ORB that is not this specific subclass, because only that
		// subclass provides bind.
		if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
			throw new org.omg.CORBA.BAD_PARAM();
		org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), orbName, iors, options);
		// Passing true skips the remote _is_a check, because bind already asked for this type by
		// id.
		return narrow(obj, true);
	}

	/**
	 * Find an appropriate RemoteFileReader servant. <br>
	 * Parameters: orb The orb instance in which to locate servant implName The name of the servant key The key of the desired servant <br>
	 * Returns: The RemoteFileReader servant with the matching key.
	 */
	public static com.sun.enterprise.log.RemoteFileReader bind(org.omg.CORBA.ORB orb, String implName, byte[] key)
	{
		return bind(orb, implName, key, null, null);
	}

	/**
	 * Bind to a named RemoteFileReader object. <br>
	 * Parameters: orb The ORB instance implName The logical name of the servant key The key of the desired servant iors The host to bind at options A structure containing various options that control the binding behavior <br>
	 * Returns: reference to the bound object.
	 */
	public static com.sun.enterprise.log.RemoteFileReader bind(org.omg.CORBA.ORB orb, String implName, byte[] key, String iors, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
			throw new org.omg.CORBA.BAD_PARAM();
		org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(implName, key, iors, options);
		return narrow(obj, true);
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked error, so callers need not
	 * declare it.
	 */
	static Class loadClass(String className)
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

	/**
	 * Extract a RemoteFileReader object from an Any object. <br>
	 * Parameters: a The Any object from which to extract a RemoteFileReader object <br>
	 * Returns: The RemoteFileReader object
	 */
	public static com.sun.enterprise.log.RemoteFileReader extract(org.omg.CORBA.Any a)
	{
		return narrow(a.extract_Object());
	}

	/**
	 * Get the unique repository id of this type <br>
	 * Returns: Unique repository id of type <br>
	 * Parameters: none
	 */
	public String get_id()
	{
		return id();
	}

	/**
	 * Get the unique TypeCode of this type <br>
	 * Returns: Unique TypeCode of type <br>
	 * Parameters: none
	 */
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

	/**
	 * Get the unique repository id of this type <br>
	 * Returns: Unique repository id of type <br>
	 * Parameters: none
	 */
	public static String id()
	{
		return "RMI:com.sun.enterprise.log.RemoteFileReader:0000000000000000";
	}

	/**
	 * Insert a RemoteFileReader object into an Any object. <br>
	 * Returns: none <br>
	 * Parameters: a The Any object into which to insert the RemoteFileReader object val The RemoteFileReader object to insert into the Any
	 */
	public static void insert(org.omg.CORBA.Any a, com.sun.enterprise.log.RemoteFileReader val)
	{
		a.insert_Object((org.omg.CORBA.Object) val, type());
	}

	/**
	 * Narrow a CORBA::Object reference to the type. <br>
	 * Returns: The RemoteFileReader reference <br>
	 * Parameters: the_ref The CORBA Object reference
	 */
	public static com.sun.enterprise.log.RemoteFileReader narrow(org.omg.CORBA.Object the_ref)
	{
		return narrow(the_ref, false);
	}

	/**
	 * Null maps to null. A local object that already implements the interface is returned
	 * unchanged. Otherwise a stub is built that shares the reference's delegate, so calls go to
	 * the same remote object. When is_a is false, a remote _is_a check runs first and throws
	 * BAD_PARAM on a type mismatch.
	 */
	private static com.sun.enterprise.log.RemoteFileReader narrow(org.omg.CORBA.Object the_ref, boolean is_a)
	{
		if (the_ref == null)
		{
			return null;
		}

		if (the_ref instanceof com.sun.enterprise.log.RemoteFileReader)
		{
			return (com.sun.enterprise.log.RemoteFileReader) the_ref;
		}

		if (! is_a && !the_ref._is_a(id()))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}

		org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) the_ref;
		com.sun.enterprise.log._RemoteFileReader_Stub stub = new com.sun.enterprise.log._RemoteFileReader_Stub();
		((_RemoteFileReader_Stub) stub)._set_delegate(impl._get_delegate());
		return (com.sun.enterprise.log.RemoteFileReader) stub;
	}

	/**
	 * Read a RemoteFileReader object from the stream. <br>
	 * Returns: The RemoteFileReader object <br>
	 * Parameters: is The stream from which to read the RemoteFileReader object
	 */
	public static com.sun.enterprise.log.RemoteFileReader read(org.omg.CORBA.portable.InputStream is)
	{
		// The Class object is loaded on first use and then cached in remoteFileReaderClass.
		return narrow(is.read_Object(remoteFileReaderClass != null ? remoteFileReaderClass : (remoteFileReaderClass = loadClass("com.sun.enterprise.log.RemoteFileReader"))), true);
	}

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is)
	{
		return read(is);
	}

	private static org.omg.CORBA.TypeCode _type;

	/**
	 * Get the unique TypeCode of this type <br>
	 * Returns: Unique TypeCode of type <br>
	 * Parameters: none
	 */
	public static org.omg.CORBA.TypeCode type()
	{
		// The TypeCode is built once under a lock and then returned from the cache. The second
		// null check stops two threads that pass the first check from both creating it.
		if ( _type == null )
		{
			synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
			{
				if ( _type == null )
				{
					_type = _orb().create_interface_tc
					(
						id(),
						"RemoteFileReader"
					);
				}
			}
		}
		return _type;
	}

	private static boolean _initializing;

	/**
	 * Skips the type check. A reference of the wrong type yields a stub that fails only when it is
	 * used.
	 */
	public static com.sun.enterprise.log.RemoteFileReader unchecked_narrow(org.omg.CORBA.Object the_ref)
	{
		return narrow(the_ref, true);
	}

	/**
	 * Write a RemoteFileReader object to the stream. <br>
	 * Parameters: os The stream to write the RemoteFileReader object val The RemoteFileReader object to write to the stream
	 */
	public static void write(org.omg.CORBA.portable.OutputStream os, com.sun.enterprise.log.RemoteFileReader val)
	{
		os.write_Object((org.omg.CORBA.Object) val);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object value)
	{
		// Values of any other type are rejected with BAD_PARAM, not written.
		if (value instanceof com.sun.enterprise.log.RemoteFileReader)
		{
			write(os, (com.sun.enterprise.log.RemoteFileReader) value);
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	static Class remoteFileReaderClass;
	static Class typeCodeClass;
}
