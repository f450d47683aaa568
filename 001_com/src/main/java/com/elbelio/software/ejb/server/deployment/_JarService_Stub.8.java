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
 * Client-side RMI-IIOP stub for JarService. Each method is either marshalled over IIOP to the
 * remote object or, when the ORB reports the target as colocated, dispatched straight to the local
 * servant through the JarServiceOperations interface.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {
    /**
     * Lazily filled cache of the JarDescriptor Class, passed to read_value when unmarshalling
     * replies. It is assigned without synchronization; a race only resolves the same class twice.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResource(java.lang.String)
     */
    public JarDescriptor getJavaBeansResource(java.lang.String name) throws java.rmi.RemoteException {
        try {
            try {
                // The loop exists only for retries: a RemarshalException on the remote path, or a
                // null ServantObject on the local path, sends control back here to choose the path
                // again. Every other outcome returns or throws.
                while (true) {
                    // _is_local is asked again on each pass, so a retry may switch between remote
                    // and colocated dispatch.
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // The operation name carries the IDL-mangled signature, which tells
                            // this overload apart from the two-argument one on the wire. It must
                            // match the name the server-side tie dispatches on.
                            _out = this._request("getJavaBeansResource__CORBA_WStringValue", true);
                            // The String goes out as a boxed WStringValue, so a null name is sent
                            // as a null value rather than failing here.
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            _in = this._invoke(_out);
                            // The result is a valuetype, read with the JarDescriptor class as the
                            // expected type. The cached Class field is filled on first use.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return _result;
                        } catch (ApplicationException _exception) {
                            // The method declares no user exceptions, so any application exception
                            // is unexpected. Only its repository id is kept for the message.
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            // The ORB asked for the request to be sent again, for example after a
                            // location forward. The loop retries without limit.
                            continue;
                        } finally {
                            // This runs on every exit, including retry and error. _in is still
                            // null if the failure came before _invoke returned.
                            this._releaseReply(_in);
                        }
                    } else {
                        // A null result means the servant could not be used locally right now. The
                        // loop then re-checks _is_local rather than failing.
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResource__CORBA_WStringValue", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        // The servant is called directly, with no marshalling, so arguments and
                        // the result are shared by reference instead of being copied.
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _localServant.getJavaBeansResource(name);
                            // Completion is reported only to ORBs whose ServantObject supports the
                            // extension. It comes before postinvoke, which the finally block runs.
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            // This pairs with the successful preinvoke and runs whether the
                            // servant returned or threw.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                // An UnknownException wraps a non-CORBA throwable raised on the server. Runtime
                // exceptions are rethrown unwrapped, so callers see the original type.
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                // Checked exceptions arrive wrapped in ServerException. Anything left is taken to
                // be an Error and wrapped in ServerError.
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                // Other CORBA system exceptions are converted to their java.rmi equivalents, such
                // as RemoteException subclasses, as RMI-IIOP does.
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            // This is the last catch-all. What reaches callers is whatever rethrow$ produces from
            // the throwable.
            throw rethrow$(thrown);
        }
    }
    
    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResource(java.lang.String, com.elbelio.software.ejb.tools.CommandInfo)
     */
    public JarDescriptor getJavaBeansResource(java.lang.String name, CommandInfo info) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // This overload's mangled name includes the CommandInfo parameter
                            // type. The server must use the same string to select this overload.
                            _out = this._request("getJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(info);
                            _in = this._invoke(_out);
                            // Same lazy class lookup as the one-argument overload. Both methods
                            // share the one cached field.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            // This is a remarshal retry. The request, including both arguments, is
                            // built again from the start on the next pass.
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _localServant.getJavaBeansResource(name, info);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResourceStartedState(java.lang.String, com.elbelio.software.ejb.tools.CommandInfo)
     */
    public boolean getJavaBeansResourceStartedState(java.lang.String name, CommandInfo info) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // This operation is not overloaded, so its wire name is the plain
                            // method name with no signature mangling.
                            _out = this._request("getJavaBeansResourceStartedState", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(info);
                            _in = this._invoke(_out);
                            // The reply is a single CORBA boolean, read directly with no valuetype
                            // unmarshalling.
                            boolean _result = _in.read_boolean();
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceStartedState", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            // The local call passes the caller's CommandInfo object itself, while
                            // the remote path sends a serialized copy.
                            boolean _result = _localServant.getJavaBeansResourceStartedState(name, info);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResourceState(java.lang.String)
     */
    public int getJavaBeansResourceState(java.lang.String name) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // The name is mangled with the parameter type, which implies
                            // getJavaBeansResourceState is overloaded in the IDL mapping even
                            // though only one form appears here.
                            _out = this._request("getJavaBeansResourceState__CORBA_WStringValue", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            _in = this._invoke(_out);
                            // A CORBA long is 32 bits and maps to Java int, so read_long is the
                            // right reader for an int result, not read_longlong.
                            int _result = _in.read_long();
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceState__CORBA_WStringValue", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            // The int state from the servant is returned as is. Its meaning is
                            // defined by the implementation, not by this stub.
                            int _result = _localServant.getJavaBeansResourceState(name);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

}
