/*
 * Converts RemoteTransaction references to and from CORBA Any values and portable streams, builds
 * and caches the interface TypeCode, and turns generic object references into typed ones. Every
 * entry point that yields a typed value ends in narrow, which returns null for null, returns a
 * local RemoteTransaction unchanged, and otherwise wraps the reference's delegate in a
 * _RemoteTransaction_Stub. The bind overloads get references from the broker-specific ORB subclass
 * and narrow them without a remote type check. The Class objects used by read and as the type()
 * lock are loaded on first use and kept in static fields.
 */
package com.elbelio.software.ejb.resource;

import com.mivotro.vbroker.CORBA.BindOptions;

public final class RemoteTransactionHelper
{
	private static org.omg.CORBA.ORB	_orb( )
	{
		return org.omg.CORBA.ORB.init( );
	}

	/**
	 * Cached interface TypeCode; it stays null until the first type() call builds it.
	 */
	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing = false;

	public static void insert( org.omg.CORBA.Any any , RemoteTransaction val )
	{
		any.insert_Object( (org.omg.CORBA.Object) val , type( ) );
	}

	public static RemoteTransaction extract( org.omg.CORBA.Any any )
	{
		return narrow( any.extract_Object( ) );
	}

	public static org.omg.CORBA.TypeCode type( )
	{
		// Checked once without a lock for the usual cached case and again inside the lock, so two
		// threads racing on first use create only one TypeCode.
		if ( _type == null )
		{
			// The lock is the TypeCode Class object, which is itself loaded on first use and
			// stored in typeCodeClass.
			synchronized(
				(typeCodeClass != null) ? typeCodeClass
						: (typeCodeClass = loadClass( "org.omg.CORBA.TypeCode" ))
				) 
			{
				if ( _type == null )
				_type = _orb( ).create_interface_tc( id( ) ,
						"RemoteTransaction");
			}
		}
		return _type;
	}

	public static String id( )
	{
		return "RMI:com.elbelio.software.ejb.resource.RemoteTransaction:0000000000000000";
	}

	public static RemoteTransaction read( org.omg.CORBA.portable.InputStream in )
	{
		// Passing the expected class lets the stream build a reference of that type. The result is
		// narrowed with the flag set, so no remote _is_a round trip is made.
		return narrow( in.read_Object( (remoteTransactionClass != null) ? remoteTransactionClass
		: (remoteTransactionClass = loadClass("com.elbelio.software.ejb.resource.RemoteTransaction")) ),
				true);
	}

	public static void write( org.omg.CORBA.portable.OutputStream out , RemoteTransaction val )
	{
		out.write_Object( (org.omg.CORBA.Object) val );
	}

	public static RemoteTransaction narrow( org.omg.CORBA.Object val )
	{
		return narrow( val , false );
	}

	private static RemoteTransaction narrow(
											org.omg.CORBA.Object val , boolean is_a )
	{
		if ( val == null )
		return null;

		if ( val instanceof RemoteTransaction)
		return (RemoteTransaction) val;

		// With the flag false, as in the public narrow, the remote object is asked whether it
		// supports id(), and a refusal raises BAD_PARAM. With the flag true, as in
		// unchecked_narrow, read and bind, the check is skipped.
		if ( !is_a && !val._is_a( id( ) ) )
		throw new org.omg.CORBA.BAD_PARAM( );

		// val must be an ObjectImpl here, or this cast throws ClassCastException. The new stub
		// shares the same delegate, so its calls reach the same remote object.
		org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) val;
		_RemoteTransaction_Stub stub = new _RemoteTransaction_Stub( );
		stub._set_delegate( obj._get_delegate( ) );
		return (RemoteTransaction)stub;
	}

	public static RemoteTransaction unchecked_narrow( org.omg.CORBA.Object val )
	{
		return narrow( val , true );
	}

	public static RemoteTransaction bind( org.omg.CORBA.ORB orb )
{
	return bind( orb , null , null , null );
}

public static RemoteTransaction bind( org.omg.CORBA.ORB orb , String name )
{
	return bind( orb , name , null , null );
}

public static RemoteTransaction bind( org.omg.CORBA.ORB orb ,
		String name , String host , BindOptions options )
{
	// Only the broker-specific ORB subclass offers bind. Any other ORB, null included, gets
	// BAD_PARAM.
	if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
	throw new org.omg.CORBA.BAD_PARAM( );
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind( id( ) , name , host ,
			options );

	return narrow( obj , true );
}

public static RemoteTransaction bind( org.omg.CORBA.ORB orb ,
		String name , byte addr[] )
{
	return bind( orb , name , addr , null , null );
}

public static RemoteTransaction bind( org.omg.CORBA.ORB orb ,
		String name , byte addr[] , String host ,
		BindOptions options )
{
	if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
	throw new org.omg.CORBA.BAD_PARAM( );
	// This variant binds by name and address bytes and does not pass the repository id.
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind( name , addr , host ,
			options );

	return narrow( obj , true );
}

	public String		get_id( )
	{
		return id( );
	}
	public org.omg.CORBA.TypeCode
			get_type( )
	{
		return type( );
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream i)
	{
		return read(i);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream o,Object obj)
	{
		// A null obj also fails this test and raises BAD_PARAM.
		if(!(obj instanceof RemoteTransaction)) 
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		write(o,(RemoteTransaction)obj);
	}

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so the call can sit
	 * inside the conditional expressions that fill the class fields.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	// lazily loaded class objects
	static Class remoteTransactionClass;
	/**
	 * Also serves as the monitor that type() synchronizes on.
	 */
	static Class typeCodeClass;
}
