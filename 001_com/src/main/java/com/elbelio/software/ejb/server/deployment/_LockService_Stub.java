/*
 * Client-side proxy that lets callers use the lock service over RMI-IIOP as if it were a local
 * object. Each of the five operations runs in a retry loop. When the target lives in another
 * process, the arguments are marshalled into a CORBA request and sent with _invoke, and any
 * CommandInfo reply is unmarshalled. When the target is colocated, the call goes straight to the
 * servant obtained from _servant_preinvoke and is closed with _servant_postinvoke. Both paths
 * share the same outer handling, which turns CORBA UnknownException and SystemException into Java
 * RMI exceptions, and the static Class references are loaded once through loadClass and reused by
 * every call.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Extends the javax.rmi.CORBA Stub base, which supplies the ORB delegate behind _is_local,
 * _request, _invoke, _releaseReply and the servant pre/post invoke calls used below.
 */
public class _LockService_Stub extends Stub implements LockService, LockServiceOperations {

    /**
     * Computed during class initialisation, when lockServiceOperationsClass is still null, so the
     * operations interface is loaded and also stored in that field. The later declaration of that
     * field has no initializer, so the stored value is kept. The local path passes this class to
     * _servant_preinvoke as the expected servant type.
     */
    public final static Class _opsClass = _LockService_Stub.lockServiceOperationsClass != null ? _LockService_Stub.lockServiceOperationsClass
            : (_LockService_Stub.lockServiceOperationsClass = loadClass("com.elbelio.software.ejb.server.deployment.LockServiceOperations"));

    /**
     * Type ids handed to the ORB through _ids, telling it which remote interface this stub speaks
     * for; it holds exactly one entry.
     */
    private static String[] __ids = { 
            "RMI:com.elbelio.software.ejb.server.deployment.LockService:0000000000000000"
    };
    
    static java.lang.Class lockServiceOperationsClass;
    /**
     * Cached Class for CommandInfo, filled by the first call that reads a CommandInfo reply and
     * reused afterwards; read_value needs it to know which value type to build.
     */
    static java.lang.Class commandInfoClass;

