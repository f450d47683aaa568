/*
 * Client-side RMI-IIOP stub for the JMS service: each public method forwards one call either over
 * the ORB or straight to a servant in the same process, then returns the servant's result or
 * throws its exception. Each method loops until one path finishes. When _is_local() is false it
 * marshals its arguments in a fixed order, invokes the request, reads the reply and maps
 * user-exception repository ids back to JMS or XA exceptions; when it is true it borrows the
 * servant through _servant_preinvoke and calls it directly. A RemarshalException or a null
 * ServantObject sends control back to the top of the loop, and CORBA UnknownException and
 * SystemException are turned into the RMI exceptions callers declare. Static Class fields, filled
 * through class$, cache the operations interface and the types read from replies.
 */
package com.sun.jms;

import java.io.Serializable;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.jms.ConnectionMetaData;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.UnknownException;
import java.rmi.RemoteException;
import javax.jms.JMSException;
import javax.jms.ResourceAllocationException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import javax.jms.Message;
import javax.transaction.xa.XAException;

/**
 * Inherits the ObjectImpl plumbing from javax.rmi.CORBA.Stub: _request, _invoke, _releaseReply,
 * _is_local and the servant pre- and post-invoke calls all go through the ORB delegate, which
 * connecting the stub to an ORB sets. It implements both the remote interface and the operations
 * interface, so one set of signatures serves remote callers and the cast of the local servant.
 */
