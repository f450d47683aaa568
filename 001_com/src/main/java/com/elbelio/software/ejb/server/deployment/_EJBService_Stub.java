package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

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
 * Client stub for EJBService over RMI-IIOP. Each call goes over the ORB when the target is remote,
 * or straight to the servant when _is_local() is true, and always surfaces failures as
 * RemoteException or a runtime type.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub
    implements EJBService, EJBServiceOperations
{

    /**
     * Lazily resolves the operations interface through the cached class$ field, so Class.forName
     * runs at most once per cached field. The local path passes this class to _servant_preinvoke,
     * and the servant is then cast to it.
     */
    public static final Class _opsClass = _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations
            != null ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations
            : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations = class$("com.elbelio.software.ejb.server.deployment.EJBServiceOperations"));
    /**
     * Repository ids this stub claims, most derived first. The zero hash part must match what the
     * server side uses, or type checks such as narrow and _is_a will not agree.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBService:0000000000000000",
            "RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.Service:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};
    static Class class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations;
    static Class class$com$hitachi$software$ejb$service$ConfigService;
    static Class class$com$hitachi$software$ejb$server$deployment$JarService;
    static Class class$com$hitachi$software$ejb$http$HttpWebService;
    static Class class$com$hitachi$software$ejb$server$deployment$AppClientContainerService;
    static Class class$com$hitachi$software$ejb$server$deployment$LockService;
    static Class class$com$hitachi$software$ejb$server$deployment$DBInfo;
    static Class array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication;
    static Class class$com$hitachi$software$ejb$server$deployment$EJBApplication;
    static Class array$Ljava$lang$Object;
    static Class array$Ljava$lang$String;
    static Class class$com$hitachi$software$ejb$server$deployment$ServerEnv;
    static Class class$java$util$ArrayList;
    static Class class$com$hitachi$software$ejb$server$deployment$SecurityService;

    /**
     * Returns the shared array itself, not a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Blocks on the server with one int argument and returns its boolean reply. The loop repeats
     * the whole call on a RemarshalException or a null servant, so the call is not bounded by a
     * retry count.
     */
    public boolean awaitServerInitialization(int arg0)
        throws RemoteException
    {
        try
        {
            while (true)
            {
                // The locality check is inside the loop, so each retry chooses the remote or local
                // path anew.
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        // The operation name carries the overload suffix "__long" because IDL has
                        // no overloading. It must stay distinct from the two-argument variant's
                        // name below.
                        OutputStream _out = _request("awaitServerInitialization__long", true);
                        // A Java int is sent as an IDL long, which is 32 bits, so no narrowing
                        // takes place.
                        _out.write_long(arg0);
                        _in = _invoke(_out);
                        return _in.read_boolean();
                    }
                    catch (ApplicationException ex)
                    {
                        // Fetching the stream is required before the reply can be released. No
                        // user exceptions are declared, so any id received here is unexpected.
                        ex.getInputStream();
                        String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                    }
                    catch (RemarshalException ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        // This runs on every exit, including retries. A null _in is passed when
                        // the request failed before any reply came back.
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("awaitServerInitialization__long", _opsClass);
                // A null result means the servant is no longer local, so the loop retries, this
                // time through the remote path.
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    boolean result = _localServant.awaitServerInitialization(arg0);
                    // Only the extended servant object needs to be told about completion. The
                    // plain ServantObject has no such hooks.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (RuntimeException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (Error _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                finally
                {
                    // This is paired with _servant_preinvoke and must run even when the servant
                    // throws.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            // Unwraps a server-side throwable. A runtime exception is rethrown as is, a checked
            // exception is wrapped in ServerException, and anything else is treated as an Error
            // and wrapped in ServerError.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // Converts CORBA system exceptions to their RMI equivalents, for example COMM_FAILURE
            // to a RemoteException subtype.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            // Any other throwable, such as a checked one the interface does not declare, is passed
            // to rethrow$, which is inherited.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same protocol as the one-argument overload. The CommandInfo argument is sent as a valuetype.
     */
    public boolean awaitServerInitialization(int arg0, CommandInfo arg1)
        throws RemoteException
    {
        try
        {
            while (true)
            {
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        // The mangled name encodes both parameter types. It has to match the
                        // server's dispatch name exactly.
                        OutputStream _out = _request("awaitServerInitialization__long__com_elbelio_software_ejb_tools_CommandInfo", true);
                        _out.write_long(arg0);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg1);
                        _in = _invoke(_out);
                        return _in.read_boolean();
                    }
                    catch (ApplicationException ex)
                    {
                        ex.getInputStream();
                        String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                    }
                    catch (RemarshalException ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("awaitServerInitialization__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    boolean result = _localServant.awaitServerInitialization(arg0, arg1);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (RuntimeException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (Error _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Class lookup helper for the cached class fields. A missing class is turned into
     * NoClassDefFoundError, so a failure in a static initializer stops the class from loading.
     */
    static Class class$(String class1)
    {
        try
        {
            return Class.forName(class1);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends the String arguments as boxed wide-string values, so null is allowed. The ints go as
     * IDL longs. The result is an int read from the reply.
     */
    public int clearPool(String arg0, String arg1, int arg2, String arg3, int arg4, CommandInfo arg5)
        throws RemoteException
    {
        try
        {
            while (true)
            {
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        OutputStream _out = _request("clearPool", true);
                        // The write order must match the parameter order the server reads.
                        // Reordering these lines breaks the wire format silently.
                        WStringValueHelper.write(_out, arg0);
                        WStringValueHelper.write(_out, arg1);
                        _out.write_long(arg2);
                        WStringValueHelper.write(_out, arg3);
                        _out.write_long(arg4);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg5);
                        _in = _invoke(_out);
                        return _in.read_long();
                    }
                    catch (ApplicationException ex)
                    {
                        ex.getInputStream();
                        String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                    }
                    catch (RemarshalException ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("clearPool", _opsClass);
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    int result = _localServant.clearPool(arg0, arg1, arg2, arg3, arg4, arg5);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (RuntimeException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (Error _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Void operation. A reply stream is still obtained and released, so server-side exceptions
     * still reach the caller.
     */
    public void closePoolScrubber(String arg0, int arg1, CommandInfo arg2)
        throws RemoteException
    {
        try
        {
            while (true)
            {
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        OutputStream _out = _request("closePoolScrubber", true);
                        WStringValueHelper.write(_out, arg0);
                        _out.write_long(arg1);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg2);
                        _in = _invoke(_out);
                        // Nothing is read from a void reply. The finally block still releases _in.
                        return;
                    }
                    catch (ApplicationException ex)
                    {
                        ex.getInputStream();
                        String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                    }
                    catch (RemarshalException ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("closePoolScrubber", _opsClass);
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    _localServant.closePoolScrubber(arg0, arg1, arg2);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                }
                catch (RemoteException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (RuntimeException _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (Error _exception)
                {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
                // This is reached only after the local call completes normally. Exceptions leave
                // through the throws above.
                return;
            }
        }
        catch (UnknownException ex)
        {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // This method has no Throwable handler like the others do. Checked exceptions other
            // than RemoteException cannot arise here, because the local servant declares only
            // RemoteException.
            throw Util.mapSystemException(ex);
        }
    }

}
