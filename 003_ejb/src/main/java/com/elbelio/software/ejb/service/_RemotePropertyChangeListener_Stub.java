/*
 * Client-side RMI-IIOP stub for RemotePropertyChangeListener that delivers a PropertyChangeEvent
 * either over CORBA or straight to a colocated servant. Its single call, `propertyChange`, uses
 * the same retry loop as the RemoteProperties stub: `_is_local()` picks the path, and a remarshal
 * or a null servant repeats the pass. Outer handlers turn CORBA UnknownException and
 * SystemException into java.rmi exceptions. The repository ID and operations class are fixed in
 * the static initializer.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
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
 * The Stub base class supplies the delegate behind `_request`, `_invoke`, `_releaseReply` and the
 * servant pre- and post-invoke calls.
 */
public class _RemotePropertyChangeListener_Stub extends Stub implements RemotePropertyChangeListener, RemotePropertyChangeListenerOperations {
    private static String[] ids;
    static Class remotePropertyChangeListenerOperationsClass;
    /**
     * Type the colocated servant must match for `propertyChange` to run on the local path.
     */
    public static final Class _opsClass;
    
    /**
     * Returns the shared static ID array itself, not a copy.
     */
    public String[] _ids() {
        return _RemotePropertyChangeListener_Stub.ids;
    }
    
    // Looks up a class by name, failing with NoClassDefFoundError when it is absent
    static Class class$(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Sends one event. Remotely the event is written as a CORBA value, so the receiver works on a
     * deserialised copy; locally the servant gets this very event object. A reply is requested, so
     * the call waits for the listener to finish, and a completed pass leaves the loop by `break`.
     */
    @Override
	public void propertyChange(final PropertyChangeEvent propertyChangeEvent) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    OutputStream outputStream = null;
                    InputStream invoke = null;
                    try {
                        // `write_value` exists only on the CORBA 2.3 output stream, hence the cast
                        // before the event is written.
                        outputStream = this._request("propertyChange", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)outputStream).write_value(propertyChangeEvent);
                        invoke = this._invoke(outputStream);
                    }
                    catch (ApplicationException ex) {
                        ex.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + ex.getId());
                    }
                    catch (RemarshalException ex2) {
                        // the request has to be sent again
                        continue;
                    }
                    finally {
                        this._releaseReply(invoke);
                    }
                }
                else {
                    // A null servant means the call cannot run locally right now, and `continue`
                    // rechecks `_is_local()`, which may switch to the remote path.
                    final ServantObject servant_preinvoke = this._servant_preinvoke("propertyChange", _RemotePropertyChangeListener_Stub._opsClass);
                    if (servant_preinvoke == null) {
                        continue;
                    }
                    final RemotePropertyChangeListenerOperations remotePropertyChangeListenerOperations = (RemotePropertyChangeListenerOperations)servant_preinvoke.servant;
                    try {
                        remotePropertyChangeListenerOperations.propertyChange(propertyChangeEvent);
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).normalCompletion();
                        }
                    }
                    catch (RemoteException ex3) {
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex3);
                        }
                        throw ex3;
                    }
                    catch (RuntimeException ex4) {
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex4);
                        }
                        throw ex4;
                    }
                    catch (Error error) {
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Throwable)error);
                        }
                        throw error;
                    }
                    finally {
                        // Pairs with `_servant_preinvoke` whatever the outcome, so the ORB can
                        // undo its setup for the local call.
                        this._servant_postinvoke(servant_preinvoke);
                    }
                }
                break;
            }
        }
        catch (UnknownException ex6) {
            // Runtime exceptions from the server pass through unchanged, checked ones become
            // ServerException, and anything else is cast to Error and wrapped in ServerError.
            if (ex6.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex6.originalEx;
            }
            if (ex6.originalEx instanceof Exception) {
                throw new ServerException(ex6.getMessage(), (Exception)ex6.originalEx);
            }
            throw new ServerError(ex6.getMessage(), (Error)ex6.originalEx);
        }
        catch (SystemException ex7) {
            // Any other CORBA system exception is mapped by Util into a RemoteException subtype.
            throw Util.mapSystemException(ex7);
        }
    }
    
    static {
        _RemotePropertyChangeListener_Stub.ids = new String[] { "RMI:com.elbelio.software.ejb.service.RemotePropertyChangeListener:0000000000000000" };
        // Resolves the operations class by name once and caches it. A missing class makes loading
        // this stub fail with NoClassDefFoundError.
        _opsClass = ((_RemotePropertyChangeListener_Stub.remotePropertyChangeListenerOperationsClass != null) ? _RemotePropertyChangeListener_Stub.remotePropertyChangeListenerOperationsClass : (_RemotePropertyChangeListener_Stub.remotePropertyChangeListenerOperationsClass = class$("com.elbelio.software.ejb.service.RemotePropertyChangeListenerOperations")));
    }
}
