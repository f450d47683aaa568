/*
 * Acts as the client-side RMI-IIOP proxy for the remote application-runtime interface, offering
 * reload, two start overloads, four stop overloads, two stopForce overloads and two
 * stopUpdateApplication overloads. Each method can take one of two paths. On the remote path it
 * writes its arguments into a request stream, sends it through the ORB and reads any reply. On the
 * local path it obtains the collocated servant with _servant_preinvoke and calls it through the
 * operations interface. Every method loops until it gets a reply, a servant result or an
 * exception, and checks _is_local again on each pass. The shared statics _opsClass and __ids
 * supply the servant type check and the advertised repository id.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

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
 * The javax.rmi.CORBA.Stub base class provides the delegate-backed calls used throughout:
 * _request, _invoke, _releaseReply, _is_local, _servant_preinvoke and _servant_postinvoke. The
 * stub implements both the remote interface and the operations interface, so a caller can hold it
 * as either type. The operations interface is also the type the local servant is cast to.
 */
public class _EJBAppRuntime_Stub extends Stub implements EJBAppRuntime, EJBAppRuntimeOperations {

    /**
     * Holds the class of the operations interface, which _servant_preinvoke uses to check the type
     * of the local servant. Static initializers run in textual order and the cache field below has
     * no initializer, so it is still null here on first load. That means loadClass runs and its
     * result is stored in both fields. If the class cannot be loaded, the NoClassDefFoundError
     * makes initialization of this stub class fail.
     */
    public static final Class _opsClass = (_EJBAppRuntime_Stub.class$com$hitachi$software$ejb$server$deployment$EJBAppRuntimeOperations != null) ? _EJBAppRuntime_Stub.class$com$hitachi$software$ejb$server$deployment$EJBAppRuntimeOperations : (_EJBAppRuntime_Stub.class$com$hitachi$software$ejb$server$deployment$EJBAppRuntimeOperations = _EJBAppRuntime_Stub.loadClass("com.elbelio.software.ejb.server.deployment.EJBAppRuntimeOperations"));
    /**
     * Holds the single repository id this stub advertises for its remote interface, in the RMI:
     * form used by RMI-IIOP. The ORB answers type queries on this object from this array.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBAppRuntime:0000000000000000"};
    /**
     * Caches the loaded operations class. In this class, only the initializer of _opsClass writes
     * to it.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntimeOperations;

    /**
     * Returns the shared static array itself, not a copy. A caller that changes an element changes
     * the ids seen by every instance of this stub.
     */
    public String[] _ids() {
        return _EJBAppRuntime_Stub.__ids;
    }

