/*
 * Marshals RemoteTransactionManager references through Any values and portable streams and narrows
 * plain CORBA references to the typed interface. type() builds the interface TypeCode once from
 * id() and caches it. read, unchecked_narrow and every bind overload go through narrow with the
 * remote check turned off, while the public narrow asks the remote object to confirm id() first.
 * RemoteTransactionManagerPOA._this uses the public narrow to turn a servant's reference into a
 * typed one.
 */
package com.elbelio.software.ejb.resource;

import com.mivotro.vbroker.CORBA.BindOptions;

public final class RemoteTransactionManagerHelper
{
	private static org.omg.CORBA.ORB	_orb( )
	{
		return org.omg.CORBA.ORB.init( );
	}

	/**
	 * Built lazily by type(); null means not yet created.
	 */
	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing = false;

	public static void insert( org.omg.CORBA.Any any , RemoteTransactionManager val )
	{
		any.insert_Object( (org.omg.CORBA.Object) val , type( ) );
	}

	public static RemoteTransactionManager extract( org.omg.CORBA.Any any )
	{
		return narrow( any.extract_Object( ) );
	}

	public static org.omg.CORBA.TypeCode type( )
	{
		// Double-checked: the outer test skips locking once the TypeCode exists, and the inner
		// test stops a second thread that waited on the lock from building another one.
		if ( _type == null )
		{
			// The lock object is the TypeCode Class, loaded and cached in typeCodeClass on the
			// first call.
			synchronized(
				(typeCodeClass != null) ? typeCodeClass
						: (typeCodeClass = loadClass( "org.omg.CORBA.TypeCode" ))
				) 
			{
				if ( _type == null )
				_type = _orb( ).create_interface_tc( id( ) ,
						"RemoteTransactionManager");
			}
		}
		return _type;
	}

	public static String id( )
	{
		return "RMI:com.elbelio.software.ejb.resource.RemoteTransactionManager:0000000000000000";
	}

	public static RemoteTransactionManager read( org.omg.CORBA.portable.InputStream in )
	{
		// The stream is given the RemoteTransactionManager class to build the reference. Narrowing
		// then skips the _is_a call, because the reference was read as that type.
		return narrow( in.read_Object( (remoteTransactionManagerClass != null) ? remoteTransactionManagerClass
		: (remoteTransactionManagerClass = loadClass("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ),
				true);
	}

	public static void write( org.omg.CORBA.portable.OutputStream out , RemoteTransactionManager val )
	{
		out.write_Object( (org.omg.CORBA.Object) val );
	}

	public static RemoteTransactionManager narrow( org.omg.CORBA.Object val )
	{
		return narrow( val , false );
	}

	private static RemoteTransactionManager narrow(
											org.omg.CORBA.Object val , boolean is_a )
	{
		// Null passes through as null instead of raising an error.
		if ( val == null )
		return null;

		// A local object that already implements the interface is returned as is, with no stub.
		if ( val instanceof RemoteTransactionManager)
		return (RemoteTransactionManager) val;

		// Only the checked path, with the flag false, contacts the remote object. For example, a
		// reference to another interface makes _is_a return false and raises BAD_PARAM here.
		if ( !is_a && !val._is_a( id( ) ) )
		throw new org.omg.CORBA.BAD_PARAM( );

		// The new _RemoteTransactionManager_Stub takes over the reference's delegate, so both talk
		// to the same remote object. A val that is not an ObjectImpl throws ClassCastException on
		// this cast.
		org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) val;
		_RemoteTransactionManager_Stub stub = new _RemoteTransactionManager_Stub( );
		stub._set_delegate( obj._get_delegate( ) );
		return (RemoteTransactionManager)stub;
	}

	public static RemoteTransactionManager unchecked_narrow( org.omg.CORBA.Object val )
	{
		return narrow( val , true );
	}

	public static RemoteTransactionManager bind( org.omg.CORBA.ORB orb )
{
	return bind( orb , null , null , null );
}

public static RemoteTransactionManager bind( org.omg.CORBA.ORB orb , String name )
{
	return bind( orb , name , null , null );
}

public static RemoteTransactionManager bind( org.omg.CORBA.ORB orb ,
		String name , String host , BindOptions options )
{
	// bind exists only on the broker-specific ORB subclass, so a standard ORB or null is rejected
	// with BAD_PARAM.
	if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
	throw new org.omg.CORBA.BAD_PARAM( );
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind( id( ) , name , host ,
			options );

	return narrow( obj , true );
}

public static RemoteTransactionManager bind( org.omg.CORBA.ORB orb ,
		String name , byte addr[] )
{
	return bind( orb , name , addr , null , null );
}

public static RemoteTransactionManager bind( org.omg.CORBA.ORB orb ,
		String name , byte addr[] , String host ,
		BindOptions options )
{
	if ( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
	throw new org.omg.CORBA.BAD_PARAM( );
	// This variant locates the object by name and raw address bytes and does not pass id().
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
		// Anything that is not a RemoteTransactionManager, null included, raises BAD_PARAM before
		// any write.
		if(!(obj instanceof RemoteTransactionManager)) 
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		write(o,(RemoteTransactionManager)obj);
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked error, so the callers need no
	 * throws clause.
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
	static Class remoteTransactionManagerClass;
	/**
	 * Doubles as the lock object for type().
	 */
	static Class typeCodeClass;
}
