/*
 * Client-side RMI-IIOP stub for the remote service's listener operations. Each method first checks
 * whether the target object lives in this ORB. If it does, the method calls the servant directly
 * through the operations interface. If not, it marshals the arguments into a CORBA request and
 * sends it. All four methods share the same retry loop and the same exception mapping. _opsClass
 * is resolved once in a static initializer and cached in remoteServiceOperationsClass, and _ids
 * reports the one repository id this stub supports.
 */
package com.elbelio.software.ejb.service;

import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * RMI-IIOP client stub for com.elbelio.software.ejb.service.RemoteService
 */
public class _RemoteService_Stub extends Stub implements com.elbelio.software.ejb.service.RemoteService, com.elbelio.software.ejb.service.RemoteServiceOperations {

    /* Stub ops class */
    public static final Class _opsClass = (_RemoteService_Stub.remoteServiceOperationsClass != null) ? _RemoteService_Stub.remoteServiceOperationsClass : (remoteServiceOperationsClass = _RemoteService_Stub.classForName("com.elbelio.software.ejb.service.RemoteServiceOperations"));

    /**
     * Registers a listener without an id. The operation string sent to the ORB carries the mangled
     * parameter type because the method is overloaded, and it must match the name the server
     * dispatches on.
     */
    public void addServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        // These are declared outside the loop so the finally block can release whatever reply
        // stream was obtained on the current pass.
        OutputStream out = null;
        InputStream in = null;
        try {
            // The loop ends only by return or throw. The continue statements restart it when local
            // dispatch is refused or the ORB asks for the request to be marshalled again.
            while (true) {
                // A true result means the servant is in the same ORB, so the call bypasses
                // marshalling entirely.
                if (_is_local()) {
                    ServantObject so = _servant_preinvoke("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", _RemoteService_Stub._opsClass);
                    // A null servant means local dispatch is not available for this call. Looping
                    // re-checks _is_local, so the call can fall through to the remote path below.
                    if (so == null) {
                        continue;
                    }
                    // The cast matches the _opsClass passed to _servant_preinvoke, so the servant
                    // is used through the RemoteServiceOperations interface.
                    com.elbelio.software.ejb.service.RemoteServiceOperations servant = (com.elbelio.software.ejb.service.RemoteServiceOperations)so.servant;
                    try {
                        servant.addServiceChangeListener(listener);
                        // The ORB learns the outcome only when it supplied the extended
                        // ServantObject. A plain ServantObject gets no completion notice.
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return;
                    } catch (java.rmi.RemoteException ex) {
                        // Each catch reports the failure to the ORB and then rethrows the very
                        // same object. The caller therefore sees the servant's exception type
                        // unchanged, as if the call were local.
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error err) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(err);
                        }
                        throw err;
                    } finally {
                        // This runs after both return and throw, so every successful
                        // _servant_preinvoke is paired with exactly one _servant_postinvoke.
                        _servant_postinvoke(so);
                    }
                }
                try {
                    // The true argument asks for a response. Even though the method is void, the
                    // stub waits for the reply so that server-side failures reach the caller.
                    out = _request("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", true);
                    // The listener is written as an object reference, not as its state. The server
                    // can then call back into the client's listener remotely.
                    Util.writeRemoteObject(out, listener);
                    in = _invoke(out);
                    return;
                    }
                catch (ApplicationException ex) {
                    // The operation declares no user exceptions, so nothing is read from the reply
                    // stream. Any application exception becomes an UnexpectedException that
                    // carries only the exception's repository id.
                    ex.getInputStream();
                    String _id = ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                catch (RemarshalException ex) {
                    // The ORB raises RemarshalException when the request must be sent again, for
                    // example after a location forward. Continuing re-runs the whole loop,
                    // including the _is_local check and the argument marshalling.
                    continue;
                    }
                finally {
                    // The reply stream is released on every exit from the remote attempt,
                    // including the continue path.
                    _releaseReply(in);
                    }
            } // while
        } catch (UnknownException ex) {
            // UnknownException carries a non-CORBA throwable raised on the server. A runtime
            // exception is rethrown as is. Any other Exception is wrapped in ServerException, and
            // the remaining case is wrapped as an Error in ServerError.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // mapSystemException returns the RemoteException that matches the CORBA system
            // exception, for example NoSuchObjectException for OBJECT_NOT_EXIST. The stub then
            // throws that result.
            throw Util.mapSystemException(ex);
        }
        }

    /**
     * This overload adds a String id ahead of the listener. Its operation name contains
     * CORBA_WStringValue because a Java String parameter is marshalled as a boxed wide-string
     * value.
     */
    public void addServiceChangeListener(java.lang.String id, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        OutputStream out = null;
        InputStream in = null;
        try {
            while (true) {
                if (_is_local()) {
                    ServantObject so = _servant_preinvoke("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", _RemoteService_Stub._opsClass);
                    if (so == null) {
                        continue;
                    }
                    com.elbelio.software.ejb.service.RemoteServiceOperations servant = (com.elbelio.software.ejb.service.RemoteServiceOperations)so.servant;
                    try {
                        servant.addServiceChangeListener(id, listener);
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return;
                    } catch (java.rmi.RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error err) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(err);
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                try {
                    out = _request("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", true);
                    // The id is written before the listener. The server unmarshals arguments in
                    // declaration order, so swapping these two writes would corrupt the request.
                    org.omg.CORBA.WStringValueHelper.write(out, id);
                    Util.writeRemoteObject(out, listener);
                    in = _invoke(out);
                    return;
                    }
                catch (ApplicationException ex) {
                    ex.getInputStream();
                    String _id = ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                catch (RemarshalException ex) {
                    continue;
                    }
                finally {
                    _releaseReply(in);
                    }
            } // while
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
     * This holds the single repository id for RemoteService, which the ORB uses for type checks
     * such as narrowing.
     */
    private static String[] ids = {
        /* RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000 */
        "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000"
    };

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError because a checked exception
     * cannot escape the static initializer of _opsClass. That initializer runs before
     * remoteServiceOperationsClass, which is declared later. Giving that field an initializer
     * would overwrite the cached value after _opsClass had set it.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
            }
        catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
    }

    /**
     * This returns the shared static array itself, so callers must not modify its contents.
     */
    public String[] _ids() {
        return ids;
    }

    // Cached RemoteServiceOperations class, resolved once by _opsClass
    static Class remoteServiceOperationsClass;

    /**
     * This is the remove counterpart of the single-argument add. It uses the same local-or-remote
     * flow, retry loop and exception mapping, and differs only in the operation name and the
     * servant method called.
     */
    public void removeServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        OutputStream out = null;
        InputStream in = null;
        try {
            while (true) {
                if (_is_local()) {
                    // The operation string must match the server's name for this overload exactly.
                    // Otherwise the server cannot dispatch the remote request and the local
                    // preinvoke cannot find the operation.
                    ServantObject so = _servant_preinvoke("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", _RemoteService_Stub._opsClass);
                    if (so == null) {
                        continue;
                    }
                    com.elbelio.software.ejb.service.RemoteServiceOperations servant = (com.elbelio.software.ejb.service.RemoteServiceOperations)so.servant;
                    try {
                        servant.removeServiceChangeListener(listener);
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return;
                    } catch (java.rmi.RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error err) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(err);
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                try {
                    out = _request("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", true);
                    Util.writeRemoteObject(out, listener);
                    in = _invoke(out);
                    return;
                    }
                catch (ApplicationException ex) {
                    ex.getInputStream();
                    String _id = ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                catch (RemarshalException ex) {
                    continue;
                    }
                finally {
                    _releaseReply(in);
                    }
            } // while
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
     * This is the remove counterpart of the id-taking add. The id is marshalled as a wide-string
     * value ahead of the listener reference, so the argument order must stay id first, then
     * listener.
     */
    public void removeServiceChangeListener(java.lang.String id, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        OutputStream out = null;
        InputStream in = null;
        try {
            while (true) {
                if (_is_local()) {
                    ServantObject so = _servant_preinvoke("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", _RemoteService_Stub._opsClass);
                    if (so == null) {
                        continue;
                    }
                    com.elbelio.software.ejb.service.RemoteServiceOperations servant = (com.elbelio.software.ejb.service.RemoteServiceOperations)so.servant;
                    try {
                        servant.removeServiceChangeListener(id, listener);
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return;
                    } catch (java.rmi.RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error err) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(err);
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                try {
                    out = _request("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", true);
                    // The write order matches the parameter order. The server reads id first and
                    // then the listener reference.
                    org.omg.CORBA.WStringValueHelper.write(out, id);
                    Util.writeRemoteObject(out, listener);
                    in = _invoke(out);
                    return;
                    }
                catch (ApplicationException ex) {
                    ex.getInputStream();
                    String _id = ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                catch (RemarshalException ex) {
                    continue;
                    }
                finally {
                    _releaseReply(in);
                    }
            } // while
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

} // class _RemoteService_Stub
