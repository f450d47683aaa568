/*
 * Client-side RMI-IIOP stub for the RemoteProperties interface. Each call goes either over CORBA
 * to the remote object or straight to a servant in the same ORB. Every business method runs the
 * same loop: `_is_local()` picks the path, and a RemarshalException or a null servant from
 * `_servant_preinvoke` sends control round again to pick anew; a finished call leaves by `return`
 * or `break`. On the remote path, arguments are written with the CORBA helpers, `_invoke` sends
 * them, and `_releaseReply` frees the reply in a finally block. Outer handlers shared by both
 * paths turn CORBA UnknownException and SystemException into java.rmi exceptions. The repository
 * ID array and the operations class are set in the static initializer, while the HashMap class is
 * looked up lazily on first use.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import java.util.HashMap;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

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
 * Extends javax.rmi.CORBA.Stub, which supplies `_request`, `_invoke`, `_releaseReply`, `_is_local`
 * and the servant pre- and post-invoke calls used by every method here. Implementing
 * RemotePropertiesOperations as well as RemoteProperties lets the stub be used wherever either
 * type is expected.
 */
public class _RemoteProperties_Stub extends Stub implements RemoteProperties, RemotePropertiesOperations {
    /**
     * Repository IDs that `_ids()` reports. Filled with one entry in the static initializer,
     * naming the remote interface this stub speaks for.
     */
    private static String[] ids;
    /**
     * Cache for the RemotePropertiesOperations class object, filled by the static initializer
     * through `class$` so the name is resolved only once.
     */
    static Class remotePropertiesOperationsClass;
    /**
     * Cache for java.util.HashMap's class object. It stays null until the first remote
     * `getProperties` call, which fills it, so later reads skip the `Class.forName` lookup.
     */
    static Class hashMapClass;
    /**
     * Type the colocated servant must match. `_servant_preinvoke` receives it with each operation
     * name, which is why the local path can cast `servant` to RemotePropertiesOperations.
     */
    public static final Class _opsClass;
    
    /**
     * Returns the shared static array itself, not a copy, so every instance reports the same
     * single repository ID.
     */
    public String[] _ids() {
        return _RemoteProperties_Stub.ids;
    }
    