public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations {
    /**
     * Repository ids reported by _ids(). The first is for JMSService, the interface this class
     * implements; the others are further ids the stub answers to in type checks such as _is_a.
     */
    private static String[] __ids = { "RMI:com.sun.jms.JMSService:0000000000000000", "RMI:com.sun.jms.JMSConstants:0000000000000000", "RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000" };
    /**
     * Returns the shared static array itself, not a copy, so every stub instance hands out the
     * same array and callers must leave its contents unchanged.
     */
    public String[] _ids () { return __ids; }

    /**
     * Cache for the operations interface. It is set to null explicitly and static initializers run
     * in textual order, so this field is still null when _opsClass is computed below, and class$
     * always does that lookup.
     */
    static Class class$com$sun$jms$JMSServiceOperations = null;
    /**
     * Lazily filled cache for XidImpl[].class, used only by xaRecover to type its reply. Like the
     * other caches it is unsynchronized, so concurrent first calls may each resolve the class
     * before one assignment is left standing.
     */
    static Class array$Lcom$sun$jms$XidImpl;
    /**
     * Cache for String[].class, filled on the first getMessageIds reply.
     */
    static Class array$Ljava$lang$String;
    /**
     * Cache for MessageImpl.class, shared by getMessage and receive; whichever reads a reply first
     * fills it.
     */
    static Class class$com$sun$jms$MessageImpl;
    /**
     * Cache for the java.util.Set interface, which getDurableSubscriptions passes to read_value as
     * the expected type.
     */
    static Class class$java$util$Set;
    /**
     * Cache for Object[].class, used only by getDestinations.
     */
    static Class array$Ljava$lang$Object;
    /**
     * Cache for DurableSubscriptionDescriptor.class, used only by getDurableSubscription.
     */
    static Class class$com$sun$jms$DurableSubscriptionDescriptor;
    /**
     * The type every local servant is checked against in _servant_preinvoke. As a static final it
     * is resolved once during class initialization; if the interface cannot be loaded, the
     * NoClassDefFoundError from class$ propagates and the stub class cannot be initialized at all.
     */
    public static final Class _opsClass = (class$com$sun$jms$JMSServiceOperations != null) ? class$com$sun$jms$JMSServiceOperations : (class$com$sun$jms$JMSServiceOperations = _JMSService_Stub.class$("com.sun.jms.JMSServiceOperations"));

    /**
     * Forwards one acknowledgement. On the wire p0 goes as a boxed wide string, p1 and p2 as
     * 32-bit CORBA longs, then p3 as a value. The server reads the fields in exactly this order,
     * so adding, removing or reordering a write breaks every call. JMSException is the only user
     * exception decoded from error replies.
     */
    public void acknowledgeMessage(String p0, int p1, int p2, Acknowledgement p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        // The outer try covers both paths, so CORBA exceptions raised on either side reach the
        // mapping handlers at the end of the method.
        try {
            // Each pass picks a path afresh. The loop ends only by return or throw, and a
            // RemarshalException or a null ServantObject starts the next pass.
            while (true) {
                // _is_local() is false when the target lives in another ORB; this branch then
                // marshals the arguments, invokes and reads the reply.
                if (!_is_local()) {
                    // $in stays null until _invoke returns, so when marshalling or sending fails,
                    // the finally block below is handed a null reply.
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // The true flag asks for a response, so _invoke waits for the reply. The
                        // string is the operation name the server dispatches on and must match it
                        // exactly.
                        org.omg.CORBA.portable.OutputStream $out = _request("acknowledgeMessage", true);
                        // Strings travel as boxed wide-string values, the Java-to-IDL form for
                        // java.lang.String, which can also carry null.
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        // Sends the request and waits. A user exception from the server surfaces
                        // as ApplicationException, and a request that must be sent again, such as
                        // after a location forward, surfaces as RemarshalException. A void reply
                        // has no body to read.
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        // The exception reply holds the repository id followed by the exception
                        // value. getId reports the id, but the stream still begins with it.
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // Java-to-IDL names exceptions by their package path with the Exception
                        // suffix shortened to Ex, so this id stands for javax.jms.JMSException.
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            // Consumes the repository id string so that read_value starts at the
                            // exception value itself.
                            $exIn.read_string();
                            // Unmarshals the value the server sent and throws it as the declared
                            // JMSException.
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            // Any id not decoded above becomes java.rmi.UnexpectedException, a
                            // RemoteException, so it still fits the throws clause. The message
                            // carries the raw id.
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        // Runs on every exit from a remote attempt: after a normal return, after a
                        // thrown user exception, and before the retry that follows a
                        // RemarshalException.
                        _releaseReply($in);
                    }
                } else {
                    // Borrows the co-located servant, checked against _opsClass. Once the try
                    // below is entered, its finally returns the ServantObject through
                    // _servant_postinvoke.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("acknowledgeMessage", _opsClass);
                    // No servant can take a local call on this pass. continue re-tests _is_local,
                    // which may send the call down the remote path instead.
                    if ($so == null) {
                        continue;
                    }
                    // ServantObject.servant is the implementation object. Casting it to the
                    // operations interface lets the stub call it with no marshalling.
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // Runs the implementation in the caller's thread. Exceptions it throws
                        // reach the catches below as the same objects.
                        $self.acknowledgeMessage(p0, p1, p2, p3);
                        // ServantObjectExt adds completion callbacks so request interceptors can
                        // see how a local call ended; a plain ServantObject is not told.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        // The return sits inside try, so the finally block releases the servant
                        // before control leaves.
                        return;
                    } catch (java.rmi.RemoteException $ex) {
                        // A RemoteException from the servant is reported to the ORB as an
                        // exceptional completion and rethrown unchanged. The JMSException,
                        // RuntimeException and Error catches below take the same two steps.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Pairs with the preinvoke above on every outcome of the servant call,
                        // including the exceptions rethrown by the catches.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // UnknownException carries a non-CORBA throwable from the server in originalEx. An
            // unchecked one is rethrown just as it was raised.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                // A checked original is wrapped in java.rmi.ServerException so it fits the
                // RemoteException the method declares.
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            // Remaining originals are cast to Error and wrapped in java.rmi.ServerError.
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // Other CORBA system exceptions are converted by Util.mapSystemException into the RMI
            // exception it returns, which is then thrown. For example, OBJECT_NOT_EXIST becomes
            // java.rmi.NoSuchObjectException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Batch form of acknowledgeMessage. The first three fields are marshalled the same way, but p3
     * is an Acknowledgement array written as a single value, so the array's length and elements
     * travel together in one valuetype.
     */
    public void acknowledgeMessages(String p0, int p1, int p2, Acknowledgement[] p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // The name acknowledgeMessages differs from acknowledgeMessage only by the
                        // trailing s. The server picks the handler from this exact string.
                        org.omg.CORBA.portable.OutputStream $out = _request("acknowledgeMessages", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        // Success carries no result, so the method returns once the reply arrives;
                        // the finally still releases it.
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // JMSException is the sole declared user exception here; every other id
                        // falls through to UnexpectedException.
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            // The id string is read before the value, as in every exception branch
                            // of this class.
                            $exIn.read_string();
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        _releaseReply($in);
                    }
                } else {
                    // Local path: the ServantObject is checked against the same _opsClass as in
                    // every other method.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("acknowledgeMessages", _opsClass);
                    // null restarts the loop rather than failing, so the call keeps looping until
                    // one path can complete.
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // Hands the Acknowledgement array straight to the implementation.
                        $self.acknowledgeMessages(p0, p1, p2, p3);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        // Completion has already been reported; the finally below releases the
                        // servant before this return completes.
                        return;
                    } catch (java.rmi.RemoteException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Runs once for each ServantObject whose try block was entered.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // Unchecked originals are unwrapped and rethrown; checked ones and Errors are wrapped
            // below.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // Maps the remaining CORBA system exceptions, such as COMM_FAILURE, to the
            // RemoteException subtype Util chooses.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Resolves a class by binary name; for example, "[Ljava.lang.String;" yields String[].class. A
     * ClassNotFoundException becomes NoClassDefFoundError, an Error, so the call sites need no
     * checked-exception handling, and a cache field is filled only when the lookup succeeds.
     */
    static Class class$ (String className) {
        try {
            // Class.forName with one argument loads through the class loader that defined this
            // stub.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Only the message of the ClassNotFoundException is kept; it is not attached as the
            // cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Marshals p0 as a wide string followed by four 32-bit longs, p1 to p4, in an order fixed by
     * the server side. No result is returned, and JMSException is the only user exception decoded.
     */
    public void close(String p0, int p1, int p2, int p3, int p4) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // Two-way request for close. _invoke waits for the reply even though it
                        // carries no data, so failures on the server still reach the caller.
                        org.omg.CORBA.portable.OutputStream $out = _request("close", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        $out.write_long(p3);
                        // p4 is the last field; nothing follows it in the request body.
                        $out.write_long(p4);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // Exact comparison against the JMSException id; unknown ids become
                        // UnexpectedException below.
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            // Skips the id string so read_value lands on the JMSException value.
                            $exIn.read_string();
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        // The reply is released whether close returned, threw or must be resent.
                        _releaseReply($in);
                    }
                } else {
                    // Servant lookup for the local case. A servant that cannot take the call
                    // yields null and another pass.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("close", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // Arguments go to the implementation in the same order they have on the
                        // wire.
                        $self.close(p0, p1, p2, p3, p4);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        // Leaves after normal completion; postinvoke in the finally runs first.
                        return;
                    } catch (java.rmi.RemoteException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Releases the local servant on every exit from the try.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // Runtime originals are rethrown unwrapped, so callers of close can see unchecked
            // server failures directly.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // CORBA system exceptions from close, local or remote, end up as RMI exceptions here.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Same argument layout as acknowledgeMessages: p0 as a wide string, p1 and p2 as longs, then
     * the Acknowledgement array p3 as one value, sent under the operation name commit. Only
     * JMSException is decoded from error replies.
     */
    public void commit(String p0, int p1, int p2, Acknowledgement[] p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // The operation name commit selects the server handler; the argument
                        // layout must match that handler's reads.
                        org.omg.CORBA.portable.OutputStream $out = _request("commit", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        // Waits for the server to finish the commit; no reply body is read.
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // A JMSException thrown by the remote commit is recognised by this id and
                        // rebuilt below.
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            $exIn.read_string();
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        // Released on every outcome of the remote commit attempt.
                        _releaseReply($in);
                    }
                } else {
                    // When the call is local, the same commit is looked up on the co-located
                    // servant.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("commit", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // The implementation's commit runs directly; any exception it throws is
                        // reported and rethrown by the catches below.
                        $self.commit(p0, p1, p2, p3);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        // Normal completion of a local commit returns here, after the finally.
                        return;
                    } catch (java.rmi.RemoteException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Balances the preinvoke for the local commit.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // A runtime failure wrapped by the ORB is unwrapped before reaching the caller.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                // Checked non-CORBA exceptions from the server become ServerException, keeping the
                // original as its detail.
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // System exceptions, for example a communication failure, are rethrown as the mapped
            // RMI exception.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Carries seven arguments, in the order p0 string, p1 long, p2 and p3 strings, p4 long, p5 as
     * a value, p6 string. Three user exceptions are decoded: JMSSecurityException,
     * ResourceAllocationException and JMSException.
     */
    public void createConnection(String p0, int p1, String p2, String p3, int p4, ConnectionMetaData p5, String p6) throws java.rmi.RemoteException, javax.jms.JMSSecurityException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // Request header for createConnection; the seven writes that follow form
                        // its body.
                        org.omg.CORBA.portable.OutputStream $out = _request("createConnection", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        // p1 and p4 are written as 32-bit CORBA longs, the Java-to-IDL form for
                        // Java int.
                        $out.write_long(p1);
                        org.omg.CORBA.WStringValueHelper.write($out, p2);
                        org.omg.CORBA.WStringValueHelper.write($out, p3);
                        $out.write_long(p4);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value((Serializable) p5);
                        // p5 was cast to Serializable for write_value just above. A null passes
                        // the cast, but a ConnectionMetaData that is not Serializable makes the
                        // cast throw ClassCastException, which none of this method's catches
                        // intercept.
                        org.omg.CORBA.WStringValueHelper.write($out, p6);
                        // The reply for a successful createConnection has no body.
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // Ids are compared as exact strings, so JMSSecurityEx and
                        // ResourceAllocationEx each need their own branch even though both types
                        // extend JMSException; the general JMSEx branch would not match them.
                        if ($_id.equals("IDL:javax/jms/JMSSecurityEx:1.0")) {
                            $exIn.read_string();
                            // Rebuilds the JMSSecurityException value the server threw.
                            throw (javax.jms.JMSSecurityException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else if ($_id.equals("IDL:javax/jms/ResourceAllocationEx:1.0")) {
                            $exIn.read_string();
                            // Rebuilds a ResourceAllocationException value after skipping its id.
                            throw (javax.jms.ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            $exIn.read_string();
                            // Plain JMSException is tried last of the three ids.
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            // Any other id, such as one for a further JMSException subtype, ends
                            // as UnexpectedException.
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        _releaseReply($in);
                    }
                } else {
                    // Local lookup for createConnection against _opsClass.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("createConnection", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // The local call passes p5 with its declared type; the Serializable cast
                        // is only needed on the remote path.
                        $self.createConnection(p0, p1, p2, p3, p4, p5, p6);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        return;
                    } catch (javax.jms.JMSSecurityException $ex) {
                        // JMSSecurityException is caught before JMSException because Java rejects
                        // a subclass catch placed after its superclass.
                        // ResourceAllocationException is ordered the same way further down.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (java.rmi.RemoteException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.ResourceAllocationException $ex) {
                        // ResourceAllocationException is reported and rethrown before the general
                        // JMSException catch can take it.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Releases the servant whichever of the six catches, or none, ran.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // Unwraps runtime originals raised during createConnection.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // Maps system exceptions raised during createConnection.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Wire order is p0 string, p1 and p2 longs, p3 and p4 strings, p5 long, p6 string. The server
     * reads these seven fields in this order. The call is void, and only JMSException is decoded.
     */
    public void createConnectionConsumer(String p0, int p1, int p2, String p3, String p4, int p5, String p6) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // Request header for createConnectionConsumer.
                        org.omg.CORBA.portable.OutputStream $out = _request("createConnectionConsumer", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        // p3 and p4 are both strings written back to back. Swapping them would
                        // still type-check but would change which value the server gets in each
                        // position.
                        org.omg.CORBA.WStringValueHelper.write($out, p3);
                        org.omg.CORBA.WStringValueHelper.write($out, p4);
                        $out.write_long(p5);
                        // p6 closes the request body.
                        org.omg.CORBA.WStringValueHelper.write($out, p6);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // The only id decoded for createConnectionConsumer.
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            $exIn.read_string();
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        _releaseReply($in);
                    }
                } else {
                    // Local servant lookup named after the same operation as the remote request.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("createConnectionConsumer", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        // Passes all seven arguments unchanged to the implementation.
                        $self.createConnectionConsumer(p0, p1, p2, p3, p4, p5, p6);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        return;
                    } catch (java.rmi.RemoteException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (javax.jms.JMSException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (RuntimeException $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } catch (Error $ex) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion($ex);
                        }
                        throw $ex;
                    } finally {
                        // Pairs with the preinvoke for createConnectionConsumer.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // Runtime originals pass through unwrapped.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // The result of Util.mapSystemException is thrown here.
            throw Util.mapSystemException($ex);
        }
    }


    /**
     * Sends connectionId, sessionId, consumerId, destinationType, destinationName,
     * messageSelector, subscriptionName and noLocal, in that order, with noLocal as a CORBA
     * boolean. ResourceAllocationException and JMSException are decoded from error replies.
     */
    public void createMessageConsumer(String connectionId, int sessionId, int consumerId, int destinationType, String destinationName, String messageSelector, String subscriptionName, boolean noLocal)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            // Written as do { } while (true) but with the same retry rule as the while loops: the
            // remote branch ends a failed attempt with continue, and the local branch falls to the
            // loop test when no servant is returned.
            do
            {
                if(!_is_local())
                {
                    // Stays null until _invoke returns, which the finally below allows for.
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for createMessageConsumer; eight fields follow.
                        OutputStream outputstream = _request("createMessageConsumer", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        outputstream.write_long(consumerId);
                        // destinationType travels as a 32-bit long between the two other ids and
                        // the destination name.
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        // messageSelector and subscriptionName are boxed wide strings like the
                        // other strings, so the encoding can carry null for either.
                        WStringValueHelper.write(outputstream, messageSelector);
                        WStringValueHelper.write(outputstream, subscriptionName);
                        // noLocal is the only boolean field and comes last in the body.
                        outputstream.write_boolean(noLocal);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        // The reply stream still begins with the repository id of the thrown
                        // exception.
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // ResourceAllocationEx is tested before JMSEx. Because the comparison is
                        // exact, the order does not change the outcome.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            // Skips the id, then rebuilds the ResourceAllocationException value.
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            // Rebuilds the JMSException value.
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            // Builds the same message text as the other methods, using
                            // StringBuilder.
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        // Releases the reply after the return, the throw or the caught
                        // RemarshalException.
                        _releaseReply(inputstream);
                    }
                    // Reached only after a RemarshalException, because every other remote outcome
                    // returns or throws. It jumps to the loop condition and skips the local code
                    // below.
                    continue;
                }
                // Runs only when _is_local() was true on this pass.
                ServantObject servantobject = _servant_preinvoke("createMessageConsumer", _opsClass);
                // On null the block is skipped, and the while (true) test sends control to the
                // top, where _is_local is checked again.
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Runs createMessageConsumer on the implementation with the same eight
                        // arguments.
                        jmsserviceoperations.createMessageConsumer(connectionId, sessionId, consumerId, destinationType, destinationName, messageSelector, subscriptionName, noLocal);
                        // There is no return inside try here; completion is reported, and control
                        // reaches the return after the finally.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        // ResourceAllocationException precedes JMSException, its superclass, as
                        // Java catch order requires.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        // RemoteException follows the JMS catches. The two hierarchies are
                        // unrelated, so its position does not matter.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for createMessageConsumer.
                        _servant_postinvoke(servantobject);
                    }
                    // Reached only after normal completion, since every catch above rethrows.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Unchecked originals are rethrown as they are.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // System exceptions are mapped to RMI exceptions.
            throw Util.mapSystemException(systemexception);
        }
    }


    /**
     * Marshals connectionId, sessionId, producerId, destinationType and destinationName, and
     * decodes ResourceAllocationException and JMSException. It shares its leading layout with
     * createMessageConsumer but stops after the destination name.
     */
    public void createMessageProducer(String connectionId, int sessionId, int producerId, int destinationType, String destinationName)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for createMessageProducer.
                        OutputStream outputstream = _request("createMessageProducer", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        outputstream.write_long(producerId);
                        // destinationType goes as a 32-bit long just before the name.
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // Exact id match selects the ResourceAllocationException branch.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            // Undeclared ids become UnexpectedException.
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Retries after a RemarshalException; every other remote outcome has already
                    // returned or thrown.
                    continue;
                }
                // Local lookup for createMessageProducer.
                ServantObject servantobject = _servant_preinvoke("createMessageProducer", _opsClass);
                // A null result loops back to the _is_local test.
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Forwards the five arguments unchanged.
                        jmsserviceoperations.createMessageProducer(connectionId, sessionId, producerId, destinationType, destinationName);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        // The specific JMS subtype is reported and rethrown before the general
                        // JMSException catch.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for createMessageProducer.
                        _servant_postinvoke(servantobject);
                    }
                    // Normal completion only; every catch above rethrows.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Unwraps runtime originals.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Maps system exceptions.
            throw Util.mapSystemException(systemexception);
        }
    }


    /**
     * Sends connectionId, sessionId, queueName, then firstFlag and secondFlag as two CORBA
     * booleans in that order. Exchanging the two boolean writes would still type-check but swap
     * the values the server receives.
     */
    public void createQueue(String connectionId, int sessionId, String queueName, boolean firstFlag, boolean secondFlag)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for createQueue.
                        OutputStream outputstream = _request("createQueue", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        WStringValueHelper.write(outputstream, queueName);
                        // firstFlag is written before secondFlag, matching the parameter order.
                        outputstream.write_boolean(firstFlag);
                        outputstream.write_boolean(secondFlag);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // Exact match on the ResourceAllocationException id.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            // Rebuilds the ResourceAllocationException after skipping its id.
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            // Undeclared ids become UnexpectedException.
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Loops back after a RemarshalException.
                    continue;
                }
                // Reached only on the local path.
                ServantObject servantobject = _servant_preinvoke("createQueue", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Passes both flags to the implementation in parameter order.
                        jmsserviceoperations.createQueue(connectionId, sessionId, queueName, firstFlag, secondFlag);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        // Reports and rethrows the subclass before the JMSException catch sees it.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for createQueue.
                        _servant_postinvoke(servantobject);
                    }
                    // Normal completion only.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Runtime originals pass through.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Mapped RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }


    /**
     * Sends connectionId, sessionId, sessionType, transacted as a boolean, and acknowledgeMode, in
     * that order. The boolean sits between two longs, and it must keep that position for the
     * server to read the long that follows it correctly.
     */
    public void createSession(String connectionId, int sessionId, int sessionType, boolean transacted, int acknowledgeMode)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for createSession.
                        OutputStream outputstream = _request("createSession", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        outputstream.write_long(sessionType);
                        // transacted is the single boolean field in this body.
                        outputstream.write_boolean(transacted);
                        // acknowledgeMode is the last field, written as a 32-bit long.
                        outputstream.write_long(acknowledgeMode);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // Exact match on the ResourceAllocationException id.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            // Rebuilds a JMSException value.
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Loops back after a RemarshalException.
                    continue;
                }
                // Local lookup for createSession.
                ServantObject servantobject = _servant_preinvoke("createSession", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Forwards the five arguments unchanged.
                        jmsserviceoperations.createSession(connectionId, sessionId, sessionType, transacted, acknowledgeMode);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        // ResourceAllocationException must precede JMSException here.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        // Here RemoteException is caught before JMSException. The two are
                        // unrelated, so this order has the same effect as in the other methods.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for createSession.
                        _servant_postinvoke(servantobject);
                    }
                    // Normal completion only.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Runtime originals pass through.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Mapped RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }


    /**
     * Mirrors createQueue under the name createTopic: connectionId, sessionId, topicName,
     * firstFlag and secondFlag, with the same two user exceptions decoded.
     */
    public void createTopic(String connectionId, int sessionId, String topicName, boolean firstFlag, boolean secondFlag)
        throws RemoteException, ResourceAllocationException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for createTopic; same field types as createQueue.
                        OutputStream outputstream = _request("createTopic", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        outputstream.write_long(sessionId);
                        // topicName sits between sessionId and the two booleans.
                        WStringValueHelper.write(outputstream, topicName);
                        outputstream.write_boolean(firstFlag);
                        // secondFlag is the last field.
                        outputstream.write_boolean(secondFlag);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // Exact match on the ResourceAllocationException id.
                        if(id.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                        {
                            replystream.read_string();
                            throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        }
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            // Rebuilds a JMSException value.
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Loops back after a RemarshalException.
                    continue;
                }
                // Local lookup for createTopic.
                ServantObject servantobject = _servant_preinvoke("createTopic", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Forwards topicName and both flags unchanged.
                        jmsserviceoperations.createTopic(connectionId, sessionId, topicName, firstFlag, secondFlag);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(ResourceAllocationException resourceallocationexception)
                    {
                        // Subclass reported first.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(resourceallocationexception);
                        throw resourceallocationexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for createTopic.
                        _servant_postinvoke(servantobject);
                    }
                    // Normal completion only.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Runtime originals pass through.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Mapped RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }


    /**
     * Sends connectionId, destinationType as a long, and destinationName. Only JMSException is
     * decoded, so the local catches also leave out ResourceAllocationException.
     */
    public void deleteDestination(String connectionId, int destinationType, String destinationName)
        throws RemoteException, JMSException
    {
        try
        {
            do
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // Request header for deleteDestination.
                        OutputStream outputstream = _request("deleteDestination", true);
                        WStringValueHelper.write(outputstream, connectionId);
                        // A single 32-bit long sits between the two strings.
                        outputstream.write_long(destinationType);
                        WStringValueHelper.write(outputstream, destinationName);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        InputStream replystream = applicationexception.getInputStream();
                        String id = applicationexception.getId();
                        // The only id decoded for deleteDestination.
                        if(id.equals("IDL:javax/jms/JMSEx:1.0"))
                        {
                            replystream.read_string();
                            throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)replystream).read_value();
                        } else
                        {
                            // Any other id becomes UnexpectedException.
                            throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(id).toString());
                        }
                    }
                    catch(RemarshalException remarshalexception) { /* the request is sent again */ }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Loops back after a RemarshalException.
                    continue;
                }
                // Local lookup for deleteDestination.
                ServantObject servantobject = _servant_preinvoke("deleteDestination", _opsClass);
                if(servantobject != null)
                {
                    JMSServiceOperations jmsserviceoperations = (JMSServiceOperations)servantobject.servant;
                    try
                    {
                        // Forwards the three arguments unchanged.
                        jmsserviceoperations.deleteDestination(connectionId, destinationType, destinationName);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        // Reports and rethrows a RemoteException from the local implementation.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(JMSException jmsexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(jmsexception);
                        throw jmsexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Pairs with the preinvoke for deleteDestination.
                        _servant_postinvoke(servantobject);
                    }
                    // Normal completion only.
                    return;
                }
            } while(true);
        }
        catch(UnknownException ex)
        {
            // Runtime originals pass through.
            if(ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)ex.originalEx;
            if(ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            else
                throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Mapped RMI exception.
            throw Util.mapSystemException(systemexception);
        }
    }


    // JMSServiceOperations method
    public void deleteDurableSubscription (String clientID, String name) throws RemoteException, JMSException {
        // Sends clientID and name as two wide strings and returns nothing. JMSException is the
        // only decoded user exception.
        try {
        // Unlike the do-while methods above, both the remarshal handler and the null-servant check
        // use an explicit continue.
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                // Request header for deleteDurableSubscription.
                OutputStream $out = 
                    _request ("deleteDurableSubscription", true);
                WStringValueHelper.write($out, clientID);
                WStringValueHelper.write($out, name);
                // No reply body is read after this.
                $in = _invoke ($out);
                return;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            // The only id decoded here.
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                // Rebuilds the JMSException after the id has been consumed.
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            // continue inside a catch still runs the finally, so the reply is released before the
            // next pass.
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            // Local lookup for deleteDurableSubscription.
            ServantObject _so = _servant_preinvoke("deleteDurableSubscription", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // Forwards clientID and name unchanged.
                    _servant.deleteDurableSubscription(clientID, name);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
            } catch (RemoteException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (JMSException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (RuntimeException _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (Error _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } finally {
                   // Pairs with the preinvoke for deleteDurableSubscription.
                   _servant_postinvoke(_so); 
            }
        // The return comes after the try, so it runs only on normal completion, once the servant
        // has been released.
        return;
        }
        }
        } catch (UnknownException $ue) {
            // Runtime originals pass through.
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            // Non-Exception originals are wrapped as ServerError.
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }


    // JMSServiceOperations method
    public void deregisterClient (String clientID) throws RemoteException, JMSException {
        // Sends only clientID as a wide string; no result is returned.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                // Request header for deregisterClient.
                OutputStream $out = 
                    _request ("deregisterClient", true);
                WStringValueHelper.write($out, clientID);
                // The reply has no body.
                $in = _invoke ($out);
                return;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            // The only id decoded here.
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            // Loops back after a RemarshalException, via the finally.
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            // Local lookup for deregisterClient.
            ServantObject _so = _servant_preinvoke("deregisterClient", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // Forwards clientID unchanged.
                    _servant.deregisterClient(clientID);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
            } catch (RemoteException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (JMSException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (RuntimeException _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (Error _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } finally {
                   // Pairs with the preinvoke for deregisterClient.
                   _servant_postinvoke(_so); 
            }
        // Normal completion only.
        return;
        }
        }
        } catch (UnknownException $ue) {
            // Runtime originals pass through.
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            // Non-Exception originals are wrapped as ServerError.
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }


    // JMSServiceOperations method
    public Object[] getDestinations () throws RemoteException, JMSException {
        // Takes no arguments and returns an Object array. Both paths return from inside their try
        // blocks, so nothing follows a successful call in the loop body.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                // The request holds only the operation header; there is nothing to marshal.
                OutputStream $out = 
                    _request ("getDestinations", true);
                // After this the reply stream holds the encoded array.
                $in = _invoke ($out);
                // read_value is given Object[].class so the value stream knows the expected type.
                // The class comes from the array$Ljava$lang$Object cache, which class$ fills on
                // first use.
                Object[] _rval = 
                    (Object[])(
                        (org.omg.CORBA_2_3.portable.InputStream)$in
                    ).read_value(array$Ljava$lang$Object == null 
                                 ? array$Ljava$lang$Object = 
                                   _JMSService_Stub.class$("[Ljava.lang.Object;")
                                 : array$Ljava$lang$Object
                    );
                // The value is fully read before the return; the finally then releases the reply
                // stream.
                return _rval;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            // The only id decoded for getDestinations.
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            // Loops back after a RemarshalException, via the finally.
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            // Local lookup for getDestinations.
            ServantObject _so = _servant_preinvoke("getDestinations", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // The local result is returned as the implementation produced it.
                    Object[] _rval = _servant.getDestinations();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return _rval;
            } catch (RemoteException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (JMSException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (RuntimeException _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (Error _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } finally {
                   // Pairs with the preinvoke for getDestinations.
                   _servant_postinvoke(_so); 
            }
        }
        }
        } catch (UnknownException $ue) {
            // Runtime originals pass through.
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            // Non-Exception originals are wrapped as ServerError.
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }


    // JMSServiceOperations method
    public DurableSubscriptionDescriptor getDurableSubscription (String clientID, String name) throws RemoteException, JMSException {
        // Sends clientID and name, then reads a DurableSubscriptionDescriptor value from the
        // reply.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                OutputStream $out = 
                    _request ("getDurableSubscription", true);
                // clientID is written before name, matching the parameter order.
                WStringValueHelper.write($out, clientID);
                WStringValueHelper.write($out, name);
                // The reply stream now holds the descriptor value.
                $in = _invoke ($out);
                // The expected class comes from its cache field, loaded once through class$ by the
                // binary name com.sun.jms.DurableSubscriptionDescriptor.
                DurableSubscriptionDescriptor _rval = 
                    (DurableSubscriptionDescriptor)(
                        (org.omg.CORBA_2_3.portable.InputStream)$in
                    ).read_value(class$com$sun$jms$DurableSubscriptionDescriptor == null 
                                 ? class$com$sun$jms$DurableSubscriptionDescriptor = 
                                   _JMSService_Stub.class$("com.sun.jms.DurableSubscriptionDescriptor")
                                 : class$com$sun$jms$DurableSubscriptionDescriptor
                    );
                // Returned only after the value is fully read.
                return _rval;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            // The only id decoded here.
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            // Loops back after a RemarshalException.
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            // Local lookup for getDurableSubscription.
            ServantObject _so = _servant_preinvoke("getDurableSubscription", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // The implementation's descriptor is passed back to the caller.
                    DurableSubscriptionDescriptor _rval = _servant.getDurableSubscription(clientID, name);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    // The finally releases the servant before this return completes.
                    return _rval;
            } catch (RemoteException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (JMSException _exception) {
              if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (RuntimeException _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } catch (Error _exception){
              if (_so instanceof ServantObjectExt)
                  ((ServantObjectExt)_so).exceptionalCompletion(_exception);
              throw _exception;
            } finally {
                   // Pairs with the preinvoke for getDurableSubscription.
                   _servant_postinvoke(_so); 
            }
        }
        }
        } catch (UnknownException $ue) {
            // Runtime originals pass through.
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            // Non-Exception originals are wrapped as ServerError.
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }

    /**
     * Sends topic and con as two values, each cast to Serializable, and reads a java.util.Set
     * back. A pair of nested try blocks wraps the usual body: the inner one maps CORBA exceptions,
     * and the outer catch of Throwable passes anything that escapes through rethrow$ unchanged.
     */
    public java.util.Set getDurableSubscriptions(javax.jms.Topic topic, javax.jms.TopicConnectionFactory con)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        // The outer try catches every Throwable, including the ServerException, ServerError and
        // mapped RemoteException built by the inner handlers, and rethrows each one unchanged, so
        // callers see the same exception object.
        try {
            try {
                // Same retry loop as the other methods; only return or throw ends it.
                while(true) {
                    if(!_is_local()) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // The two write_value calls below cast topic and con to Serializable.
                            // An argument that is not Serializable fails the cast with
                            // ClassCastException before anything is sent, while null passes the
                            // cast.
                            org.omg.CORBA.portable.OutputStream $out = _request("getDurableSubscriptions", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value((Serializable) topic);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value((Serializable) con);
                            $in = _invoke($out);
                            // The Set type comes from the class$java$util$Set cache, and
                            // read_value rebuilds whatever Set implementation the server wrote.
                            java.util.Set $result = (java.util.Set) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$java$util$Set != null ? class$java$util$Set : (class$java$util$Set = class$("java.util.Set")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            // The only id decoded here.
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            // Any other id becomes UnexpectedException.
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            // Loops back after a RemarshalException, via the finally.
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    // Reached only when _is_local() was true, since the remote block always
                    // returns, throws or continues.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getDurableSubscriptions", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
                        // The local call passes topic and con without the Serializable casts.
                        java.util.Set $result = $servant.getDurableSubscriptions(topic, con);
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        // The finally releases the servant before this return completes.
                        return $result;
                    }                    catch(java.rmi.RemoteException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(javax.jms.JMSException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.RuntimeException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.Error _err) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_err);
                        throw _err;
                    }
                    finally {
                        // Pairs with the preinvoke for getDurableSubscriptions.
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                // Runtime originals pass through; the outer catch then rethrows them as they are.
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                // The mapped exception also passes through the outer catch unchanged.
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            // rethrow$ throws its argument itself; the throw keyword here only tells the compiler
            // that this path ends.
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Sends msgid as a wide string and reads a MessageImpl value back, using the same nested-try
     * layout as getDurableSubscriptions.
     */
    public com.sun.jms.MessageImpl getMessage(String msgid)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // Request header for getMessage.
                            org.omg.CORBA.portable.OutputStream $out = _request("getMessage", true);
                            org.omg.CORBA.WStringValueHelper.write($out, msgid);
                            $in = _invoke($out);
                            // MessageImpl.class comes from the cache shared with receive.
                            com.sun.jms.MessageImpl $result = (com.sun.jms.MessageImpl) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$sun$jms$MessageImpl != null ? class$com$sun$jms$MessageImpl : (class$com$sun$jms$MessageImpl = class$("com.sun.jms.MessageImpl")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            // The only id decoded here.
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            // Loops back after a RemarshalException.
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    // Local lookup for getMessage.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getMessage", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
                        // The implementation's MessageImpl is returned to the caller.
                        com.sun.jms.MessageImpl $result = $servant.getMessage(msgid);
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        return $result;
                    }                    catch(java.rmi.RemoteException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(javax.jms.JMSException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.RuntimeException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.Error _err) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_err);
                        throw _err;
                    }
                    finally {
                        // Pairs with the preinvoke for getMessage.
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                // Runtime originals pass through.
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            // Forwards whatever escaped unchanged.
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Sends topicName then name as wide strings and reads a String array value back, in the same
     * nested-try shape as getMessage.
     */
    public String[] getMessageIds(String topicName, String name)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        try {
            try {
                while(true) {
                    if(!_is_local()) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // Request header for getMessageIds.
                            org.omg.CORBA.portable.OutputStream $out = _request("getMessageIds", true);
                            org.omg.CORBA.WStringValueHelper.write($out, topicName);
                            org.omg.CORBA.WStringValueHelper.write($out, name);
                            $in = _invoke($out);
                            // Decodes String[] using the array$Ljava$lang$String cache;
                            // [Ljava.lang.String; is the binary name Class.forName expects for a
                            // String array.
                            String $result[] = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            // The only id decoded here.
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            // Loops back after a RemarshalException.
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    // Local lookup for getMessageIds.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getMessageIds", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
                        // The implementation's array is returned to the caller.
                        String $result[] = $servant.getMessageIds(topicName, name);
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        return $result;
                    }                    catch(java.rmi.RemoteException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(javax.jms.JMSException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.RuntimeException _ex) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_ex);
                        throw _ex;
                    }                    catch(java.lang.Error _err) {
                        if($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(_err);
                        throw _err;
                    }
                    finally {
                        // Pairs with the preinvoke for getMessageIds.
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                // Runtime originals pass through.
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            // Forwards whatever escaped unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Takes no arguments. The reply body is a single boxed wide string, read with
     * WStringValueHelper.read, and that encoding can also deliver null.
     */
    public String getXaResourceMgrId()
        throws RemoteException, JMSException
    {
	// The outer try forwards any escaping Throwable through rethrow$ unchanged.
	try {
	try {
	// Retry loop; only return or throw ends it.
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    // Request header with no body for getXaResourceMgrId.
		    org.omg.CORBA.portable.OutputStream out = this._request("getXaResourceMgrId",true);

		    in = this._invoke(out);
		    // The result is read before the return, so the finally releases the reply only after
		    // it has been consumed.
		    String _result = org.omg.CORBA.WStringValueHelper.read(in);
		    return _result;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    // The only id decoded here.
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			// Any other id becomes UnexpectedException.
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    // Local lookup for getXaResourceMgrId.
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getXaResourceMgrId",_opsClass);
	    // The branch is empty: with no servant, control falls out of the if and the loop starts
	    // another pass.
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // The implementation's string is returned as is.
		    String _ret = _so.getXaResourceMgrId();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return _ret;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    // Pairs with the preinvoke for getXaResourceMgrId.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// Runtime originals pass through.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Mapped RMI exception.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
	} catch (Throwable thrown) {
		// Forwards whatever escaped unchanged.
		throw rethrow$(thrown);
	}
    }


    /**
     * Takes no arguments, returns nothing and declares only RemoteException, so no user exception
     * can be decoded.
     */
    public void ping()
        throws RemoteException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    // Request header with no body for ping.
		    org.omg.CORBA.portable.OutputStream out = this._request("ping",true);

		    in = this._invoke(out);
		    // A reply with no body counts as success.
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    // The exception stream is fetched, but nothing is read from it; the id alone decides
		    // the outcome.
		    ex.getInputStream();
		    String _id = ex.getId();
		    // Every user exception id for ping ends here as UnexpectedException.
		    throw new UnexpectedException("Unexpected User Exception: " + _id);
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    // Local lookup for ping.
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("ping",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // Calls ping on the implementation with no arguments.
		    _so.ping();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    // The local catches cover RemoteException, RuntimeException and Error only, because
		    // ping declares no JMSException.
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (RuntimeException  ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (Error ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} finally {
		    // Pairs with the preinvoke for ping.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// Runtime originals pass through.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Mapped RMI exception.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }


    /**
     * No arguments and no result. Unlike ping it declares JMSException, so one user exception id
     * is decoded.
     */
    public void pingAllClients()
        throws RemoteException, JMSException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    // Request header with no body for pingAllClients.
		    org.omg.CORBA.portable.OutputStream out = this._request("pingAllClients",true);

		    in = this._invoke(out);
		    // Success has no reply body.
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    // The only id decoded here.
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			// Rebuilds the JMSException after skipping its id.
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    // Local lookup for pingAllClients.
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("pingAllClients",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // Calls the implementation with no arguments.
		    _so.pingAllClients();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    // Pairs with the preinvoke for pingAllClients.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// Runtime originals pass through.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Mapped RMI exception.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }


    /**
     * Another argument-free void call, dispatched as printDebugInfo. Its structure matches
     * pingAllClients apart from the operation name.
     */
    public void printDebugInfo()
        throws RemoteException, JMSException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    // Request header with no body for printDebugInfo.
		    org.omg.CORBA.portable.OutputStream out = this._request("printDebugInfo",true);

		    in = this._invoke(out);
		    // Success has no reply body.
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    // The only id decoded here.
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    // Local lookup for printDebugInfo.
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("printDebugInfo",_opsClass);
	    // An empty branch loops back for another pass.
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // Calls the implementation with no arguments.
		    _so.printDebugInfo();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    // Pairs with the preinvoke for printDebugInfo.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// Runtime originals pass through.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Mapped RMI exception.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }


    /**
     * Sends jmsDestinationName, ackMode, prefetch, limit and receiveTimeout, then reads a
     * MessageImpl value. receiveTimeout is a Java long, so it goes out as a 64-bit longlong, while
     * the three ints use 32-bit longs.
     */
    public MessageImpl receive(String jmsDestinationName, int ackMode, int prefetch, int limit, long receiveTimeout)
        throws RemoteException, JMSException
    {
	// The outer try forwards any escaping Throwable through rethrow$ unchanged.
	try {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    // Request header for receive.
		    org.omg.CORBA.portable.OutputStream out = this._request("receive",true);
		    org.omg.CORBA.WStringValueHelper.write(out, jmsDestinationName);
		    out.write_long(ackMode);
		    out.write_long(prefetch);
		    out.write_long(limit);
		    // write_longlong keeps all 64 bits of the timeout; write_long would not accept a Java
		    // long without a narrowing cast.
		    out.write_longlong(receiveTimeout);

		    in = this._invoke(out);
		    // MessageImpl.class comes from the cache shared with getMessage.
		    MessageImpl _result = (MessageImpl)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$sun$jms$MessageImpl != null ? class$com$sun$jms$MessageImpl : (class$com$sun$jms$MessageImpl =  class$("com.sun.jms.MessageImpl")));
		    return _result;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    // The only id decoded here.
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    // Local lookup for receive.
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("receive",_opsClass);
	    // With no servant, the empty branch leads to another pass.
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // Forwards the five arguments, including the long timeout, unchanged.
		    MessageImpl _ret = _so.receive(jmsDestinationName, ackMode, prefetch, limit, receiveTimeout);
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return _ret;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    // Pairs with the preinvoke for receive.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// Runtime originals pass through.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Mapped RMI exception.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
	} catch (Throwable thrown) {
		// Forwards whatever escaped unchanged.
		throw rethrow$(thrown);
	}
    }

	
	/**
	 * Sends p1 as a wide string and p2 and p3 as longs. No result is returned, and only
	 * JMSException is decoded.
	 */
	public void recover (String p1, int p2, int p3)
		throws RemoteException, 
		javax.jms.JMSException
	{
		try
		{
			// retry until the call completes remotely or on a local servant
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						// Request header for recover.
						OutputStream $out = 
						_request ("recover", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						// Success has no reply body.
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// The only id decoded here.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							// Builds the message with StringBuffer; the text is the same as in the
							// other methods.
							throw new UnexpectedException (
							new StringBuffer("Unexpected User Exception: ")
							.append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						// Explicit continue; the finally still releases the reply first.
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					// Local lookup for recover.
					ServantObject $so = 
					_servant_preinvoke ("recover", _opsClass);
					
					// A null result loops back to the _is_local test.
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
					(JMSServiceOperations)$so.servant;
					
					try 
					{
						// Forwards the three arguments unchanged.
						$self.recover (p1, p2, p3);
						
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Pairs with the preinvoke for recover.
						_servant_postinvoke ($so);
					}
					
					// Normal completion only.
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			// Runtime originals pass through.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Mapped RMI exception.
			throw Util.mapSystemException ($ex);
		}
	}

	
	/**
	 * Sends p1 as a wide string and p2 as an object reference, then reads a wide string result.
	 */
	public String registerClient (String p1, JMSClient p2)
		throws RemoteException,
		javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						// Request header for registerClient.
						OutputStream $out = 
						_request ("registerClient", true);
						WStringValueHelper.write ($out, p1);
						// Util.writeRemoteObject writes p2 as a CORBA object reference, exporting
						// it if needed, so the server receives a reference to the client object
						// rather than a copy.
						Util.writeRemoteObject ($out, p2);
						$in = _invoke($out);
						// The result is read inside try, before the finally releases the stream.
						return WStringValueHelper.read ($in);
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// The only id decoded here.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
							new StringBuffer("Unexpected User Exception: ")
							.append($_id).toString());
						}
						
					}
					
					catch(RemarshalException $rm) 
					{
						// Loops back after a RemarshalException.
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					// Local lookup for registerClient.
					ServantObject $so =
					_servant_preinvoke ("registerClient",_opsClass);
								
					if ($so == null) 
					{
						continue;
					}
								
					JMSServiceOperations $self =
					(JMSServiceOperations)$so.servant;
								
					try 
					{
						// The local call passes p2 as the object itself, not as a reference.
						java.lang.String $result = $self.registerClient (p1, p2);
									
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
						
						// The finally releases the servant before this return completes.
						return $result;
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Pairs with the preinvoke for registerClient.
						_servant_postinvoke ($so);
					}
					
				}
			}
		}
		catch (UnknownException $ex)
		{
			// Runtime originals pass through.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Mapped RMI exception.
			throw Util.mapSystemException ($ex);
		}
	}

		
	/**
	 * Same layout as commit, sent as rollback: p1 as a string, p2 and p3 as longs, then the
	 * Acknowledgement array p4 as one value.
	 */
	public void rollback (String p1, int p2, int p3, 
						  Acknowledgement[] p4)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						// Request header for rollback.
						OutputStream $out = 
						_request ("rollback", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (p4);
						// Success has no reply body.
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// The only id decoded here.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						// Loops back after a RemarshalException.
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					// Local lookup for rollback.
					ServantObject $so = 
					_servant_preinvoke ("rollback", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;
					
					try 
					{
						// Forwards the acknowledgements to the implementation's rollback.
						$self.rollback (p1, p2, p3, p4);
						
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Pairs with the preinvoke for rollback.
						_servant_postinvoke ($so);
					}
					
					// Normal completion only.
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			// Runtime originals pass through.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Mapped RMI exception.
			throw Util.mapSystemException ($ex);
		}
	}

	
	/**
	 * Sends p1 as a wide string, p2 through p4 as longs, then the Message p5 as a value.
	 * JMSException is the only decoded user exception.
	 */
	public void sendMessage (String p1, int p2, int p3, 
						 int p4, Message p5)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						// Request header for sendMessage.
						OutputStream $out = 
						_request ("sendMessage", true);
						
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						$out.write_long (p3);
						// p4 is the last primitive. The Message follows as a value cast to
						// Serializable, so a Message implementation that is not Serializable fails
						// with ClassCastException before anything is sent.
						$out.write_long (p4);
						((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value ((Serializable)p5);
						// Success has no reply body.
						$in = _invoke($out);
						return;
					}
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// The only id decoded here.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						// Loops back after a RemarshalException.
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					// Local lookup for sendMessage.
					ServantObject $so = 
					_servant_preinvoke ("sendMessage", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;

					try 
					{
						// The local call passes p5 without the Serializable cast.
						$self.sendMessage (p1, p2, p3, p4, p5);
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Pairs with the preinvoke for sendMessage.
						_servant_postinvoke ($so);
					}

					// Normal completion only.
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			// Runtime originals pass through.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Mapped RMI exception.
			throw Util.mapSystemException ($ex);
		}
	}


	
	/**
	 * Sends p1 as a wide string, p2 as a long and p3 as a wide string. No result is returned, and
	 * only JMSException is decoded.
	 */
	public void setClientID (String p1, int p2, String p3)
		throws RemoteException, 
			   javax.jms.JMSException
	{
		try
		{
			while (true)
			{
				if (!_is_local())
				{
					
					InputStream $in = null;
					
					try 
					{
						// Request header for setClientID.
						OutputStream $out = 
						_request ("setClientID", true);
						WStringValueHelper.write ($out, p1);
						$out.write_long (p2);
						WStringValueHelper.write ($out, p3);
						// Success has no reply body.
						$in = _invoke($out);
						return;
					}
					
					catch (ApplicationException $ex) 
					{
						InputStream $exIn = $ex.getInputStream ();
						String $_id = $ex.getId ();
						
						// The only id decoded here.
						if ($_id.equals ("IDL:javax/jms/JMSEx:1.0"))
						{
							
							$exIn.read_string ();
							throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value ();
						}
						
						
						else 
						{
							throw new UnexpectedException (
								 new StringBuffer("Unexpected User Exception: ")
								 .append($_id).toString());
						}
						
					}
					
					catch (RemarshalException $rm) 
					{
						// Loops back after a RemarshalException.
						continue;
					}
					
					finally 
					{
						_releaseReply ($in);
					}
					
				}
				else 
				{
					
					// Local lookup for setClientID.
					ServantObject $so = 
					_servant_preinvoke ("setClientID", _opsClass);
					
					if ($so == null) 
					{
						continue;
					}
					
					JMSServiceOperations $self = 
		            (JMSServiceOperations)$so.servant;

					try 
					{
						// Forwards the three arguments unchanged.
						$self.setClientID (p1, p2, p3);
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).normalCompletion ();
					}
					catch (RemoteException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (JMSException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (RuntimeException $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					catch (Error $ex) 
					{
						if ($so instanceof ServantObjectExt)
						((ServantObjectExt) $so).exceptionalCompletion ($ex);
						throw $ex;
					}
					finally 
					{
						// Pairs with the preinvoke for setClientID.
						_servant_postinvoke ($so);
					}

					// Normal completion only.
					return;
				}
			}
		}
		catch (UnknownException $ex)
		{
			// Runtime originals pass through.
			if ($ex.originalEx instanceof RuntimeException)
				throw (RuntimeException) $ex.originalEx;
			if ($ex.originalEx instanceof Exception)
				throw new ServerException ($ex.getMessage (), (Exception) $ex.originalEx);
			throw new ServerError ($ex.getMessage (), (Error) $ex.originalEx);
		}
		catch (SystemException $ex)
		{
			// Mapped RMI exception.
			throw Util.mapSystemException ($ex);
		}
	}


    /**
     * Sends connId, sessId, dummyId and consumerType as longs and newVal as a boolean, then reads
     * a boolean result. A trailing catch of Throwable on the outer try passes anything the earlier
     * handlers let out through rethrow$.
     */
    public boolean setHasMessageListener(String connId, int sessId, int dummyId, int consumerType, boolean newVal) throws RemoteException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Request header for setHasMessageListener.
                    org.omg.CORBA.portable.OutputStream _os = _request("setHasMessageListener",true);
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    _os.write_long(sessId);
                    _os.write_long(dummyId);
                    _os.write_long(consumerType);
                    _os.write_boolean(newVal);
                    // The reply stream now holds the result.
                    inputstream = _invoke(_os);
                    // The reply body is a single CORBA boolean.
                    boolean retval = inputstream.read_boolean();
                    return retval;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // The only id decoded here.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        // Reads past the id string, keeping it in name; the throw that follows
                        // ends the branch.
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
                    }
                    // Any other id becomes UnexpectedException.
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup for setHasMessageListener.
            ServantObject s = _servant_preinvoke("setHasMessageListener", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            // Declared outside try so it can be returned after the finally. It is definitely
            // assigned there because every catch rethrows.
            boolean boolean1;
            try {
	            // Forwards the five arguments and keeps the implementation's result.
	            boolean1 = x.setHasMessageListener(connId, sessId, dummyId, consumerType, newVal);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for setHasMessageListener.
                _servant_postinvoke(s);
            }
            // Returns the local result only after the servant has been released.
            return boolean1;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        } catch (Throwable throwable) {
            // Catches whatever the earlier handlers threw, and anything else, and rethrows it
            // unchanged.
            throw rethrow$(throwable);
        }
    }


    /**
     * Sends connId, sessId and dummyId as longs and newVal as a boolean. The call is void, and
     * ResourceAllocationException and JMSException are decoded.
     */
    public void setMessageDelivery(String connId, int sessId, int dummyId, boolean newVal) throws RemoteException, ResourceAllocationException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Request header for setMessageDelivery.
                    org.omg.CORBA.portable.OutputStream _os = _request("setMessageDelivery",true);
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    _os.write_long(sessId);
                    _os.write_long(dummyId);
                    _os.write_boolean(newVal);
                    // Success has no reply body.
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // Exact match on the ResourceAllocationException id.
                    if(name.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    // Reached only when the first test failed, so name still holds the original
                    // id.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup for setMessageDelivery.
            ServantObject s = _servant_preinvoke("setMessageDelivery", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
	            // Forwards the four arguments unchanged.
	            x.setMessageDelivery(connId, sessId, dummyId, newVal);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(ResourceAllocationException resourceallocationexception) {
                // The subclass is reported and rethrown before the JMSException catch.
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(resourceallocationexception);
                throw resourceallocationexception;
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for setMessageDelivery.
                _servant_postinvoke(s);
            }
            // Normal completion only.
            return;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        }
    }


    /**
     * No-argument overload of stop. Its remote operation name is stop__ because Java-to-IDL gives
     * overloaded methods a name of two underscores plus the parameter types, and here there are
     * none.
     */
    public void stop() throws RemoteException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // The same mangled name is used for the local preinvoke below.
                    org.omg.CORBA.portable.OutputStream _os = _request("stop__",true);
                    // Success has no reply body.
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // The only id decoded here.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup under the mangled name.
            ServantObject s = _servant_preinvoke("stop__", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
	            // Calls the no-argument stop on the implementation.
	            x.stop();
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for stop.
                _servant_postinvoke(s);
            }
            // Normal completion only.
            return;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        }
    }


    /**
     * Overload taking wait_for_completion, mangled to stop__boolean so the server can tell it
     * apart from the no-argument stop.
     */
    public void stop(boolean wait_for_completion) throws RemoteException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Request header under the mangled name for the boolean overload.
                    org.omg.CORBA.portable.OutputStream _os = _request("stop__boolean",true);
                    // wait_for_completion is the only field, written as a CORBA boolean.
                    _os.write_boolean(wait_for_completion);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // The only id decoded here.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup under the same mangled name.
            ServantObject s = _servant_preinvoke("stop__boolean", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
	            // Calls the boolean overload on the implementation.
	            x.stop(wait_for_completion);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for stop(boolean).
                _servant_postinvoke(s);
            }
            // Normal completion only.
            return;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        }
    }


    /**
     * Sends xid as a value and onePhase as a boolean. Besides JMSException, XAException is decoded
     * under its own id, as it is not a JMS type.
     */
    public void xaCommit(XidImpl xid, boolean onePhase) throws RemoteException, JMSException, XAException    
    {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Request header for xaCommit.
                    org.omg.CORBA.portable.OutputStream _os = _request("xaCommit",true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xid);
                    // onePhase follows the xid value.
                    _os.write_boolean(onePhase);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // JMSException id first; the branch throws.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    // XAEx is the Java-to-IDL id for javax.transaction.xa.XAException.
                    if(name.equals("IDL:javax/transaction/xa/XAEx:1.0"))
                    {
                        name = exIn.read_string();
                        // Rebuilds the XAException value, including whatever error code it
                        // carries.
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    // Any other id becomes UnexpectedException.
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup for xaCommit.
            ServantObject s = _servant_preinvoke("xaCommit", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
	            // Forwards xid and onePhase unchanged.
	            x.xaCommit(xid, onePhase);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(XAException x_e) {
                // XAException is unrelated to the JMS and RMI types, so its catch position does
                // not matter.
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(x_e);
                throw x_e;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for xaCommit.
                _servant_postinvoke(s);
            }
            // Normal completion only.
            return;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        }
    }


    /**
     * Wire order is connId as a string, dummyId and consumerId as longs, xid as a value, timeout
     * as a long, then xacks as one array value. JMSException and XAException are decoded.
     */
    public void xaEnd(String connId, int dummyId, int consumerId, XidImpl xid, int timeout, Acknowledgement[] xacks) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Request header for xaEnd.
                    org.omg.CORBA.portable.OutputStream _os = _request("xaEnd",true);
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    _os.write_long(dummyId);
                    _os.write_long(consumerId);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xid);
                    // timeout sits between the two values; moving it would misalign every field
                    // after xid.
                    _os.write_long(timeout);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xacks);
                    // Success has no reply body.
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // JMSException id.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    // XAException id.
                    if(name.equals("IDL:javax/transaction/xa/XAEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Local lookup for xaEnd.
            ServantObject s = _servant_preinvoke("xaEnd", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
                // Forwards the six arguments unchanged.
                x.xaEnd(connId, dummyId, consumerId, xid, timeout, xacks);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(JMSException jmsexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(jmsexception);
                throw jmsexception;
            } catch(RemoteException remoteexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(remoteexception);
                throw remoteexception;
            } catch(XAException x_e) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(x_e);
                throw x_e;
            } catch(RuntimeException runtimeexception) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(runtimeexception);
                throw runtimeexception;
            } catch(Error error) {
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).exceptionalCompletion(error);
                throw error;
            } finally {
                // Pairs with the preinvoke for xaEnd.
                _servant_postinvoke(s);
            }
            // Normal completion only.
            return;
        }
        }
        } catch (UnknownException ex) {
                // Runtime originals pass through.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Mapped RMI exception.
                throw Util.mapSystemException(ex);
        }
    }


    /**
     * Sends xid as a value and returns the int the server produced, read as a 32-bit CORBA long.
     */
    public int xaPrepare(XidImpl xid) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                // _result starts at 0, but read_long overwrites it before the only return that
                // uses it.
                int _result = (int)0;
                try {
                    // Request header for xaPrepare.
                    OutputStream _output = _request("xaPrepare", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xid);
                    _input = _invoke(_output);
                    // The reply body is a single 32-bit long.
                    _result = _input.read_long();
                    return _result;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    // JMSException id.
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        // Skips the XAException id before reading the value.
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    // Loops back after a RemarshalException, via the finally.
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                // Local lookup for xaPrepare.
                ServantObject _so = _servant_preinvoke("xaPrepare", _opsClass);
                // A null result loops back to the _is_local test.
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    // The implementation's vote is returned unchanged.
                    int _result = _self.xaPrepare(xid);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return _result;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    // Pairs with the preinvoke for xaPrepare.
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            // Runtime originals pass through.
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        // Mapped RMI exception.
	        throw Util.mapSystemException(_sysEx);
	    }
    }


    /**
     * Sends flags as a long and reads an XidImpl array value back. JMSException and XAException
     * are decoded.
     */
    public XidImpl[] xaRecover(int flags) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                // Starts as null and is replaced by the decoded array before it is returned.
                XidImpl _result[] = (XidImpl[])null;
                try {
                    OutputStream _output = _request("xaRecover", true);
                    // flags is the only field.
                    _output.write_long(flags);
                    _input = _invoke(_output);
                    // The array type comes from the array$Lcom$sun$jms$XidImpl cache, loaded by
                    // the binary name [Lcom.sun.jms.XidImpl;.
                    _result = (com.sun.jms.XidImpl[])((org.omg.CORBA_2_3.portable.InputStream)_input).read_value(array$Lcom$sun$jms$XidImpl != null ? array$Lcom$sun$jms$XidImpl : (array$Lcom$sun$jms$XidImpl = class$("[Lcom.sun.jms.XidImpl;")));
                    return _result;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    // JMSException id.
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    // Loops back after a RemarshalException.
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                // Local lookup for xaRecover.
                ServantObject _so = _servant_preinvoke("xaRecover", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    // The implementation's array is returned to the caller.
                    XidImpl[] _result = _self.xaRecover(flags);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return _result;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    // Pairs with the preinvoke for xaRecover.
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            // Runtime originals pass through.
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        // Mapped RMI exception.
	        throw Util.mapSystemException(_sysEx);
	    }
    }


    /**
     * Sends xid as the only value and returns nothing. JMSException and XAException are decoded.
     */
    public void xaRollback(XidImpl xid) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                try {
                    // Request header for xaRollback.
                    OutputStream _output = _request("xaRollback", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xid);
                    _input = _invoke(_output);
                    // Success has no reply body.
                    return ;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    // JMSException id.
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    // Loops back after a RemarshalException.
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                // Local lookup for xaRollback.
                ServantObject _so = _servant_preinvoke("xaRollback", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    // Forwards xid unchanged.
                    _self.xaRollback(xid);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    // Pairs with the preinvoke for xaRollback.
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            // Runtime originals pass through.
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        // Mapped RMI exception.
	        throw Util.mapSystemException(_sysEx);
	    }
    }


    /**
     * Sends xaResourceName as a string, rmid and xid as longs, then xidImpl as a value and seconds
     * as a long. Here xid is an int and xidImpl is the XidImpl object, so the two must not be
     * swapped.
     */
    public void xaStart(String xaResourceName, int rmid, int xid, XidImpl xidImpl, int seconds) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                try {
                    // Request header for xaStart.
                    OutputStream _output = _request("xaStart", true);
                    WStringValueHelper.write(_output, xaResourceName);
                    _output.write_long(rmid);
                    _output.write_long(xid);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xidImpl);
                    // seconds is the last field.
                    _output.write_long(seconds);
                    // Success has no reply body.
                    _input = _invoke(_output);
                    return ;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    // JMSException id.
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    // Loops back after a RemarshalException.
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                // Local lookup for xaStart.
                ServantObject _so = _servant_preinvoke("xaStart", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    // Forwards the five arguments unchanged.
                    _self.xaStart(xaResourceName, rmid, xid, xidImpl, seconds);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    // Pairs with the preinvoke for xaStart.
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            // Runtime originals pass through.
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        // Mapped RMI exception.
	        throw Util.mapSystemException(_sysEx);
	    }
    }


    // Rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The cast to T is erased, so there is no check at run time and thrown leaves exactly as
        // it came in. The declared RuntimeException return type lets callers write throw
        // rethrow$(x), which the compiler treats as ending the path; the method never returns
        // normally.
        throw (T) thrown;
    }

}