    /**
     * Resolves a class by its fully qualified name with Class.forName, which also initializes that
     * class. The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError
     * so that a field initializer can call this method. The new error carries only the original
     * message, not the original exception as its cause.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Sends the command info and returns the int from the reply; it is the only method here that
     * reads a result. The operation name has no type suffix, unlike the overloaded start and stop
     * methods. The server therefore has to dispatch on the plain name "reload".
     */
    public int reload(CommandInfo commandinfo) throws RemoteException {
        Object object = null;

        try {
            // Only a return or a throw leaves this loop. A RemarshalException on the remote path,
            // or a null servant on the local path, starts another pass. Each pass checks _is_local
            // again, so a retry can take the other path.
            while (true) {
                // _is_local asks the delegate whether the target servant lives in this ORB. A
                // false result sends the call over the wire.
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    int i;

                    try {
                        // Passing true asks for a reply, which this method needs in order to read
                        // the int result. Arguments must be written to this stream in the declared
                        // parameter order.
                        OutputStream outputstream = this._request("reload", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(commandinfo);
                        // _invoke sends the request and waits for the reply stream. A user
                        // exception from the server surfaces as ApplicationException, and a
                        // request to resend surfaces as RemarshalException. A CORBA system
                        // exception propagates to the outer catch clauses.
                        inputstream = this._invoke(outputstream);
                        // The Java int travels as an IDL long, which is 32 bits, so no narrowing
                        // happens. It must be read here, before the finally block hands the reply
                        // stream back to the ORB.
                        i = inputstream.read_long();
                        return i;
                    } catch (ApplicationException applicationexception) {
                        // This stub maps no user exceptions for the operation. Any user exception
                        // from the server therefore becomes an UnexpectedException whose message
                        // carries the exception's repository id. The exception's stream is
                        // fetched, but its body is never read.
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        // Nothing is rethrown here. The finally block releases any reply, and the
                        // enclosing loop then sends a fresh request.
                        ;
                    } finally {
                        // Runs on success, on a user exception and on a remarshal. inputstream is
                        // still null when _invoke threw before returning a reply.
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Asks the delegate for the local servant, checked against _opsClass. A null
                    // result means no local call is possible on this pass, and the loop tries
                    // again. Every non-null result is paired with _servant_postinvoke in the
                    // finally block below.
                    ServantObject servantobject = this._servant_preinvoke("reload", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        // The servant is called through the operations interface, so nothing is
                        // marshalled. The caller's CommandInfo reference is passed straight to the
                        // servant.
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            int j = ejbappruntimeoperations.reload(commandinfo);

                            // An extended servant object is told that the call ended normally
                            // before postinvoke runs. A plain ServantObject gets no such notice.
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            int k = j;

                            return k;
                        } catch (BlockadeException blockadeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(blockadeexception);
                            }

                            throw blockadeexception;
                        } catch (EJBServerException ejbserverexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ejbserverexception);
                            }

                            throw ejbserverexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Pairs with the earlier _servant_preinvoke on every exit from the try
                            // block, including the return and all the rethrows above.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // An UnknownException wraps a non-CORBA exception. This clause must precede the
            // SystemException clause below because UnknownException is a subtype of it. A wrapped
            // RuntimeException is unwrapped and thrown as itself.
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                // Any other wrapped Exception becomes a ServerException, which keeps the original
                // as its detail.
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            // Whatever remains is treated as an Error and wrapped in a ServerError.
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Util.mapSystemException turns the CORBA system exception into the matching RMI
            // exception. For example, OBJECT_NOT_EXIST becomes NoSuchObjectException. The result
            // is then thrown here.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the one-argument start overload. The monitor is written as a remote object reference,
     * not serialized by value, so the receiver gets a reference to the monitor object. On the
     * local path the caller's monitor object is passed directly. No reply data is read, so success
     * is just a normal reply.
     */
    public void start(EJBDeployMonitor ejbdeploymonitor) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // Follows the Java-to-IDL rule for overloaded methods: two underscores,
                        // then each parameter's fully qualified type with dots replaced by
                        // underscores. The name must match, character for character, the name the
                        // server side dispatches on.
                        OutputStream outputstream = this._request("start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor", true);

                        // Util.writeRemoteObject writes the monitor as an object reference, which
                        // is how remote-interface arguments travel.
                        Util.writeRemoteObject(outputstream, ejbdeploymonitor);
                        // Only the arrival of a normal reply matters here. The reply stream
                        // carries no data and is released in the finally block.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        // As in reload, no user exception is mapped, so only its repository id
                        // reaches the caller.
                        String s = applicationexception.getId();

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        // Falls through to the loop, which makes a new attempt after the finally
                        // block runs.
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Uses the same mangled operation name as the remote path.
                    ServantObject servantobject = this._servant_preinvoke("start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // Unlike reload, this local path has no separate clauses for the
                            // application exceptions. It handles only RemoteException,
                            // RuntimeException and Error.
                            ejbappruntimeoperations.start(ejbdeploymonitor);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Runs after the normal return as well as after each rethrow.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Wrapped exceptions are unwrapped or rewrapped the same way as in reload.
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // System exceptions are converted through Util.mapSystemException, as in every other
            // method here.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the two-argument start overload: the monitor first, then the command info. The server
     * reads the arguments in this same order.
     */
    public void start(EJBDeployMonitor ejbdeploymonitor, CommandInfo commandinfo) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The name encodes both parameter types in declared order. That is what
                        // separates this request from the one-argument start.
                        OutputStream outputstream = this._request("start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__com_elbelio_software_ejb_tools_CommandInfo", true);

                        // The monitor goes out as a reference, and the command info follows as a
                        // value type. Writing it needs the CORBA 2.3 stream, whose write_value
                        // serializes the object by value.
                        Util.writeRemoteObject(outputstream, ejbdeploymonitor);
                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(commandinfo);
                        // No result is read. The call succeeds once a normal reply arrives.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // Any user exception from the server becomes an UnexpectedException that
                        // names only its repository id.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // The local lookup uses the two-parameter name, matching the remote path
                    // exactly.
                    ServantObject servantobject = this._servant_preinvoke("start__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__com_elbelio_software_ejb_tools_CommandInfo", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // Both arguments are handed to the servant as the caller's own
                            // references.
                            ejbappruntimeoperations.start(ejbdeploymonitor, commandinfo);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Pairs with _servant_preinvoke on every exit from the try block
                            // above.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                // A wrapped RuntimeException is thrown as itself. Other wrapped exceptions are
                // rewrapped below.
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the no-argument stop overload. The request carries only the operation name, and no
     * result is read.
     */
    public void stop() throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The trailing double underscore encodes an empty parameter list. It keeps
                        // this name distinct from the other three stop overloads.
                        OutputStream outputstream = this._request("stop__", true);

                        // Nothing is written between _request and _invoke, because there are no
                        // arguments.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // A user exception from the server still surfaces only as an
                        // UnexpectedException.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // The local path checks the servant against the same _opsClass used by every
                    // method here.
                    ServantObject servantobject = this._servant_preinvoke("stop__", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // The servant runs on the caller's thread. The stub does nothing else
                            // until it returns or throws.
                            ejbappruntimeoperations.stop();
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Runs whichever way the servant call ends.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            // Any remaining non-Exception is wrapped as a ServerError.
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the stop overload that takes one int. The int is carried as an IDL long, so the full
     * 32-bit range, including negative values, goes through unchanged.
     */
    public void stop(int i) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // "long" here is the IDL name for a Java int, not a Java long.
                        OutputStream outputstream = this._request("stop__long", true);

                        // The single argument is written as a 4-byte IDL long.
                        outputstream.write_long(i);
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // The same "stop__long" name is used locally, so both paths target the same
                    // overload.
                    ServantObject servantobject = this._servant_preinvoke("stop__long", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // The int is passed straight to the servant with no conversion.
                            ejbappruntimeoperations.stop(i);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Runs whichever way the servant call ends, matching the preinvoke
                            // above.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the three-argument stop overload: the int, then the flag, then the command info, in
     * that order. Its local path, like reload's, gives the two application exceptions their own
     * clauses.
     */
    public void stop(int i, boolean flag, CommandInfo commandinfo) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The name lists the three parameter types in declared order. Reordering
                        // the parameters would change the name, and the server would no longer
                        // recognize it.
                        OutputStream outputstream = this._request("stop__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);

                        // The two primitives are written first, in parameter order, and the
                        // command info follows. The server must read them back in this same
                        // sequence.
                        outputstream.write_long(i);
                        outputstream.write_boolean(flag);
                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(commandinfo);
                        // No result is read. A normal reply means the stop call completed.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // An application exception raised on the server reaches the caller only as
                        // an UnexpectedException that names its repository id.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // The local lookup uses the same three-type name as the remote request.
                    ServantObject servantobject = this._servant_preinvoke("stop__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            ejbappruntimeoperations.stop(i, flag, commandinfo);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (BlockadeException blockadeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(blockadeexception);
                            }

                            throw blockadeexception;
                        } catch (EJBServerException ejbserverexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ejbserverexception);
                            }

                            throw ejbserverexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Pairs with the preinvoke on every exit, including the rethrows
                            // above.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the four-primitive stop overload: a boolean, two ints and a boolean. i and j share a
     * type, so swapping them changes neither the operation name nor the wire layout, and a
     * mismatch with the server would go unnoticed.
     */
    public void stop(boolean flag, int i, int j, boolean flag1) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // Each Java int appears as "long" and each boolean as "boolean" in the
                        // mangled name.
                        OutputStream outputstream = this._request("stop__boolean__long__long__boolean", true);

                        // Written in parameter order: each boolean takes one octet and each int
                        // takes four bytes as an IDL long.
                        outputstream.write_boolean(flag);
                        outputstream.write_long(i);
                        outputstream.write_long(j);
                        outputstream.write_boolean(flag1);
                        // No result is read, so only the arrival of a normal reply signals
                        // success.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Matches the remote operation name so both paths reach the same servant
                    // method.
                    ServantObject servantobject = this._servant_preinvoke("stop__boolean__long__long__boolean", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // All four primitives are passed straight to the servant without being
                            // encoded.
                            ejbappruntimeoperations.stop(flag, i, j, flag1);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Releases the local servant on every exit.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the no-argument stopForce overload. Its local path gives EJBServerException its own
     * clause but, unlike reload, has none for BlockadeException.
     */
    public void stopForce() throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The trailing double underscore marks the overload with no parameters.
                        OutputStream outputstream = this._request("stopForce__", true);

                        // Nothing is written before the request is sent.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // An unmapped user exception is reported only by its repository id.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Requests the local servant under the same name as the remote request.
                    ServantObject servantobject = this._servant_preinvoke("stopForce__", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            ejbappruntimeoperations.stopForce();
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (EJBServerException ejbserverexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ejbserverexception);
                            }

                            throw ejbserverexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Runs whichever way the servant call ends.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the stopForce overload that takes a command info. Its local path has only the three
     * general clauses.
     */
    public void stopForce(CommandInfo commandinfo) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The suffix names CommandInfo by its fully qualified type, which sets
                        // this overload apart from the no-argument one.
                        OutputStream outputstream = this._request("stopForce__com_elbelio_software_ejb_tools_CommandInfo", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(commandinfo);
                        // The command info has already been written by value through the CORBA 2.3
                        // stream when the request is sent.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // Any user exception from the server is turned into an
                        // UnexpectedException.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Uses the same mangled name as the remote path.
                    ServantObject servantobject = this._servant_preinvoke("stopForce__com_elbelio_software_ejb_tools_CommandInfo", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            // The caller's command info is handed to the servant as the same
                            // reference.
                            ejbappruntimeoperations.stopForce(commandinfo);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Pairs with the preinvoke above on every exit.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the no-argument stopUpdateApplication overload. Its local path has separate clauses
     * for both application exceptions.
     */
    public void stopUpdateApplication() throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // The double-underscore suffix marks the empty parameter list.
                        OutputStream outputstream = this._request("stopUpdateApplication__", true);

                        // No arguments are written, and no result is read.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // The server-side exception type is not rebuilt. Only its repository id
                        // reaches the caller.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Requests the local servant under the same name as the remote request.
                    ServantObject servantobject = this._servant_preinvoke("stopUpdateApplication__", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            ejbappruntimeoperations.stopUpdateApplication();
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (BlockadeException blockadeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(blockadeexception);
                            }

                            throw blockadeexception;
                        } catch (EJBServerException ejbserverexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ejbserverexception);
                            }

                            throw ejbserverexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Runs whichever way the servant call ends.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends the stopUpdateApplication overload that takes a command info. It is the last method
     * here and has the same two-path structure as the others.
     */
    public void stopUpdateApplication(CommandInfo commandinfo) throws RemoteException {
        Object object = null;

        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream inputstream = null;

                    try {
                        // Encodes the CommandInfo type so the server can tell this overload from
                        // the no-argument one.
                        OutputStream outputstream = this._request("stopUpdateApplication__com_elbelio_software_ejb_tools_CommandInfo", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(commandinfo);
                        // The command info is sent by value, written through the CORBA 2.3 stream
                        // cast just above.
                        inputstream = this._invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // An unmapped user exception becomes an UnexpectedException carrying its
                        // repository id.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        ;
                    } finally {
                        this._releaseReply(inputstream);
                    }
                } else {
                    // Uses the same name as the remote request, so both paths reach the same
                    // servant method.
                    ServantObject servantobject = this._servant_preinvoke("stopUpdateApplication__com_elbelio_software_ejb_tools_CommandInfo", _EJBAppRuntime_Stub._opsClass);

                    if (servantobject != null) {
                        EJBAppRuntimeOperations ejbappruntimeoperations = (EJBAppRuntimeOperations) servantobject.servant;

                        try {
                            ejbappruntimeoperations.stopUpdateApplication(commandinfo);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return;
                        } catch (BlockadeException blockadeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(blockadeexception);
                            }

                            throw blockadeexception;
                        } catch (EJBServerException ejbserverexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ejbserverexception);
                            }

                            throw ejbserverexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Pairs with _servant_preinvoke on every exit from the try block.
                            this._servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // A wrapped RuntimeException is thrown as itself.
            if (unknownexception.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknownexception.originalEx;
            }
            if (unknownexception.originalEx instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
            }
            throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
        } catch (SystemException systemexception) {
            // Maps the CORBA system exception to an RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }
}
