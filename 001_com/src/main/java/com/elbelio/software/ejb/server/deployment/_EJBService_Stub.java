/*
 * Client-side RMI-IIOP stub for the deployment service's remote interface. Each public method
 * either marshals its arguments into a CORBA request, sends it and decodes the reply, or, when the
 * target lives in the same ORB, calls the servant directly through the EJBServiceOperations
 * interface. Each method runs the same loop: _is_local() picks the path, and a RemarshalException
 * or a null ServantObject sends control back to the top. The reply stream or servant object is
 * released on every exit. Failures are normalised on the way out: UnknownException is unwrapped,
 * SystemException goes through Util.mapSystemException, and in most methods any other throwable
 * passes through rethrow$ unchanged. The static Class fields are lazy caches filled by class$ and
 * shared by all the unmarshalling code.
 */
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
import javax.rmi.PortableRemoteObject;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.http.HttpWebService;
import java.util.ArrayList;

/**
 * Adds this interface's operations on top of the inherited stub; _request, _invoke, _releaseReply,
 * _is_local and the servant pre- and post-invoke calls all come from the superclass chain, which
 * is why they appear unqualified throughout.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub
    implements EJBService, EJBServiceOperations
{

    /**
     * Resolved once, at class initialisation, with the same null-check-then-load idiom the methods
     * use for their Class caches. It is passed to every _servant_preinvoke call as the expected
     * servant type, so the servant field of a non-null result can be cast to EJBServiceOperations.
     */
    public static final Class _opsClass = _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations
            != null ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations
            : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations = class$("com.elbelio.software.ejb.server.deployment.EJBServiceOperations"));
    /**
     * Repository ids reported by _ids(): five entries, this service's id first, followed by the
     * four other types this stub also claims to support.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBService:0000000000000000",
            "RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.Service:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};
    /**
     * Lazily filled Class caches: at each use site the field is tested for null, loaded through
     * class$ if empty, then reused. If two threads hit an empty field at once, both load the
     * class, but Class.forName gives both the same Class object, so the second store changes
     * nothing.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBServiceOperations;
    static Class class$com$hitachi$software$ejb$service$ConfigService;
    static Class class$com$hitachi$software$ejb$server$deployment$JarService;
    static Class class$com$hitachi$software$ejb$http$HttpWebService;
    static Class class$com$hitachi$software$ejb$server$deployment$AppClientContainerService;
    static Class class$com$hitachi$software$ejb$server$deployment$LockService;
    static Class class$com$hitachi$software$ejb$server$deployment$DBInfo;
    /**
     * Holds the Class for EJBApplication[], loaded from its JVM binary name of the form "[L...;",
     * so read_value knows to rebuild an array of that element type.
     */
    static Class array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication;
    static Class class$com$hitachi$software$ejb$server$deployment$EJBApplication;
    /**
     * Array Class caches for Object[] (read by both listThread overloads) and String[] (read by
     * both getEjbDestinationReferences overloads).
     */
    static Class array$Ljava$lang$Object;
    static Class array$Ljava$lang$String;
    static Class class$com$hitachi$software$ejb$server$deployment$ServerEnv;
    /**
     * Cache for ArrayList, the declared reply type of listPoolScrubber and scrubPoolScrubber.
     */
    static Class class$java$util$ArrayList;
    static Class class$com$hitachi$software$ejb$server$deployment$SecurityService;

    /**
     * Every instance of the stub hands back this same static id list, whatever object it refers
     * to.
     */
    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Sends one int under the name awaitServerInitialization__long, the mangled form that tells
     * this overload apart from the one that also takes a CommandInfo, and returns the server's
     * boolean. A collocated servant is called directly instead.
     */
    public boolean awaitServerInitialization(int arg0)
        throws RemoteException
    {
        try
        {
            // Each pass re-checks _is_local(), so a retry after a remarshal or after a missing
            // servant can switch between the remote and the local path.
            while (true)
            {
                // Remote path: the object is not in this ORB, so the call is marshalled and sent.
                if (!_is_local())
                {
                    // Declared outside the try so the finally block can release whatever reply was
                    // obtained. It stays null if _request or _invoke throws.
                    InputStream _in = null;
                    try
                    {
                        // The true flag asks for a reply, so _invoke blocks until the server
                        // answers and hands back the reply stream.
                        OutputStream _out = _request("awaitServerInitialization__long", true);
                        // A Java int travels as a 32-bit IDL long, so every int value, negatives
                        // included, arrives unchanged.
                        _out.write_long(arg0);
                        // _invoke signals a user exception in the reply with ApplicationException
                        // and asks for a resend with RemarshalException. Both are handled below.
                        _in = _invoke(_out);
                        return _in.read_boolean();
                    }
                    catch (ApplicationException ex)
                    {
                        // The user exception's body is fetched but not decoded. Only its
                        // repository id goes into the UnexpectedException message, because the
                        // method declares no application exceptions to map it to.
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
                        // Runs on every exit, including the remarshal retry, so each attempt's
                        // reply is handed back before the next one starts. If _invoke threw, _in
                        // is still null, and that null is what gets passed.
                        _releaseReply(_in);
                    }
                }
                // Local path: asks the ORB for the collocated servant for this operation name. A
                // null result means none is available right now.
                ServantObject _so = _servant_preinvoke("awaitServerInitialization__long", _opsClass);
                // There is no delay and no retry limit. The loop repeats until the ORB yields a
                // servant or _is_local() turns false.
                if (_so == null)
                    continue;
                // The cast holds because _opsClass was given to _servant_preinvoke as the expected
                // type.
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    // The call runs on the caller's thread with no marshalling at all; the int is
                    // passed as is.
                    boolean result = _localServant.awaitServerInitialization(arg0);
                    // ServantObjectExt is optional. When the ORB supplies it, it is told how the
                    // call ended before _servant_postinvoke runs in the finally block.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    // Each failure kind is reported to the ServantObjectExt, if present, and then
                    // rethrown unchanged. The three clauses cover RemoteException and every
                    // unchecked throwable.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (RuntimeException _exception)
                {
                    // Unchecked exceptions from the servant get the same report-then-rethrow
                    // treatment.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                catch (Error _exception)
                {
                    // Errors are reported too, so the ORB's bookkeeping sees every way the servant
                    // call can end.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                }
                finally
                {
                    // Pairs with the successful _servant_preinvoke above. It runs after the result
                    // has been computed, but before that value leaves the method.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            // UnknownException wraps a non-CORBA throwable raised on the server. A
            // RuntimeException is rethrown as itself, any other Exception is wrapped in
            // ServerException, and anything else is cast to Error and wrapped in ServerError; a
            // Throwable that is neither would make that cast throw ClassCastException.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // Util.mapSystemException turns the CORBA system exception into a
            // java.rmi.RemoteException subtype, for example OBJECT_NOT_EXIST into
            // NoSuchObjectException, so callers only see RMI exception types.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            // Catches every other throwable, including the UnexpectedException built above, and
            // rethrow$ throws it unchanged. The RuntimeException return type of rethrow$ only
            // gives this throw statement something to throw.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Overload that also ships a CommandInfo. The mangled name appends the CommandInfo type, so
     * the server can tell it from the int-only form; the reply is a single boolean.
     */
    public boolean awaitServerInitialization(int arg0, CommandInfo arg1)
        throws RemoteException
    {
        try
        {
            // Same retry loop as the int-only overload: each pass picks the remote or local path
            // afresh.
            while (true)
            {
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        // The operation string must match what the server's dispatcher expects
                        // character for character. Renaming the Java type of a parameter changes
                        // this mangled name.
                        OutputStream _out = _request("awaitServerInitialization__long__com_elbelio_software_ejb_tools_CommandInfo", true);
                        // Arguments are written in declaration order: the int as an IDL long, then
                        // the CommandInfo through write_value. The cast to the CORBA 2.3 stream is
                        // needed to reach that method. The server reads the fields in the same
                        // order, so swapping the writes would corrupt the request.
                        _out.write_long(arg0);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg1);
                        // CommandInfo has been serialized into the request, so the server works on
                        // a copy, and a null is sent as a null value.
                        _in = _invoke(_out);
                        // The reply holds just the boolean result.
                        return _in.read_boolean();
                    }
                    catch (ApplicationException ex)
                    {
                        // Only the repository id of the unexpected user exception survives into
                        // the message.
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
                        // Releases this attempt's reply before the method returns, throws or loops
                        // for a resend.
                        _releaseReply(_in);
                    }
                }
                // The local lookup uses the same mangled name as the remote request.
                ServantObject _so = _servant_preinvoke("awaitServerInitialization__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                // No servant at the moment: go round the loop again.
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    // Unlike the remote path, the servant receives the caller's own CommandInfo
                    // object, not a serialized copy, so any change the servant makes to it is
                    // visible to the caller.
                    boolean result = _localServant.awaitServerInitialization(arg0, arg1);
                    // Normal completion is reported before the finally block's postinvoke, while
                    // the servant is still held.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    // Each failure kind is reported, then rethrown as it is.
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
                    // Must run once for each non-null servant obtained above, whether the call
                    // returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            // Unwraps the server-side throwable: RuntimeException as itself, other Exceptions
            // inside ServerException, the rest inside ServerError.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // Converts the CORBA system exception into its RemoteException counterpart.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            // Any other throwable, including the UnexpectedException, leaves unchanged through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Loads a class by binary name with Class.forName, which uses this class's own loader. Used by
     * every lazy Class cache in the stub.
     */
    static Class class$(String class1)
    {
        try
        {
            // For array types the name has the "[L...;" form, for example the EJBApplication[]
            // cache.
            return Class.forName(class1);
        }
        catch (ClassNotFoundException ex)
        {
            // Converting to an Error lets the field initialisers and ternary cache expressions
            // call class$ without handling the checked ClassNotFoundException. Only the message is
            // carried over.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends three strings and two ints, plus a CommandInfo, and returns the int the server
     * computes. The plain name clearPool is what the server's dispatcher matches, so renaming or
     * overloading the method means changing this string too.
     */
    public int clearPool(String arg0, String arg1, int arg2, String arg3, int arg4, CommandInfo arg5)
        throws RemoteException
    {
        try
        {
            while (true)
            {
                // Remote path when the target is not collocated.
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        // A reply is requested because the method returns an int.
                        OutputStream _out = _request("clearPool", true);
                        // Parameters go in declaration order arg0 to arg5. Strings are written as
                        // boxed wide-string values, which can carry a null; ints are written as
                        // IDL longs.
                        WStringValueHelper.write(_out, arg0);
                        WStringValueHelper.write(_out, arg1);
                        _out.write_long(arg2);
                        WStringValueHelper.write(_out, arg3);
                        _out.write_long(arg4);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg5);
                        // Sends the request and waits for the reply stream.
                        _in = _invoke(_out);
                        // read_long yields the 32-bit result directly as a Java int.
                        return _in.read_long();
                    }
                    catch (ApplicationException ex)
                    {
                        // The user exception is reported only by its id, wrapped in an
                        // UnexpectedException.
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
                        // Runs before the return, the throw or the remarshal retry alike.
                        _releaseReply(_in);
                    }
                }
                // Local path: ask for the collocated servant.
                ServantObject _so = _servant_preinvoke("clearPool", _opsClass);
                // No servant: loop and re-check _is_local().
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    // The six arguments go to the servant as they are; the strings and the
                    // CommandInfo are shared with the caller, not copied.
                    int result = _localServant.clearPool(arg0, arg1, arg2, arg3, arg4, arg5);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch (RemoteException _exception)
                {
                    // Report the failure, if the ORB wants to know, then rethrow it unchanged.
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
                    // Releases the servant after the call, success or failure.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException ex)
        {
            // Same unwrapping of server-side throwables as the other operations.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // CORBA system failures become RemoteException subtypes.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable undeclared$)
        {
            // Passes any remaining throwable through unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns nothing, but a reply is still requested, so the caller waits for the server and sees
     * its exceptions. Sends a string, an int and a CommandInfo.
     */
    public void closePoolScrubber(String arg0, int arg1, CommandInfo arg2)
        throws RemoteException
    {
        try
        {
            // Retry loop shared by the remote and local paths.
            while (true)
            {
                if (!_is_local())
                {
                    InputStream _in = null;
                    try
                    {
                        // Operation name closePoolScrubber, unmangled because it is not overloaded
                        // here.
                        OutputStream _out = _request("closePoolScrubber", true);
                        // Write order matters: string, then int, then CommandInfo.
                        WStringValueHelper.write(_out, arg0);
                        _out.write_long(arg1);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(arg2);
                        // Blocks until the server has finished the operation.
                        _in = _invoke(_out);
                        // The reply carries no payload. Returning at once still lets the finally
                        // block release it.
                        return;
                    }
                    catch (ApplicationException ex)
                    {
                        // Only the user exception's id is kept.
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
                        // Releases the empty reply on every exit.
                        _releaseReply(_in);
                    }
                }
                // Local path lookup.
                ServantObject _so = _servant_preinvoke("closePoolScrubber", _opsClass);
                if (_so == null)
                    continue;
                EJBServiceOperations _localServant = (EJBServiceOperations)_so.servant;
                try
                {
                    // The servant gets the caller's objects directly.
                    _localServant.closePoolScrubber(arg0, arg1, arg2);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                }
                catch (RemoteException _exception)
                {
                    // Report and rethrow each failure kind.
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
                    // Releases the servant before control falls through to the return below.
                    _servant_postinvoke(_so);
                }
                // Normal local completion leaves the method here, after the finally block has run.
                return;
            }
        }
        catch (UnknownException ex)
        {
            // Server-side throwables are unwrapped or wrapped as in the other operations.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch (SystemException ex)
        {
            // Maps CORBA system exceptions. This method has no catch-all, so other throwables
            // propagate as they are.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends an EarDescriptor and a CommandInfo, both by value, and receives an EJBApplication as a
     * remote object reference narrowed to that interface. The inner try converts CORBA exceptions;
     * the outer one hands every other throwable, including those raised by the inner handlers, to
     * rethrow$.
     */
    public EJBApplication createJ2eeApplication(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
        // Outer try: catch-all that rethrows unchanged whatever the inner handlers let through or
        // throw themselves.
        try {
            // Inner try: handles UnknownException and SystemException from either path.
            try {
                // Each pass chooses the path again, so a remarshal or a missing servant can change
                // the route.
                while(true) {
                    if(!_is_local()) {
                        // Must start null so the finally block can release it even if _invoke
                        // fails.
                        InputStream $in = null;
                        try {
                            // Operation name createJ2eeApplication; the descriptor goes first,
                            // then the CommandInfo, both serialized.
                            OutputStream $out = _request("createJ2eeApplication", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(earDescriptor);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(commandInfo);
                            // Waits for the reply, or for an ApplicationException or
                            // RemarshalException.
                            $in = _invoke($out);
                            // read_Object is given the EJBApplication class so it can build a stub
                            // of that type. The Class is loaded at most once and cached.
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            // narrow checks that the reference supports EJBApplication and returns
                            // an object castable to it; it throws ClassCastException if the
                            // reference cannot be narrowed.
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            // An unexpected user exception is reported only by its id.
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            // Releases the reply. After a remarshal, the empty handler just falls
                            // to the end of the loop body, so this runs before the request is sent
                            // again.
                            _releaseReply($in);
                        }
                    } else {
                        // Local path: only taken when the object is in this ORB.
                        ServantObject $so = _servant_preinvoke("createJ2eeApplication", _opsClass);
                        // No servant: skip to the next pass of the loop.
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            // The servant receives the caller's descriptor and CommandInfo objects
                            // themselves, not serialized copies.
                            EJBApplication ejbApplication = servant.createJ2eeApplication(earDescriptor, commandInfo);
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(RemoteException ex) {
                            // Report and rethrow; the three clauses cover RemoteException and all
                            // unchecked throwables.
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            // Runs once per servant obtained, before the result or exception
                            // leaves.
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                // A server-side RuntimeException is rethrown as itself.
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                // CORBA system exceptions become RemoteException subtypes.
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            // Anything else, such as the UnexpectedException or the ServerException built above,
            // leaves unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up an application by name plus an int option and returns it as a narrowed
     * EJBApplication reference. The mangled name find__CORBA_WStringValue__long lists the IDL
     * types of the String and the int, telling this overload from the other find forms.
     */
    public EJBApplication find(String applicationName, int corbaHandlingPolicy) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        InputStream $in = null;
                        try {
                            // The name must stay in step with the parameter list: adding a
                            // parameter changes the suffix.
                            OutputStream $out = _request("find__CORBA_WStringValue__long", true);
                            // The name goes first as a boxed wide string, so a null name can be
                            // sent.
                            WStringValueHelper.write($out, applicationName);
                            // The int option follows as an IDL long.
                            $out.write_long(corbaHandlingPolicy);
                            $in = _invoke($out);
                            // Reads the returned object reference, typed by the cached
                            // EJBApplication class.
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            // Narrowing yields an object of the interface type, or a
                            // ClassCastException if the reference does not support it.
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            // Unexpected user exceptions are reported by id only.
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            // Releases the reply on success, error and remarshal alike.
                            _releaseReply($in);
                        }
                    } else {
                        // Local path, same operation name as the remote request.
                        ServantObject $so = _servant_preinvoke("find__CORBA_WStringValue__long", _opsClass);
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            // Direct call; the servant sees the caller's own String.
                            EJBApplication ejbApplication = servant.find(applicationName, corbaHandlingPolicy);
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(EJBServerException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RemoteException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            // Releases the servant after the call.
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                // Unwraps the server-side throwable as in every other operation.
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                // Maps CORBA system failures to RemoteException subtypes.
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            // Rethrows anything else unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Three-argument find: a name and two ints, sent as find__CORBA_WStringValue__long__long, with
     * the result narrowed to EJBApplication.
     */
    public EJBApplication find(String applicationName, int corbaHandlingPolicy, int extraOption) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        InputStream $in = null;
                        try {
                            // The second __long in the suffix stands for the extra int parameter.
                            OutputStream $out = _request("find__CORBA_WStringValue__long__long", true);
                            WStringValueHelper.write($out, applicationName);
                            $out.write_long(corbaHandlingPolicy);
                            // The extra int goes last, matching the declaration order.
                            $out.write_long(extraOption);
                            $in = _invoke($out);
                            // The cached Class drives both the read and the narrow below.
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            // Reported by id only.
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            // Reply released on each exit.
                            _releaseReply($in);
                        }
                    } else {
                        // Local path lookup for the three-argument overload.
                        ServantObject $so = _servant_preinvoke("find__CORBA_WStringValue__long__long", _opsClass);
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            // All three arguments are passed straight to the servant.
                            EJBApplication ejbApplication = servant.find(applicationName, corbaHandlingPolicy, extraOption);
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(EJBServerException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RemoteException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            // Servant released after the call.
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                // Server-side throwables are unwrapped or wrapped.
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                // System exceptions mapped to RMI form.
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            // Anything else rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

    //---------------------------------------- find ----------------------------------------
    public EJBApplication find(String in1, int in2, int in3, CommandInfo in4) throws RemoteException {
        // Four-argument find: a name, two ints and a CommandInfo, read back as a narrowed
        // EJBApplication reference. Here the loop is an if for the remote case followed by the
        // local code, and a null servant simply falls off the end of the loop body.
        try {
            try {
                // Each pass re-checks _is_local(), so the path can change between retries.
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            // The suffix lists all four parameter types; the CommandInfo part
                            // names its full package path.
                            OutputStream _os = _request("find__CORBA_WStringValue__long__long__com_elbelio_software_ejb_tools_CommandInfo",
                                    true);
                            // Writes the name, the two ints, then the CommandInfo by value, in
                            // declaration order.
                            WStringValueHelper.write(_os, in1);
                            _os.write_long(in2);
                            _os.write_long(in3);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _os).write_value(in4);
                            // Sends the request and waits for the reply.
                            _is = _invoke(_os);
                            // Read and narrow happen in one expression. The cached Class is used
                            // twice, and only the first use can trigger a load: by the second, the
                            // field is already set.
                            return (EJBApplication) PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication"))),
                                    class$com$hitachi$software$ejb$server$deployment$EJBApplication != null
                                    ? class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch (ApplicationException _aex) {
                            _aex.getInputStream();
                            String id = _aex.getId();
                            // Only the id of the unexpected user exception is reported.
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            continue; // loop around again
                        } finally {
                            // Releases the reply before the return, the throw or the next pass.
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke(
                            "find__CORBA_WStringValue__long__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    // Runs only when the ORB supplied a servant. A servant is only looked for once
                    // the remote branch has been skipped, because that branch always returns,
                    // throws or continues.
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            // The servant gets the caller's String and CommandInfo directly.
                            EJBApplication find__result = servant.find(in1, in2, in3, in4);
                            // Tell the ORB the call completed normally, if it supports the
                            // extension.
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return find__result;
                        } catch (RemoteException ex) {
                            // Report and rethrow each failure kind.
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            // Must run once for every non-null servant.
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                // RuntimeExceptions from the server come back as themselves.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                // CORBA system exceptions become RemoteException subtypes.
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            // Other throwables leave unchanged.
            throw rethrow$(thrown);
        }
    }

    //---------------------------------------- findAll ----------------------------------------
    public EJBApplication[] findAll(int in1) throws RemoteException {
        // Returns an array of applications for one int argument. The reply is an EJBApplication[]
        // passed by value, so read_value rebuilds a local array from the reply rather than
        // returning a remote reference.
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            // Overload-mangled name findAll__long for the single-int form.
                            OutputStream _os = _request("findAll__long", true);
                            // The int goes as an IDL long.
                            _os.write_long(in1);
                            _is = _invoke(_os);
                            // read_value needs the array class to know what to rebuild. The class
                            // is loaded from its binary name the first time it is needed and
                            // cached.
                            return (EJBApplication[]) ((org.omg.CORBA_2_3.portable.InputStream) _is)
                                    .read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        } catch (ApplicationException _aex) {
                            _aex.getInputStream();
                            String id = _aex.getId();
                            // The user exception is reported only by its id.
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            continue; // loop around again
                        } finally {
                            // Reply released on every exit.
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke("findAll__long", _opsClass);
                    // Only a non-null servant is used; otherwise the loop runs again.
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            // The servant returns its own array object, with no copy made on this
                            // path.
                            EJBApplication[] findAll__result = servant.findAll(in1);
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return findAll__result;
                        } catch (EJBServerException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RemoteException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            // Servant released after the call.
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                // Server-side RuntimeException rethrown as itself.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                // System exceptions mapped to RMI form.
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            // Everything else rethrown unchanged.
            throw rethrow$(thrown);
        }
    }

    //---------------------------------------- findAll ----------------------------------------
    public EJBApplication[] findAll(int in1, int in2) throws RemoteException {
        // Two-int findAll, mangled findAll__long__long. It marshals both ints in order and reads
        // an EJBApplication[] by value, exactly as the single-int form does.
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            // The two __long parts of the suffix stand for the two int parameters.
                            OutputStream _os = _request("findAll__long__long", true);
                            _os.write_long(in1);
                            // The second int follows the first; the server reads them in this
                            // order.
                            _os.write_long(in2);
                            _is = _invoke(_os);
                            // Rebuilds the returned array using the cached array class.
                            return (EJBApplication[]) ((org.omg.CORBA_2_3.portable.InputStream) _is)
                                    .read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        } catch (ApplicationException _aex) {
                            _aex.getInputStream();
                            String id = _aex.getId();
                            // Reported by id only.
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            continue; // loop around again
                        } finally {
                            // Reply released before the return, the throw or a retry.
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke("findAll__long__long", _opsClass);
                    // Skip to the next pass if there is no servant.
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            // Both ints are passed straight to the servant.
                            EJBApplication[] findAll__result = servant.findAll(in1, in2);
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return findAll__result;
                        } catch (EJBServerException ex) {
                            // EJBServerException is reported and rethrown like the broader clauses
                            // below.
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RemoteException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            // Servant released after the call.
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                // Server-side throwables unwrapped.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                // System exceptions mapped.
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            // Anything else rethrown unchanged.
            throw rethrow$(thrown);
        }
    }
    
    /**
     * Three-argument findAll: two ints and a CommandInfo, returning an EJBApplication[] rebuilt by
     * read_value. The local path uses continue for a null servant rather than an if block.
     */
    public EJBApplication[] findAll(int start, int count, CommandInfo info)
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            // The suffix adds the CommandInfo type after the two longs.
                            OutputStream _os = _request("findAll__long__long__com_elbelio_software_ejb_tools_CommandInfo", true);
                            // Order on the wire: start, count, then info by value.
                            _os.write_long(start);
                            _os.write_long(count);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(info);
                            // Waits for the server's reply.
                            _is = _invoke(_os);
                            // Decodes the array by value using the cached array class.
                            return (EJBApplication[])((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication != null ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            // Only the id survives into the UnexpectedException.
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            continue;
                        }
                        finally {
                            // Reply released on each exit.
                            _releaseReply(_is);
                        }
                    }
                    // Local path lookup under the same mangled name.
                    ServantObject _so = _servant_preinvoke("findAll__long__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    // No servant: try again from the top.
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        // The servant receives info itself, not a serialized copy.
                        EJBApplication[] applications = _self.findAll(start, count, info);
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return applications;
                    }
                    catch(RemoteException rexception) {
                        // Report and rethrow each failure kind.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(RuntimeException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        // Servant released after the call.
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                // A server-side RuntimeException is rethrown as itself; other kinds are wrapped.
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                // Maps CORBA system exceptions.
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            // Passes any other throwable through unchanged.
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Attribute-style read: the no-argument getter is sent as _get_appClientContainerService with
     * an empty request body, and the reply holds an object reference narrowed to
     * AppClientContainerService.
     */
    public AppClientContainerService getAppClientContainerService()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    // Remote path.
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            // Request creation and sending are folded into one call because there
                            // are no arguments to write.
                            _is = _invoke(_request("_get_appClientContainerService", true));
                            // Reads the reference with the cached Class and narrows it; a
                            // reference that cannot be narrowed raises ClassCastException.
                            return (AppClientContainerService)PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$server$deployment$AppClientContainerService != null ? class$com$hitachi$software$ejb$server$deployment$AppClientContainerService : (class$com$hitachi$software$ejb$server$deployment$AppClientContainerService = class$("com.elbelio.software.ejb.server.deployment.AppClientContainerService"))), class$com$hitachi$software$ejb$server$deployment$AppClientContainerService != null ? class$com$hitachi$software$ejb$server$deployment$AppClientContainerService : (class$com$hitachi$software$ejb$server$deployment$AppClientContainerService = class$("com.elbelio.software.ejb.server.deployment.AppClientContainerService")));
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            // Reported by id only.
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            continue;
                        }
                        finally {
                            // Releases the reply whatever happened.
                            _releaseReply(_is);
                        }
                    }
                    // The local lookup uses the same attribute operation name.
                    ServantObject _so = _servant_preinvoke("_get_appClientContainerService", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        // The servant's getter is called directly.
                        AppClientContainerService appclientcontainerservice = _self.getAppClientContainerService();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return appclientcontainerservice;
                    }
                    catch(RuntimeException rexception) {
                        // Only unchecked failures are reported here. Any other throwable still
                        // passes through the finally block to postinvoke.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        // Servant released after the call.
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                // Server-side throwables unwrapped or wrapped.
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            // Other throwables rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Reads the _get_appsPath attribute. The reply is a boxed wide string, so a null path from the
     * server comes back as null.
     */
    public String getAppsPath()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            // No arguments, so request and invoke are combined.
                            _is = _invoke(_request("_get_appsPath", true));
                            // Decodes the string value from the reply.
                            return WStringValueHelper.read(_is);
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            // Remarshal: the finally block releases the reply, then the loop
                            // resends.
                            continue;
                        }
                        finally {
                            _releaseReply(_is);
                        }
                    }
                    // Local path lookup.
                    ServantObject _so = _servant_preinvoke("_get_appsPath", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        // The servant's own String is returned.
                        String s = _self.getAppsPath();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return s;
                    }
                    catch(RuntimeException rexception) {
                        // Report and rethrow unchecked failures.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        // Servant released.
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                // Server-side throwables handled as elsewhere.
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                // CORBA system failures mapped.
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Reads the _get_configService attribute and narrows the returned reference to ConfigService.
     */
    public ConfigService getConfigService()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            // Empty request body for an attribute read.
                            _is = _invoke(_request("_get_configService", true));
                            // Read and narrow use the cached ConfigService class, loaded at most
                            // once by the first use.
                            return (ConfigService)PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$service$ConfigService != null ? class$com$hitachi$software$ejb$service$ConfigService : (class$com$hitachi$software$ejb$service$ConfigService = class$("com.elbelio.software.ejb.service.ConfigService"))), class$com$hitachi$software$ejb$service$ConfigService != null ? class$com$hitachi$software$ejb$service$ConfigService : (class$com$hitachi$software$ejb$service$ConfigService = class$("com.elbelio.software.ejb.service.ConfigService")));
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            // Remarshal request: send again after the finally block releases the
                            // reply.
                            continue;
                        }
                        finally {
                            _releaseReply(_is);
                        }
                    }
                    // Local path lookup.
                    ServantObject _so = _servant_preinvoke("_get_configService", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        // Direct call to the servant's getter.
                        ConfigService configservice = _self.getConfigService();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return configservice;
                    }
                    catch(RuntimeException rexception) {
                        // Report and rethrow.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        // Servant released after the call.
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                // Server-side throwables unwrapped.
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            // Anything else rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Reads the _get_containerPath attribute as a string. The local branch sits in an else and
     * keeps its result in a variable, so the return happens only after the finally block has
     * called _servant_postinvoke.
     */
    public String getContainerPath()
        throws RemoteException
    {
        // Outer try: catch-all for whatever the inner handlers raise or miss.
        try {
        // Inner try: CORBA exception conversion.
        try {
        while(true)
        {
        // Remote when the target is not in this ORB.
        if(!_is_local())
        {
            InputStream $in = null;
            try {
// Attribute read with no arguments.
OutputStream $out = _request("_get_containerPath", true);
// Sends the request and waits for the reply.
$in = _invoke($out);
// Decodes the boxed wide string, which may be null.
String $result = WStringValueHelper.read($in);
return $result;
}
catch(ApplicationException $ex)
{
// The user exception is reported by id only.
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
// Releases the reply on each exit, including the remarshal retry.
_releaseReply($in);
}

        } else
        {
            // Local path lookup.
            ServantObject $so = _servant_preinvoke("_get_containerPath", _opsClass);
            // No servant: go round again.
            if($so == null)
                continue;
            // Assigned inside the try; only read after it has completed normally.
            String result;
            try
            {
// Direct call through the operations interface.
result = ((EJBServiceOperations)$so.servant).getContainerPath();
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
// Report and rethrow each unchecked failure.
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
// Releases the servant before the stored result is returned below.
_servant_postinvoke($so);
}
// Only reached when the try completed normally, so result is always set here.
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	// Server-side throwables unwrapped or wrapped.
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	// CORBA system failures mapped.
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	// Any other throwable rethrown unchanged.
	throw rethrow$($ex);
	}
    }

    /**
     * Reads the _get_containerVersion attribute, an IDL long read back as a Java int. Same
     * else-branch layout as getContainerPath.
     */
    public int getContainerVersion()
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
// No-argument attribute request.
OutputStream $out = _request("_get_containerVersion", true);
$in = _invoke($out);
// The 32-bit value comes back as an int.
int $result = $in.read_long();
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
// Reported by id only.
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
// Reply released on every exit.
_releaseReply($in);
}

        } else
        {
            // Local lookup.
            ServantObject $so = _servant_preinvoke("_get_containerVersion", _opsClass);
            if($so == null)
                continue;
            // Set only when the servant call returns normally.
            int result;
            try
            {
// Direct call to the servant's getter.
result = ((EJBServiceOperations)$so.servant).getContainerVersion();
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
// Report and rethrow.
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
// Servant released before the return.
_servant_postinvoke($so);
}
// Returns the value captured inside the try.
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	// Server-side throwables unwrapped.
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	// System exceptions mapped.
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	throw rethrow$($ex);
	}
    }

    /**
     * Because it takes a CommandInfo, this is an ordinary operation rather than an attribute read.
     * It is sent under the plain name getContainerVersion with the CommandInfo as its only
     * argument, and an int comes back.
     */
    public int getContainerVersion(CommandInfo cmdinfo)
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
// This plain name must not be confused with the attribute name _get_containerVersion used by the
// no-argument form.
OutputStream $out = _request("getContainerVersion", true);
((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(cmdinfo);
// The CommandInfo has just been serialized into the request.
$in = _invoke($out);
// The version is read as a 32-bit int.
int $result = $in.read_long();
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
_releaseReply($in);
}

        } else
        {
            // Local lookup under the plain operation name.
            ServantObject $so = _servant_preinvoke("getContainerVersion", _opsClass);
            if($so == null)
                continue;
            int result;
            try
            {
// The servant receives the caller's CommandInfo itself.
result = ((EJBServiceOperations)$so.servant).getContainerVersion(cmdinfo);
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RemoteException ex)
{
// RemoteException is reported too, then rethrown.
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(RuntimeException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
// Servant released before the return.
_servant_postinvoke($so);
}
// Returns the value set inside the try.
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	// Server-side throwables unwrapped.
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	// System exceptions mapped.
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	// Anything else rethrown unchanged.
	throw rethrow$($ex);
	}
    }

    /**
     * Reads the _get_DBInfo attribute, with an upper-case DB that the server must match exactly,
     * and narrows the returned reference to DBInfo.
     */
    public DBInfo getDBInfo()
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
// No arguments to marshal.
OutputStream $out = _request("_get_DBInfo", true);
$in = _invoke($out);
// Reads and narrows with the cached DBInfo class; ClassCastException results if the reference does
// not support DBInfo.
DBInfo $result = (DBInfo)
PortableRemoteObject.narrow($in.read_Object(
							class$com$hitachi$software$ejb$server$deployment$DBInfo != null ? class$com$hitachi$software$ejb$server$deployment$DBInfo : (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo"))), class$com$hitachi$software$ejb$server$deployment$DBInfo != null ? class$com$hitachi$software$ejb$server$deployment$DBInfo : (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")));
// Returns the narrowed reference.
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
// Reported by id only.
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
// Reply released on every exit.
_releaseReply($in);
}

        } else
        {
            // Local lookup.
            ServantObject $so = _servant_preinvoke("_get_DBInfo", _opsClass);
            if($so == null)
                continue;
            DBInfo result;
            try
            {
// Direct call to the servant.
result = ((EJBServiceOperations)$so.servant).getDBInfo();
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
// Report and rethrow.
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
// Servant released before the return below.
_servant_postinvoke($so);
}
// The value stored inside the try.
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	// Server-side throwables unwrapped.
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	// System exceptions mapped.
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	throw rethrow$($ex);
	}
    }

    /**
     * Operation getDBInfo with a CommandInfo, returning a narrowed DBInfo reference. A null
     * servant on the local path falls through to the end of the loop body, and the loop runs again
     * without an explicit continue.
     */
    public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo(com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    // Remote path.
                    if (!this._is_local()) {
                        // Declared before the try with the reply stream, so both are in scope for
                        // the handlers and the finally block.
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            // Plain operation name, since this form takes an argument.
                            _wout = this._request("getDBInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value(arg0);
                            // Sends the serialized CommandInfo and waits for the reply.
                            _rep_in = this._invoke(_wout);
                            // The cache test is written the other way round here (== null first),
                            // but the effect is the same: load once, then reuse for both the read
                            // and the narrow.
                            return (com.elbelio.software.ejb.server.deployment.DBInfo)javax.rmi.PortableRemoteObject.narrow(_rep_in.read_Object((class$com$hitachi$software$ejb$server$deployment$DBInfo == null) ? (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")) : class$com$hitachi$software$ejb$server$deployment$DBInfo), (class$com$hitachi$software$ejb$server$deployment$DBInfo == null) ? (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")) : class$com$hitachi$software$ejb$server$deployment$DBInfo);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            // Reported by id only.
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            // Resend after the finally block releases this reply.
                            continue;
                        } finally {
                            // Releases the reply on each exit.
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getDBInfo", _opsClass);
                        // Only a supplied servant is called; otherwise the loop repeats.
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                // The servant gets the caller's CommandInfo directly.
                                com.elbelio.software.ejb.server.deployment.DBInfo _result = _impl.getDBInfo(arg0);
                                // The casts to Object have no effect on the outcome; the check is
                                // the usual optional-extension test.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                // Report and rethrow each failure kind.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                // Servant released once per successful lookup.
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                // A RuntimeException from the server comes back as itself; other Exceptions are
                // wrapped in ServerException.
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                // System exceptions mapped.
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            // Any other throwable rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a ConnectorDescriptor by value and a string, and returns the String[] the server
     * builds, rebuilt locally by read_value.
     */
    public java.lang.String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            // The descriptor is cast to Serializable so that
                            // write_value(Serializable) is chosen; if its run-time class is not
                            // serializable, the cast throws ClassCastException before anything is
                            // sent.
                            _wout = this._request("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value((java.io.Serializable)arg0);
                            // The string follows as a boxed wide string, so null is allowed.
                            org.omg.CORBA.WStringValueHelper.write(_wout, arg1);
                            // Sends the request and waits for the reply.
                            _rep_in = this._invoke(_wout);
                            // Rebuilds the array using the cached String[] class.
                            return (java.lang.String[])((org.omg.CORBA_2_3.portable.InputStream)_rep_in).read_value((array$Ljava$lang$String == null) ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            // Reported by id only.
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            continue;
                        } finally {
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        // Local lookup under the same long mangled name.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue", _opsClass);
                        // With no servant, the loop repeats.
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                // The servant gets the descriptor object itself, not a copy.
                                java.lang.String[] _result = _impl.getEjbDestinationReferences(arg0, arg1);
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                // Report and rethrow.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                // Servant released after the call.
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                // Server-side throwables unwrapped or wrapped.
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                // System exceptions mapped.
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * As the two-argument form, plus a trailing CommandInfo. The mangled name therefore gains the
     * CommandInfo suffix.
     */
    public java.lang.String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            // The mangled name must list the three parameter types in declaration
                            // order.
                            _wout = this._request("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value((java.io.Serializable)arg0);
                            // The descriptor went first by value; the string and then the
                            // CommandInfo follow.
                            org.omg.CORBA.WStringValueHelper.write(_wout, arg1);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value(arg2);
                            // Sends and waits.
                            _rep_in = this._invoke(_wout);
                            // The result array is rebuilt from the reply.
                            return (java.lang.String[])((org.omg.CORBA_2_3.portable.InputStream)_rep_in).read_value((array$Ljava$lang$String == null) ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            continue;
                        } finally {
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        // No servant: loop again.
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                // All three objects are shared with the servant, not copied.
                                java.lang.String[] _result = _impl.getEjbDestinationReferences(arg0, arg1, arg2);
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                // Report and rethrow.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                // Servant released.
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                // Server-side throwables unwrapped.
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                // System exceptions mapped.
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            // Anything else rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

	/**
	 * Reads the _get_httpService attribute and narrows the result to HttpWebService. The local
	 * branch comes first, and the loop is a do-while with a constant true condition, so each
	 * continue jumps to that condition and starts a fresh pass.
	 */
	@Override
	public HttpWebService getHttpService() throws java.rmi.RemoteException {
		try {
		    try {
		    // Each pass re-checks _is_local().
		    do {
		        // Local path first.
		        if (this._is_local()) {
		            // The same attribute operation name is used for the servant lookup.
		            final ServantObject servant_preinvoke = this._servant_preinvoke("_get_httpService", _EJBService_Stub._opsClass);
		            // Only a supplied servant is used.
		            if (servant_preinvoke != null) {
		                final EJBServiceOperations ejbServiceOperations = (EJBServiceOperations)servant_preinvoke.servant;
		                HttpWebService httpService;
		                try {
		                    // The servant's getter is called directly.
		                    httpService = ejbServiceOperations.getHttpService();
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).normalCompletion();
		                    }
		                }
		                catch (RuntimeException ex) {
		                    // Report and rethrow unchecked failures.
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(ex);
		                    }
		                    throw ex;
		                }
		                catch (Error error) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(error);
		                    }
		                    throw error;
		                }
		                finally {
		                    // Servant released before the stored result is returned.
		                    this._servant_postinvoke(servant_preinvoke);
		                }
		                // Reached only after a normal call, so httpService is set.
		                return httpService;
		            }
		            // No servant: re-evaluate the true condition and re-check _is_local() on the
		            // next pass.
		            continue;
		        }
		        else {
		            // Initialised to null, but only returned after being assigned.
		            HttpWebService httpWebService = null;
		            InputStream inputStream = null;
		            try {
		                // No arguments, so the request is created and sent in one expression.
		                inputStream = this._invoke(this._request("_get_httpService", true));
		                // Reads and narrows with the cached HttpWebService class.
		                httpWebService = (com.elbelio.software.ejb.http.HttpWebService)PortableRemoteObject.narrow(inputStream.read_Object((class$com$hitachi$software$ejb$http$HttpWebService != null) ? class$com$hitachi$software$ejb$http$HttpWebService : (class$com$hitachi$software$ejb$http$HttpWebService = class$("com.elbelio.software.ejb.http.HttpWebService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService : (_EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService = class$("com.elbelio.software.ejb.http.HttpWebService")));
		                return httpWebService;
		            }
		            catch (ApplicationException ex2) {
		                ex2.getInputStream();
		                final String id = ex2.getId();
		                // Reported by id only.
		                throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		            }
		            catch (RemarshalException ex3) {
		                // Remarshal: the finally block releases the reply, then the loop resends.
		                continue;
		            }
		            finally {
		                // Released on every exit from the remote attempt.
		                this._releaseReply(inputStream);
		            }
		        }
		    } while (true);
		    } catch (UnknownException ex) {
		        // Server-side RuntimeException rethrown as itself.
		        if (ex.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex.originalEx;
		        }
		        if (ex.originalEx instanceof Exception) {
		            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
		        }
		        throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		    } catch (SystemException ex) {
		        // System exceptions mapped.
		        throw Util.mapSystemException(ex);
		    }
		} catch (Throwable undeclared$) {
		    // Any other throwable rethrown unchanged.
		    throw rethrow$(undeclared$);
		}
		}

	/**
	 * Reads the _get_jarService attribute, narrowed to JarService. The local branch returns,
	 * throws or continues, so the remote code after it needs no else.
	 */
	@Override
	public JarService getJarService() throws RemoteException {
		try {
		    try {
		    // do-while(true): continue jumps to the constant condition and starts a new pass.
		    do {
		        // Local path first.
		        if (_is_local()) {
		            ServantObject servantObject = _servant_preinvoke("_get_jarService",
		                        _opsClass);
		            // With no servant, the next pass checks _is_local() again.
		            if (servantObject == null) {
		                continue; // try again
		            }
		            EJBServiceOperations servantDelegate = (EJBServiceOperations) servantObject.servant;
		            JarService jarService;
		            try {
		                // Direct call to the servant's getter.
		                jarService = servantDelegate.getJarService(
		                );
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).normalCompletion();
		                }
		            } catch (RuntimeException ex) {
		                // Report and rethrow.
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex);
		                }
		                throw ex;
		            } catch (Error err) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(err);
		                }
		                throw err;
		            } finally {
		                // Servant released before the return.
		                _servant_postinvoke(servantObject);
		            }
		            // Set by the try, which completed normally.
		            return jarService;
		        }

		        // Reached only when _is_local() was false.
		        InputStream in = null;
		        try {
		            // Attribute read with an empty request body.
		            OutputStream out =
		                _request("_get_jarService", true);
		            in = _invoke(out);

		            // Reads and narrows with the cached JarService class; ClassCastException
		            // results if the reference is not a JarService.
		            return (JarService)PortableRemoteObject.narrow(
		                in.read_Object( class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")) ),
		                class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")) );
		        } catch (ApplicationException ex) {
		            ex.getInputStream();
		            String _id = ex.getId();
		            // Reported by id only.
		            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
		        } catch (RemarshalException ex) {
		            // Resend after the finally block releases this reply.
		            continue;
		        } finally {
		            // Released on each exit.
		            _releaseReply(in);
		        }
		    } while (true);
		    } catch (UnknownException ex) {
		        // Server-side throwables unwrapped.
		        if (ex.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex.originalEx;
		        }
		        if (ex.originalEx instanceof Exception) {
		            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
		        }
		        throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		    } catch( SystemException ex ) {
		        // System exceptions mapped.
		        throw Util.mapSystemException(ex);
		    }
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		}

	/**
	 * Operation getJarService with a CommandInfo; not an attribute, since it takes an argument.
	 * Local branch first, then the remote request. The result is narrowed to JarService.
	 */
	@Override
	public JarService getJarService(CommandInfo commandInfo) throws java.rmi.RemoteException {
		try {
		    try {
		    do {
		        // Local path.
		        if (_is_local()) {
		            // Plain operation name, matching the remote request below.
		            final ServantObject servantObject = _servant_preinvoke(
		                        "getJarService", _EJBService_Stub._opsClass);
		            if (servantObject == null) {
		                continue;
		            }
		            final EJBServiceOperations servantDelegate = (EJBServiceOperations)servantObject.servant;
		            JarService jarService;
		            try {
		                // The servant receives the caller's CommandInfo itself.
		                jarService = servantDelegate.getJarService(commandInfo);
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).normalCompletion();
		                }
		            } catch (RemoteException ex) {
		                // RemoteException is reported and rethrown, as are the unchecked kinds
		                // below.
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex);
		                }
		                throw ex;
		            }
		            catch (RuntimeException ex2) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex2);
		                }
		                throw ex2;
		            }
		            catch (Error err) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(err);
		                }
		                throw err;
		            } finally {
		                // Servant released before the return.
		                _servant_postinvoke(servantObject);
		            }
		            return jarService;
		        }
		        // Only reached when not local.
		        InputStream in = null;
		        try {
		            // Plain name getJarService, as opposed to the attribute name _get_jarService
		            // used by the no-argument form.
		            final OutputStream out = this._request("getJarService", true);
		            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(commandInfo);
		            in = this._invoke(out);
		            // Reads and narrows the reply with the cached JarService class.
		            return (JarService)PortableRemoteObject.narrow(in.read_Object((_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")));
		        }
		        catch (ApplicationException ex2) {
		            ex2.getInputStream();
		            final String id = ex2.getId();
		            // Reported by id only.
		            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		        } catch (RemarshalException ex3) {
		            // Resend after the reply is released.
		            continue;
		        }
		        finally {
		            this._releaseReply(in);
		        }
		    } while (true);
		    } catch (UnknownException ex4) {
		        // Server-side throwables unwrapped.
		        if (ex4.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex4.originalEx;
		        }
		        if (ex4.originalEx instanceof Exception) {
		            throw new ServerException(ex4.getMessage(), (Exception) ex4.originalEx);
		        }
		        throw new ServerError(ex4.getMessage(), (Error) ex4.originalEx);
		    }
		    catch (SystemException ex4) {
		        // System exceptions mapped.
		        throw Util.mapSystemException(ex4);
		    }
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		    	}

	/**
	 * Reads the _get_lockService attribute, narrowed to LockService. It has the same layout as
	 * getHttpService: local branch first, and a do-while(true) loop that continue restarts.
	 */
	@Override
	public LockService getLockService() throws java.rmi.RemoteException {
		try {
		    try {
		    do {
		        // Local path first.
		        if (this._is_local()) {
		            // Servant lookup under the attribute name.
		            final ServantObject servant_preinvoke = this._servant_preinvoke("_get_lockService", _EJBService_Stub._opsClass);
		            // Only a supplied servant is used.
		            if (servant_preinvoke != null) {
		                final EJBServiceOperations ejbServiceOperations = (EJBServiceOperations)servant_preinvoke.servant;
		                LockService lockService;
		                try {
		                    // Direct call to the servant.
		                    lockService = ejbServiceOperations.getLockService();
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).normalCompletion();
		                    }
		                }
		                catch (RuntimeException ex) {
		                    // Report and rethrow.
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(ex);
		                    }
		                    throw ex;
		                }
		                catch (Error error) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(error);
		                    }
		                    throw error;
		                }
		                finally {
		                    // Servant released before the return.
		                    this._servant_postinvoke(servant_preinvoke);
		                }
		                // Set by the completed try.
		                return lockService;
		            }
		            // No servant: start a fresh pass.
		            continue;
		        }
		        else {
		            // Initialised to null, but returned only after assignment.
		            LockService lockService2 = null;
		            InputStream inputStream = null;
		            try {
		                // Empty request, sent at once.
		                inputStream = this._invoke(this._request("_get_lockService", true));
		                // Reads and narrows with the cached LockService class.
		                lockService2 = (com.elbelio.software.ejb.server.deployment.LockService)PortableRemoteObject.narrow(inputStream.read_Object((class$com$hitachi$software$ejb$server$deployment$LockService != null) ? class$com$hitachi$software$ejb$server$deployment$LockService : (class$com$hitachi$software$ejb$server$deployment$LockService = class$("com.elbelio.software.ejb.server.deployment.LockService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService = class$("com.elbelio.software.ejb.server.deployment.LockService")));
		                return lockService2;
		            }
		            catch (ApplicationException ex2) {
		                ex2.getInputStream();
		                final String id = ex2.getId();
		                // Reported by id only.
		                throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		            }
		            catch (RemarshalException ex3) {
		                // Remarshal: resend after release.
		                continue;
		            }
		            finally {
		                // Released on each exit.
		                this._releaseReply(inputStream);
		            }
		        }
		    } while (true);
		    } catch (UnknownException ex) {
		        // Server-side throwables unwrapped.
		        if (ex.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex.originalEx;
		        }
		        if (ex.originalEx instanceof Exception) {
		            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
		        }
		        throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		    } catch (SystemException ex) {
		        // System exceptions mapped.
		        throw Util.mapSystemException(ex);
		    }
		} catch (Throwable undeclared$) {
		    // Anything else rethrown unchanged.
		    throw rethrow$(undeclared$);
		}
		}

	/**
	 * サービス名を取得します。
	 *
	 * @return サービス名
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String getName()
	    throws java.rmi.RemoteException {
		// Reads the name as attribute _get_name. The reply is a boxed wide string, so null can be
		// returned; the local path calls the servant's getName directly.
		try {
			try {
				while(true) {
					// Remote path.
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							// Empty request body.
							final org.omg.CORBA.portable.OutputStream __os =_request("_get_name",true);
							// Sends and waits.
							__is = _invoke(__os);
							// Decodes the string value.
							final java.lang.String __result = org.omg.CORBA.WStringValueHelper.read(__is);
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							// Reported by id only.
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							// Reply released on each exit.
							_releaseReply(__is);
						}
					}
					// Local lookup under the attribute name.
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_name", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// Direct call to the servant.
						final java.lang.String result = self.getName();
						// Normal completion reported, if supported.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.lang.RuntimeException ex) {
						// Report and rethrow unchecked failures.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						// Servant released.
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				// Server-side throwables unwrapped.
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				// System exceptions mapped.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			// Anything else rethrown unchanged.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * サービス名を取得します。
	 *
	 * @param info
	 * 			コマンド情報
	 * @return サービス名
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String getName(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		// Operation getName with a CommandInfo, sent under the plain name and returning a possibly
		// null string.
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							// Plain name getName, not the _get_name attribute used by the
							// no-argument form.
							final org.omg.CORBA.portable.OutputStream __os =_request("getName",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							// Sends the serialized CommandInfo and waits.
							__is = _invoke(__os);
							// Decodes the returned string.
							final java.lang.String __result = org.omg.CORBA.WStringValueHelper.read(__is);
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							_releaseReply(__is);
						}
					}
					// Local lookup under the same plain name.
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getName", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// The servant receives the caller's CommandInfo itself.
						final java.lang.String result = self.getName(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						// RemoteException is also reported and rethrown.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						// Servant released.
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				// Server-side throwables unwrapped.
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				// System exceptions mapped.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * セキュリティーサービスを取得します。
	 *
	 * @param info
	 *			 コマンド情報
	 * @return セキュリティーサービス
	 * @throws java.rmi.RemoteException
	 */
	public com.elbelio.software.ejb.server.deployment.SecurityService
		getSecurityService(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		// Operation getSecurityService with a CommandInfo. The reply is an object reference
		// narrowed to SecurityService.
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							// Plain operation name.
							final org.omg.CORBA.portable.OutputStream __os =_request("getSecurityService",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							// Sends the serialized CommandInfo and waits.
							__is = _invoke(__os);
							// Reads and narrows with the cached SecurityService class;
							// ClassCastException results if narrowing fails.
							final com.elbelio.software.ejb.server.deployment.SecurityService __result =
								(com.elbelio.software.ejb.server.deployment.SecurityService)
								javax.rmi.PortableRemoteObject.narrow(
									__is.read_Object(class$com$hitachi$software$ejb$server$deployment$SecurityService != null
										? class$com$hitachi$software$ejb$server$deployment$SecurityService
										: (class$com$hitachi$software$ejb$server$deployment$SecurityService = class$("com.elbelio.software.ejb.server.deployment.SecurityService"))),
									class$com$hitachi$software$ejb$server$deployment$SecurityService != null
										? class$com$hitachi$software$ejb$server$deployment$SecurityService
										: (class$com$hitachi$software$ejb$server$deployment$SecurityService = class$("com.elbelio.software.ejb.server.deployment.SecurityService")));
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							// Reported by id only.
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							// Reply released on each exit.
							_releaseReply(__is);
						}
					}
					// Local lookup.
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getSecurityService", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// The servant gets the caller's CommandInfo directly.
						final com.elbelio.software.ejb.server.deployment.SecurityService result = self.getSecurityService(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						// Report and rethrow.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						// Servant released.
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				// Server-side throwables unwrapped.
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				// System exceptions mapped.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * サーバ環境を取得します。
	 *
	 * @param info コマンド情報
	 * @return サーバ環境
	 * @throws java.rmi.RemoteException
	 */
	public com.elbelio.software.ejb.server.deployment.ServerEnv
		getServerEnv(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		// Operation getServerEnv with a CommandInfo. ServerEnv comes back by value through
		// read_value, so the caller gets a deserialized local object rather than a remote
		// reference, unlike the service getters.
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							// Plain operation name.
							final org.omg.CORBA.portable.OutputStream __os =_request("getServerEnv",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							// Sends and waits.
							__is = _invoke(__os);
							// read_value rebuilds the ServerEnv from the reply, using the cached
							// class; no narrow is involved.
							final com.elbelio.software.ejb.server.deployment.ServerEnv __result =
									(com.elbelio.software.ejb.server.deployment.ServerEnv)((org.omg.CORBA_2_3.portable.InputStream)__is).read_value(
										class$com$hitachi$software$ejb$server$deployment$ServerEnv != null
											? class$com$hitachi$software$ejb$server$deployment$ServerEnv
											: (class$com$hitachi$software$ejb$server$deployment$ServerEnv = class$("com.elbelio.software.ejb.server.deployment.ServerEnv")));
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							// Reported by id only.
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							// Reply released on each exit.
							_releaseReply(__is);
						}
					}
					// Local lookup.
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getServerEnv", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// On this path the servant's own ServerEnv object is returned, not a copy.
						final com.elbelio.software.ejb.server.deployment.ServerEnv result = self.getServerEnv(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						// Report and rethrow.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						// Servant released.
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				// Server-side throwables unwrapped.
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				// System exceptions mapped.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

    /**
     * Reads the boolean attribute _get_dynamicStubLoading. The remote and local paths are if/else
     * branches, and the empty remarshal handler falls to the end of the loop body.
     */
    public boolean isDynamicStubLoading() throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    // Remote path.
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            // Attribute read with no arguments.
                            OutputStream _output = _request("_get_dynamicStubLoading", true);
                            // Sends and waits.
                            _input = _invoke(_output);
                            // The reply is a single boolean.
                            boolean _result = _input.read_boolean();
                            return _result;
                        } catch (ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            // Reported by id only.
                            throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                        } catch (RemarshalException _rm) {
                            // send the request again
                        } finally {
                            // Releases the reply, including before a remarshal resend.
                            _releaseReply(_input);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_dynamicStubLoading", _opsClass);
                        // With no servant, the loop repeats.
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            // Direct call to the servant's getter.
                            boolean dynamicStubLoading = _self.isDynamicStubLoading();
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return dynamicStubLoading;
                        } catch (RuntimeException _ex) {
                            // Report and rethrow unchecked failures.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                            }
                            throw _ex;
                        } catch (Error _err) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_err);
                            }
                            throw _err;
                        } finally {
                            // Servant released.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _ex) {
                // unwrap the exception raised on the server side
                if (_ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _ex.originalEx;
                }
                if (_ex.originalEx instanceof Exception) {
                    throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
                }
                throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
            } catch (SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            // Anything else rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends two strings, an int and a CommandInfo, and returns the server's string. In the local
     * path, RuntimeException is caught before RemoteException; the two types are unrelated, so the
     * order does not matter.
     */
    public String listPool(String poolName, String filter, int level, CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            // Plain operation name listPool.
                            OutputStream _output = _request("listPool", true);
                            // First string, which may be null.
                            WStringValueHelper.write(_output, poolName);
                            WStringValueHelper.write(_output, filter);
                            // Then the int as an IDL long, then the CommandInfo by value.
                            _output.write_long(level);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            // Sends and waits.
                            _input = _invoke(_output);
                            // Decodes the returned string.
                            String _result = WStringValueHelper.read(_input);
                            return _result;
                        } catch (ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            // Reported by id only.
                            throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                        } catch (RemarshalException _rm) {
                            // send the request again
                        } finally {
                            // Reply released before a return, throw or resend.
                            _releaseReply(_input);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("listPool", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            // The servant receives the caller's strings and CommandInfo directly.
                            String listPool = _self.listPool(poolName, filter, level, cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return listPool;
                        } catch (RuntimeException _ex) {
                            // Report and rethrow.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                            }
                            throw _ex;
                        } catch (java.rmi.RemoteException _ex2) {
                            // RemoteException is treated the same way.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex2);
                            }
                            throw _ex2;
                        } catch (Error _err) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_err);
                            }
                            throw _err;
                        } finally {
                            // Servant released.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _ex) {
                // unwrap the exception raised on the server side
                if (_ex.originalEx instanceof RuntimeException) {
                    // A server-side RuntimeException is rethrown as itself.
                    throw (RuntimeException) _ex.originalEx;
                }
                if (_ex.originalEx instanceof Exception) {
                    throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
                }
                throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
            } catch (SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a string, a boolean and a CommandInfo, and returns the ArrayList the server builds,
     * rebuilt locally by read_value.
     */
    public ArrayList listPoolScrubber(String filter, boolean list, CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            // Plain operation name.
                            OutputStream _output = _request("listPoolScrubber", true);
                            // The string first, possibly null.
                            WStringValueHelper.write(_output, filter);
                            // The boolean as an IDL boolean, then the CommandInfo by value.
                            _output.write_boolean(list);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            // Sends and waits.
                            _input = _invoke(_output);
                            // Rebuilds the list using the cached ArrayList class; the element
                            // types depend on what the server put in it.
                            ArrayList _result = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value(class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList")));
                            return _result;
                        } catch (ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            // Reported by id only.
                            throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                        } catch (RemarshalException _rm) {
                            // send the request again
                        } finally {
                            // Reply released on each exit.
                            _releaseReply(_input);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("listPoolScrubber", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            // On this path the servant's own list object is returned.
                            ArrayList listPoolScrubber = _self.listPoolScrubber(filter, list, cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return listPoolScrubber;
                        } catch (RuntimeException _ex) {
                            // Report and rethrow.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                            }
                            throw _ex;
                        } catch (java.rmi.RemoteException _ex2) {
                            // RemoteException is handled likewise.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex2);
                            }
                            throw _ex2;
                        } catch (Error _err) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_err);
                            }
                            throw _err;
                        } finally {
                            // Servant released.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _ex) {
                // unwrap the exception raised on the server side
                if (_ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _ex.originalEx;
                }
                if (_ex.originalEx instanceof Exception) {
                    throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
                }
                throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
            } catch (SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Asks the server a yes-or-no question about the given CommandInfo. The stub's own _is_local()
     * check is unrelated and only decides how the question is delivered.
     */
    public boolean isLocal(CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    // Transport decision, not the answer returned.
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            // Plain operation name isLocal.
                            OutputStream _output = _request("isLocal", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            // Sends the serialized CommandInfo and waits.
                            _input = _invoke(_output);
                            // The answer is a single boolean.
                            boolean _result = _input.read_boolean();
                            return _result;
                        } catch (ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                        } catch (RemarshalException _rm) {
                            // send the request again
                        } finally {
                            _releaseReply(_input);
                        }
                    } else {
                        // Local lookup.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isLocal", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            // The servant receives the caller's CommandInfo itself.
                            boolean isLocal = _self.isLocal(cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return isLocal;
                        } catch (RuntimeException _ex) {
                            // Report and rethrow.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                            }
                            throw _ex;
                        } catch (java.rmi.RemoteException _ex2) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_ex2);
                            }
                            throw _ex2;
                        } catch (Error _err) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(_err);
                            }
                            throw _err;
                        } finally {
                            // Servant released.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _ex) {
                // unwrap the exception raised on the server side
                if (_ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _ex.originalEx;
                }
                if (_ex.originalEx instanceof Exception) {
                    throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
                }
                throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
            } catch (SystemException _ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a boolean and an int and returns an Object[] rebuilt by read_value. Instead of finally
     * blocks, both paths use labelled blocks: a caught exception breaks out to a handler placed
     * after its label, and each route calls _releaseReply (remote) or _servant_postinvoke (local)
     * exactly once before leaving.
     */
    public Object[] listThread(boolean flag, int count) throws RemoteException {
        try {
            try {
                while (true) {
                    // Remote path.
                    if (!_is_local()) {
                        Object unused = null;
                        // Stays null if the request fails before a reply arrives.
                        InputStream reply = null;
                        // Set only on the route that breaks out of userException.
                        ApplicationException appEx;
                        Throwable failure;
                        // A break userException skips to the code after this block, which builds
                        // the UnexpectedException.
                        userException: {
                            // A break remarshal skips to the release-and-continue step after this
                            // block.
                            remarshal: {
                                Object[] result;
                                RemarshalException remarshalEx;
                                // The outer try catches anything other than the two CORBA signals,
                                // releases the reply and rethrows it.
                                try {
                                    // The inner try separates the two CORBA signals from other
                                    // failures.
                                    try {
                                        // Mangled name with the IDL types of the boolean and the
                                        // int.
                                        OutputStream request = _request("listThread__boolean__long", true);
                                        request.write_boolean(flag);
                                        request.write_long(count);
                                        reply = _invoke(request);
                                        // Rebuilds the Object[] using the cached array class.
                                        result = (Object[]) ((org.omg.CORBA_2_3.portable.InputStream) reply)
                                                .read_value(array$Ljava$lang$Object != null ? array$Ljava$lang$Object
                                                : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")));
                                    } catch (ApplicationException ex) {
                                        // Keep the exception for the handler after the
                                        // userException block.
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        // Keep it and leave for the resend step.
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    // Any other failure: release the reply, then rethrow the same
                                    // throwable.
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                                // Success: the reply is released here, before the result is
                                // returned.
                                _releaseReply(reply);
                                try {
                                    try {
                                        if (false) {
                                            throw (ApplicationException) null;
                                        }
                                        if (false) {
                                            throw (RemarshalException) null;
                                        }
                                        return result;
                                    } catch (ApplicationException ex) {
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        remarshalEx = ex;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                            }
                            // Remarshal: release this attempt's reply, then start the loop over.
                            _releaseReply(reply);
                            // The next pass re-checks _is_local().
                            continue;
                        }
                        // The UnexpectedException is created and thrown inside a try so it lands
                        // in failure, which lets the reply be released before it is thrown.
                        try {
                            appEx.getInputStream();
                            String id = appEx.getId();
                            throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(id)
                                    .toString());
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Releases the reply before the UnexpectedException propagates.
                        _releaseReply(reply);
                        throw failure;
                    }
                    // Local lookup; reached only when not local, because the remote branch always
                    // returns, throws or continues.
                    ServantObject object = _servant_preinvoke("listThread__boolean__long", _opsClass);
                    // A null servant skips the block and the loop repeats.
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        // The three nested labels each lead to a handler placed after that block:
                        // the RemoteException handler comes last, the RuntimeException handler
                        // before it and the Error handler first.
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            // A break runtimeFailure lands on the RuntimeException handler.
                            runtimeFailure: {
                                Error error;
                                // A break errorFailure lands on the Error handler.
                                errorFailure: {
                                    Object[] result;
                                    try {
                                        try {
                                            // The servant receives the arguments directly.
                                            result = servant.listThread(flag, count);
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
                                            // Record the exception and leave for its handler.
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            // The same for unchecked exceptions.
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            // The same for Errors.
                                            error = ex;
                                            break errorFailure;
                                        }
                                    } catch (Throwable t) {
                                        // Any throwable the three clauses miss still gets its
                                        // postinvoke before propagating.
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    Object[] result1 = result;
                                    // Success: postinvoke runs before the return, as a finally
                                    // block would.
                                    _servant_postinvoke(object);
                                    try {
                                        try {
                                            if (false) {
                                                throw (RemoteException) null;
                                            }
                                            return result1;
                                        } catch (RemoteException ex) {
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            error = ex;
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                }
                                // Error handler: report it, throw it, and catch it again only so
                                // postinvoke can run on the way out.
                                try {
                                    if ((Object) object instanceof ServantObjectExt) {
                                        ((ServantObjectExt) (Object) object).exceptionalCompletion(error);
                                    }
                                    throw error;
                                } catch (Throwable t) {
                                    failure = t;
                                    _servant_postinvoke(object);
                                    throw failure;
                                }
                            }
                            // RuntimeException handler, with the same report, postinvoke and
                            // rethrow order.
                            try {
                                if ((Object) object instanceof ServantObjectExt) {
                                    ((ServantObjectExt) (Object) object).exceptionalCompletion(runtimeEx);
                                }
                                throw runtimeEx;
                            } catch (Throwable t) {
                                failure = t;
                                _servant_postinvoke(object);
                                throw failure;
                            }
                        }
                        // RemoteException handler: the exception is reported and thrown, then
                        // captured in failure.
                        try {
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Postinvoke runs before the RemoteException propagates.
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                // Server-side RuntimeException rethrown as itself.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            // Anything else rethrown unchanged.
            throw rethrow$(unexpected);
        }
    }

    /**
     * As the two-argument listThread, with a trailing CommandInfo written by value. The
     * labelled-block structure is identical, so each route still releases the reply or the servant
     * exactly once.
     */
    public Object[] listThread(boolean flag, int count, CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    // Remote path.
                    if (!_is_local()) {
                        Object unused = null;
                        InputStream reply = null;
                        ApplicationException appEx;
                        Throwable failure;
                        userException: {
                            remarshal: {
                                Object[] result;
                                RemarshalException remarshalEx;
                                try {
                                    try {
                                        // The mangled name adds the CommandInfo type after the
                                        // boolean and the long.
                                        OutputStream request = _request("listThread__boolean__long__com_elbelio_software_ejb_tools_CommandInfo",
                                                true);
                                        // Write order: boolean, int, then the CommandInfo.
                                        request.write_boolean(flag);
                                        request.write_long(count);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                                        // Sends and waits.
                                        reply = _invoke(request);
                                        // Rebuilds the Object[] from the reply.
                                        result = (Object[]) ((org.omg.CORBA_2_3.portable.InputStream) reply)
                                                .read_value(array$Ljava$lang$Object != null ? array$Ljava$lang$Object
                                                : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")));
                                    } catch (ApplicationException ex) {
                                        // Leads to the UnexpectedException handler after the
                                        // userException block.
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        // Leads to the release-and-resend step.
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    // Other failures: release, then rethrow.
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                                // Success: release before returning.
                                _releaseReply(reply);
                                try {
                                    try {
                                        if (false) {
                                            throw (ApplicationException) null;
                                        }
                                        if (false) {
                                            throw (RemarshalException) null;
                                        }
                                        return result;
                                    } catch (ApplicationException ex) {
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        remarshalEx = ex;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                            }
                            // Remarshal: release, then loop.
                            _releaseReply(reply);
                            continue;
                        }
                        // Builds and captures the UnexpectedException so the reply can be released
                        // first.
                        try {
                            appEx.getInputStream();
                            String id = appEx.getId();
                            throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(id)
                                    .toString());
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _releaseReply(reply);
                        throw failure;
                    }
                    // Local lookup.
                    ServantObject object = _servant_preinvoke("listThread__boolean__long__com_elbelio_software_ejb_tools_CommandInfo",
                            _opsClass);
                    // A null servant means another pass.
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        // Labelled handlers for RemoteException, RuntimeException and Error follow
                        // these blocks.
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            runtimeFailure: {
                                Error error;
                                errorFailure: {
                                    Object[] result;
                                    try {
                                        try {
                                            // The servant receives the caller's CommandInfo
                                            // itself.
                                            result = servant.listThread(flag, count, info);
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
                                            // Route to the RemoteException handler.
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            error = ex;
                                            break errorFailure;
                                        }
                                    } catch (Throwable t) {
                                        // Any unclassified throwable: postinvoke, then rethrow.
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    Object[] result1 = result;
                                    // Success: postinvoke, then return the result.
                                    _servant_postinvoke(object);
                                    try {
                                        try {
                                            if (false) {
                                                throw (RemoteException) null;
                                            }
                                            return result1;
                                        } catch (RemoteException ex) {
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            error = ex;
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                }
                                // Error handler: report, throw, postinvoke on the way out.
                                try {
                                    if ((Object) object instanceof ServantObjectExt) {
                                        ((ServantObjectExt) (Object) object).exceptionalCompletion(error);
                                    }
                                    throw error;
                                } catch (Throwable t) {
                                    failure = t;
                                    _servant_postinvoke(object);
                                    throw failure;
                                }
                            }
                            // RuntimeException handler.
                            try {
                                if ((Object) object instanceof ServantObjectExt) {
                                    ((ServantObjectExt) (Object) object).exceptionalCompletion(runtimeEx);
                                }
                                throw runtimeEx;
                            } catch (Throwable t) {
                                failure = t;
                                _servant_postinvoke(object);
                                throw failure;
                            }
                        }
                        // RemoteException handler; postinvoke follows below.
                        try {
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Releases the servant before the RemoteException leaves.
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                // Server-side throwables unwrapped.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    /**
     * Sends a String[] and a CommandInfo, both by value, and returns the server's string. It uses
     * the same labelled-block structure as listThread for releasing the reply or the servant.
     */
    public String listTrn(String[] names, CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        Object unused = null;
                        InputStream reply = null;
                        ApplicationException appEx;
                        Throwable failure;
                        // A break userException leads to the UnexpectedException handler.
                        userException: {
                            remarshal: {
                                String result;
                                RemarshalException remarshalEx;
                                try {
                                    try {
                                        // Plain operation name listTrn.
                                        OutputStream request = _request("listTrn", true);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(names);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                                        // The array and the CommandInfo have been serialized in
                                        // that order; this sends the request and waits.
                                        reply = _invoke(request);
                                        // Decodes the returned string, which may be null.
                                        result = WStringValueHelper.read(reply);
                                    } catch (ApplicationException ex) {
                                        // Keep the user exception for its handler.
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        // Keep it and leave for the resend.
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    // Other failures: release, then rethrow.
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                                // Success: release before returning.
                                _releaseReply(reply);
                                try {
                                    try {
                                        if (false) {
                                            throw (ApplicationException) null;
                                        }
                                        if (false) {
                                            throw (RemarshalException) null;
                                        }
                                        return result;
                                    } catch (ApplicationException ex) {
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        remarshalEx = ex;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
                            }
                            // Remarshal: release, then loop.
                            _releaseReply(reply);
                            continue;
                        }
                        // The UnexpectedException is captured so the reply is released before it
                        // is thrown.
                        try {
                            appEx.getInputStream();
                            String id = appEx.getId();
                            throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(id)
                                    .toString());
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Release, then throw.
                        _releaseReply(reply);
                        throw failure;
                    }
                    // Local lookup.
                    ServantObject object = _servant_preinvoke("listTrn", _opsClass);
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        // Labelled handlers follow, one for each failure kind.
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            runtimeFailure: {
                                Error error;
                                errorFailure: {
                                    String result;
                                    try {
                                        try {
                                            // The servant receives the caller's array and
                                            // CommandInfo directly, with no copy.
                                            result = servant.listTrn(names, info);
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
                                            // Route to the RemoteException handler.
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            error = ex;
                                            break errorFailure;
                                        }
                                    } catch (Throwable t) {
                                        // Any unclassified throwable: postinvoke, then rethrow.
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    String result1 = result;
                                    // Success: postinvoke before returning.
                                    _servant_postinvoke(object);
                                    try {
                                        try {
                                            if (false) {
                                                throw (RemoteException) null;
                                            }
                                            return result1;
                                        } catch (RemoteException ex) {
                                            remoteEx = ex;
                                            break remoteFailure;
                                        } catch (RuntimeException ex) {
                                            runtimeEx = ex;
                                            break runtimeFailure;
                                        } catch (Error ex) {
                                            error = ex;
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                }
                                // Error handler.
                                try {
                                    if ((Object) object instanceof ServantObjectExt) {
                                        ((ServantObjectExt) (Object) object).exceptionalCompletion(error);
                                    }
                                    throw error;
                                } catch (Throwable t) {
                                    failure = t;
                                    _servant_postinvoke(object);
                                    throw failure;
                                }
                            }
                            // RuntimeException handler.
                            try {
                                if ((Object) object instanceof ServantObjectExt) {
                                    ((ServantObjectExt) (Object) object).exceptionalCompletion(runtimeEx);
                                }
                                throw runtimeEx;
                            } catch (Throwable t) {
                                failure = t;
                                _servant_postinvoke(object);
                                throw failure;
                            }
                        }
                        // RemoteException handler.
                        try {
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Releases the servant before the RemoteException leaves.
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                // Server-side throwables unwrapped.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // System exceptions mapped.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            // Anything else rethrown unchanged.
            throw rethrow$(unexpected);
        }
    }

    /**
     * Sends two strings and a CommandInfo and waits for an empty reply. Throwables other than
     * UnknownException and SystemException propagate as they are, since this method has no
     * catch-all.
     */
    public void resumePool(String first, String second, CommandInfo info) throws RemoteException {
        try {
            // Each pass picks the path afresh.
            while (true) {
                if (!_is_local()) {
                    Object unused = null;
                    InputStream reply = null;
                    try {
                        // Plain operation name resumePool.
                        OutputStream request = _request("resumePool", true);
                        // The first string goes first; the server reads the arguments in this
                        // order.
                        WStringValueHelper.write(request, first);
                        WStringValueHelper.write(request, second);
                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                        // Waits for the server to finish.
                        reply = _invoke(request);
                        // No result to read; the finally block still releases the reply.
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        // Reported by id only.
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(id)
                                .toString());
                    } catch (RemarshalException ex) {} finally {
                        // Releases the reply on success, on the UnexpectedException route and
                        // after a remarshal alike.
                        _releaseReply(reply);
                    }
                    // Only reached after a RemarshalException, whose empty handler falls through:
                    // the request is built and sent again.
                    continue;
                }
                // Local lookup.
                ServantObject object = _servant_preinvoke("resumePool", _opsClass);
                // A null servant falls out of this block and the loop repeats.
                if (object != null) {
                    EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                    try {
                        // The servant receives the caller's objects directly.
                        servant.resumePool(first, second, info);
                        if ((Object) object instanceof ServantObjectExt) {
                            ((ServantObjectExt) (Object) object).normalCompletion();
                        }
                    } catch (RemoteException ex) {
                        // Report and rethrow.
                        if ((Object) object instanceof ServantObjectExt) {
                            ((ServantObjectExt) (Object) object).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if ((Object) object instanceof ServantObjectExt) {
                            ((ServantObjectExt) (Object) object).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if ((Object) object instanceof ServantObjectExt) {
                            ((ServantObjectExt) (Object) object).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        // Servant released.
                        _servant_postinvoke(object);
                    }
                    // Leave after a normal local call.
                    return;
                }
            }
        } catch (UnknownException ex) {
            // Server-side throwables unwrapped.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // System exceptions mapped.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends a string, an int and a CommandInfo and returns the ArrayList the server builds. The
     * local branch comes first and always returns, throws or continues, so the remote code after
     * it runs only when the target is not local.
     */
    public ArrayList scrubPoolScrubber(String beanName, int seconds, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                // Local path first.
                if (_is_local()) {
                    // Lookup under the plain operation name.
                    ServantObject so = _servant_preinvoke("scrubPoolScrubber", _opsClass);
                    // With no servant, the loop repeats.
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // On this path the servant's own list object is returned.
                        ArrayList _result = localServant.scrubPoolScrubber(beanName, seconds, commandInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return _result;
                    } catch (RemoteException cex) {
                        // Report and rethrow.
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        // Servant released.
                        _servant_postinvoke(so);
                    }
                }

                // Remote path from here on.
                ArrayList _result;
                OutputStream os = null;
                InputStream is = null;
                try {
                    // Plain operation name scrubPoolScrubber.
                    os = (OutputStream)_request("scrubPoolScrubber", true);
                    // Write order: string, int, then the CommandInfo by value.
                    WStringValueHelper.write(os, beanName);
                    os.write_long(seconds);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = (InputStream)_invoke(os);
                    // Rebuilds the list using the cached ArrayList class.
                    _result = (ArrayList)((org.omg.CORBA_2_3.portable.InputStream)is).read_value(class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList")));
                    return _result;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    // Reported by id only.
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Releases the reply, including before a remarshal resend through the empty
                    // handler.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // System exceptions mapped.
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Stops the server with no arguments under shutdown__, where the trailing double underscore
     * marks the zero-argument overload and tells it from shutdown(int). Success on either path
     * breaks out of the loop, and the method returns normally.
     */
    public void shutdown() throws RemoteException {
        try {
            while(true) {
                // Local path first.
                if (_is_local()) {
                    // Lookup under the zero-argument mangled name.
                    ServantObject so = _servant_preinvoke("shutdown__", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // Direct call to the servant.
                        localServant.shutdown();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // Leaving the loop still runs the finally block's postinvoke first.
                        break;
                    } catch (RemoteException cex) {
                        // Report and rethrow.
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        // Servant released.
                        _servant_postinvoke(so);
                    }
                }

                // Remote path; reached only when not local.
                InputStream is = null;
                try {
                    is = _invoke((OutputStream)_request("shutdown__", true));
                    // The reply has no payload; breaking out still runs the finally release.
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    // Reported by id only.
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Released on each exit, including a remarshal resend.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // System exceptions mapped.
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Shutdown with one int, sent as shutdown__long. It has the same structure as the
     * zero-argument form.
     */
    public void shutdown(int seconds) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // Local lookup under the one-int mangled name.
                    ServantObject so = _servant_preinvoke("shutdown__long", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // The int goes straight to the servant.
                        localServant.shutdown(seconds);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // Leave the loop after postinvoke.
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                // Remote path.
                OutputStream os = null;
                InputStream is = null;
                try {
                    // The mangled name must match the single int parameter.
                    os = (OutputStream)_request("shutdown__long", true);
                    // The int travels as a 32-bit IDL long.
                    os.write_long(seconds);
                    is = _invoke(os);
                    // Done once the empty reply arrives.
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    // Reported by id only.
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Reply released on each exit.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends a String[] by value; the mangled suffix is the IDL name RMI-IIOP gives a String array.
     * It returns nothing, but still waits for the reply.
     */
    public void stopThread(String[] params) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // Local lookup under the same mangled name.
                    ServantObject so = _servant_preinvoke("stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // The servant receives the caller's array itself.
                        localServant.stopThread(params);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // Leave the loop after postinvoke.
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                // Remote path.
                OutputStream os = null;
                InputStream is = null;
                try {
                    // The array is written by value on the next line.
                    os = _request("stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(params);
                    is = _invoke(os);
                    // Done once the reply arrives.
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    // Reported by id only.
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Released on each exit.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * As stopThread(String[]), with a trailing CommandInfo, so the mangled name adds that type
     * after the array suffix.
     */
    public void stopThread(String[] beanNames, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // Local lookup.
                    ServantObject so = _servant_preinvoke("stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // The servant receives the caller's array and CommandInfo directly.
                        localServant.stopThread(beanNames, commandInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // Leave the loop after postinvoke.
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                // Remote path.
                OutputStream os = null;
                InputStream is = null;
                try {
                    // The array and then the CommandInfo are written by value in this order.
                    os = _request("stopThread__org_omg_boxedRMI_CORBA_seq1_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(beanNames);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = _invoke(os);
                    // Done once the reply arrives.
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Released on each exit.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends two strings and a CommandInfo and waits for an empty reply. Local branch first; the
     * loop ends with break on success.
     */
    public void suspendPool(String poolName, String beanName, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // Local lookup under the plain name suspendPool.
                    ServantObject so = _servant_preinvoke("suspendPool", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // The servant receives the caller's objects directly.
                        localServant.suspendPool(poolName, beanName, commandInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // Leave the loop after postinvoke.
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                // Remote path.
                OutputStream os = null;
                InputStream is = null;
                try {
                    // Plain operation name.
                    os = (OutputStream)_request("suspendPool", true);
                    // The first string, then the second, then the CommandInfo by value.
                    WStringValueHelper.write(os, poolName);
                    WStringValueHelper.write(os, beanName);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = _invoke(os);
                    // Done once the reply arrives.
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Released on each exit, including a remarshal resend.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // Server-side throwables unwrapped.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // System exceptions mapped.
            throw Util.mapSystemException(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged even if it is a checked
        // exception the caller never declared. The RuntimeException return type only lets callers
        // write throw rethrow$(...).
        throw (T) thrown;
    }
}
