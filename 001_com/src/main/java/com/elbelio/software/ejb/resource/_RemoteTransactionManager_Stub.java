/*
 * Client-side proxy through which callers reach a transaction manager object over RMI-IIOP, using
 * the RemoteTransactionManager interface. Each public method runs the same loop: it asks the ORB
 * delegate whether the target lives in this process. If it does not, the method marshals an
 * operation name and any argument into a request, sends it and unmarshals the reply. If it does,
 * the method borrows the servant with _servant_preinvoke and calls it directly through the
 * operations interface. A RemarshalException or a null servant sends control round the loop again,
 * and the outer catch blocks turn CORBA failures into java.rmi exceptions. Static class references
 * shared by all instances supply the servant type check and the type used to narrow returned
 * transaction references.
 */
package com.elbelio.software.ejb.resource;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;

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
 * Extends javax.rmi.CORBA.Stub, which holds the ORB delegate behind _is_local, _request, _invoke,
 * _releaseReply and the servant pre/post calls. It implements both the remote interface seen by
 * callers and the operations interface, and only the latter is used to type the local servant.
 */
public class _RemoteTransactionManager_Stub extends Stub implements RemoteTransactionManager, RemoteTransactionManagerOperations {

    /**
     * Repository id list naming the single remote type this proxy stands for; the one static array
     * is shared by every instance.
     */
    private static String[] __ids = { "RMI:com.elbelio.software.ejb.resource.RemoteTransactionManager:0000000000000000" };

    /**
     * Returns the static array itself rather than a copy, so changing an element through this
     * result would change what every instance reports.
     */
    public String[] _ids() {
        return __ids;
    }

