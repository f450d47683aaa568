/*
 * Client stub for the remote home: create either sends a CORBA request named create and reads the
 * result as an Any value, or, when the target is local, calls the servant's create directly
 * through the operations interface. The loop retries when the ORB asks for remarshalling or when
 * no local servant is available, and ORB failures are mapped back to RMI exceptions at the end.
 */
package com.elbelio.software.ejb.ejb.biclient.remote;

import java.rmi.ServerError;
import java.rmi.ServerException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.UnknownException;

/**
 * The stub class for SFSessionRemoteBIHome.
 */
public class _SFSessionRemoteBIHome_Stub
	extends Stub
	implements com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome, com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHomeOperations
{
	/**
	 * Expected servant type passed to _servant_preinvoke, loaded once at class initialization.
	 */
	public static final Class _opsClass	= _SFSessionRemoteBIHome_Stub.sfSessionRemoteBIHomeOperationsClass!=null ? _SFSessionRemoteBIHome_Stub.sfSessionRemoteBIHomeOperationsClass : (_SFSessionRemoteBIHome_Stub.sfSessionRemoteBIHomeOperationsClass=classForName("com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHomeOperations"));
	/**
	 * Repository ids reported by _ids; the same id the helper uses.
	 */
	private static String[] typeIds = {"RMI:com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome:0000000000000000"};

	public String[] _ids() { return typeIds; }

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

	public java.lang.Object create() throws java.rmi.RemoteException
	{
		try
		{
		// retried on remarshal, or when no local servant is available
		do
		{
			if(!this._is_local())
			{
				InputStream in = null;
				try
				{
					// The second argument asks for a reply.
					org.omg.CORBA.portable.OutputStream out = _request("create", true);
					in = _invoke(out);
					java.lang.Object obj = (java.lang.Object)javax.rmi.CORBA.Util.readAny(in);
					return obj;
				} catch(org.omg.CORBA.portable.ApplicationException err)
				{
					// Create declares no user exceptions, so any one becomes an
					// UnexpectedException carrying its repository id.
					err.getInputStream();
					String id = err.getId();
					throw new java.rmi.UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append(id).toString());
				} catch(org.omg.CORBA.portable.RemarshalException re)

				{
					continue;
				} finally

				{
					// Releases the reply stream on every exit path of the remote attempt.
					_releaseReply(in);
				}
			}
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("create", _opsClass );
			// A null servant means the local call cannot happen now, so the loop starts over and
			// may go remote.
			if(so == null)
				continue;
			com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHomeOperations obj = (com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHomeOperations)so.servant;
			try
			{
				java.lang.Object obj1 = obj.create();
				// ServantObjectExt implementations are told whether the local call completed
				// normally or threw.
				if(so instanceof org.omg.CORBA.portable.ServantObjectExt)
					((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
				return obj1;
			} catch(java.rmi.RemoteException ex)
			{
				if(so instanceof org.omg.CORBA.portable.ServantObjectExt)
					((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
				throw ex;
			} catch(RuntimeException ex)
			{
				if(so instanceof org.omg.CORBA.portable.ServantObjectExt)
					((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
				throw ex;
			} catch(Error ex)
			{
				if(so instanceof org.omg.CORBA.portable.ServantObjectExt)
					((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
				throw ex;
			} finally
			{
				_servant_postinvoke(so);
			}
		} while(true);
		} catch(UnknownException ex)
		{
			// A wrapped runtime exception is rethrown as is, another exception becomes a
			// ServerException, and anything else is treated as an Error inside a ServerError.
			if(ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)ex.originalEx;
			if(ex.originalEx instanceof Exception)
				throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
			throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
		} catch(SystemException ex)
		{
			// Other CORBA system exceptions are converted to RemoteException types by
			// Util.mapSystemException.
			throw Util.mapSystemException(ex);
		}
	}

	static Class sfSessionRemoteBIHomeOperationsClass;

}
