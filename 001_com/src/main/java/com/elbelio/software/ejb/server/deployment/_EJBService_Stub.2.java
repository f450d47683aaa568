package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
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

/**
 * RMI-IIOP client stub for EJBService. Each method loops until it returns or throws: a remote call
 * or a local servant call is made, and a RemarshalException or a null servant repeats the attempt
 * rather than failing.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub implements EJBService, EJBServiceOperations {
    /**
     * Cached Class object for EJBApplication, filled lazily by class$ on first use and reused by
     * every later call. A race between threads only loads the same class twice.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBApplication;

    public EJBApplication createJ2eeApplication(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        InputStream $in = null;
                        try {
                            OutputStream $out = _request("createJ2eeApplication", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(earDescriptor);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(commandInfo);
                            $in = _invoke($out);
                            // The reply holds an object reference typed as EJBApplication, so it
                            // is read with that class and must be narrowed before the cast below.
                            // A plain cast could fail for a remote reference.
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            // The stream is taken out of the exception but never read. Only the
                            // repository id reaches the caller, wrapped in UnexpectedException,
                            // because this operation declares no user exceptions.
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            // Runs on every exit from the remote branch, including the retry after
                            // RemarshalException. $in is still null when the request failed before
                            // _invoke returned.
                            _releaseReply($in);
                        }
                    } else {
                        // A null result means the servant cannot be used in process now. The loop
                        // then goes round again and _is_local() decides whether to go remote
                        // instead.
                        ServantObject $so = _servant_preinvoke("createJ2eeApplication", _opsClass);
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            EJBApplication ejbApplication = servant.createJ2eeApplication(earDescriptor, commandInfo);
                            // The completion callbacks are only available on ServantObjectExt.
                            // Other ServantObject implementations are released by
                            // _servant_postinvoke alone.
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(RemoteException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            // Must pair with the successful _servant_preinvoke above on every
                            // path, whether the servant call returned or threw.
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                // Turns the CORBA system exception into the matching RemoteException subclass, or
                // into a runtime exception.
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up an application by name. The operation name encodes the IDL signature, a wide-string
     * value and a CORBA long, which keeps it apart from the three-argument overload.
     */
    public EJBApplication find(String applicationName, int corbaHandlingPolicy) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        InputStream $in = null;
                        try {
                            // The operation name must match the skeleton's name exactly, including
                            // the mangled overload suffix, or the server will not find the
                            // operation.
                            OutputStream $out = _request("find__CORBA_WStringValue__long", true);
                            // Written as a boxed wide-string value, so a null applicationName can
                            // be marshalled as a null value.
                            WStringValueHelper.write($out, applicationName);
                            // An IDL long is 32 bits, matching Java int, so the value travels
                            // without truncation.
                            $out.write_long(corbaHandlingPolicy);
                            $in = _invoke($out);
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            _releaseReply($in);
                        }
                    } else {
                        ServantObject $so = _servant_preinvoke("find__CORBA_WStringValue__long", _opsClass);
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            EJBApplication ejbApplication = servant.find(applicationName, corbaHandlingPolicy);
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(EJBServerException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RemoteException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same as the two-argument find, with an extra int sent as a second CORBA long. Arguments are
     * written in the declared parameter order, and the server reads them in that order.
     */
    public EJBApplication find(String applicationName, int corbaHandlingPolicy, int extraOption) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        InputStream $in = null;
                        try {
                            // Uses the distinct mangled name for the three-argument overload.
                            // Calling it with the two-argument name would send an argument the
                            // server does not read.
                            OutputStream $out = _request("find__CORBA_WStringValue__long__long", true);
                            WStringValueHelper.write($out, applicationName);
                            $out.write_long(corbaHandlingPolicy);
                            $out.write_long(extraOption);
                            $in = _invoke($out);
                            Object object = $in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                            return (EJBApplication)PortableRemoteObject.narrow(object, class$com$hitachi$software$ejb$server$deployment$EJBApplication != null ? class$com$hitachi$software$ejb$server$deployment$EJBApplication : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch(ApplicationException $ex) {
                            $ex.getInputStream();
                            String exId = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + exId);
                        } catch(RemarshalException $rm) {
                            // retry the request
                        } finally {
                            _releaseReply($in);
                        }
                    } else {
                        ServantObject $so = _servant_preinvoke("find__CORBA_WStringValue__long__long", _opsClass);
                        if($so == null) continue;
                        EJBServiceOperations servant = (EJBServiceOperations)$so.servant;
                        try {
                            EJBApplication ejbApplication = servant.find(applicationName, corbaHandlingPolicy, extraOption);
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).normalCompletion();
                            return ejbApplication;
                        } catch(EJBServerException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RemoteException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(RuntimeException ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } catch(Error ex) {
                            if($so instanceof ServantObjectExt)
                                ((ServantObjectExt)$so).exceptionalCompletion(ex);
                            throw ex;
                        } finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            } catch(UnknownException ex) {
                if(ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException)ex.originalEx;
                }
                if(ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
                } else {
                    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
