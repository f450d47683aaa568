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

/**
 * Client stub for JMSService over RMI-IIOP; each remote method either marshals a CORBA request or,
 * when the target servant is in the same ORB, calls it directly through JMSServiceOperations.
 */
public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations {
    /**
     * Repository IDs this stub reports as supported, most derived first; _ids() returns this same
     * array, so callers can see any change made to it.
     */
    private static String[] __ids = { "RMI:com.sun.jms.JMSService:0000000000000000", "RMI:com.sun.jms.JMSConstants:0000000000000000", "RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000" };
    public String[] _ids () { return __ids; }

    /**
     * Class literal cache filled lazily by class$; the other cached Class fields below are
     * declared but never assigned in this class.
     */
    static Class class$com$sun$jms$JMSServiceOperations = null;
    static Class array$Lcom$sun$jms$XidImpl;
    static Class array$Ljava$lang$String;
    static Class class$com$sun$jms$MessageImpl;
    static Class class$java$util$Set;
    static Class array$Ljava$lang$Object;
    static Class class$com$sun$jms$DurableSubscriptionDescriptor;
    /**
     * Resolved once at class initialization; _servant_preinvoke uses it to check that a colocated
     * servant implements JMSServiceOperations before the cast to it.
     */
    public static final Class _opsClass = (class$com$sun$jms$JMSServiceOperations != null) ? class$com$sun$jms$JMSServiceOperations : (class$com$sun$jms$JMSServiceOperations = _JMSService_Stub.class$("com.sun.jms.JMSServiceOperations"));

    /**
     * Sends an acknowledgement for one message. Arguments are written in declaration order, and
     * the server reads them in that same order, so the write sequence must match the parameter
     * list.
     */
    public void acknowledgeMessage(String p0, int p1, int p2, Acknowledgement p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            // Loops only when a remote request must be remarshaled or the local servant cannot be
            // obtained; every other path returns or throws.
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        // The true flag asks for a reply, which is what makes application
                        // exceptions from the server reach this stub.
                        org.omg.CORBA.portable.OutputStream $out = _request("acknowledgeMessage", true);
                        // Written as a boxed wide string value, so a null p0 can be sent, unlike
                        // with write_wstring.
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        // A one-way flag of false means _invoke blocks until the reply or an
                        // exception arrives.
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                            // Skips the repository ID that precedes the exception value, so
                            // read_value starts at the value itself.
                            $exIn.read_string();
                            throw (javax.jms.JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else {
                            // Any exception ID not declared by this method is reported as
                            // UnexpectedException instead of being dropped.
                            throw new UnexpectedException("Unexpected User Exception: " + $_id);
                        }
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // request must be remarshaled; retry
                    } finally {
                        // Runs on every path, including the retry path where $in is still null.
                        _releaseReply($in);
                    }
                } else {
                    // Returns null when the servant can no longer be used locally; the loop then
                    // rechecks _is_local and may fall back to a remote call.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("acknowledgeMessage", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    // In colocated calls the arguments are passed by reference, not copied, so the
                    // servant sees the caller's objects.
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        $self.acknowledgeMessage(p0, p1, p2, p3);
                        // Only the extended ServantObject type is told how the call ended; a plain
                        // ServantObject gets no notification.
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
                        // Pairs with _servant_preinvoke on every exit so the ORB can release the
                        // servant.
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            // Unchecked exceptions are rethrown as they are, so callers see the same type they
            // would in a local call.
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                // Checked exceptions become ServerException, with the original kept as the cause.
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            // Whatever is left over is assumed to be an Error.
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            // Converts any other CORBA system exception into the matching RemoteException subtype.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Same protocol as acknowledgeMessage, except that the whole Acknowledgement array is sent as
     * one valuetype; a null or empty array is passed on as it is.
     */
    public void acknowledgeMessages(String p0, int p1, int p2, Acknowledgement[] p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("acknowledgeMessages", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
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
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("acknowledgeMessages", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        $self.acknowledgeMessages(p0, p1, p2, p3);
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
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Helper for the lazy Class lookups; it turns a missing class into NoClassDefFoundError so it
     * can be used in a static initializer without a checked exception.
     */
    static Class class$ (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends one string and four ints, and no valuetype; the four int writes must keep the p1..p4
     * order.
     */
    public void close(String p0, int p1, int p2, int p3, int p4) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("close", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        $out.write_long(p3);
                        $out.write_long(p4);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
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
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("close", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        $self.close(p0, p1, p2, p3, p4);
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
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Commits with an array of acknowledgements; the marshaling matches acknowledgeMessages, but
     * the operation name sent to the server is "commit".
     */
    public void commit(String p0, int p1, int p2, Acknowledgement[] p3) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("commit", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(p3);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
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
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("commit", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        $self.commit(p0, p1, p2, p3);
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
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Declares three checked JMS exception types; the server's repository ID selects which one is
     * rebuilt on the client.
     */
    public void createConnection(String p0, int p1, String p2, String p3, int p4, ConnectionMetaData p5, String p6) throws java.rmi.RemoteException, javax.jms.JMSSecurityException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("createConnection", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        org.omg.CORBA.WStringValueHelper.write($out, p2);
                        org.omg.CORBA.WStringValueHelper.write($out, p3);
                        $out.write_long(p4);
                        ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value((Serializable) p5);
                        org.omg.CORBA.WStringValueHelper.write($out, p6);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // The subclass IDs are tested before the general JMSEx ID. Each ID maps to
                        // exactly one type, so the order does not change the result, but any new
                        // ID needs its own branch.
                        if ($_id.equals("IDL:javax/jms/JMSSecurityEx:1.0")) {
                            $exIn.read_string();
                            throw (javax.jms.JMSSecurityException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else if ($_id.equals("IDL:javax/jms/ResourceAllocationEx:1.0")) {
                            $exIn.read_string();
                            throw (javax.jms.ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                        } else if ($_id.equals("IDL:javax/jms/JMSEx:1.0")) {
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
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("createConnection", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
                        $self.createConnection(p0, p1, p2, p3, p4, p5, p6);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                        }
                        return;
                    } catch (javax.jms.JMSSecurityException $ex) {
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
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Mixes ints and strings; the remote side depends on the exact sequence long, long, string,
     * string, long, string that follows the first string.
     */
    public void createConnectionConsumer(String p0, int p1, int p2, String p3, String p4, int p5, String p6) throws java.rmi.RemoteException, javax.jms.JMSException {
        try {
            while (true) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("createConnectionConsumer", true);
                        org.omg.CORBA.WStringValueHelper.write($out, p0);
                        $out.write_long(p1);
                        $out.write_long(p2);
                        org.omg.CORBA.WStringValueHelper.write($out, p3);
                        org.omg.CORBA.WStringValueHelper.write($out, p4);
                        $out.write_long(p5);
                        org.omg.CORBA.WStringValueHelper.write($out, p6);
                        $in = _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                        String $_id = $ex.getId();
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
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("createConnectionConsumer", _opsClass);
                    if ($so == null) {
                        continue;
                    }
                    JMSServiceOperations $self = (JMSServiceOperations) $so.servant;
                    try {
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
                        _servant_postinvoke($so);
                    }
                }
            }
        } catch (UnknownException $ex) {
            if ($ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) $ex.originalEx;
            }
            if ($ex.originalEx instanceof Exception) {
                throw new ServerException($ex.getMessage(), (Exception) $ex.originalEx);
            }
            throw new ServerError($ex.getMessage(), (Error) $ex.originalEx);
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        }
    }

}
