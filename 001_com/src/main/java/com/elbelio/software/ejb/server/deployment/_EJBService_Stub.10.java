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

// Remote call stubs for listThread, listTrn and resumePool, which route each
// call either to a remote invocation or to a local servant.
public class _EJBService_Stub extends _EJBAppClientService_Stub implements EJBService, EJBServiceOperations {
    /**
     * Lazily cached Class for Object[], used as the value type when reading array results from the
     * reply stream; stays null until the first remote listThread call resolves it.
     */
    static Class array$Ljava$lang$Object;

    /**
     * Remote or local call of listThread. Each pass of the loop picks a path from _is_local(); a
     * RemarshalException on the remote path sends control back to the top of the loop, so the call
     * is retried, possibly on the local path, until it returns or throws.
     */
    public Object[] listThread(boolean flag, int count) throws RemoteException {
        try {
            try {
                while (true) {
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
                                        // The operation name must match the name the server side
                                        // dispatches on; the boolean and long are written in this
                                        // order and must be read back in the same order.
                                        OutputStream request = _request("listThread__boolean__long", true);
                                        request.write_boolean(flag);
                                        // The int count goes out as an IDL long, which is 32 bits,
                                        // so every int value fits without loss.
                                        request.write_long(count);
                                        reply = _invoke(request);
                                        // The reply is read as a value of type Object[]; the class
                                        // is resolved once through class$ and kept in the static
                                        // field for later calls.
                                        result = (Object[]) ((org.omg.CORBA_2_3.portable.InputStream) reply)
                                                .read_value(array$Ljava$lang$Object != null ? array$Ljava$lang$Object
                                                : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")));
                                    } catch (ApplicationException ex) {
                                        // A declared application exception leaves the labelled
                                        // block and is turned below into an UnexpectedException,
                                        // since this operation declares no user exceptions.
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        // Leaving the remarshal block releases the reply and
                                        // restarts the loop, which repeats the whole request.
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    // The reply is released on every exit path, including failures
                                    // while reading, before the throwable moves on.
                                    _releaseReply(reply);
                                    throw failure;
                                }
                                _releaseReply(reply);
                                try {
                                    try {
                                        // These blocks never run; they only let the catch clauses
                                        // that follow compile, since the compiler needs the try
                                        // body to be able to throw those types.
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
                            _releaseReply(reply);
                            continue;
                        }
                        try {
                            // The input stream of the exception is fetched before its id is read;
                            // the id goes into the message of the UnexpectedException.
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
                    // A null ServantObject means no local servant is available, so the loop
                    // repeats and _is_local() is asked again.
                    ServantObject object = _servant_preinvoke("listThread__boolean__long", _opsClass);
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            runtimeFailure: {
                                Error error;
                                errorFailure: {
                                    Object[] result;
                                    try {
                                        try {
                                            result = servant.listThread(flag, count);
                                            // normalCompletion is called only on success and only
                                            // when the servant object supports the extended
                                            // interface; _servant_postinvoke always runs
                                            // afterwards.
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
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
                                        failure = t;
                                        // _servant_postinvoke must pair with each successful
                                        // _servant_preinvoke, so every path out of the local call,
                                        // normal or exceptional, runs it exactly once.
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    // The result is copied to a second variable before postinvoke
                                    // so the value can be returned after the servant is released.
                                    Object[] result1 = result;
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
                                try {
                                    // An Error from the servant is reported through
                                    // exceptionalCompletion before it is thrown again unchanged.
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
                            try {
                                // A RuntimeException from the servant is reported the same way and
                                // then thrown again as it is.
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
                        try {
                            // A RemoteException from the servant is passed to the caller
                            // unchanged, after exceptionalCompletion and postinvoke.
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                // UnknownException wraps a non-CORBA throwable raised on the server. A
                // RuntimeException is thrown again as it is, any other Exception is wrapped in
                // ServerException, and everything else is treated as an Error and wrapped in
                // ServerError.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // Other CORBA system exceptions are mapped to their RMI equivalents, which are
                // RemoteException subtypes.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            // Any throwable not handled above goes through rethrow$, so checked exceptions the
            // method does not declare are never thrown from it.
            throw rethrow$(unexpected);
        }
    }

    /**
     * Overload of listThread that also sends a CommandInfo. Its operation name carries the added
     * parameter type, so the server can tell the two overloads apart.
     */
    public Object[] listThread(boolean flag, int count, CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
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
                                        OutputStream request = _request("listThread__boolean__long__com_elbelio_software_ejb_tools_CommandInfo",
                                                true);
                                        request.write_boolean(flag);
                                        request.write_long(count);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                                        reply = _invoke(request);
                                        result = (Object[]) ((org.omg.CORBA_2_3.portable.InputStream) reply)
                                                .read_value(array$Ljava$lang$Object != null ? array$Ljava$lang$Object
                                                : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")));
                                    } catch (ApplicationException ex) {
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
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
                            _releaseReply(reply);
                            continue;
                        }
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
                    ServantObject object = _servant_preinvoke("listThread__boolean__long__com_elbelio_software_ejb_tools_CommandInfo",
                            _opsClass);
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            runtimeFailure: {
                                Error error;
                                errorFailure: {
                                    Object[] result;
                                    try {
                                        try {
                                            result = servant.listThread(flag, count, info);
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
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
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    Object[] result1 = result;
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
                        try {
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    /**
     * Sends the name array and a CommandInfo, and reads back a string. It follows the same retry,
     * release and local-servant rules as listThread.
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
                        userException: {
                            remarshal: {
                                String result;
                                RemarshalException remarshalEx;
                                try {
                                    try {
                                        OutputStream request = _request("listTrn", true);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(names);
                                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                                        reply = _invoke(request);
                                        // The result is read as a boxed wide string value, which
                                        // keeps a null string distinct from an empty one across
                                        // the wire.
                                        result = WStringValueHelper.read(reply);
                                    } catch (ApplicationException ex) {
                                        appEx = ex;
                                        break userException;
                                    } catch (RemarshalException ex) {
                                        remarshalEx = ex;
                                        break remarshal;
                                    }
                                } catch (Throwable t) {
                                    failure = t;
                                    _releaseReply(reply);
                                    throw failure;
                                }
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
                            _releaseReply(reply);
                            continue;
                        }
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
                    ServantObject object = _servant_preinvoke("listTrn", _opsClass);
                    if (object != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                        RemoteException remoteEx;
                        Throwable failure;
                        remoteFailure: {
                            RuntimeException runtimeEx;
                            runtimeFailure: {
                                Error error;
                                errorFailure: {
                                    String result;
                                    try {
                                        try {
                                            result = servant.listTrn(names, info);
                                            if ((Object) object instanceof ServantObjectExt) {
                                                ((ServantObjectExt) (Object) object).normalCompletion();
                                            }
                                        } catch (RemoteException ex) {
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
                                        failure = t;
                                        _servant_postinvoke(object);
                                        throw failure;
                                    }
                                    String result1 = result;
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
                        try {
                            if ((Object) object instanceof ServantObjectExt) {
                                ((ServantObjectExt) (Object) object).exceptionalCompletion(remoteEx);
                            }
                            throw remoteEx;
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(object);
                        throw failure;
                    }
                }
            } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable unexpected) {
            throw rethrow$(unexpected);
        }
    }

    /**
     * Void operation, so there is no result to carry past the cleanup, and try/finally takes the
     * place of labelled blocks. A RemarshalException still leads back to the top of the loop for a
     * retry.
     */
    public void resumePool(String first, String second, CommandInfo info) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    Object unused = null;
                    InputStream reply = null;
                    try {
                        OutputStream request = _request("resumePool", true);
                        // Both strings are written as boxed wide string values, which lets null
                        // pass through; the order first, second, info must match the server.
                        WStringValueHelper.write(request, first);
                        WStringValueHelper.write(request, second);
                        ((org.omg.CORBA_2_3.portable.OutputStream) request).write_value(info);
                        reply = _invoke(request);
                        // The return runs through finally, so the reply is released on success as
                        // well.
                        return;
                    } catch (ApplicationException ex) {
                        // For the remote path of resumePool, the exception's stream is fetched
                        // before its id is read, matching the handling in the other methods.
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(id)
                                .toString());
                    } catch (RemarshalException ex) {} finally {
                        _releaseReply(reply);
                    }
                    continue;
                }
                ServantObject object = _servant_preinvoke("resumePool", _opsClass);
                if (object != null) {
                    EJBServiceOperations servant = (EJBServiceOperations) object.servant;
                    try {
                        // Each completion path reports to the servant object when it supports the
                        // extended interface, and finally always runs postinvoke.
                        servant.resumePool(first, second, info);
                        if ((Object) object instanceof ServantObjectExt) {
                            ((ServantObjectExt) (Object) object).normalCompletion();
                        }
                    } catch (RemoteException ex) {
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
                        _servant_postinvoke(object);
                    }
                    // Return only after postinvoke has run in finally; a null ServantObject
                    // instead makes the loop try again.
                    return;
                }
            }
        } catch (UnknownException ex) {
            // Same mapping of an UnknownException as in the other methods: RuntimeException as it
            // is, other Exception in ServerException, Error in ServerError. This method has no
            // outer rethrow$ wrapper.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }
}
