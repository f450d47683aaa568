/*
 * Client proxy for WrapperInterface, created by WrapperInterfaceHelper.narrow. getObj calls a
 * servant in the same process directly through WrapperInterfaceOperations, or else sends a
 * _get_obj request and reads the reply as an Any. CORBA failures are converted into RMI
 * exceptions.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

import java.rmi.ServerError;
import java.rmi.ServerException;

import org.omg.CORBA.portable.UnknownException;

public class _WrapperInterface_Stub extends javax.rmi.CORBA.Stub implements WrapperInterface, WrapperInterfaceOperations {

    public String[] _ids() { return __ids; }

    static Class loadClass(String clazz) {
        try {
            return Class.forName(clazz);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());   
        }
    }

    /**
     * Passed to _servant_preinvoke as the type the local servant is expected to implement.
     */
    public final static Class _opsClass = _WrapperInterface_Stub.wrapperOperationsClass != null ? _WrapperInterface_Stub.wrapperOperationsClass
        : (_WrapperInterface_Stub.wrapperOperationsClass = loadClass("com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterfaceOperations"));

    /**
     * Holds the same id as WrapperInterfaceHelper.id(); _ids reports it as the only type this stub
     * supports.
     */
    private static String[] __ids = {
        "RMI:com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface:0000000000000000"
    };

    public java.lang.Object getObj()  throws java.rmi.RemoteException{
        try {
            if (_is_local()) {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_obj", _opsClass);
                // Null means no local servant can take this call, so the method starts over.
                if (so == null) {
                    return getObj();
                }
                try {
                    WrapperInterfaceOperations servantImpl = (WrapperInterfaceOperations) so.servant;
                    try {
                        java.lang.Object $result = servantImpl.getObj();
                        // A ServantObjectExt is told whether the call ended normally or threw,
                        // before _servant_postinvoke runs in finally.
                        if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
                        }
                        return $result;
                    } catch (java.lang.RuntimeException ___arg) {
                        if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(___arg);
                        }
                        throw ___arg;
                    } catch (java.lang.Error ___arg) {
                        if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(___arg);
                        }
                        throw ___arg;
                    }
                } finally {
                    _servant_postinvoke(so);
                }
            }
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                _in = _invoke(_request("_get_obj", true));
                java.lang.Object _result = javax.rmi.CORBA.Util.readAny(_in);
                return _result;

            } catch (org.omg.CORBA.portable.ApplicationException _e) {
                // getObj declares no user exceptions, so any that arrives is wrapped in an
                // UnexpectedException that keeps only its id.
                _e.getInputStream();
                String _id = _e.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException _e) {
                // RemarshalException means the request must be sent again, so the whole call is
                // retried.
                return getObj();
            } finally {
                _releaseReply(_in);
            }

        } catch (UnknownException ex) {
            // An unchecked server exception is rethrown as it is, a checked one is wrapped in
            // ServerException, and anything else is wrapped as an Error in ServerError.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (org.omg.CORBA.SystemException ex) {
            // Other CORBA system exceptions are turned into RemoteException subclasses.
            throw javax.rmi.CORBA.Util.mapSystemException(ex);
        }

    }

    static Class wrapperOperationsClass;
 
    public _WrapperInterface_Stub() {
        super();
    }

}
