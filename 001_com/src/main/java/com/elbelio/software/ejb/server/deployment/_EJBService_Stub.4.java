package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.service.ConfigService;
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

public class _EJBService_Stub extends _EJBAppClientService_Stub
    implements com.elbelio.software.ejb.server.deployment.EJBService, EJBServiceOperations
{
    
    static Class class$com$hitachi$software$ejb$service$ConfigService;
    static Class class$com$hitachi$software$ejb$server$deployment$AppClientContainerService;
    /**
     * Lazily filled by the ternaries below on first use; a race between threads only repeats the
     * same lookup, so no locking is needed.
     */
    static Class array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication;
    
    /**
     * Remote call that returns applications as a page chosen by start and count; the stub passes
     * both through to the server as given and checks neither.
     */
    public EJBApplication[] findAll(int start, int count, CommandInfo info)
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            OutputStream _os = _request("findAll__long__long__com_elbelio_software_ejb_tools_CommandInfo", true);
                            _os.write_long(start);
                            _os.write_long(count);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(info);
                            _is = _invoke(_os);
                            // The reply is read as a value of the array type, so the returned
                            // array and its elements come from unmarshalling, not from the
                            // server's own objects.
                            return (EJBApplication[])((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication != null ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        }
                        catch(ApplicationException _ex) {
                            // The operation declares no user exceptions, so any application
                            // exception reply is reported as unexpected, with only its repository
                            // id kept in the message.
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            // The ORB asked for the request to be sent again, so the loop restarts
                            // and checks again whether the target is local.
                            continue;
                        }
                        finally {
                            // Runs on every exit from the remote branch, including the continue
                            // above, so each reply stream is released before the next attempt; _is
                            // may still be null here if the request failed before a reply.
                            _releaseReply(_is);
                        }
                    }
                    // Local path: the servant is called directly, without marshalling, so
                    // arguments and results are shared with the servant rather than copied.
                    ServantObject _so = _servant_preinvoke("findAll__long__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if(_so == null) {
                        // A null servant means the local call cannot go ahead now; the loop
                        // retries, which may switch to the remote path.
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        EJBApplication[] applications = _self.findAll(start, count, info);
                        // The completion callbacks are only made on ServantObjectExt, and always
                        // before _servant_postinvoke runs in the finally block.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return applications;
                    }
                    catch(RemoteException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(RuntimeException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        // Pairs with the successful _servant_preinvoke above on every path out of
                        // the try, including the rethrows.
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                // A servant failure that did not map to a CORBA system exception arrives wrapped;
                // runtime exceptions are rethrown as they are so callers see the original type.
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                // Anything in originalEx that is neither a RuntimeException nor an Exception is
                // cast to Error here, so that branch relies on the wrapped throwable being one of
                // those three kinds.
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                // Other CORBA system exceptions are turned into RemoteException subclasses,
                // keeping the declared throws clause of the remote interface.
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            // Last resort for any throwable that escaped the handlers above, passed to the
            // inherited rethrow$ helper.
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Remote read of the appClientContainerService attribute; the result is an object reference
     * and must be narrowed before use.
     */
    public AppClientContainerService getAppClientContainerService()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            // An attribute getter has no arguments, so the request is invoked
                            // straight away with nothing written.
                            _is = _invoke(_request("_get_appClientContainerService", true));
                            // Narrowing checks the returned reference against
                            // AppClientContainerService and may give a stub for it instead of a
                            // plain cast.
                            return (AppClientContainerService)PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$server$deployment$AppClientContainerService != null ? class$com$hitachi$software$ejb$server$deployment$AppClientContainerService : (class$com$hitachi$software$ejb$server$deployment$AppClientContainerService = class$("com.elbelio.software.ejb.server.deployment.AppClientContainerService"))), class$com$hitachi$software$ejb$server$deployment$AppClientContainerService != null ? class$com$hitachi$software$ejb$server$deployment$AppClientContainerService : (class$com$hitachi$software$ejb$server$deployment$AppClientContainerService = class$("com.elbelio.software.ejb.server.deployment.AppClientContainerService")));
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            continue;
                        }
                        finally {
                            _releaseReply(_is);
                        }
                    }
                    ServantObject _so = _servant_preinvoke("_get_appClientContainerService", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        AppClientContainerService appclientcontainerservice = _self.getAppClientContainerService();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return appclientcontainerservice;
                    }
                    catch(RuntimeException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Remote read of the appsPath attribute, sent as a wide string value.
     */
    public String getAppsPath()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            _is = _invoke(_request("_get_appsPath", true));
                            // The string comes back as a boxed wide string value, so a null path
                            // can travel over the wire.
                            return WStringValueHelper.read(_is);
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            continue;
                        }
                        finally {
                            _releaseReply(_is);
                        }
                    }
                    ServantObject _so = _servant_preinvoke("_get_appsPath", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        String s = _self.getAppsPath();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return s;
                    }
                    catch(RuntimeException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Remote read of the configService attribute; the reference is narrowed the same way as in
     * getAppClientContainerService.
     */
    public ConfigService getConfigService()
        throws RemoteException
    {
        try {
            try {
                // Retries after a remarshal request or when no local servant is available
                while(true) {
                    if(!_is_local()) {
                        InputStream _is = null;
                        try {
                            _is = _invoke(_request("_get_configService", true));
                            // The ConfigService class object is looked up lazily and used both to
                            // read the reference and to narrow it.
                            return (ConfigService)PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$service$ConfigService != null ? class$com$hitachi$software$ejb$service$ConfigService : (class$com$hitachi$software$ejb$service$ConfigService = class$("com.elbelio.software.ejb.service.ConfigService"))), class$com$hitachi$software$ejb$service$ConfigService != null ? class$com$hitachi$software$ejb$service$ConfigService : (class$com$hitachi$software$ejb$service$ConfigService = class$("com.elbelio.software.ejb.service.ConfigService")));
                        }
                        catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch(RemarshalException _rm) {
                            continue;
                        }
                        finally {
                            _releaseReply(_is);
                        }
                    }
                    ServantObject _so = _servant_preinvoke("_get_configService", _opsClass);
                    if(_so == null) {
                        continue;
                    }
                    EJBServiceOperations _self = (EJBServiceOperations)_so.servant;
                    try {
                        ConfigService configservice = _self.getConfigService();
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return configservice;
                    }
                    catch(RuntimeException rexception) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(rexception);
                        throw rexception;
                    }
                    catch(Error error) {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
            catch(UnknownException _ex) {
                if(_ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException)_ex.originalEx;
                if(_ex.originalEx instanceof Exception)
                    throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
                throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
            }
            catch(SystemException _ex) {
                throw Util.mapSystemException(_ex);
            }
        }
        catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
