/*
 * Client-side proxy that carries ContainerManager calls either to a remote object through CORBA
 * requests or, when the target is in the same ORB, straight to the local servant. Each of
 * createApplication, deleteApplication and shutdown first asks _is_local(). The remote path writes
 * the arguments into a request stream in a fixed order, invokes it and reads the reply. The local
 * path gets the servant from _servant_preinvoke and must pair that with _servant_postinvoke. Both
 * paths share one outer handler that turns CORBA UnknownException and SystemException into RMI
 * exceptions, while the static Class fields are looked up by name and cached.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service._Service_Stub;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _ContainerManager_Stub extends _Service_Stub implements ContainerManager, ContainerManagerOperations {

    /**
     * Cache for the ContainerManagerOperations Class; only the static initializer fills it, to set
     * _opsClass.
     */
    static Class containerManagerOperationsClass;
    /**
     * Type passed to _servant_preinvoke so that the servant returned can be cast to
     * ContainerManagerOperations.
     */
    public static final Class _opsClass;
    /**
     * Cache of the EJBApplication Class, which stays null until the first remote createApplication
     * reply is read.
     */
    static Class ejbApplicationClass;
    /**
     * Repository ids returned by _ids() for type checks, with the ContainerManager id first; their
     * spelling and order must match what the server side reports.
     */
    private static String[] typeIds = new String[]{"RMI:com.elbelio.software.ejb.server.deployment.ContainerManager:0000000000000000", "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so that the static initializer and
     * the field caches need no checked handling; only the message is kept, not the cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public String[] _ids() {
        return typeIds;
    }

    /**
     * Writes the six arguments in declaration order, strings as wide-string values and the two
     * ints as CORBA longs, then reads back an object reference narrowed to EJBApplication; the
     * receiving side must read them in this same order.
     */
    public EJBApplication createApplication(String sourcePath, String archiveFile, String descriptorPath, int majorVersion, int minorVersion, String comment) throws RemoteException {
        try {
            if (!this._is_local()) {
                InputStream in = null;
                try {
                    // true asks for a reply, and the operation name must match the one the
                    // receiving side dispatches on.
                    OutputStream out = this._request("createApplication", true);
                    WStringValueHelper.write(out, sourcePath);
                    WStringValueHelper.write(out, archiveFile);
                    WStringValueHelper.write(out, descriptorPath);
                    // A CORBA long is 32 bits, so each int fits without loss.
                    out.write_long(majorVersion);
                    out.write_long(minorVersion);
                    WStringValueHelper.write(out, comment);
                    in = (InputStream) this._invoke(out);
                    // Both arguments resolve the same cached Class, and the first use fills the
                    // cache; read_Object builds a reference of that type and narrow checks that it
                    // is an EJBApplication.
                    EJBApplication application = (EJBApplication) PortableRemoteObject.narrow(in.read_Object(_ContainerManager_Stub.ejbApplicationClass != null ? _ContainerManager_Stub.ejbApplicationClass : (_ContainerManager_Stub.ejbApplicationClass = _ContainerManager_Stub.classForName("com.elbelio.software.ejb.server.deployment.EJBApplication"))), _ContainerManager_Stub.ejbApplicationClass != null ? _ContainerManager_Stub.ejbApplicationClass : (_ContainerManager_Stub.ejbApplicationClass = _ContainerManager_Stub.classForName("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                    return application;
                } catch (ApplicationException acquired) {
                    // No user exceptions are declared, so any reply that carries one is reported
                    // as UnexpectedException with its repository id.
                    acquired.getInputStream();
                    String id = acquired.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + id);
                } catch (RemarshalException acquired) {
                    // The ORB asked for the request to be sent again, so the whole call is
                    // repeated by recursion with the same arguments.
                    return this.createApplication(sourcePath, archiveFile, descriptorPath, majorVersion, minorVersion, comment);
                } finally {
                    // Runs on every exit, even when in is still null because _invoke threw, and
                    // returns the reply to the ORB.
                    this._releaseReply(in);
                }
            } else {
                // Local path: asks the ORB for the servant, typed by _opsClass, so that no
                // marshalling takes place.
                ServantObject so = this._servant_preinvoke("createApplication", _ContainerManager_Stub._opsClass);
                // A null servant means the local shortcut is not available now; calling again
                // checks _is_local once more and may take the remote path.
                if (so == null) {
                    return this.createApplication(sourcePath, archiveFile, descriptorPath, majorVersion, minorVersion, comment);
                } else {
                    ContainerManagerOperations self = (ContainerManagerOperations) so.servant;
                    EJBApplication application;
                    try {
                        application = self.createApplication(sourcePath, archiveFile, descriptorPath, majorVersion, minorVersion, comment);
                        // Only a ServantObjectExt is told how the call ended; a plain
                        // ServantObject gets no notice.
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                    } catch (RemoteException acquired) {
                        // Each kind of failure is reported to the ServantObjectExt and then
                        // rethrown unchanged; the three catch blocks differ only in the type they
                        // catch.
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (RuntimeException acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (Error acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } finally {
                        // Must follow every servant obtained from _servant_preinvoke, whatever the
                        // outcome.
                        this._servant_postinvoke(so);
                    }

                    return application;
                }
            }
        } catch (UnknownException ex) {
            // UnknownException wraps a non-CORBA throwable from the server: runtime exceptions are
            // rethrown as they are, other exceptions become ServerException, and anything else is
            // cast to Error for ServerError.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // Converts the CORBA system exception into the RemoteException that is then thrown.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Follows the same pattern as createApplication with two arguments, and the reply is a single
     * CORBA boolean.
     */
    public boolean deleteApplication(String sourcePath, int removeOption) throws RemoteException {
        try {
            if (!this._is_local()) {
                InputStream in = null;
                try {
                    OutputStream out = this._request("deleteApplication", true);
                    WStringValueHelper.write(out, sourcePath);
                    out.write_long(removeOption);
                    in = (InputStream) this._invoke(out);
                    boolean _return = in.read_boolean();
                    return _return;
                } catch (ApplicationException acquired) {
                    acquired.getInputStream();
                    String id = acquired.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + id);
                } catch (RemarshalException acquired) {
                    return this.deleteApplication(sourcePath, removeOption);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject so = this._servant_preinvoke("deleteApplication", _ContainerManager_Stub._opsClass);
                if (so == null) {
                    return this.deleteApplication(sourcePath, removeOption);
                } else {
                    ContainerManagerOperations self = (ContainerManagerOperations) so.servant;
                    boolean application;
                    try {
                        application = self.deleteApplication(sourcePath, removeOption);
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                    } catch (RemoteException acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (RuntimeException acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (Error acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } finally {
                        this._servant_postinvoke(so);
                    }

                    return application;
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
     * Takes no arguments and returns nothing; the reply is still awaited so that failures on the
     * server surface as exceptions.
     */
    public void shutdown() throws RemoteException {
        try {
            if (!this._is_local()) {
                InputStream in = null;
                try {
                    OutputStream out = this._request("shutdown", true);
                    in = (InputStream) this._invoke(out);
                } catch (ApplicationException acquired) {
                    acquired.getInputStream();
                    String id = acquired.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + id);
                } catch (RemarshalException acquired) {
                    // The retry runs inside the catch block, and once it returns control falls
                    // through to the end of the method.
                    this.shutdown();
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject so = this._servant_preinvoke("shutdown", _ContainerManager_Stub._opsClass);
                if (so == null) {
                    this.shutdown();
                } else {
                    ContainerManagerOperations self = (ContainerManagerOperations) so.servant;

                    try {
                        self.shutdown();
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                    } catch (RemoteException acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (RuntimeException acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } catch (Error acquired) {
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).exceptionalCompletion(acquired);
                        }
                        throw acquired;
                    } finally {
                        this._servant_postinvoke(so);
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

    static {
        // Runs once when the class loads; if ContainerManagerOperations cannot be found, loading
        // this stub fails with NoClassDefFoundError.
        _opsClass = containerManagerOperationsClass != null ? containerManagerOperationsClass : (containerManagerOperationsClass = _ContainerManager_Stub.classForName("com.elbelio.software.ejb.server.deployment.ContainerManagerOperations"));
    }
}