    public String[] _ids() { 
       return __ids; 
       }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so it can be called from
    * static field initializers and expressions where a checked exception is not allowed.
    */
   static java.lang.Class loadClass(String className) {
    try {
        return java.lang.Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
    }

    /**
     * Asks the lock service to create a lock for the given command and returns the CommandInfo the
     * service hands back. The loop only drives retries: a RemarshalException on the remote path or
     * a null servant on the local path starts the call again, and every other outcome returns or
     * throws.
     */
    public CommandInfo createLock(CommandInfo commandInfo,int lockType,boolean changeFlag,boolean inEJB)
            throws RemoteException {
        
        while(true) {
        try {
            // _is_local is true when the target object lives in this ORB's process; then no
            // marshalling happens and the servant is called directly.
            if( !(this._is_local()) ) {
                InputStream $in = null;
                try {
                    // The true argument asks for a reply, which the CommandInfo result needs.
                    // Arguments must be written in the order and with the types the server side
                    // reads them: the value-typed CommandInfo, then lockType as a 32-bit CORBA
                    // long, then the two flags.
                    OutputStream $out = this._request("createLock",true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(commandInfo);
                    $out.write_long(lockType);
                    $out.write_boolean(changeFlag);
                    $out.write_boolean(inEJB);
                    // _invoke sends the request and waits for the reply stream, which is kept in
                    // $in so the finally block can release it.
                    $in = this._invoke($out);
                    // Reading as a value type rebuilds a CommandInfo object from the reply stream;
                    // commandInfoClass is loaded here on first use.
                    CommandInfo $result = (CommandInfo)org.omg.CORBA_2_3.portable.InputStream.class.cast($in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")));
                    return $result;
                } catch(ApplicationException $ex) {
                    $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                } catch(RemarshalException $rm) {
                continue;
                } finally {
                    // Runs on success, failure and retry alike, handing the reply stream back to
                    // the ORB; $in stays null when the call failed before a reply arrived.
                    this._releaseReply($in);
                }
            } else {
                // Gets the colocated servant; a null result means it can't be used directly right
                // now, so the loop retries, and _is_local is asked again on that pass.
                ServantObject _so = _servant_preinvoke("createLock", _opsClass);
                if( _so == null ) {
                    continue;
                }
                com.elbelio.software.ejb.server.deployment.LockServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.LockServiceOperations)_so.servant;
                try {
                    CommandInfo $result[] = new CommandInfo[1];
                    $result[0] = _localServant.createLock(commandInfo,lockType,changeFlag,inEJB);
                    // Only ServantObjectExt has the completion hooks that tell the ORB how the
                    // local call ended, so each notification is guarded by this check.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return $result[0];
                } catch(java.rmi.RemoteException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(java.lang.Error _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } finally {
                    // Paired with the successful _servant_preinvoke above and run on every exit,
                    // including exceptions, so the ORB can undo what it set up for the local call.
                    this._servant_postinvoke(_so);
                }
            }
        } catch (org.omg.CORBA.portable.UnknownException $ex) {
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(),(Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(),(Error)$ex.originalEx);
        } catch (org.omg.CORBA.SystemException $ex2) {
            throw Util.mapSystemException($ex2);
        }
    }
    }

    /**
     * Same flow as createLock, with the CommandInfo as the only argument and the CommandInfo
     * returned by the service as the result.
     */
    public CommandInfo createPrivilegeLock(CommandInfo commandInfo)
            throws RemoteException {
        
        while(true) {
        try {
            if( !(this._is_local()) ) {
                InputStream $in = null;
                try {
                    // The operation name sent here and the one given to _servant_preinvoke must
                    // match the name the server side dispatches on.
                    OutputStream $out = this._request("createPrivilegeLock",true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(commandInfo);
                    $in = this._invoke($out);
                    CommandInfo $result = (CommandInfo)org.omg.CORBA_2_3.portable.InputStream.class.cast($in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")));
                    return $result;
                } catch(ApplicationException $ex) {
                    $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                } catch(RemarshalException $rm) {
                continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("createPrivilegeLock", _opsClass);
                if( _so == null ) {
                    continue;
                }
                // _opsClass was given to preinvoke as the expected type, and the servant is called
                // through that operations interface.
                com.elbelio.software.ejb.server.deployment.LockServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.LockServiceOperations)_so.servant;
                try {
                    CommandInfo $result[] = new CommandInfo[1];
                    $result[0] = _localServant.createPrivilegeLock(commandInfo);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return $result[0];
                } catch(java.rmi.RemoteException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(java.lang.Error _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (org.omg.CORBA.portable.UnknownException $ex) {
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(),(Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(),(Error)$ex.originalEx);
        } catch (org.omg.CORBA.SystemException $ex2) {
            throw Util.mapSystemException($ex2);
        }
    }
    }

    /**
     * Looks up the CommandInfo held under a lock id. Only a 32-bit int is sent, so no value type
     * is written, but the reply is still read back as a CommandInfo value.
     */
    public CommandInfo getLockedCommandInfo(int lockId)
            throws RemoteException {
        
        while(true) {
        try {
            if( !(this._is_local()) ) {
                InputStream $in = null;
                try {
                    OutputStream $out = this._request("getLockedCommandInfo",true);
                    $out.write_long(lockId);
                    $in = this._invoke($out);
                    CommandInfo $result = (CommandInfo)org.omg.CORBA_2_3.portable.InputStream.class.cast($in).read_value(commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")));
                    return $result;
                } catch(ApplicationException $ex) {
                    $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                } catch(RemarshalException $rm) {
                continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getLockedCommandInfo", _opsClass);
                if( _so == null ) {
                    continue;
                }
                com.elbelio.software.ejb.server.deployment.LockServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.LockServiceOperations)_so.servant;
                try {
                    CommandInfo $result[] = new CommandInfo[1];
                    // The one-element array only carries the servant's result to the return after
                    // the completion notice.
                    $result[0] = _localServant.getLockedCommandInfo(lockId);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return $result[0];
                } catch(java.rmi.RemoteException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(java.lang.Error _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (org.omg.CORBA.portable.UnknownException $ex) {
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(),(Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(),(Error)$ex.originalEx);
        } catch (org.omg.CORBA.SystemException $ex2) {
            throw Util.mapSystemException($ex2);
        }
    }
    }

    /**
     * Releases the lock described by the given CommandInfo. Nothing is returned, so a remote call
     * is complete once the reply has arrived and been released.
     */
    public void releaseLock(CommandInfo commandInfo)
            throws RemoteException {
        
        while(true) {
        try {
            if( !(this._is_local()) ) {
                InputStream $in = null;
                try {
                    // releaseLock is overloaded and IDL operation names must be unique, so the
                    // Java-to-IDL mapping appends the parameter types to the name; both this
                    // string and the one given to preinvoke must match what the server dispatches
                    // on.
                    OutputStream $out = this._request("releaseLock__com_elbelio_software_ejb_tools_CommandInfo",true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(commandInfo);
                    $in = this._invoke($out);
                    // $in is assigned before returning so the finally block still releases the
                    // reply, even though no value is read from it.
                    return;
                } catch(ApplicationException $ex) {
                    $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                } catch(RemarshalException $rm) {
                continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("releaseLock__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if( _so == null ) {
                    continue;
                }
                com.elbelio.software.ejb.server.deployment.LockServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.LockServiceOperations)_so.servant;
                try {
                    _localServant.releaseLock(commandInfo);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return;
                } catch(java.rmi.RemoteException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(java.lang.Error _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (org.omg.CORBA.portable.UnknownException $ex) {
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(),(Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(),(Error)$ex.originalEx);
        } catch (org.omg.CORBA.SystemException $ex2) {
            throw Util.mapSystemException($ex2);
        }
    }
    }

    /**
     * The other releaseLock overload, which names the lock by a string and an int key instead of a
     * CommandInfo.
     */
    public void releaseLock(String lockName,int key)
            throws RemoteException {
        
        while(true) {
        try {
            if( !(this._is_local()) ) {
                InputStream $in = null;
                try {
                    // The mangled name records a wide-string value followed by a long, which is
                    // exactly how the two arguments are written next.
                    OutputStream $out = this._request("releaseLock__CORBA_WStringValue__long",true);
                    // WStringValueHelper writes the String as a boxed wide-string value rather
                    // than a plain IDL string.
                    WStringValueHelper.write($out,lockName);
                    $out.write_long(key);
                    $in = this._invoke($out);
                    return;
                } catch(ApplicationException $ex) {
                    $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new UnexpectedException("Unexpected User Exception: " + _id);
                } catch(RemarshalException $rm) {
                continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                // The local path must use the same mangled name as the remote path so the ORB
                // resolves the same overload.
                ServantObject _so = _servant_preinvoke("releaseLock__CORBA_WStringValue__long", _opsClass);
                if( _so == null ) {
                    continue;
                }
                com.elbelio.software.ejb.server.deployment.LockServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.LockServiceOperations)_so.servant;
                try {
                    _localServant.releaseLock(lockName,key);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return;
                } catch(java.rmi.RemoteException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } catch(java.lang.Error _exception) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                    throw _exception;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (org.omg.CORBA.portable.UnknownException $ex) {
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(),(Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(),(Error)$ex.originalEx);
        } catch (org.omg.CORBA.SystemException $ex2) {
            throw Util.mapSystemException($ex2);
        }
    }
    }

}
