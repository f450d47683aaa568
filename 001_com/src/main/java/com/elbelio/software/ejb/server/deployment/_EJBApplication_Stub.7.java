package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side RMI-IIOP stub for EJBApplication: each method sends the call over the ORB when the
 * target is remote, and calls the servant directly through _servant_preinvoke when it is in the
 * same JVM.
 */
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations {

    // Cached class object for byte[][]
    static Class array$$B;

        public String getStateForListApp (
        )
         throws RemoteException 
        { 
        try {
        try { 
        // The loop ends only by return or throw; a RemarshalException, or a local servant that
        // cannot be obtained, sends control back here to try again.
        while (true) {
        // If this is not a local JVM call then invoke request.
        if (!(_is_local()))
        {
            InputStream _in = null;
            try {
                // The no-argument overload is sent as "getStateForListApp__" with an empty
                // argument list, so it never collides with the CommandInfo variant.
                _in = _invoke (_request ("getStateForListApp__", true));
                String __result =
                    WStringValueHelper.read (_in);
                return __result;
            } catch (ApplicationException _exception) {
                // The reply body is not read, since this operation declares no user exceptions;
                // any such reply is reported as UnexpectedException carrying the repository id.
                _exception.getInputStream();
                String _id = _exception.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _exception) {
                // Send the request again.
                continue;
            } finally {
                // Runs on every path out of the try, including continue, so each attempt frees its
                // reply stream; a null stream is passed when _invoke threw before returning one.
                _releaseReply(_in);
            }
        }
        ServantObject so =
            _servant_preinvoke ("getStateForListApp__", _opsClass);
        // A null servant means local dispatch is not possible just now, and the next pass through
        // the loop tests _is_local again.
        if (so == null)
        {
            // No local servant is available, so start over.
            continue;
        }
        // The ServantObject holds the servant that will service the
        // invocation; it is cast based on the _opsClass of this stub.
        EJBApplicationOperations istub = 
            (EJBApplicationOperations) so.servant;
        try {
            try {
                String _result
                    = istub.getStateForListApp();
                // We must tell POA that servant was able to
                // service the invocation
                if (so instanceof ServantObjectExt)
                ((ServantObjectExt)so).normalCompletion();
                return _result;
            } catch (EJBServerException ex) {
                // Every failure path reports exceptionalCompletion before rethrowing, so the POA
                // sees how the local call ended; the catch order keeps EJBServerException from
                // being caught by the broader RemoteException clause.
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RemoteException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (Error ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            }
        } finally {
            // Must run after every local call, whether it returned or threw, to balance
            // _servant_preinvoke.
            _servant_postinvoke(so);
        }
        }
    } catch (UnknownException ex) {
        // Unwraps the exception the servant raised: a runtime exception is rethrown unchanged, a
        // checked exception is wrapped in ServerException, and anything else is taken to be an
        // Error and wrapped in ServerError.
        if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException) ex.originalEx;
        }
        else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
        } else {
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        }
    } catch (SystemException ex) {
        // Turns a CORBA system exception into the matching RemoteException subclass for the
        // caller.
        throw Util.mapSystemException(ex);
    }
    } catch (Throwable throwable) {
        // Every Throwable that reaches here passes through rethrow$, including the RemoteException
        // and Error already mapped above.
        throw rethrow$(throwable);
    }
}




	/**
	 * @see com.elbelio.software.ejb.server.deployment.EJBApplicationOperations#getStateForListApp(CommandInfo cInfo)
	 */
	public String getStateForListApp(CommandInfo cInfo)
		throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					// If this is not a local JVM call then invoke request.
					if (!(_is_local()))
					{
						InputStream		in		= null;
						try
						{
							// The operation name carries the mangled parameter type, which tells
							// it apart from the no-argument overload; it must match the name on
							// the server side exactly.
							OutputStream out = _request("getStateForListApp__com_elbelio_software_ejb_tools_CommandInfo", true);
							((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cInfo);
							in = _invoke(out);
							return WStringValueHelper.read(in);
						}
						catch (ApplicationException ex)
						{
							ex.getInputStream();
							String id = ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + id);
						}
						catch (RemarshalException ex)
						{
							// Send the request again.
							continue;
						}
						finally
						{
							_releaseReply(in);
						}
					}
					ServantObject so = _servant_preinvoke("getStateForListApp__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if (so == null)
					{
						// No local servant is available, so start over.
						continue;
					}
					// The ServantObject holds the servant that will service the
					// invocation; it is cast based on the _opsClass of this stub.
					EJBApplicationOperations istub =
										(EJBApplicationOperations) so.servant;
					try
					{
						try
						{
							String _result = istub.getStateForListApp(cInfo);
							// We must tell POA that servant was able to
							// service the invocation
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).normalCompletion();
							}
							return _result;
						}
						catch (RemoteException ex)
						{
							// Unlike the other two methods, this one has no EJBServerException
							// clause; any such exception that is a RemoteException is handled
							// here.
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
						catch (RuntimeException ex)
						{
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
						catch (Error ex)
						{
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
					}
					finally
					{
						_servant_postinvoke(so);
					}
				}
			}
			catch (UnknownException ex)
			{
				if (ex.originalEx instanceof RuntimeException)
				{
					throw (RuntimeException) ex.originalEx;
				}
				else if (ex.originalEx instanceof Exception)
				{
					throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
				}
				else
				{
					throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
				}
			}
			catch (SystemException ex)
			{
				throw Util.mapSystemException(ex);
			}
		}
		catch (Throwable throwable)
		{
			throw rethrow$(throwable);
		}
	}




        public byte[][] getStubsJar (
        )
         throws RemoteException 
        { 
        try {
        try { 
        while (true) {
        // If this is not a local JVM call then invoke request.
        if (!(_is_local()))
        {
            InputStream _in = null;
            try {
                _in = _invoke (_request ("getStubsJar__", true));
                byte[][] __result =
                    (byte[][]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value
                   (array$$B != null ? array$$B : (array$$B = class$("[[B")));
                return __result;
            } catch (ApplicationException _exception) {
                _exception.getInputStream();
                String _id = _exception.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _exception) {
                // Send the request again.
                continue;
            } finally {
                _releaseReply(_in);
            }
        }
        ServantObject so =
            _servant_preinvoke ("getStubsJar__", _opsClass);
        if (so == null)
        {
            // No local servant is available, so start over.
            continue;
        }
        // The ServantObject holds the servant that will service the
        // invocation; it is cast based on the _opsClass of this stub.
        EJBApplicationOperations istub = 
            (EJBApplicationOperations) so.servant;
        try {
            try {
                byte[][] _result
                    = istub.getStubsJar();
                // We must tell POA that servant was able to
                // service the invocation
                if (so instanceof ServantObjectExt)
                ((ServantObjectExt)so).normalCompletion();
                // The array comes from the local servant as it is, not after marshalling, so
                // caller and servant share the same reference.
                return _result;
            } catch (EJBServerException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RemoteException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (Error ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            }
        } finally {
            _servant_postinvoke(so);
        }
        }
    } catch (UnknownException ex) {
        if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException) ex.originalEx;
        }
        else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
        } else {
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
    } catch (Throwable throwable) {
        throw rethrow$(throwable);
    }
}




}
