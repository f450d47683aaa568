/*
 * Server-side base for a RemoteTransactionManager servant: it maps each incoming CORBA operation
 * name to a numbered case, calls the matching abstract method, and writes the result into the
 * reply. Requests flow from the instance _invoke, which resolves the name through the static
 * table, to the static _invoke, which decodes arguments, calls the target and marshals the return
 * value. Subclasses supply the twelve operations, and _this turns the active servant into a typed
 * reference through RemoteTransactionManagerHelper.
 */
package com.elbelio.software.ejb.resource;

import java.rmi.RemoteException;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

public abstract class RemoteTransactionManagerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler,
	RemoteTransactionManagerOperations
{
	/**
	 * The single repository id this servant reports. It is the same string as
	 * RemoteTransactionManagerHelper.id().
	 */
	private static String _ob_ids_[] =
	{
		"RMI:com.elbelio.software.ejb.resource.RemoteTransactionManager:0000000000000000",
	};

	/**
	 * Ignores the POA and object id and always reports the one interface.
	 */
	public String[] _all_interfaces(
		org.omg.PortableServer.POA poa,
		byte[] oid )
	{
		return _ob_ids_;
	}

	// operation name -> { dispatch group, operation index }
	private static java.util.Dictionary _methods = new java.util.Hashtable();

	static
	{
		// The three getters are registered under _get_ names, so a request for _get_statusRemote
		// reaches getStatusRemote as index 0.
		_methods.put( "_get_statusRemote" , new int[] { 0 , 0 } );
		_methods.put( "_get_transactionRemote" , new int[] { 0 , 1 } );
		_methods.put( "_get_transactionRemoteStub" , new int[] { 0 , 2 } );
		_methods.put( "suspendRemote" , new int[] { 0 , 3 } );
		_methods.put( "setTransactionTimeoutRemote" , new int[] { 0 , 4 } );
		_methods.put( "setRollbackOnlyRemote" , new int[] { 0 , 5 } );
		_methods.put( "beginRemote" , new int[] { 0 , 6 } );
		_methods.put( "suspendRemoteStub" , new int[] { 0 , 7 } );
		_methods.put( "beginRemoteStub" , new int[] { 0 , 8 } );
		_methods.put( "commitRemote" , new int[] { 0 , 9 } );
		_methods.put( "resumeRemote" , new int[] { 0 , 10 } );
		_methods.put( "rollbackRemote" , new int[] { 0 , 11 } );
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		String opName,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler )
	{
		// An operation name missing from the table, such as a misspelled one, raises BAD_OPERATION
		// before anything is read from the stream.
		int[] methodInfo = (int[]) _methods.get( opName );
		if ( methodInfo == null )
		throw new org.omg.CORBA.BAD_OPERATION( );
		// Every registered entry uses group 0, so the default branch is reached only if the table
		// gains another group.
		switch ( methodInfo[0] )
		{
			case 0:
			return _invoke( this , methodInfo[1] , in , handler );
			default:
			throw new org.omg.CORBA.BAD_OPERATION( );
		}
	}

	/**
	 * Static so that any RemoteTransactionManagerOperations target can be dispatched by index, not
	 * only this servant. The reply stream is created only after the target returns, so a failing
	 * call leaves no partial reply.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
		RemoteTransactionManagerOperations target , int opIndex ,
		org.omg.CORBA.portable.InputStream in ,
		org.omg.CORBA.portable.ResponseHandler handler )
	{
		Object result = null;
		org.omg.CORBA.portable.OutputStream out = null;

		try
		{
			switch ( opIndex )
			{
				case 0:
				{
					int __ret;
					__ret = target.getStatusRemote( );
					out = handler.createReply( );
					// The int status travels as a CORBA long, which is 32 bits and matches the
					// Java int.
					out.write_long( __ret );
					break;
				}
				case 1:
				{
					RemoteTransaction __ret;
					__ret = target.getTransactionRemote( );
					out = handler.createReply( );
					// RemoteTransaction results go through Util.writeRemoteObject, which writes a
					// reference for a remote object instead of its state.
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 2:
				{
					RemoteTransaction __ret;
					__ret = target.getTransactionRemoteStub( );
					out = handler.createReply( );
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 3:
				{
					RemoteTransaction __ret;
					__ret = target.suspendRemote( );
					out = handler.createReply( );
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 4:
				{
					int timeout;
					// The only operation with an int argument. For example, a
					// setTransactionTimeoutRemote request maps to {0, 4}, reads one long as the
					// timeout, calls the target and sends an empty reply.
					timeout = in.read_long( );
					target.setTransactionTimeoutRemote( timeout );
					out = handler.createReply( );
					break;
				}
				case 5:
				{
					target.setRollbackOnlyRemote( );
					out = handler.createReply( );
					break;
				}
				case 6:
				{
					RemoteTransaction __ret;
					__ret = target.beginRemote( );
					out = handler.createReply( );
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 7:
				{
					RemoteTransaction __ret;
					__ret = target.suspendRemoteStub( );
					out = handler.createReply( );
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 8:
				{
					RemoteTransaction __ret;
					__ret = target.beginRemoteStub( );
					out = handler.createReply( );
					Util.writeRemoteObject( out , __ret );
					break;
				}
				case 9:
				{
					target.commitRemote( );
					out = handler.createReply( );
					break;
				}
				case 10:
				{
					RemoteTransaction transaction;
					// The reference is read as a RemoteTransaction and then narrowed with
					// PortableRemoteObject, so an object of the wrong type fails here before
					// resumeRemote runs.
					transaction = (RemoteTransaction) PortableRemoteObject.narrow(
							in.read_Object( (remoteTransactionClass != null) ? remoteTransactionClass
							: (remoteTransactionClass = loadClass("com.elbelio.software.ejb.resource.RemoteTransaction")) ),
							(remoteTransactionClass != null) ? remoteTransactionClass
							: (remoteTransactionClass = loadClass("com.elbelio.software.ejb.resource.RemoteTransaction")) );
					target.resumeRemote( transaction );
					out = handler.createReply( );
					break;
				}
				case 11:
				{
					target.rollbackRemote( );
					out = handler.createReply( );
					break;
				}
				default:
				throw new org.omg.CORBA.BAD_OPERATION( );
			}
		}
		catch ( org.omg.CORBA.SystemException ex )
		{
			// CORBA system exceptions, BAD_OPERATION included, pass through unchanged.
			throw ex;
		}
		catch ( Throwable ex )
		{
			// Everything else, including a RemoteException from the target, is wrapped in
			// UnknownException.
			throw new org.omg.CORBA.portable.UnknownException( ex );
		}
		return out;
	}

	public RemoteTransactionManager _this()
	{
		// The servant's object reference is narrowed with the _is_a check enabled.
		return RemoteTransactionManagerHelper.narrow( super._this_object() );
	}

	public RemoteTransactionManager _this(org.omg.CORBA.ORB orb)
	{
		return RemoteTransactionManagerHelper.narrow( super._this_object( orb ) );
	}

	/**
	 * Subclasses implement these operations; requests reach them only through the opIndex cases in
	 * the static _invoke.
	 */
	public abstract RemoteTransaction beginRemote() throws RemoteException;

	public abstract RemoteTransaction beginRemoteStub() throws RemoteException;

	/**
	 * Turns a missing class into NoClassDefFoundError so the resumeRemote case can load
	 * RemoteTransaction inside an expression.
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

	public abstract void commitRemote() throws RemoteException;

	public abstract int getStatusRemote() throws RemoteException;

	public abstract RemoteTransaction getTransactionRemote() throws RemoteException;

	public abstract RemoteTransaction getTransactionRemoteStub() throws RemoteException;

	public abstract void resumeRemote(RemoteTransaction transaction) throws RemoteException;

	public abstract void rollbackRemote() throws RemoteException;

	public abstract void setRollbackOnlyRemote() throws RemoteException;

	public abstract void setTransactionTimeoutRemote(int timeout) throws RemoteException;

	public abstract RemoteTransaction suspendRemote() throws RemoteException;

	public abstract RemoteTransaction suspendRemoteStub() throws RemoteException;

	// lazily loaded class object
	static Class remoteTransactionClass;
}