    /**
     * Registers a listener for the named property on the target object. On the remote path, the
     * listener travels as a remote object reference, so the server gets something it can call back
     * through rather than a copy. Nothing is read from the reply. On the local path, the servant's
     * own method gets the same two arguments.
     */
    @Override
	public void addPropertyChangeListener(final String s, final RemotePropertyChangeListener remotePropertyChangeListener) throws RemoteException {
        try {
            // Loops until one attempt completes. Both a remarshal and a null servant restart it,
            // and each pass asks `_is_local()` again, so a retry can switch between the local and
            // remote paths.
            while (true) {
                if (!this._is_local()) {
                    OutputStream outputStream = null;
                    InputStream invoke = null;
                    try {
                        // `true` asks for a reply, so `_invoke` waits for the server to answer,
                        // and server-side failures surface here as exceptions rather than being
                        // lost.
                        outputStream = this._request("addPropertyChangeListener", true);
                        // Arguments are written in parameter order: the name as a wide-string
                        // value first, then the listener reference.
                        WStringValueHelper.write(outputStream, s);
                        Util.writeRemoteObject(outputStream, (Object)remotePropertyChangeListener);
                        invoke = this._invoke(outputStream);
                    }
                    catch (ApplicationException ex2) {
                        // The interface method declares only RemoteException, so any user
                        // exception coming back is unexpected. Its repository ID from `getId()`
                        // goes into the UnexpectedException message.
                        ex2.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + ex2.getId());
                    }
                    catch (RemarshalException ex3) {
                        // the request has to be sent again
                        continue;
                    }
                    finally {
                        // Runs on success and on every exception, including a remarshal before its
                        // `continue`, so the ORB can free the reply stream. `invoke` is still null
                        // when `_request` or `_invoke` threw before returning.
                        this._releaseReply(invoke);
                    }
                }
                else {
                    // Asks the ORB for the colocated servant for this operation. A null result
                    // means the call cannot be served locally right now, and `continue` goes back
                    // to the top to check `_is_local()` again.
                    final ServantObject servant_preinvoke = this._servant_preinvoke("addPropertyChangeListener", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke == null) {
                        continue;
                    }
                    final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                    try {
                        remotePropertiesOperations.addPropertyChangeListener(s, remotePropertyChangeListener);
                        // Completion is reported only when the ORB handed back a ServantObjectExt.
                        // A plain ServantObject has no completion hooks, hence the type check
                        // before the cast.
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).normalCompletion();
                        }
                    }
                    catch (RemoteException ex) {
                        // Each catch tells a ServantObjectExt how the call ended, then rethrows
                        // the servant's exception unchanged. The local caller therefore sees the
                        // original exception, not a CORBA wrapper.
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex);
                        }
                        throw ex;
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
                        // Pairs with `_servant_preinvoke` and runs whatever the outcome, so the
                        // ORB can undo what it set up for the local call.
                        this._servant_postinvoke(servant_preinvoke);
                    }
                }
                break;
            }
        }
        catch (UnknownException ex5) {
            // An UnknownException carries the server's non-CORBA throwable in `originalEx`. A
            // RuntimeException is rethrown as is, a checked Exception is wrapped in
            // ServerException, and anything else is cast to Error and wrapped in ServerError.
            if (ex5.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex5.originalEx;
            }
            if (ex5.originalEx instanceof Exception) {
                throw new ServerException(ex5.getMessage(), (Exception)ex5.originalEx);
            }
            throw new ServerError(ex5.getMessage(), (Error)ex5.originalEx);
        }
        catch (SystemException ex6) {
            // Any other CORBA system exception is converted by the RMI-IIOP Util mapping into a
            // RemoteException subtype, which is then thrown.
            throw Util.mapSystemException(ex6);
        }
    }
    
    // Looks up a class by name, failing with NoClassDefFoundError when it is absent
    static Class class$(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            // Turning the lookup failure into an Error lets the static initializer call this
            // without handling a checked exception. A missing class there makes loading of the
            // stub fail.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Fetches the whole property map. Unlike the void methods, it leaves by `return` from inside
     * the loops. The inner `while (_is_local())` keeps retrying the local servant until it answers
     * or the reference stops being local, and only then falls through to a remote attempt on that
     * outer pass.
     */
    @Override
	public HashMap getProperties() throws RemoteException {
        try {
            while (true) {
                while (this._is_local()) {
                    // The wire name is `_get_properties`, the IDL attribute-getter form, not the
                    // Java method name. The same name is used for the remote request below.
                    final ServantObject servant_preinvoke = this._servant_preinvoke("_get_properties", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke != null) {
                        final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                        try {
                            // Locally the servant's map is returned directly, with no marshalling
                            // or copying in this stub, so the caller holds the same instance the
                            // servant returned.
                            final HashMap hashMap = remotePropertiesOperations.getProperties();
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).normalCompletion();
                            }
                            return hashMap;
                        }
                        catch (RuntimeException ex) {
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex);
                            }
                            throw ex;
                        }
                        catch (Error exception) {
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Throwable)exception);
                            }
                            throw exception;
                        }
                        finally {
                            this._servant_postinvoke(servant_preinvoke);
                        }
                    }
                }
                // Reached once `_is_local()` is false. The request carries only the operation
                // name, with no arguments.
                OutputStream outputStream = null;
                InputStream invoke = null;
                try {
                    outputStream = this._request("_get_properties", true);
                    invoke = this._invoke(outputStream);
                    // The reply is decoded as a CORBA value of type HashMap, which needs the CORBA
                    // 2.3 stream's `read_value`. The map returned is the one deserialised from the
                    // reply, and the HashMap class is resolved once and cached in `hashMapClass`.
                    final HashMap hashMap2 = (HashMap)((org.omg.CORBA_2_3.portable.InputStream)invoke).read_value((_RemoteProperties_Stub.hashMapClass != null) ? _RemoteProperties_Stub.hashMapClass : (_RemoteProperties_Stub.hashMapClass = class$("java.util.HashMap")));
                    return hashMap2;
                }
                catch (ApplicationException ex3) {
                    ex3.getInputStream();
                    throw new UnexpectedException("Unexpected User Exception: " + ex3.getId());
                }
                catch (RemarshalException ex4) {}
                finally {
                    // Frees the reply even if decoding throws. After the empty remarshal catch
                    // just above, control reaches here and then goes back round the outer loop for
                    // another try.
                    this._releaseReply(invoke);
                }
            }
        }
        catch (UnknownException ex5) {
            if (ex5.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex5.originalEx;
            }
            if (ex5.originalEx instanceof Exception) {
                throw new ServerException(ex5.getMessage(), (Exception)ex5.originalEx);
            }
            throw new ServerError(ex5.getMessage(), (Error)ex5.originalEx);
        }
        catch (SystemException ex6) {
            throw Util.mapSystemException(ex6);
        }
    }
    
    /**
     * Looks up one property by name. The name goes out as a wide-string value, and the result
     * comes back as a CORBA any, which `Util.readAny` unpacks into a plain Object. That is why the
     * declared return type is just Object.
     */
    @Override
	public Object getProperty(final String s) throws RemoteException {
        try {
            while (true) {
                while (this._is_local()) {
                    final ServantObject servant_preinvoke = this._servant_preinvoke("getProperty", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke != null) {
                        final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                        try {
                            // Locally the value is handed back as the servant returned it, without
                            // marshalling.
                            final Object o = remotePropertiesOperations.getProperty(s);
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).normalCompletion();
                            }
                            return o;
                        }
                        catch (RemoteException ex) {
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex);
                            }
                            throw ex;
                        }
                        catch (RuntimeException ex2) {
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex2);
                            }
                            throw ex2;
                        }
                        catch (Error error) {
                            if (servant_preinvoke instanceof ServantObjectExt) {
                                ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Throwable)error);
                            }
                            throw error;
                        }
                        finally {
                            this._servant_postinvoke(servant_preinvoke);
                        }
                    }
                }
                OutputStream outputStream = null;
                InputStream invoke = null;
                try {
                    outputStream = this._request("getProperty", true);
                    // The name is the only argument, written the same way as in the listener
                    // methods.
                    WStringValueHelper.write(outputStream, s);
                    invoke = this._invoke(outputStream);
                    final Object o3 = Util.readAny((InputStream)invoke);
                    return o3;
                }
                catch (ApplicationException ex4) {
                    ex4.getInputStream();
                    throw new UnexpectedException("Unexpected User Exception: " + ex4.getId());
                }
                catch (RemarshalException ex5) {}
                finally {
                    this._releaseReply(invoke);
                }
            }
        }
        catch (UnknownException ex6) {
            if (ex6.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex6.originalEx;
            }
            if (ex6.originalEx instanceof Exception) {
                throw new ServerException(ex6.getMessage(), (Exception)ex6.originalEx);
            }
            throw new ServerError(ex6.getMessage(), (Error)ex6.originalEx);
        }
        catch (SystemException ex7) {
            throw Util.mapSystemException(ex7);
        }
    }
    
    /**
     * Mirror of `addPropertyChangeListener` under its own operation name. The listener is again
     * written as a remote object reference, and a completed pass leaves the loop by the `break` at
     * the end.
     */
    @Override
	public void removePropertyChangeListener(final String s, final RemotePropertyChangeListener remotePropertyChangeListener) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    OutputStream outputStream = null;
                    InputStream invoke = null;
                    try {
                        outputStream = this._request("removePropertyChangeListener", true);
                        WStringValueHelper.write(outputStream, s);
                        Util.writeRemoteObject(outputStream, (Object)remotePropertyChangeListener);
                        invoke = this._invoke(outputStream);
                    }
                    catch (ApplicationException ex2) {
                        ex2.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + ex2.getId());
                    }
                    catch (RemarshalException ex3) {
                        // A remarshal request retries the whole send, writing both arguments again
                        // into a fresh output stream from `_request`.
                        continue;
                    }
                    finally {
                        this._releaseReply(invoke);
                    }
                }
                else {
                    // A null servant sends control back to the loop top, where `_is_local()` may
                    // now route the call remotely.
                    final ServantObject servant_preinvoke = this._servant_preinvoke("removePropertyChangeListener", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke == null) {
                        continue;
                    }
                    final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                    try {
                        remotePropertiesOperations.removePropertyChangeListener(s, remotePropertyChangeListener);
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).normalCompletion();
                        }
                    }
                    catch (RemoteException ex) {
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex);
                        }
                        throw ex;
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
                        this._servant_postinvoke(servant_preinvoke);
                    }
                }
                break;
            }
        }
        catch (UnknownException ex5) {
            if (ex5.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex5.originalEx;
            }
            if (ex5.originalEx instanceof Exception) {
                throw new ServerException(ex5.getMessage(), (Exception)ex5.originalEx);
            }
            throw new ServerError(ex5.getMessage(), (Error)ex5.originalEx);
        }
        catch (SystemException ex6) {
            throw Util.mapSystemException(ex6);
        }
    }
    
    /**
     * Replaces the property map on the target. Remotely the map goes out as a CORBA value under
     * the attribute-setter name `_set_properties`. Locally the servant receives this same HashMap
     * instance, so if it keeps the map, later changes the caller makes to it reach the servant.
     */
    @Override
	public void setProperties(final HashMap hashMap) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    OutputStream outputStream = null;
                    InputStream invoke = null;
                    try {
                        // Values need the CORBA 2.3 stream's `write_value`, so the stream from
                        // `_request` is cast before the map is written.
                        outputStream = this._request("_set_properties", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)outputStream).write_value(hashMap);
                        invoke = this._invoke(outputStream);
                    }
                    catch (ApplicationException ex2) {
                        ex2.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + ex2.getId());
                    }
                    catch (RemarshalException ex3) {
                        continue;
                    }
                    finally {
                        this._releaseReply(invoke);
                    }
                }
                else {
                    // Uses the same wire name as the remote request, `_set_properties`, rather
                    // than the Java method name.
                    final ServantObject servant_preinvoke = this._servant_preinvoke("_set_properties", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke == null) {
                        continue;
                    }
                    final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                    try {
                        remotePropertiesOperations.setProperties(hashMap);
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).normalCompletion();
                        }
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
                        this._servant_postinvoke(servant_preinvoke);
                    }
                }
                break;
            }
        }
        catch (UnknownException ex5) {
            if (ex5.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex5.originalEx;
            }
            if (ex5.originalEx instanceof Exception) {
                throw new ServerException(ex5.getMessage(), (Exception)ex5.originalEx);
            }
            throw new ServerError(ex5.getMessage(), (Error)ex5.originalEx);
        }
        catch (SystemException ex6) {
            throw Util.mapSystemException(ex6);
        }
    }
    
    /**
     * Stores one property. The value is written with `Util.writeAny`, so it travels as a CORBA any
     * tagged with its runtime type, matching how `getProperty` reads values back with `readAny`.
     * Nothing is read from this reply.
     */
    @Override
	public void setProperty(final String s, final Object o) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    OutputStream outputStream = null;
                    InputStream invoke = null;
                    try {
                        outputStream = this._request("setProperty", true);
                        WStringValueHelper.write(outputStream, s);
                        Util.writeAny(outputStream, o);
                        invoke = this._invoke(outputStream);
                    }
                    catch (ApplicationException ex2) {
                        ex2.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + ex2.getId());
                    }
                    catch (RemarshalException ex3) {
                        continue;
                    }
                    finally {
                        this._releaseReply(invoke);
                    }
                }
                else {
                    final ServantObject servant_preinvoke = this._servant_preinvoke("setProperty", _RemoteProperties_Stub._opsClass);
                    if (servant_preinvoke == null) {
                        continue;
                    }
                    final RemotePropertiesOperations remotePropertiesOperations = (RemotePropertiesOperations)servant_preinvoke.servant;
                    try {
                        // Locally the name and value are passed straight to the servant, so both
                        // sides share the same value object.
                        remotePropertiesOperations.setProperty(s, o);
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).normalCompletion();
                        }
                    }
                    catch (RemoteException ex) {
                        if (servant_preinvoke instanceof ServantObjectExt) {
                            ((ServantObjectExt)servant_preinvoke).exceptionalCompletion((Exception)ex);
                        }
                        throw ex;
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
                        this._servant_postinvoke(servant_preinvoke);
                    }
                }
                break;
            }
        }
        catch (UnknownException ex5) {
            if (ex5.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex5.originalEx;
            }
            if (ex5.originalEx instanceof Exception) {
                throw new ServerException(ex5.getMessage(), (Exception)ex5.originalEx);
            }
            throw new ServerError(ex5.getMessage(), (Error)ex5.originalEx);
        }
        catch (SystemException ex6) {
            throw Util.mapSystemException(ex6);
        }
    }
    
    static {
        // Holds the single RMI repository ID for RemoteProperties, formed from the interface's
        // fully qualified name.
        _RemoteProperties_Stub.ids = new String[] { "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000" };
        // Resolves the operations class by name through `class$` and caches it in
        // `remotePropertiesOperationsClass`. That field is still null at this point, so the lookup
        // runs here once, and a missing class fails loading of the stub with NoClassDefFoundError.
        _opsClass = ((_RemoteProperties_Stub.remotePropertiesOperationsClass != null) ? _RemoteProperties_Stub.remotePropertiesOperationsClass : (_RemoteProperties_Stub.remotePropertiesOperationsClass = class$("com.elbelio.software.ejb.service.RemotePropertiesOperations")));
    }
}
