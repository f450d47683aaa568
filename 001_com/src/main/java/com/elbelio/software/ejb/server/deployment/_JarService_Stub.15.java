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
 * RMI-IIOP client stub for JarService: each call either marshals a request to a remote object or,
 * when the target lives in this ORB, calls the servant directly, and in both paths maps CORBA
 * failures onto RMI exceptions.
 */
public class _JarService_Stub extends Stub implements JarService, com.elbelio.software.ejb.server.deployment.JarServiceOperations {
    /**
     * Class objects for the returned value types, resolved lazily on first read through class$ and
     * then cached, so later calls skip the lookup.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;
    static Class class$com$hitachi$software$ejb$server$deployment$EarDescriptor;

    /**
     * Sends the descriptor and command info as value types and returns the descriptor read back,
     * which is a fresh copy when the call goes remote.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBJarCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, CommandInfo arg1) throws java.rmi.RemoteException {
        try {
            try {
                // Retried until the request is sent without a remarshal or a servant is available
                while (true) {
                    if (!_is_local()) {
                        InputStream $in = null;
                        try {
                            // The true argument requests a reply, so _invoke blocks until the
                            // server answers or fails.
                            OutputStream $out = _request("importEJBJarCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg1);
                            $in = _invoke($out);
                            // The value type is read with its expected class, so the cached Class
                            // must refer to the same JarDescriptor that the caller sees.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        } catch (ApplicationException e2) {
                            // The reply stream is touched before the exception is built, while the
                            // finally block has not yet released it; the operation declares no
                            // user exceptions, so any id that comes back is reported as
                            // unexpected.
                            e2.getInputStream();
                            String id = e2.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException rme) {
                            // A remarshal means the ORB wants the request sent again, often to a
                            // forwarded location, so the loop rebuilds the whole request instead
                            // of failing.
                            continue;
                        } finally {
                            // Runs on success, on error and on continue, so every reply stream is
                            // returned to the ORB; $in is still null if _invoke never returned.
                            _releaseReply($in);
                        }
                    } else {
                        // A null servant means the local object can no longer be used in process,
                        // so the loop tries again and _is_local may then pick the remote path.
                        ServantObject so = _servant_preinvoke("importEJBJarCfgs", _opsClass);
                        if (so == null) {
                            continue;
                        }
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        try {
                            JarDescriptor jarDescriptor = servant.importEJBJarCfgs (arg0,  arg1);
                            // Completion is reported before the return so that ServantObjectExt
                            // listeners see the result before _servant_postinvoke runs in the
                            // finally block.
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).normalCompletion();
                            }
                            return jarDescriptor;
                        } catch (java.rmi.RemoteException ee) {
                            // Every exception path reports exceptionalCompletion and then rethrows
                            // the same object, so local callers get the servant's own exception,
                            // not a copy.
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (RuntimeException ree) {
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
                            throw ree;
                        } catch (Error err) {
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
                            throw err;
                        } finally {
                            // Must pair with each non-null _servant_preinvoke whatever the
                            // outcome; the continue on null leaves the try before this finally is
                            // reached.
                            _servant_postinvoke(so);
                        }
                    }
                }
            } catch (UnknownException ex) {
                // Rebuilds the remote failure: a RuntimeException is rethrown as is, a checked
                // Exception is wrapped in ServerException, and anything left is treated as an
                // Error and wrapped in ServerError.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // Converts other CORBA system exceptions into the matching java.rmi
                // RemoteException subtype.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable t) {
            // The outer catch passes every throwable, including those thrown just above, through
            // rethrow$ once more before it leaves the method.
            throw rethrow$(t);
        }
    }
    /**
     * Same remote or local dispatch as importEJBJarCfgs, with one value-type argument.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importEar(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0) throws java.rmi.RemoteException {
        try {
	        try {
	            while (true) {
	                if (!_is_local()) {
	                    InputStream $in = null;
	                    try {
	                        OutputStream $out = _request("importEar", true);
	                        ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
	                        $in = _invoke($out);
	                        JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
	                        return $result;
	                    } catch (ApplicationException e2) {
	                        e2.getInputStream();
	                        String id = e2.getId();
	                        throw new UnexpectedException("Unexpected User Exception: " + id);
	                    } catch (RemarshalException rme) {
	                        continue;
	                    } finally {
	                        _releaseReply($in);
	                    }
	                } else {
	                    ServantObject so = _servant_preinvoke("importEar", _opsClass);
	                    if (so == null) {
	                        continue;
	                    }
	                    JarServiceOperations servant = (JarServiceOperations) so.servant;
	                    try {
	                        JarDescriptor jarDescriptor = servant.importEar (arg0);
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).normalCompletion();
                            }
	                        return jarDescriptor;
	                    } catch (java.rmi.RemoteException ee) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
	                        throw ee;
	                    } catch (RuntimeException ree) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
	                        throw ree;
	                    } catch (Error err) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
	                        throw err;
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
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }
    /**
     * The operation name carries the IDL signature because importEarJar is overloaded, so the
     * local and remote lookups must use the same mangled string.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(com.elbelio.software.ejb.server.deployment.EarDescriptor arg0, boolean arg1, int arg2, int arg3, java.lang.String arg4, boolean arg5) throws java.rmi.RemoteException {
        try {
	        try {
	            while (true) {
	                if (!_is_local()) {
	                    InputStream $in = null;
	                    try {
	                        OutputStream $out = _request("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean", true);
	                        ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
	                        $out.write_boolean(arg1);
	                        // A Java int goes out as an IDL long, which is 32 bits, so the value
	                        // is sent unchanged; this matches the "long" parts of the mangled
	                        // name.
	                        $out.write_long(arg2);
	                        $out.write_long(arg3);
	                        // The String is written as a boxed CORBA WStringValue, which can carry
	                        // null, unlike a plain wstring.
	                        WStringValueHelper.write($out, arg4);
	                        // The write order must match the parameter order in the mangled name,
	                        // or the server will misread the stream.
	                        $out.write_boolean(arg5);
	                        $in = _invoke($out);
	                        com.elbelio.software.ejb.server.deployment.EarDescriptor $result = (com.elbelio.software.ejb.server.deployment.EarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
	                        return $result;
	                    } catch (ApplicationException e2) {
	                        e2.getInputStream();
	                        String id = e2.getId();
	                        throw new UnexpectedException("Unexpected User Exception: " + id);
	                    } catch (RemarshalException rme) {
	                        continue;
	                    } finally {
	                        _releaseReply($in);
	                    }
	                } else {
	                    ServantObject so = _servant_preinvoke("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean", _opsClass);
	                    if (so == null) {
	                        continue;
	                    }
	                    JarServiceOperations servant = (JarServiceOperations) so.servant;
	                    try {
	                        EarDescriptor earDescriptor = servant.importEarJar (arg0,  arg1,  arg2,  arg3,  arg4,  arg5);
	                        if (so instanceof ServantObjectExt) {
	                        	((ServantObjectExt) so).normalCompletion();
	                        }
	                        return earDescriptor;
	                    } catch (EJBServerException se) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(se);
                            }
	                        throw se;
	                    } catch (java.rmi.RemoteException ee) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
	                        throw ee;
	                    } catch (RuntimeException ree) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
	                        throw ree;
	                    } catch (Error err) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
	                        throw err;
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
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }
}
