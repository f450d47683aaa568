/*
 * Client-side proxy for EJBAppClientService whose one operation, getSecurityService, either sends
 * a remote _get_securityService request and narrows the returned reference, or, when the object is
 * local, calls the servant's EJBAppClientServiceOperations implementation directly. Both paths sit
 * in a loop that retries when the ORB asks for remarshalling or withholds the local servant. CORBA
 * failures are turned into RMI exceptions before they reach the caller. Class objects are looked
 * up by name and cached in static fields.
 */
package com.elbelio.software.ejb.server.deployment;

public class _EJBAppClientService_Stub
    extends com.elbelio.software.ejb.service._Service_Stub
    implements EJBAppClientService, EJBAppClientServiceOperations
{


    /**
     * Resolved during class initialization, where classForName turns a missing class into
     * NoClassDefFoundError because a static initializer cannot throw ClassNotFoundException.
     */
    public static final java.lang.Class  _opsClass = _EJBAppClientService_Stub.ejbAppClientServiceOperationsClass != null ? _EJBAppClientService_Stub.ejbAppClientServiceOperationsClass : (_EJBAppClientService_Stub.ejbAppClientServiceOperationsClass = classForName("com.elbelio.software.ejb.server.deployment.EJBAppClientServiceOperations"));


    /**
     * Repository ids this stub claims, starting with EJBAppClientService and followed by three
     * others, which _ids hands to the ORB for type checks.
     */
    private static java.lang.String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000","RMI:com.elbelio.software.ejb.service.Service:0000000000000000","RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000","RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};


    public java.lang.String[]
    _ids()
    {
        return(__ids);
    }


    /**
     * Loads a class by name.
     *
     * @param  className  Name of the class to be found and loaded.
     * @exception  java.lang.NoClassDefFoundError
     *             thrown if the class can not be found.
     */
    static java.lang.Class
    classForName(final java.lang.String className)
    {
        try
            {
                return(java.lang.Class.forName(className));
            }
        catch (final ClassNotFoundException exception)
            {
                throw(new NoClassDefFoundError(exception.getMessage()));
            }

    } // classForName


    /**
     * Has no initializer, so the value stored here while _opsClass is being initialized is not
     * overwritten when this declaration is reached in initialization order.
     */
    static java.lang.Class ejbAppClientServiceOperationsClass;


    public com.elbelio.software.ejb.server.deployment.SecurityService
    getSecurityService()
        throws java.rmi.RemoteException
    {
        try
            {
                // Loops until a call returns or throws. A RemarshalException on the remote path or
                // a null servant on the local path starts the next attempt, which checks _is_local
                // again.
                while(true)
                    {
                        if (!_is_local())
                            {
                                // Declared outside the try so the finally block can release the
                                // reply stream, which stays null if the request fails before a
                                // reply arrives.
                                org.omg.CORBA.portable.InputStream _in = null;
                                try
                                    {
                                        final org.omg.CORBA.portable.OutputStream _out = _request("_get_securityService", true);
                                        _in = _invoke(_out);
                                        // The reference is read with the cached SecurityService
                                        // class and then passed through
                                        // PortableRemoteObject.narrow, the RMI-IIOP cast, against
                                        // that same class.
                                        return((com.elbelio.software.ejb.server.deployment.SecurityService)javax.rmi.PortableRemoteObject.narrow(_in.read_Object(securityServiceClass != null ? securityServiceClass : (securityServiceClass = classForName("com.elbelio.software.ejb.server.deployment.SecurityService"))), securityServiceClass != null ? securityServiceClass : (securityServiceClass = classForName("com.elbelio.software.ejb.server.deployment.SecurityService"))));
                                    }
                                catch (final org.omg.CORBA.portable.ApplicationException exception)
                                    {
                                        exception.getInputStream();
                                        final java.lang.String _id = exception.getId();
                                        // This getter declares no application exceptions, so any
                                        // that arrives is reported only by its repository id.
                                        throw(new java.rmi.UnexpectedException("Unexpected User Exception: " + _id));
                                    }
                                catch (final org.omg.CORBA.portable.RemarshalException exception) { continue; }
                                finally { _releaseReply(_in); }
                            }
                        // A null ServantObject means the local servant cannot be used right now,
                        // so the loop tries again.
                        final org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_securityService", _opsClass);
                        if (_so == null)
                            {
                                continue;
                            }
                        final com.elbelio.software.ejb.server.deployment.EJBAppClientServiceOperations _self = (com.elbelio.software.ejb.server.deployment.EJBAppClientServiceOperations)_so.servant;
                        try
                            {
                                final com.elbelio.software.ejb.server.deployment.SecurityService _result = _self.getSecurityService();
                                // ServantObjectExt is told how the local call ended, while a plain
                                // ServantObject gets no notice.
                                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                                    ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                                return(_result);
                            }
                        catch (final java.lang.RuntimeException exception)
                            {
                                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(exception);
                                throw(exception);
                            }
                        catch (final java.lang.Error exception)
                            {
                                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(exception);
                                throw(exception);
                            }
                        finally { _servant_postinvoke(_so); }
                    }
            }
        catch (final org.omg.CORBA.portable.UnknownException exception)
            {
                // Unwraps a server-side failure: runtime exceptions are rethrown as they are,
                // other exceptions become ServerException, and anything else is treated as an
                // Error inside ServerError. Other SystemExceptions go through
                // Util.mapSystemException.
                if (exception.originalEx instanceof java.lang.RuntimeException)
                    throw((java.lang.RuntimeException)exception.originalEx);
                if (exception.originalEx instanceof java.lang.Exception)
                    throw(new java.rmi.ServerException(exception.getMessage(), (java.lang.Exception)exception.originalEx));
                throw(new java.rmi.ServerError(exception.getMessage(), (java.lang.Error)exception.originalEx));
            }
        catch (final org.omg.CORBA.SystemException exception) { throw(javax.rmi.CORBA.Util.mapSystemException(exception)); }

    } // getSecurityService
    /**
     * Filled on first use in getSecurityService and reused for both the read and the narrow.
     */
    static java.lang.Class securityServiceClass = null;




} // class _EJBAppClientService_Stub
