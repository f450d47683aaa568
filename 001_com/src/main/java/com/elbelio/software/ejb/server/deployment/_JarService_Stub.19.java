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
 * Client-side RMI-IIOP stub for JarService. Each method either marshals a remote request or, when
 * the target servant lives in the same ORB, calls it directly through the local-servant path; both
 * paths loop until one of them completes or throws.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {
    /**
     * Lazily filled cache of the JarDescriptor Class object used when unmarshalling the reply. It
     * is filled on first use and not synchronized, so concurrent first calls may each resolve it;
     * the result is the same class either way.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    public JarDescriptor importWarJarCfgs(JarDescriptor jarObj, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("importWarJarCfgs", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(jarObj);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        // The reply is read as a value type, so the expected class must be
                        // supplied. The cached field is used if set; otherwise class$ resolves it
                        // by name and stores it for later calls.
                        JarDescriptor _jarObj = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in)
                                .read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _jarObj;
                    } catch (ApplicationException ex) {
                        // Fetching the reply stream here does not read the exception body; the
                        // repository id alone is reported, since this operation declares no user
                        // exceptions that could be decoded.
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        // Any user exception from the remote side is unexpected for this signature
                        // and is surfaced as UnexpectedException carrying only the repository id.
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        // Runs on every exit from the remote branch, including the remarshal
                        // retry, so the reply buffer is returned to the ORB before the loop sends
                        // the request again. in may still be null if marshalling failed before
                        // _invoke returned.
                        _releaseReply(in);
                    }
                } else {
                    // Local optimization: the operation name must match the one used in the remote
                    // branch so both paths dispatch to the same method. _opsClass restricts the
                    // servant to the operations interface cast below.
                    ServantObject so = _servant_preinvoke("importWarJarCfgs", _opsClass);
                    // A null servant object means the local call cannot proceed now (for example
                    // the servant moved or became remote), so the loop retries, re-checking
                    // _is_local on the next pass.
                    if (so == null)
                        continue;
                    try {
                        // The cast relies on _opsClass having been passed to preinvoke, which
                        // yields a servant implementing JarServiceOperations.
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        JarDescriptor result = servant.importWarJarCfgs(jarObj, cmdInfo);
                        // Completion callbacks exist only on the extended servant object type;
                        // plain ServantObject instances get no notification and rely on postinvoke
                        // alone.
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        // Always paired with the successful preinvoke above, whether the call
                        // returned or threw; skipping it would leave the ORB's per-call state for
                        // this servant open.
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (UnknownException ex) {
            // An UnknownException wraps a non-CORBA throwable from the server. Runtime exceptions
            // are rethrown as they are so callers see the original type.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                // Other checked exceptions are wrapped in ServerException so they fit the
                // RemoteException signature.
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            // What remains is assumed to be an Error and wrapped in ServerError; the cast fails if
            // originalEx is some other Throwable subtype.
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // All remaining CORBA system exceptions are converted to their RMI RemoteException
            // equivalents.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Two-argument overload. Because isExecuteUpdateApp is overloaded, its IDL operation name is
     * mangled with the parameter types to keep the two variants distinct on the wire.
     */
    public void isExecuteUpdateApp(java.lang.String appName, java.lang.String appFilePath) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        // The mangled name must stay identical to the server's skeleton; renaming
                        // it or changing the parameter types without regenerating both sides
                        // breaks dispatch.
                        OutputStream out = _request("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue", true);
                        // Strings are sent as boxed wide-string value types, which also allows a
                        // null argument to be marshalled.
                        WStringValueHelper.write(out, appName);
                        WStringValueHelper.write(out, appFilePath);
                        in = _invoke(out);
                        // A void operation returns as soon as the reply arrives; the finally block
                        // still releases the reply stream.
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // The local path uses the same mangled operation name as the remote request.
                    ServantObject so = _servant_preinvoke("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.isExecuteUpdateApp(appName, appFilePath);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

    /**
     * Three-argument overload carrying a CommandInfo; its mangled name includes the fully
     * qualified CommandInfo type.
     */
    public void isExecuteUpdateApp(java.lang.String appName, java.lang.String appFilePath, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        // Argument order on the wire must match the skeleton: two wide strings,
                        // then the CommandInfo value.
                        OutputStream out = _request("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                        WStringValueHelper.write(out, appName);
                        WStringValueHelper.write(out, appFilePath);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.isExecuteUpdateApp(appName, appFilePath, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

    /**
     * Marshals the application descriptor, then both flags, then the command info, in that fixed
     * order that the server reads back.
     */
    public void replaceJ2eeApplication(EarDescriptor ejbEarObj, boolean reloadModule, boolean jspUpdate, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("replaceJ2eeApplication", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ejbEarObj);
                        // Booleans are written as primitive CORBA booleans rather than value
                        // types, so they carry no null state.
                        out.write_boolean(reloadModule);
                        out.write_boolean(jspUpdate);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("replaceJ2eeApplication", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.replaceJ2eeApplication(ejbEarObj, reloadModule, jspUpdate, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

    /**
     * Starts the named JavaBeans resource. Unlike the isExecuteUpdateApp and
     * replaceJ2eeApplication methods, the local path has no separate EJBServerException clause;
     * such exceptions fall into the RemoteException or RuntimeException handlers if they are of
     * those types.
     */
    public void startJavaBeansResource(java.lang.String jbResourceName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("startJavaBeansResource", true);
                        WStringValueHelper.write(out, jbResourceName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("startJavaBeansResource", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.startJavaBeansResource(jbResourceName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

    /**
     * Same request shape as startJavaBeansResource: a name as a wide-string value, followed by the
     * command info.
     */
    public void startRarJar(java.lang.String rarJarName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("startRarJar", true);
                        WStringValueHelper.write(out, rarJarName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("startRarJar", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.startRarJar(rarJarName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

    /**
     * Counterpart of startJavaBeansResource, with identical marshalling and local dispatch under
     * its own operation name.
     */
    public void stopJavaBeansResource(java.lang.String jbResourceName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("stopJavaBeansResource", true);
                        WStringValueHelper.write(out, jbResourceName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("stopJavaBeansResource", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.stopJavaBeansResource(jbResourceName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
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
    }

}
