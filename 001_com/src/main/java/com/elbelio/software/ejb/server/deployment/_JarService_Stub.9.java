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
 * Client-side RMI-IIOP stub for JarService. Each method sends a remote request when the target is
 * in another ORB, or calls the servant directly when it is colocated. The operation name strings
 * must match what the server-side skeleton dispatches on, or calls fail at run time.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
    public int getJavaBeansResourceState(String arg0, CommandInfo arg1) throws RemoteException {
        try {
            try {
                // The loop repeats after a RemarshalException, and also when a colocated servant
                // cannot be obtained. Each pass re-checks _is_local, so a call can switch between
                // the remote and local paths.
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            // The argument types are part of the operation name, and the server
                            // matches this name exactly. Changing the parameter list means this
                            // string must change too.
                            OutputStream _out = this._request("getJavaBeansResourceState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            // The String goes out as a boxed wide-string value rather than a plain
                            // wstring, so null can be sent. The server must read it the same way.
                            WStringValueHelper.write(_out, arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg1);
                            // Arguments must be written in declaration order before invoking,
                            // because the server reads them in that order.
                            _in = this._invoke(_out);
                            // An IDL long is 32 bits, which matches the Java int result.
                            int _result = _in.read_long();
                            return _result;
                        } catch(ApplicationException _ex) {
                            // No user exceptions are declared for this operation, so any
                            // application exception is reported as unexpected. Only its repository
                            // id is kept in the message.
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            // This runs on every exit path, including retries, so each reply
                            // stream is released before the next attempt. _in is still null if the
                            // failure came before _invoke.
                            this._releaseReply(_in);
                        }
                    } else {
                        // A null result means the servant cannot be called directly right now, and
                        // the loop tries again.
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                int _result = _self.getJavaBeansResourceState(arg0, arg1);
                                // Only ServantObjectExt takes completion notices, so plain
                                // ServantObject results skip them.
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                // The original exception is rethrown unchanged after the notice,
                                // so local callers see the same exception the servant raised.
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                // _servant_postinvoke must pair with every non-null
                                // _servant_preinvoke, whether the call returned or threw.
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                // An UnknownException carries the server's original throwable. A RuntimeException
                // is rethrown as is. A checked exception is wrapped in ServerException, and
                // anything else is treated as an Error and wrapped in ServerError.
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                // CORBA system exceptions are turned into their RemoteException equivalents.
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            // Every throwable that escapes the handlers above passes through rethrow$.
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Getter with no arguments. It is sent under the attribute-style name
     * "_get_javaBeansResources", so it does not clash with the overload below that takes a
     * CommandInfo.
     */
    public JarDescriptor[] getJavaBeansResources() throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("_get_javaBeansResources", true);
                            _in = this._invoke(_out);
                            // The result is read as a value of the JarDescriptor array type. The
                            // Class object is looked up once and cached in a static field, and the
                            // lookup repeats only while the field is still null.
                            JarDescriptor[] _result = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("_get_javaBeansResources", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor[] _result = _self.getJavaBeansResources();
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * This overload uses the plain operation name, which differs from the getter's "_get_" name,
     * so the two stay apart on the wire.
     */
    public JarDescriptor[] getJavaBeansResources(CommandInfo arg0) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("getJavaBeansResources", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg0);
                            _in = this._invoke(_out);
                            JarDescriptor[] _result = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResources", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor[] _result = _self.getJavaBeansResources(arg0);
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * The String key is written before the CommandInfo, and the server reads them in the same
     * order.
     */
    public JarDescriptor getLibJar(String arg0, CommandInfo arg1) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("getLibJar", true);
                            WStringValueHelper.write(_out, arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg1);
                            _in = this._invoke(_out);
                            // The single result uses its own cached Class field, separate from the
                            // one for the array type.
                            JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getLibJar", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor _result = _self.getLibJar(arg0, arg1);
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Lazily filled caches for the Class objects passed to read_value. They are null until first
     * use, and a race between threads only repeats the same lookup.
     */
    static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;
}
