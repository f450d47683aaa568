/*
 * Client-side proxy for a deployment session reached over RMI-IIOP. Each of the five operations
 * either sends a named request through the ORB when the target lives elsewhere, or calls the
 * servant directly through DeploymentSessionOperations when the ORB reports it as local. Every
 * method loops until one of the two paths finishes, retrying after a remarshal signal or when no
 * local servant is handed out. Failures are converted the same way everywhere: unknown server
 * exceptions are unwrapped into the original runtime exception, a ServerException or a
 * ServerError, and CORBA system exceptions become RemoteExceptions through
 * Util.mapSystemException.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Extends the listener stub; this class itself adds only the five session operations and the
 * session's repository IDs.
 */
public class _DeploymentSession_Stub
    extends _RemoteNotificationListener_Stub
    implements com.sun.enterprise.tools.deployment.backend.DeploymentSession, com.sun.enterprise.tools.deployment.backend.DeploymentSessionOperations
{

    /**
     * Leaves the ORB delegate unset; one must be attached before any operation, since _is_local,
     * _request and _servant_preinvoke all go through it.
     */
    public _DeploymentSession_Stub() { }

    /**
     * Resolved once during class initialization. deploymentSessionOperationsClass has no
     * initializer of its own, so it is still null here, and the conditional loads the class by
     * name and caches it in both fields.
     */
    public static final Class _opsClass = (_DeploymentSession_Stub.deploymentSessionOperationsClass != null) ? _DeploymentSession_Stub.deploymentSessionOperationsClass : (deploymentSessionOperationsClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSessionOperations"));

    /**
     * Repository IDs reported for type checks such as _is_a, most specific first: the session
     * interface, then the listener interface.
     */
    private static String[] __ids = {
        "RMI:com.sun.enterprise.tools.deployment.backend.DeploymentSession:0000000000000000",
        "RMI:com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener:0000000000000000"    };
    static Class deploymentSessionOperationsClass;

    /**
     * Returns the shared static array itself, not a copy.
     */
    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can escape a static
     * initializer; only the message of the original exception is kept.
     */
    static Class classForName(String name) 
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Reads the error message attribute, remotely as a wide-string value or locally by a direct
     * servant call.
     */
    public String getErrorMessage()
        throws java.rmi.RemoteException
    {
        try
        {
            // Each pass checks locality again, so a retry after a remarshal or a refused local
            // call may switch between the remote and local paths.
            while (true)
            {
                if (!this._is_local())
                {
                    InputStream _in = null;
                    org.omg.CORBA.portable.OutputStream _out = null;
                    try
                    {
                        // The request name uses the attribute getter form, and true asks for a
                        // reply; the server side must dispatch on this exact string.
                        _out = this._request("_get_errorMessage", true);
                        _in = this._invoke(_out);
                        // Reads a value-typed wide string, which matches the
                        // WStringValueHelper.write used by the setters, so a null message can
                        // travel.
                        String _result = WStringValueHelper.read(_in);
                        return _result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        // No user exceptions are declared for this operation, so any that arrives
                        // is reported as UnexpectedException carrying its repository ID; the
                        // stream is fetched but never read.
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _ex) {
                    }
                    finally
                    {
                        // Runs on every exit from the remote attempt, including the empty
                        // remarshal catch, after which control falls out of the if and the loop
                        // repeats.
                        this._releaseReply(_in);
                    }
                }
                else
                {
                    // Asks the ORB for the colocated servant; null means a local call cannot be
                    // made right now, and the loop starts over.
                    org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("_get_errorMessage", _opsClass);
                    if (_so == null)
                       continue;
                    DeploymentSessionOperations _self = (DeploymentSessionOperations) _so.servant;
                    try
                    {
                        String _result = _self.getErrorMessage();
                        // Only the extended servant object accepts completion callbacks; a plain
                        // ServantObject skips this notice.
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();
                        return _result;
                    }
                    catch (RuntimeException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (Error _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    finally
                    {
                        // Balances the preinvoke on every exit, whether the call returned or
                        // threw.
                        this._servant_postinvoke(_so);
                    }
                }
            }
        }
        catch (UnknownException _ex)
        {
            // An unknown exception carries the server-side throwable. A runtime exception is
            // rethrown as it is, any other Exception is wrapped in ServerException, and what
            // remains is cast to Error for ServerError.
            if (_ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) _ex.originalEx;
            if (_ex.originalEx instanceof Exception)
                throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
            throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
        }
        catch (SystemException _ex)
        {
            // Converts CORBA system exceptions into the corresponding RemoteException, which is
            // then thrown.
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * Same flow as getErrorMessage, but the cancelled flag is requested under _get_cancelled.
     */
    public boolean isCancelled()
        throws java.rmi.RemoteException
    {
        try
        {
            while (true)
            {
                if (!this._is_local())
                {
                    InputStream _in = null;
                    org.omg.CORBA.portable.OutputStream _out = null;
                    try
                    {
                        _out = this._request("_get_cancelled", true);
                        _in = this._invoke(_out);
                        // A primitive boolean has no null form, so it is read directly and not
                        // through a value helper.
                        boolean _result = _in.read_boolean();
                        return _result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _ex) {
                    }
                    finally
                    {
                        this._releaseReply(_in);
                    }
                }
                else
                {
                    org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("_get_cancelled", _opsClass);
                    if (_so == null)
                       continue;
                    DeploymentSessionOperations _self = (DeploymentSessionOperations) _so.servant;
                    try
                    {
                        boolean _result = _self.isCancelled();
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();
                        return _result;
                    }
                    catch (RuntimeException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (Error _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    finally
                    {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        }
        catch (UnknownException _ex)
        {
            if (_ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) _ex.originalEx;
            if (_ex.originalEx instanceof Exception)
                throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
            throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
        }
        catch (SystemException _ex)
        {
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * Writes the error message attribute; the remote path sends it under _set_errorMessage as a
     * value-typed wide string, so null is allowed.
     */
    public void setErrorMessage(String value)
        throws java.rmi.RemoteException
    {
        try
        {
            while (true)
            {
                if (!this._is_local())
                {
                    InputStream _in = null;
                    org.omg.CORBA.portable.OutputStream _out = null;
                    try
                    {
                        _out = this._request("_set_errorMessage", true);
                        WStringValueHelper.write(_out, value);
                        // The reply carries no data; _in is kept only so the finally block can
                        // release it.
                        _in = this._invoke(_out);
                        return;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _ex) {
                        // Restarts the loop to rebuild and resend the whole request; the finally
                        // block releases the reply first.
                        continue;
                    }
                    finally
                    {
                        this._releaseReply(_in);
                    }
                }
                else
                {
                    org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("_set_errorMessage", _opsClass);
                    if (_so == null)
                       continue;
                    DeploymentSessionOperations _self = (DeploymentSessionOperations) _so.servant;
                    try
                    {
                        // On the local path the same String reaches the servant without any
                        // marshalling.
                        _self.setErrorMessage(value);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();
                    }
                    catch (RuntimeException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (Error _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    finally
                    {
                        this._servant_postinvoke(_so);
                    }
                }
                // Reached only after a successful local call. Remote success returns directly, and
                // retries use continue, which skips this break.
                break;
            }
        }
        catch (UnknownException _ex)
        {
            if (_ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) _ex.originalEx;
            if (_ex.originalEx instanceof Exception)
                throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
            throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
        }
        catch (SystemException _ex)
        {
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * Passes an exception object to the session. Unlike the string setters, it is marshalled as a
     * full value type, so its class must be serializable and loadable on the receiving side.
     */
    public void setException(Exception ex)
        throws java.rmi.RemoteException
    {
        try
        {
            while (true)
            {
                if (!this._is_local())
                {
                    InputStream _in = null;
                    org.omg.CORBA.portable.OutputStream _out = null;
                    try
                    {
                        // Not an attribute accessor, so the request uses the plain method name.
                        _out = this._request("setException", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ex);
                        _in = this._invoke(_out);
                        return;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _ex) {
                        continue;
                    }
                    finally
                    {
                        this._releaseReply(_in);
                    }
                }
                else
                {
                    org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("setException", _opsClass);
                    if (_so == null)
                       continue;
                    DeploymentSessionOperations _self = (DeploymentSessionOperations) _so.servant;
                    try
                    {
                        // Here the servant receives the caller's own exception object, not a
                        // marshalled copy as on the remote path.
                        _self.setException(ex);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();
                    }
                    catch (RemoteException _ex)
                    {
                        // The operations interface declares RemoteException here, so it is caught
                        // only to notify the servant object and is then rethrown unchanged. Being
                        // neither an UnknownException nor a SystemException, it bypasses the outer
                        // conversion.
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (Error _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    finally
                    {
                        this._servant_postinvoke(_so);
                    }
                }
                // Reached only after the local call completes normally.
                break;
            }
        }
        catch (UnknownException _ex)
        {
            if (_ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) _ex.originalEx;
            if (_ex.originalEx instanceof Exception)
                throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
            throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
        }
        catch (SystemException _ex)
        {
            throw Util.mapSystemException(_ex);
        }
    }


    /**
     * Sends a status line under the plain name setStatusMessage, encoded like setErrorMessage as a
     * value-typed wide string.
     */
    public void setStatusMessage(String message)
        throws java.rmi.RemoteException
    {
        try
        {
            while (true)
            {
                if (!this._is_local())
                {
                    InputStream _in = null;
                    org.omg.CORBA.portable.OutputStream _out = null;
                    try
                    {
                        _out = this._request("setStatusMessage", true);
                        WStringValueHelper.write(_out, message);
                        _in = this._invoke(_out);
                        return;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _ex) {
                        continue;
                    }
                    finally
                    {
                        this._releaseReply(_in);
                    }
                }
                else
                {
                    org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("setStatusMessage", _opsClass);
                    if (_so == null)
                       continue;
                    DeploymentSessionOperations _self = (DeploymentSessionOperations) _so.servant;
                    try
                    {
                        // The local call may throw RemoteException, handled by the catch below
                        // just as in setException.
                        _self.setStatusMessage(message);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();
                    }
                    catch (RemoteException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (Error _ex)
                    {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    finally
                    {
                        this._servant_postinvoke(_so);
                    }
                }
                // Reached only after a local call that completed normally; both remote outcomes
                // either return or continue.
                break;
            }
        }
        catch (UnknownException _ex)
        {
            if (_ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) _ex.originalEx;
            if (_ex.originalEx instanceof Exception)
                throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
            throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
        }
        catch (SystemException _ex)
        {
            // As in the other operations, the mapped RemoteException is thrown, so callers see
            // only RemoteException subclasses for ORB failures.
            throw Util.mapSystemException(_ex);
        }
    }
}
