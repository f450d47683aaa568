/*
 * Client-side RMI-IIOP stub for the full service interface. It inherits the four listener
 * operations from _RemoteService_Stub and adds ping and uptime, which follow the same
 * local-dispatch-or-remote-request pattern with their own result types. The six property
 * operations are not marshalled here. Each one forwards to a _RemoteProperties_Stub that
 * _set_delegate builds and binds to this stub's own delegate, so both stubs address the same
 * remote object. That field stays null until _set_delegate has run, so the property methods need a
 * delegate to be installed first.
 */
package com.elbelio.software.ejb.service;

import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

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
 * RMI-IIOP client stub for com.elbelio.software.ejb.service.Service
 */
public class _Service_Stub extends com.elbelio.software.ejb.service._RemoteService_Stub implements com.elbelio.software.ejb.service.Service, com.elbelio.software.ejb.service.ServiceOperations {

    /* Stub ops class */
    public static final Class _opsClass = (_Service_Stub.serviceOperationsClass != null) ? _Service_Stub.serviceOperationsClass : (serviceOperationsClass = _Service_Stub.classForName("com.elbelio.software.ejb.service.ServiceOperations"));

    /* Stub that carries out the RemoteProperties operations */
    public com.elbelio.software.ejb.service.RemoteProperties __com_elbelio_software_ejb_service_RemoteProperties;

    /* Shares the delegate with the RemoteProperties stub */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del) {
        // The superclass delegate is set first so this stub works. The helper stub is then created
        // fresh and given the same delegate, which means each later delegate change replaces the
        // helper too.
        super._set_delegate(del);
        __com_elbelio_software_ejb_service_RemoteProperties = new _RemoteProperties_Stub();
        ((org.omg.CORBA.portable.ObjectImpl)__com_elbelio_software_ejb_service_RemoteProperties)._set_delegate(del);
    }

    /**
     * This field hides the parent's ids and lists three repository ids, most-derived first. The
     * ORB can then treat this stub as a Service, a RemoteService or a RemoteProperties.
     */
    private static String[] ids = {
        /* RMI:com.elbelio.software.ejb.service.Service:0000000000000000 */
        "RMI:com.elbelio.software.ejb.service.Service:0000000000000000",
        /* RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000 */
        "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",
        /* RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000 */
        "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
    };

    /**
     * The override is required because the parent's _ids returns the parent's own private array,
     * which lists only RemoteService.
     */
    public String[] _ids() {
        return ids;
    }

    // Cached ServiceOperations class, resolved once by _opsClass
    static Class serviceOperationsClass;


	/**
	 * This static method hides the parent's method of the same signature. The _opsClass
	 * initializer here calls this version, and like the parent version it turns a missing class
	 * into NoClassDefFoundError.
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
     * This and the next five methods delegate to the property stub created in _set_delegate.
     * Before that call the field is null and these methods throw NullPointerException.
     */
    public void addPropertyChangeListener(String propertyName,com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        __com_elbelio_software_ejb_service_RemoteProperties.addPropertyChangeListener(propertyName,listener);
    }

    public java.util.HashMap getProperties() throws java.rmi.RemoteException {
        return __com_elbelio_software_ejb_service_RemoteProperties.getProperties();
    }

    public Object getProperty(String propertyName) throws java.rmi.RemoteException {
        return __com_elbelio_software_ejb_service_RemoteProperties.getProperty(propertyName);
    }

    public void removePropertyChangeListener(String propertyName,com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
        __com_elbelio_software_ejb_service_RemoteProperties.removePropertyChangeListener(propertyName,listener);
    }

    public void setProperties(java.util.HashMap properties) throws java.rmi.RemoteException {
        __com_elbelio_software_ejb_service_RemoteProperties.setProperties(properties);
    }

    public void setProperty(String propertyName,Object value) throws java.rmi.RemoteException {
        __com_elbelio_software_ejb_service_RemoteProperties.setProperty(propertyName,value);
    }

    /**
     * ping returns the servant's long directly on the local path, or the long read from the reply
     * on the remote path.
     */
    public long ping() throws java.rmi.RemoteException {
        OutputStream out = null;
        InputStream in = null;
        try {
            while (true) {
                if (_is_local()) {
                    // The call passes this class's _opsClass, which is ServiceOperations, because
                    // ping is declared there and not on RemoteServiceOperations.
                    ServantObject so = _servant_preinvoke("ping", _Service_Stub._opsClass);
                    if (so == null) {
                        continue;
                    }
                    com.elbelio.software.ejb.service.ServiceOperations servant = (com.elbelio.software.ejb.service.ServiceOperations)so.servant;
                    try {
                        // The result is held in a local variable so the completion notice can be
                        // sent before the value is returned.
                        long result = servant.ping();
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return result;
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
                    // Nothing is written after the request header because ping takes no arguments,
                    // so the operation name alone identifies the call.
                    out = _request("ping", true);
                    in = _invoke(out);
                    // The value is read inside the try, so the reply is fully unmarshalled before
                    // the finally block releases the stream.
                    return (in.read_longlong());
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
     * uptime follows the same flow as ping but returns a double, read from the reply as an IDL
     * double.
     */
    public double uptime() throws java.rmi.RemoteException {
        OutputStream out = null;
        InputStream in = null;
        try {
            while (true) {
                if (_is_local()) {
                    // This also uses _Service_Stub._opsClass, since uptime belongs to
                    // ServiceOperations.
                    ServantObject so = _servant_preinvoke("uptime", _Service_Stub._opsClass);
                    if (so == null) {
                        continue;
                    }
                    com.elbelio.software.ejb.service.ServiceOperations servant = (com.elbelio.software.ejb.service.ServiceOperations)so.servant;
                    try {
                        double result = servant.uptime();
                        if (so instanceof ServantObjectExt) {
                            ((ServantObjectExt) so).normalCompletion();
                        }
                        return result;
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
                    out = _request("uptime", true);
                    in = _invoke(out);
                    // read_double must match the server's write of a 64-bit IDL double. Any other
                    // read call would misread the reply bytes.
                    return (in.read_double());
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
            // As in the other operations, a server-side runtime exception is rethrown unchanged,
            // while checked exceptions and errors are wrapped in ServerException and ServerError.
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

} // class _Service_Stub
