package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client stub for the deployment service. Each method makes the same two-way choice: if the target
 * servant lives in this process it is invoked directly, otherwise the call is marshalled as a
 * CORBA request. The operation name passed to both paths must match the name the skeleton
 * dispatches on.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub implements com.elbelio.software.ejb.server.deployment.EJBService, EJBServiceOperations {
    /**
     * Lazily filled cache of the ArrayList class. It is handed to read_value as the expected type
     * when unmarshalling the listPoolScrubber result, so the lookup through class$ happens at most
     * once per successful store.
     */
    static Class class$java$util$ArrayList;

    /**
     * Reads the dynamicStubLoading attribute. The operation name uses the IDL attribute-getter
     * form "_get_" rather than the method name, so it must stay in that form for the server side
     * to match it.
     */
    public boolean isDynamicStubLoading() throws java.rmi.RemoteException {
        try {
            try {
                // The loop exists only for retries. A RemarshalException on the remote path, or a
                // null servant on the local path, falls through to another pass. Every successful
                // pass leaves the loop by return or throw.
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            OutputStream _output = _request("_get_dynamicStubLoading", true);
                            _input = _invoke(_output);
                            boolean _result = _input.read_boolean();
                            return _result;
                        } catch (ApplicationException _ex) {
                            // The reply stream is obtained, but the user exception body is never
                            // decoded. Any application exception is reported only by its
                            // repository id, because this operation declares no user exceptions.
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
                        } catch (RemarshalException _rm) {
                            // send the request again
                        } finally {
                            // Runs on every exit from the remote attempt, including the retry
                            // after remarshal. Until _input is assigned it is still null.
                            _releaseReply(_input);
                        }
                    } else {
                        // Returns null when the servant cannot be used locally at this moment. The
                        // continue then re-evaluates _is_local(), which may send the retry down
                        // the remote path.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_dynamicStubLoading", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            boolean dynamicStubLoading = _self.isDynamicStubLoading();
                            // Only ServantObjectExt carries completion callbacks. For a plain
                            // ServantObject the notification is skipped, and only
                            // _servant_postinvoke runs.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return dynamicStubLoading;
                        } catch (RuntimeException _ex) {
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
                            // Always paired with the successful preinvoke above. It must run even
                            // when the servant throws, so that the local invocation is released.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _ex) {
                // unwrap the exception raised on the server side
                if (_ex.originalEx instanceof RuntimeException) {
                    // A RuntimeException from the server is rethrown unchanged. Other checked
                    // exceptions are wrapped in ServerException. Anything else is assumed to be an
                    // Error and wrapped in ServerError, so a non-Error Throwable here would fail
                    // the cast.
                    throw (RuntimeException) _ex.originalEx;
                }
                if (_ex.originalEx instanceof Exception) {
                    throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
                }
                throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
            } catch (SystemException _ex) {
                // Converts CORBA system exceptions into the matching java.rmi.RemoteException
                // subclasses, so callers see only the RMI exception contract.
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            // The outer catch turns any Throwable that escapes the inner handlers into something
            // this method may throw. rethrow$ decides how declared and undeclared types are
            // surfaced.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The four arguments are written in declaration order: two wide strings, a 32-bit CORBA long
     * for level, then cmd as a value type. The server must read them back in exactly this order
     * and with these types.
     */
    public String listPool(String poolName, String filter, int level, CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            OutputStream _output = _request("listPool", true);
                            // Uses the WStringValue boxed form, so a null poolName can be sent. A
                            // plain write_wstring would not allow this.
                            WStringValueHelper.write(_output, poolName);
                            WStringValueHelper.write(_output, filter);
                            _output.write_long(level);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            _input = _invoke(_output);
                            String _result = WStringValueHelper.read(_input);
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
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("listPool", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            // The arguments are passed by reference to the local servant without
                            // being copied. The servant therefore sees the caller's CommandInfo
                            // object itself, not a marshalled copy.
                            String listPool = _self.listPool(poolName, filter, level, cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return listPool;
                        } catch (RuntimeException _ex) {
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
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The result comes back as a serialized ArrayList value. Its element types depend on what the
     * server puts in the list.
     */
    public ArrayList listPoolScrubber(String filter, boolean list, CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            OutputStream _output = _request("listPoolScrubber", true);
                            WStringValueHelper.write(_output, filter);
                            // The boolean is written between filter and cmd. Changing the order
                            // would break the match with the server's unmarshalling.
                            _output.write_boolean(list);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            _input = _invoke(_output);
                            // The value is read with ArrayList as the expected class, and then
                            // cast to ArrayList.
                            ArrayList _result = (ArrayList) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value(class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList")));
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
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("listPoolScrubber", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            ArrayList listPoolScrubber = _self.listPoolScrubber(filter, list, cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return listPoolScrubber;
                        } catch (RuntimeException _ex) {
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
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Only cmd is marshalled. The boolean reply indicates what the server reports for this command
     * context, evaluated on the side that executes the call.
     */
    public boolean isLocal(CommandInfo cmd) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _input = null;
                        try {
                            OutputStream _output = _request("isLocal", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(cmd);
                            _input = _invoke(_output);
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
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isLocal", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBServiceOperations _self = (EJBServiceOperations) _so.servant;
                        try {
                            boolean isLocal = _self.isLocal(cmd);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return isLocal;
                        } catch (RuntimeException _ex) {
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
                throw Util.mapSystemException(_ex);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
