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
 * RMI-IIOP client stub for JarService: each method sends a remote CORBA request, or calls the
 * servant directly when the object is colocated in this ORB, and maps CORBA failures back to
 * RemoteException types.
 */
public class _JarService_Stub extends Stub
        implements JarService, JarServiceOperations {
    /**
     * Lazily cached Class object for JarDescriptor, filled on first use by the class$ lookup so
     * later replies skip the name lookup.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    public int getRarState(String name)
            throws RemoteException {
        try {
            // The loop repeats the whole call when the ORB asks for a remarshal, or when a
            // colocated servant cannot be obtained, so the request is rebuilt from scratch each
            // time.
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // The overloaded operation name carries the IDL-mangled argument types so
                        // the server can tell it apart from the two-argument getRarState.
                        OutputStream _out = _request("getRarState__CORBA_WStringValue", true);
                        // The name is marshalled as a boxed wide-string value, so null is allowed
                        // on the wire.
                        WStringValueHelper.write(_out, name);
                        _in = _invoke(_out);
                        // The result is an IDL long, which maps to a Java int.
                        int _result = _in.read_long();
                        return _result;
                    } catch (ApplicationException _ex) {
                        // The reply stream is read to consume it; this interface declares no user
                        // exceptions, so any application exception is reported by its repository
                        // id.
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        // RemarshalException means the ORB wants the request sent again, for
                        // example after a location forward; retry from the top of the loop.
                        continue;
                    } finally {
                        // Runs even when _in is still null, since the request may fail before a
                        // reply arrives.
                        _releaseReply(_in);
                    }
                } else {
                    // Colocated path: the operation name must match the remote one so the ORB
                    // resolves the same servant operation.
                    ServantObject _so = _servant_preinvoke("getRarState__CORBA_WStringValue", _opsClass);
                    // A null servant falls through and the loop retries, which may take the remote
                    // path if the object is no longer local.
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            int result = _self.getRarState(name);
                            // Only ServantObjectExt carries completion callbacks; a plain
                            // ServantObject gets just the postinvoke.
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            // Postinvoke must run on every exit, normal or exceptional, to pair
                            // with the preinvoke.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            // UnknownException wraps a non-CORBA throwable from the server: runtime exceptions are
            // rethrown as is, checked ones wrap in ServerException, and anything else is taken to
            // be an Error and wraps in ServerError.
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            // Other CORBA system exceptions are converted to their RMI equivalents, such as
            // RemoteException subclasses.
            throw Util.mapSystemException(systemException);
        }
    }

    public int getRarState(String name, CommandInfo info)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // Mangled name for the (String, CommandInfo) overload; it must match the
                        // one the server expects exactly.
                        OutputStream _out = _request("getRarState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                        WStringValueHelper.write(_out, name);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = _invoke(_out);
                        int _result = _in.read_long();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getRarState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            int result = _self.getRarState(name, info);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }

    public com.elbelio.software.ejb.server.deployment.JarDescriptor getResJar(String name, CommandInfo info)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // getResJar is not overloaded, so its plain name serves as the operation
                        // id.
                        OutputStream _out = _request("getResJar", true);
                        WStringValueHelper.write(_out, name);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = _invoke(_out);
                        // The reply is a value type, so it must be read through the CORBA 2.3
                        // stream with the expected class; the cached Class is loaded by name only
                        // on the first call.
                        JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getResJar", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            JarDescriptor result = _self.getResJar(name, info);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }

    public com.elbelio.software.ejb.server.deployment.JarDescriptor getUrl(String name)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // getUrl is not overloaded either and uses its plain name.
                        OutputStream _out = _request("getUrl", true);
                        WStringValueHelper.write(_out, name);
                        _in = _invoke(_out);
                        // Same lazy Class lookup as in getResJar; the first call stores it in the
                        // static field.
                        JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getUrl", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            JarDescriptor result = _self.getUrl(name);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }


}
