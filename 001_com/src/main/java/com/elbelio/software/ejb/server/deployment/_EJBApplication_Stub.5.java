package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.net.URL;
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
 * Client-side RMI-IIOP stub for EJBApplication; every method sends a remote request when the
 * target is not in the same process, and otherwise invokes the servant directly through
 * _servant_preinvoke/_servant_postinvoke.
 */
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations {

    // type-specific reference classes
    static Class class$java$net$URL;


    // implementations of the interface's methods
    public String getName() throws RemoteException {
        try {
            try {
                // Loops until a result or an exception is produced; a RemarshalException or a null
                // servant restarts the whole attempt, including the local-versus-remote check.
                while (true) {
                    if (!_is_local()) {
                        String _result = null;
                        InputStream _in = null;
                        try {
                            // The operation name "_get_name" is the IDL attribute accessor form,
                            // so it must match the skeleton side exactly or the server will not
                            // find the operation.
                            OutputStream _out = _request("_get_name", true);
                            _in = _invoke(_out);
                            // The reply is read as a boxed wide string value, so a null name can
                            // be returned as well as an empty one.
                            _result = WStringValueHelper.read(_in);
                            return _result;
                        } catch (ApplicationException _ex) {
                            // The stream is fetched but not read; the interface declares no user
                            // exceptions, so any application exception is reported as unexpected
                            // with only its repository id.
                            _ex.getInputStream();
                            String id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rm) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            // Runs on every exit from the remote branch, including continue, so a
                            // reply stream is released before a retry; _in may still be null here
                            // if _invoke failed.
                            _releaseReply(_in);
                        }
                    }
                    // A null result means the local servant is not usable for this call, so the
                    // loop retries and may take the remote path instead.
                    ServantObject _so = _servant_preinvoke("_get_name", _opsClass);
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // Same-process call on the servant object itself; arguments and results
                        // are not marshalled on this path.
                        String _result = ((EJBApplicationOperations)_so.servant).getName();
                        // Completion is reported only to ServantObjectExt implementations, so
                        // plain ServantObject callers still work.
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return _result;
                    } catch (RuntimeException _ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    } catch (Error _ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    } finally {
                        // Always paired with the successful preinvoke above, whether the call
                        // returned or threw.
                        _servant_postinvoke(_so);
                    }
                }
            } catch (UnknownException e) {
                // A runtime exception raised on the server is rethrown unchanged so callers see
                // the original type.
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                // Checked exceptions are wrapped in ServerException; anything left over is assumed
                // to be an Error.
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                // CORBA system exceptions are translated into their RMI equivalents, such as
                // RemoteException subclasses.
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            // Last resort for any throwable not handled above; the declared RemoteException and
            // unchecked types are expected to pass through rethrow$ unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Overload carrying a CommandInfo; unlike the no-argument form it is sent as operation
     * "getName", and the servant may also throw RemoteException.
     */
    public String getName(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        String getName$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getName", true);
                            // write_value needs the CORBA 2.3 stream; the cast assumes the ORB
                            // supplies one, otherwise a ClassCastException ends the call.
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            // cmdInfo is sent as a valuetype, so it is copied by value and a null
                            // argument is encoded as a null value.
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            getName$result = WStringValueHelper.read(in);
                            return getName$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getName", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        String getName$result = ((EJBApplicationOperations)so.servant).getName(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getName$result;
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
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a URL read back as a serializable valuetype; the caller receives a copy, not a
     * shared reference, when the call is remote.
     */
    public java.net.URL getPersistedAppDesc(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        java.net.URL getPersistedAppDesc$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getPersistedAppDesc", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            // Reading a valuetype also requires the CORBA 2.3 input stream.
                            org.omg.CORBA_2_3.portable.InputStream org$omg$CORBA_2_3$portable$InputStream = (org.omg.CORBA_2_3.portable.InputStream)in;
                            // The expected class is passed so the ORB can unmarshal the value as
                            // java.net.URL; the cast then fails if another type arrives.
                            getPersistedAppDesc$result = (java.net.URL) org$omg$CORBA_2_3$portable$InputStream.read_value(class$java$net$URL == null ? (class$java$net$URL = class$("java.net.URL")) : class$java$net$URL);
                            return getPersistedAppDesc$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getPersistedAppDesc", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        java.net.URL getPersistedAppDesc$result = ((EJBApplicationOperations)so.servant).getPersistedAppDesc(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getPersistedAppDesc$result;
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
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same request and reply shape as getPersistedAppDesc, differing only in the operation name
     * and the servant method called.
     */
    public java.net.URL getPersistedConfig(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        java.net.URL getPersistedConfig$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getPersistedConfig", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            org.omg.CORBA_2_3.portable.InputStream org$omg$CORBA_2_3$portable$InputStream = (org.omg.CORBA_2_3.portable.InputStream)in;
                            getPersistedConfig$result = (java.net.URL) org$omg$CORBA_2_3$portable$InputStream.read_value(class$java$net$URL == null ? (class$java$net$URL = class$("java.net.URL")) : class$java$net$URL);
                            return getPersistedConfig$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getPersistedConfig", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        java.net.URL getPersistedConfig$result = ((EJBApplicationOperations)so.servant).getPersistedConfig(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getPersistedConfig$result;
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
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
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
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
