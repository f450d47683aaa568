package com.elbelio.software.ejb.server.deployment;

import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Remote method stubs for restart state, start order and state retrieval,
 * which route calls either over the wire or to a local servant.
 */
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations {

    /**
     * Lazily filled cache of the BitSet Class. It is shared by every read_value call in this stub
     * and stays null until the first remote reply is unmarshalled.
     */
    static Class class$java$util$BitSet;

    /**
     * Returns the restart state as a BitSet. The value is either unmarshalled from the remote
     * reply or returned directly by a local servant.
     */
    public java.util.BitSet getRestartState()
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    // The loop keeps retrying until either the local or the remote path returns or
                    // throws. A RemarshalException, or a null servant, sends control back here,
                    // and _is_local() is evaluated again on each pass.
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("_get_restartState", true);
                            _in = _invoke(_out);
                            // The reply carries the BitSet as an RMI-IIOP value type, so the class
                            // is passed to read_value. The Class reference is fetched once and
                            // cached in the static field for later calls.
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            // This operation declares no user exceptions, so any application
                            // exception id is reported as UnexpectedException. The stream is still
                            // obtained before the id is read.
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            // The reply stream is released on every exit path, including the retry
                            // path. When _invoke threw before a reply existed, _in is still null
                            // here.
                            _releaseReply(_in);
                        }
                    } else {
                        // On the local path the operation name must match the remote name
                        // "_get_restartState" used for the request.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_restartState", _opsClass);
                        if (_so == null) {
                            // A null servant means the local call cannot go ahead right now. The
                            // loop retries and may switch to the remote path on the next pass.
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.util.BitSet __result;

                            __result = _self.getRestartState();
                            // Extended servant objects are told how the call ended before
                            // postinvoke runs. The normal and exceptional completion calls are
                            // mutually exclusive for each invocation.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

                    }
                }
            } catch (UnknownException e) {
                // An UnknownException wraps a non-CORBA throwable from the server. Runtime
                // exceptions are rethrown unchanged so the caller sees the server's original type.
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                // Anything in originalEx that is not an Exception is cast to Error here. If it
                // were some other Throwable subclass, this cast would throw ClassCastException
                // instead.
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                // The remaining CORBA system exceptions are converted to their RMI equivalents by
                // the standard javax.rmi mapping.
                throw Util.mapSystemException(e);
            }
        } catch (Throwable thrown) {
            // This outer catch funnels every Throwable through rethrow$, including the
            // RemoteException subclasses built by the inner handlers. Whatever reaches the caller
            // is therefore whatever rethrow$ produces.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the start order for the given name. Checked exceptions from the server are
     * propagated as java.lang.Exception, as this method's throws clause allows.
     */
    public java.lang.String getStartOrder(java.lang.String s)
            throws java.rmi.RemoteException, java.lang.Exception {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("getStartOrder", true);
                            // The argument is sent as a boxed wide-string value type, so a null s
                            // is legal on the wire. The result is read back the same way, so it
                            // may also be null.
                            org.omg.CORBA.WStringValueHelper.write(_out, s);
                            _in = _invoke(_out);
                            java.lang.String _result = org.omg.CORBA.WStringValueHelper.read(_in);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
                            String _id = _ex.getId();
                            // This is the only user exception id the operation maps. The
                            // repository id string is read and discarded first; after that, the
                            // exception object is read as a value type and rethrown as
                            // java.lang.Exception.
                            if (_id.equals("IDL:java/lang/Ex:1.0")) {
                                _exIn.read_string();
                                throw (java.lang.Exception) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
                            } else {
                                throw new UnexpectedException("Unexpected User Exception: " + _id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getStartOrder", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.lang.String __result;

                            __result = _self.getStartOrder(s);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.Exception ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            // Both branches throw the same object. Any checked Exception from a
                            // local servant therefore passes through unchanged.
                            if (ex instanceof java.lang.RuntimeException) {
                                throw (java.lang.RuntimeException) ex;
                            } else {
                                throw ex;
                            }
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the current state as a BitSet, either over the wire or from a local servant.
     */
    public java.util.BitSet getState()
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            // "_get_state" is the attribute-style name for the no-argument form.
                            // "getState" is used for the CommandInfo overload, so the two
                            // overloads stay distinct on the wire.
                            org.omg.CORBA.portable.OutputStream _out = _request("_get_state", true);
                            _in = _invoke(_out);
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_state", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.util.BitSet __result;

                            __result = _self.getState();
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the state as a BitSet for the given command info. The info object is marshalled as a
     * value type on the remote path and passed as-is on the local path.
     */
    public java.util.BitSet getState(com.elbelio.software.ejb.tools.CommandInfo info)
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("getState", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                            _in = _invoke(_out);
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getState", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.util.BitSet __result;

                            __result = _self.getState(info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.rmi.RemoteException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
