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

/*
 * Generated stub class for JarService. The import methods send a request and read
 * the reply, or call the servant directly when the stub is local.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {
    // Lazily resolved classes of the value types read from replies
    static Class class$com$hitachi$software$ejb$server$deployment$EarDescriptor;
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    /**
     * This imports an EAR or JAR described by earDoc and returns the updated descriptor. It either
     * runs a remote request or calls the servant in this VM, and retries as long as the ORB asks
     * for it.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(com.elbelio.software.ejb.server.deployment.EarDescriptor earDoc, boolean removeEar, int resultHandle, int messageHandle, String jarDir, boolean overwrite, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // This operation name carries the mangled parameter list. The method name
                        // alone is not unique in the interface, so the signature must stay in step
                        // with the server side. The second argument asks for a reply.
                        OutputStream _out = this._request("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDoc);
                        _out.write_boolean(removeEar);
                        // A Java int is sent as an IDL long, which is 32 bits on the wire. This is
                        // why the operation name spells these parameters as "long" while the
                        // method takes int.
                        _out.write_long(resultHandle);
                        _out.write_long(messageHandle);
                        // The directory string is boxed as a wide-string value type, so null is
                        // sent as a null value rather than failing as a bare wide string would.
                        WStringValueHelper.write(_out, jarDir);
                        _out.write_boolean(overwrite);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        // The values above must be written in exactly this order and with these
                        // types, because the receiving side reads the request body in declaration
                        // order. Reordering or retyping a parameter here without the same change
                        // on the server corrupts every later argument.
                        _in = this._invoke(_out);
                        // The result class is resolved on first use and cached in the static
                        // field. Concurrent first calls may each resolve it, which only repeats
                        // the same assignment.
                        com.elbelio.software.ejb.server.deployment.EarDescriptor _result = (com.elbelio.software.ejb.server.deployment.EarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        // This operation declares no user exceptions, so any application exception
                        // in the reply is reported by its repository id as unexpected. The reply
                        // body is not decoded.
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        // A remarshal asks for the whole request to be rebuilt and sent again,
                        // usually to a forwarded location. The loop starts over, including the
                        // local/remote check, so the retry may go to a local servant instead.
                        continue;
                    } finally {
                        // This runs on success, failure and retry alike, so each attempt gives its
                        // reply stream back. When the request failed before a reply arrived, _in
                        // is still null.
                        this._releaseReply(_in);
                    }
                } else {
                    // A null result means the local servant cannot be used for this call. Control
                    // then falls out of this branch and the loop tries again, re-checking whether
                    // the stub is still local.
                    ServantObject _so = this._servant_preinvoke("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (_so != null) {
                        // Here the servant is called directly with the caller's own argument
                        // objects, so nothing is marshalled as it is on the remote path.
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.EarDescriptor _result = _self.importEarJar(earDoc, removeEar, resultHandle, messageHandle, jarDir, overwrite, info);
                            // Only the extended servant object is told how the call ended. A plain
                            // ServantObject just gets the postinvoke in the finally block.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            // Checked remote failures from a local servant are passed through
                            // unchanged, after the completion hook has seen them.
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            // This runs after the completion hooks on every path, so each
                            // successful preinvoke is paired with exactly one postinvoke.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            // An unknown exception carries the original Java throwable from the server. Runtime
            // exceptions are rethrown as they are, checked ones are wrapped in ServerException,
            // and anything else is treated as an Error and wrapped in ServerError.
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            // Any other CORBA system exception is turned into the matching RemoteException
            // subclass, so callers only ever see RMI exception types.
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * This works like importEarJar, but sends only the JAR descriptor and command info and returns
     * the JAR descriptor read back from the reply.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResource(com.elbelio.software.ejb.server.deployment.JarDescriptor jarDoc, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // The plain name is used here because this operation is not overloaded, so
                        // no signature needs to be encoded.
                        OutputStream _out = this._request("importJavaBeansResource", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(jarDoc);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = this._invoke(_out);
                        // The JarDescriptor class is cached in the same way as the EarDescriptor
                        // class and shared with importJavaBeansResourceCfgs.
                        com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("importJavaBeansResource", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _self.importJavaBeansResource(jarDoc, info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * This has the same wire shape as importJavaBeansResource but a separate operation name, so
     * the two must not be merged on the stub side.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResourceCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor jarDoc, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // The name must match the server operation exactly. It differs from the
                        // previous method only by the trailing "Cfgs".
                        OutputStream _out = this._request("importJavaBeansResourceCfgs", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(jarDoc);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = this._invoke(_out);
                        com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("importJavaBeansResourceCfgs", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _self.importJavaBeansResourceCfgs(jarDoc, info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
}
