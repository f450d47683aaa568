package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * This is the client-side RMI-IIOP stub for JarService. Each method sends a remote request, or
 * calls a servant in the same JVM when _is_local() is true, and maps CORBA failures to
 * RemoteException types.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {
    // Lazily resolved Class of JarDescriptor, filled through class$
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    /**
     * This method sends jarDesc as a value type and reads back a JarDescriptor. It loops until a
     * reply or an exception ends the call.
     */
    public JarDescriptor importEJBClientJar(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBClientJar", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            // The JarDescriptor Class is resolved on first use and cached in the
                            // static field, so later calls skip the lookup. Two threads may both
                            // resolve it at the same time, which only repeats the same lookup.
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            // The remote interface declares no application exceptions, so any user
                            // exception reply is reported as UnexpectedException carrying only its
                            // repository id. Reading the input stream leaves the reply body
                            // unread.
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            // A RemarshalException means the ORB wants the request sent again, so
                            // the loop starts over with a fresh request. The finally block
                            // releases the current reply before the retry.
                            continue;
                        }
                        finally {
                            // $in is still null when _request or write_value fails, so the release
                            // runs before any reply exists. _invoke must assign $in before the
                            // reply is read, or the reply stream is never released.
                            _releaseReply($in);
                        }
                    }
                    else {
                        // The local path calls the servant directly in this JVM. The operation
                        // name must match the remote request name so both paths reach the same
                        // operation.
                        ServantObject $so = _servant_preinvoke("importEJBClientJar", _opsClass);
                        if ($so == null) {
                            // A null servant means local dispatch is not possible right now, so
                            // the loop checks _is_local() again and may fall back to the remote
                            // path.
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBClientJar(jarDesc);
                            // A ServantObjectExt is told whether the call finished normally or
                            // with an exception, so the ORB can finish its interceptor work. Plain
                            // ServantObject instances skip this notification.
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            // Postinvoke runs on every exit from the local call, including returns
                            // and rethrows, so each successful preinvoke is paired with exactly
                            // one postinvoke.
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                // The servant's original failure is unwrapped. A RuntimeException is rethrown as
                // is, another Exception is wrapped in ServerException, and anything else is
                // treated as an Error and wrapped in ServerError.
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                // Any other CORBA system exception is turned into the matching RemoteException
                // subtype, so callers see only RMI exceptions.
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            // Every throwable escaping this method goes through rethrow$, including the
            // RemoteException and unchecked exceptions thrown above.
            throw rethrow$(thrown);
        }
    }

    /**
     * This works like importEJBClientJar but under the operation name importEJBClientJarCfgs.
     */
    public JarDescriptor importEJBClientJarCfgs(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBClientJarCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBClientJarCfgs", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBClientJarCfgs(jarDesc);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public JarDescriptor importEJBJar(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // The overloaded importEJBJar is sent under a name mangled with its
                            // parameter types, so that the two overloads reach different
                            // operations on the server.
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBJar(jarDesc);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both arguments are written in declaration order, jarDesc and then cmdInfo, and the server
     * reads them back in that same order. The request name carries both parameter types to tell
     * this overload apart from the single-argument one.
     */
    public JarDescriptor importEJBJar(JarDescriptor jarDesc, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // Reordering the write_value calls would shift the arguments that the
                            // server unmarshals.
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(cmdInfo);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBJar(jarDesc, cmdInfo);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
