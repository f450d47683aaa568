package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * This is the client-side RMI-IIOP stub for EJBApplication. Each method tries a remote GIOP
 * request, or a direct in-process servant call when the target is co-located, and retries both
 * routes until a result or an exception is produced.
 */
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations {
    /**
     * These Class handles start out null and are filled in on first use. They are shared by every
     * instance of this stub.
     */
    static Class array$Ljava$net$URL;
    static Class class$com$hitachi$software$ejb$server$deployment$JarService;
    static Class class$com$hitachi$software$ejb$server$deployment$EJBService;

    /**
     * CommandInfo is sent by value. On the local path the same instance is passed straight to the
     * servant, so the servant may see changes the caller makes to it.
     */
    public EJBService getEJBService(CommandInfo commandInfo) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        _output = this._request("getEJBService", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(commandInfo);
                        _input = this._invoke(_output);
                        // read_Object returns a plain CORBA reference. narrow is required to
                        // obtain an EJBService stub; a direct cast could fail with
                        // ClassCastException. The Class object is resolved on first use and cached
                        // in the static field.
                        return (EJBService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.EJBService"))), class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.EJBService")));
                    }
                    catch (ApplicationException _exception) {
                        // The reply stream is fetched but not read. This operation declares no
                        // user exceptions, so any application exception id is reported as an
                        // UnexpectedException. _releaseReply still runs afterwards in the finally
                        // block.
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        // A RemarshalException means the ORB wants the request sent again, for
                        // example after a location forward. Looping back rebuilds the whole
                        // request, so arguments are marshalled afresh on every retry.
                        continue;
                    }
                    finally {
                        // This runs on every exit path, including return, throw and continue.
                        // _input is still null if _invoke failed, so the release call must accept
                        // null.
                        this._releaseReply(_input);
                    }
                }
                ServantObject _so = this._servant_preinvoke("getEJBService", _opsClass);
                // A null ServantObject means the servant can no longer be called in-process. The
                // loop re-checks _is_local() and may fall back to a remote invocation instead of
                // failing.
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    EJBService _result = _self.getEJBService(commandInfo);
                    // normalCompletion is reported only when the ORB supplied the extended servant
                    // object. A plain ServantObject receives just the postinvoke call.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RemoteException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    // Every successful _servant_preinvoke must be paired with _servant_postinvoke,
                    // even when the servant throws. Otherwise the ORB's local-call state for this
                    // object is left open.
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            // UnknownException wraps a Throwable raised on the server. Runtime exceptions are
            // rethrown unchanged. Other checked exceptions become ServerException. Anything else
            // is cast to Error and wrapped in ServerError, which matches RMI's own mapping.
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            // Any remaining CORBA system exception is turned into a RemoteException subtype, so
            // callers only ever see the declared RMI exceptions.
            throw Util.mapSystemException(_ex);
        }
    }
    public URL[] getJarCodeBase() throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    try {
                        // The operation name "_get_jarCodeBase" follows the IDL attribute-getter
                        // naming. It must match the name the skeleton dispatches on, or the call
                        // will not reach getJarCodeBase.
                        _input = this._invoke(this._request("_get_jarCodeBase", true));
                        // The URL array is read as a valuetype through the CORBA 2.3 stream. It
                        // has no object reference, so no narrow is needed. The array Class is
                        // cached lazily in array$Ljava$net$URL.
                        return (URL[])((org.omg.CORBA_2_3.portable.InputStream)_input).read_value(array$Ljava$net$URL != null ? array$Ljava$net$URL : (array$Ljava$net$URL = _EJBApplication_Stub.class$("[Ljava.net.URL;")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                // The local path passes the same operation name as the remote path, so both routes
                // identify the call in the same way.
                ServantObject _so = this._servant_preinvoke("_get_jarCodeBase", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    URL[] _result = _self.getJarCodeBase();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
    /**
     * The no-argument form writes no arguments. Its request is just the attribute getter name.
     */
    public JarService getJarService() throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        _output = this._request("_get_jarService", true);
                        _input = this._invoke(_output);
                        return (JarService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService"))), class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                ServantObject _so = this._servant_preinvoke("_get_jarService", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    JarService _result = _self.getJarService();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
    /**
     * This overload is dispatched as "getJarService", and the no-argument form as
     * "_get_jarService". The two names keep the overloads distinct on the wire.
     */
    public JarService getJarService(CommandInfo commandInfo) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        _output = this._request("getJarService", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(commandInfo);
                        _input = this._invoke(_output);
                        return (JarService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService"))), class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                ServantObject _so = this._servant_preinvoke("getJarService", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    JarService _result = _self.getJarService(commandInfo);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RemoteException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
}