    /**
     * Sends commitRemote with no arguments and no result. The remote path is request, invoke,
     * release reply; the local path is preinvoke, direct call, completion notice, postinvoke.
     * Every other method of this class follows this same shape and differs only in the operation
     * name, the argument written and the result read.
     */
    public void commitRemote() throws RemoteException {
        try {
            // The loop ends only by return or throw; it repeats when a RemarshalException is
            // swallowed below or when no local servant is handed out, and each pass decides again
            // between the remote and local paths.
            while (true) {
                // Asked on every pass, so a retry can switch between the local and remote paths if
                // the delegate's answer changes.
                if (!_is_local()) {
                    // Starts as null so the finally block can still run when _request or _invoke
                    // throws before any reply stream exists.
                    InputStream inStream = null;
                    try {
                        // The second argument true asks for a two-way call, so _invoke below waits
                        // for the server's reply instead of returning at once.
                        OutputStream outStream = _request( "commitRemote",true );
                        // For a void operation nothing is read from the reply, but the stream is
                        // kept so the finally block can hand it back to the ORB.
                        inStream = _invoke( outStream );
                        return;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        // The remote interface declares no user exceptions, so any application
                        // exception reply is reported as an UnexpectedException whose message is
                        // "Unexpected User Exception: " followed by the repository id taken from
                        // the reply.
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        // Runs after a return, a throw or a RemarshalException alike; the empty
                        // catch for the latter lets control fall out of the try, and the loop then
                        // builds and sends a completely new request.
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "commitRemote", _opsClass );
                    // A null result means the ORB will not give out a local servant of the
                    // _opsClass type for this call, so the loop starts over and checks _is_local
                    // again instead of dereferencing it.
                    if( self == null )
                        continue;
                    // The cast rests on _opsClass, passed to _servant_preinvoke, naming the type
                    // the servant has to implement.
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // Plain Java call on the servant in this process; no request or reply
                        // stream is created on this path.
                        target.commitRemote( );
                        // Only the extended servant object can be told how the call ended, so with
                        // a plain ServantObject the notice is skipped and control goes straight to
                        // return.
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        // Returning here still runs the finally block, so _servant_postinvoke
                        // comes after normalCompletion.
                        return;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        // The servant's RemoteException reaches the caller unchanged, after the
                        // ORB has been told the call ended with it.
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        // Unchecked exceptions get the same notice and are rethrown as they are,
                        // so a local caller sees the servant's own exception object.
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        // Errors are reported and rethrown as well, so a normal end, a
                        // RemoteException, a runtime exception and an error each get a completion
                        // call when the servant object supports one.
                        throw err;
                    } finally {
                        // Pairs each non-null preinvoke with one postinvoke; because the null case
                        // continues before this try is entered, postinvoke is never given null.
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            // UnknownException carries a Java throwable the far side could not express as a CORBA
            // exception. Unwrapping in this order means a server-side IllegalStateException
            // reaches the caller as itself, while a checked exception such as an IOException
            // arrives inside a ServerException.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            // Whatever is not an Exception at this point is treated as an Error and wrapped in a
            // ServerError with the same message.
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // Remaining CORBA system exceptions become java.rmi exceptions through the standard
            // mapping, for example OBJECT_NOT_EXIST to NoSuchObjectException, so callers only have
            // to handle a RemoteException.
            throw Util.mapSystemException(e);
        }
    }

    /**
     * The same void, no-argument call as commitRemote, sent under the operation name
     * setRollbackOnlyRemote.
     */
    public void setRollbackOnlyRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // The receiving side dispatches on this string, so it has to match the
                        // operation name there exactly; the local path passes the same name to
                        // _servant_preinvoke.
                        OutputStream outStream = _request( "setRollbackOnlyRemote",true );
                        inStream = _invoke( outStream );
                        return;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        // An application exception cannot be matched to any declared exception
                        // here either, so it surfaces as UnexpectedException.
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        // Releasing in finally keeps the reply stream from being held when the
                        // request fails or has to be remarshalled.
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "setRollbackOnlyRemote", _opsClass );
                    // Loops back when no local servant is available, as in commitRemote.
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // All the work is done by the servant's own method; there is no value to
                        // pass back, only the completion notice.
                        target.setRollbackOnlyRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Sends one int argument and has no result; on the local path the same value goes to the
     * servant unchanged.
     */
    public void setTransactionTimeoutRemote( int seconds) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        OutputStream outStream = _request( "setTransactionTimeoutRemote",true );
                        // A CORBA long is 32 bits, so the Java int goes out with write_long rather
                        // than write_longlong; a value of 300 is written as a four-byte long that
                        // the receiving side must read with read_long at the same position.
                        outStream.write_long(seconds);
                        // The argument has to be written before _invoke, because invoking sends
                        // the request as it stands.
                        inStream = _invoke( outStream );
                        return;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "setTransactionTimeoutRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // Locally the seconds value is passed straight through with no range check
                        // or conversion here, so zero or negative values reach the servant as they
                        // are.
                        target.setTransactionTimeoutRemote( seconds );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Passes a transaction reference to the server; the local path hands over the caller's Java
     * object itself.
     */
    public void resumeRemote( RemoteTransaction obj) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        OutputStream outStream = _request( "resumeRemote",true );
                        // Util.writeRemoteObject writes obj as an object reference, not by value,
                        // so the receiver gets a reference through which its calls come back to
                        // obj rather than a copy of its state.
                        Util.writeRemoteObject(outStream, obj);
                        inStream = _invoke( outStream );
                        return;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "resumeRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // Locally the servant receives the caller's own obj, not a reference read
                        // back from a stream.
                        target.resumeRemote( obj );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Returns the int the servant reports; the remote path reads it from the reply stream.
     */
    public int getStatusRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // The operation travels as _get_statusRemote, the attribute-accessor form
                        // the Java-to-IDL mapping gives a getter named getStatusRemote, so the
                        // wire name differs from the Java method name; the local preinvoke below
                        // uses the same form.
                        OutputStream outStream = _request( "_get_statusRemote",true );
                        inStream = _invoke( outStream );
                        // Read as a 32-bit CORBA long, and it must be taken from the stream before
                        // the finally block releases the reply.
                        int __result = inStream.read_long();
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "_get_statusRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        int result = target.getStatusRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        // The value is computed before the finally block runs, so
                        // _servant_postinvoke cannot change what is returned.
                        return result;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Asks the server for a transaction and returns it typed as a RemoteTransaction reference.
     */
    public RemoteTransaction beginRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        OutputStream outStream = _request( "beginRemote",true );
                        inStream = _invoke( outStream );
                        // read_Object with the class hint reads an object reference from the
                        // reply, and PortableRemoteObject.narrow checks it against
                        // RemoteTransaction and converts it to that type. Both ternaries cache the
                        // class in transactionClassRef: on the first call the field is null, so
                        // the first ternary loads and stores it and the second then finds it set.
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "beginRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // The local path returns the servant's object as is, with no narrow step.
                        RemoteTransaction result = target.beginRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Returns a RemoteTransaction reference, read and narrowed exactly as in beginRemote.
     */
    public RemoteTransaction suspendRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        OutputStream outStream = _request( "suspendRemote",true );
                        inStream = _invoke( outStream );
                        // Shares transactionClassRef with beginRemote and the other
                        // reference-returning methods, so whichever of them unmarshals a result
                        // first does the class load.
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "suspendRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // Locally the servant's returned object goes back to the caller without
                        // any conversion.
                        RemoteTransaction result = target.suspendRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * A getter sent under its attribute-accessor name, like getStatusRemote, but returning a
     * transaction reference.
     */
    public RemoteTransaction getTransactionRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // As with getStatusRemote, the getter name becomes _get_transactionRemote
                        // both on the wire and in the local preinvoke.
                        OutputStream outStream = _request( "_get_transactionRemote",true );
                        inStream = _invoke( outStream );
                        // Same read-and-narrow sequence as beginRemote, using the cached
                        // transactionClassRef once it has been loaded.
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "_get_transactionRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        RemoteTransaction result = target.getTransactionRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Same shape and result type as beginRemote, sent under its own operation name.
     */
    public RemoteTransaction beginRemoteStub() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // Unlike the getters, this name goes on the wire unchanged because the
                        // method name does not start with get.
                        OutputStream outStream = _request( "beginRemoteStub",true );
                        inStream = _invoke( outStream );
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "beginRemoteStub", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // The servant's reference is returned to a local caller untouched.
                        RemoteTransaction result = target.beginRemoteStub( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Same shape and result type as suspendRemote, sent under its own operation name.
     */
    public RemoteTransaction suspendRemoteStub() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // Sent under the Java method name as is, since this is not a getter.
                        OutputStream outStream = _request( "suspendRemoteStub",true );
                        inStream = _invoke( outStream );
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "suspendRemoteStub", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        RemoteTransaction result = target.suspendRemoteStub( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * A getter again, so its wire name takes the _get_ prefix.
     */
    public RemoteTransaction getTransactionRemoteStub() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // The operation name here is _get_transactionRemoteStub, and the local
                        // preinvoke below uses the same form.
                        OutputStream outStream = _request( "_get_transactionRemoteStub",true );
                        inStream = _invoke( outStream );
                        // Narrowed to RemoteTransaction like the other reference results, so a
                        // caller always receives that interface type from the remote path.
                        RemoteTransaction __result = (RemoteTransaction)javax.rmi.PortableRemoteObject.narrow( inStream.read_Object( ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) ), ((transactionClassRef != null) ? transactionClassRef : (transactionClassRef=loadClass("com.elbelio.software.ejb.resource.RemoteTransaction"))) );
                        return __result;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "_get_transactionRemoteStub", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        RemoteTransaction result = target.getTransactionRemoteStub( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return result;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Void and without arguments, like commitRemote, sent under the operation name rollbackRemote.
     */
    public void rollbackRemote() throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream inStream = null;
                    try {
                        // The receiving side checks this name only at run time, so renaming the
                        // Java method without matching the server would break only the remote
                        // path.
                        OutputStream outStream = _request( "rollbackRemote",true );
                        inStream = _invoke( outStream );
                        return;
                    } catch( ApplicationException e ) {
                        e.getInputStream();
                        String _id = e.getId();
                        throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                    } catch( RemarshalException e ) {
                    } finally {
                        _releaseReply( inStream );
                    }

                } else {
                    // get the servant
                    ServantObject self = _servant_preinvoke( "rollbackRemote", _opsClass );
                    if( self == null )
                        continue;
                    RemoteTransactionManagerOperations target = (RemoteTransactionManagerOperations)self.servant;
                    try {
                        // Local calls go straight to the servant; its exceptions get the same
                        // completion notices as in commitRemote before being rethrown.
                        target.rollbackRemote( );
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).normalCompletion();
                        }
                        return;
                    }
                    catch( java.rmi.RemoteException ex) {
                        if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(RuntimeException ex) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( ex );
                        }
                        throw ex;
                    } catch(Error err) {
                     if( self instanceof ServantObjectExt ) {
                            ((ServantObjectExt)self).exceptionalCompletion( err );
                        }
                        throw err;
                    } finally {
                        _servant_postinvoke(self);
                    }
                }
            }
        } catch (UnknownException e) {
            // Same unwrapping as in commitRemote: a RuntimeException from the far side is rethrown
            // as itself.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // System exceptions from either path end here and leave as RemoteException subclasses.
            throw Util.mapSystemException(e);
        }
    }
    /**
     * Holds the loaded operations interface class; it is read only while _opsClass is being
     * initialized.
     */
    static Class operationsClassRef;
    /**
     * Static initializers run in textual order, so operationsClassRef is still null here and the
     * class is loaded once, when this class is initialized. If it cannot be found, the
     * NoClassDefFoundError from loadClass fails that initialization. This is the type every
     * local-path _servant_preinvoke call requires the servant to implement.
     */
    public final static Class _opsClass = (operationsClassRef != null) ? operationsClassRef : (operationsClassRef = _RemoteTransactionManager_Stub.loadClass("com.elbelio.software.ejb.resource.RemoteTransactionManagerOperations"));

    /**
     * Filled on first use by the reference-returning methods rather than at class initialization.
     * It is a plain static field with no synchronization, so concurrent first calls may each run
     * loadClass before one sees the other's store.
     */
    static Class transactionClassRef;

    /**
     * Loads a class by name with Class.forName, which uses this class's defining loader. It turns
     * the checked ClassNotFoundException into a NoClassDefFoundError, so it can be called inside
     * field initializers and expressions that declare no checked exceptions; only the message is
     * carried over, not the original exception.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
