package com.sun.jms;

import java.io.Serializable;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Util;

public class _JMSService_Stub extends javax.rmi.CORBA.Stub
    implements com.sun.jms.JMSService, com.sun.jms.JMSServiceOperations
{
    /**
     * Remote proxy for getDurableSubscriptions; topic and con are sent as value types, so both
     * must be Serializable or the casts fail before the request is sent.
     */
    public java.util.Set getDurableSubscriptions(javax.jms.Topic topic, javax.jms.TopicConnectionFactory con)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        try {
            try {
                // Loops until a result or exception leaves the method; each pass decides anew
                // between the remote and the local path.
                while(true) {
                    if(!_is_local()) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("getDurableSubscriptions", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value((Serializable) topic);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value((Serializable) con);
                            $in = _invoke($out);
                            // The Set class is resolved by name once and cached in a static field,
                            // so later calls skip the lookup; a null field only means no call has
                            // needed it yet.
                            java.util.Set $result = (java.util.Set) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$java$util$Set != null ? class$java$util$Set : (class$java$util$Set = class$("java.util.Set")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            // Only JMSException is declared by this operation, so any other user
                            // exception id cannot be unmarshalled and is reported as
                            // UnexpectedException.
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                // The reply starts with the repository id string, which must be
                                // read and discarded before the JMSException value itself can be
                                // read.
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            // A RemarshalException asks for the whole request to be sent again, so
                            // the loop restarts and re-checks whether the target is now local.
                            continue;
                        }
                        finally {
                            // Runs on every path, including the remarshal retry, so each reply
                            // stream is handed back before another request is made; a null stream
                            // is passed when the invoke never returned one.
                            _releaseReply($in);
                        }
                    }
                    // Local path: the servant runs in this JVM, so arguments and results are
                    // passed directly, without being copied through a stream.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getDurableSubscriptions", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
                        java.util.Set $result = $servant.getDurableSubscriptions(topic, con);
                        // Only the extended servant object accepts completion notices; a plain
                        // ServantObject gets none.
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
                        // Must pair with the successful preinvoke on every exit path, including
                        // the normal return and each rethrow.
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                // An UnknownException wraps a non-CORBA exception from the server: unchecked
                // exceptions are rethrown as they are, other checked exceptions become
                // ServerException, and anything else is treated as an Error and wrapped in
                // ServerError.
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                // Other CORBA system exceptions are turned into their RMI equivalents, so callers
                // see RemoteException subtypes instead of CORBA types.
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            // Anything escaping the blocks above, including checked types this method does not
            // declare, is passed through one handler.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same remote/local dispatch as getDurableSubscriptions; msgid travels as a wide-string value,
     * so null is allowed on the wire.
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
                            org.omg.CORBA.portable.OutputStream $out = _request("getMessage", true);
                            // Written as a boxed wide string rather than a plain string, which
                            // keeps a null msgid encodable.
                            org.omg.CORBA.WStringValueHelper.write($out, msgid);
                            $in = _invoke($out);
                            // The MessageImpl class is cached the same way as the Set class.
                            com.sun.jms.MessageImpl $result = (com.sun.jms.MessageImpl) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$sun$jms$MessageImpl != null ? class$com$sun$jms$MessageImpl : (class$com$sun$jms$MessageImpl = class$("com.sun.jms.MessageImpl")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    // The operation name given here must match the one in _request so local and
                    // remote calls reach the same method.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getMessage", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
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
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same dispatch pattern; both names are written in parameter order, and the server reads them
     * in that order.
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
                            org.omg.CORBA.portable.OutputStream $out = _request("getMessageIds", true);
                            // topicName must go first; swapping the writes would swap the
                            // arguments on the server.
                            org.omg.CORBA.WStringValueHelper.write($out, topicName);
                            org.omg.CORBA.WStringValueHelper.write($out, name);
                            $in = _invoke($out);
                            // The array class is looked up by its JVM descriptor name, so the
                            // value reader can rebuild a String[] rather than a generic Object[].
                            String $result[] = (String[]) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
                            return $result;
                        }                        catch(org.omg.CORBA.portable.ApplicationException $ex) {
                            org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                            String _id = $ex.getId();
                            if(_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                                $exIn.read_string();
                                throw (javax.jms.JMSException) ((org.omg.CORBA_2_3.portable.InputStream) $exIn).read_value();
                            }
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }                        catch(org.omg.CORBA.portable.RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    // Same as above: the operation name must agree with the remote request name.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getMessageIds", _opsClass);
                    // no local servant available: check again whether the call is local
                    if($so == null)
                        continue;
                    com.sun.jms.JMSServiceOperations $servant = (com.sun.jms.JMSServiceOperations)$so.servant;
                    try {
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
                        _servant_postinvoke($so);
                    }
                }
            }            catch(org.omg.CORBA.portable.UnknownException $ex) {
                if($ex.originalEx instanceof java.lang.RuntimeException)
                    throw (java.lang.RuntimeException) $ex.originalEx;
                if($ex.originalEx instanceof java.lang.Exception)
                    throw new ServerException($ex.getMessage(), (java.lang.Exception) $ex.originalEx);
                else
                    throw new ServerError($ex.getMessage(), (java.lang.Error) $ex.originalEx);
            }            catch(org.omg.CORBA.SystemException $ex) {
                throw Util.mapSystemException($ex);
            }
        }        catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Operations interface handed to _servant_preinvoke, so a local servant is accepted only if it
     * implements these methods.
     */
    public static final Class _opsClass;
    /**
     * Class lookups are cached lazily and shared by every instance of this stub.
     */
    static Class array$Ljava$lang$String;
    static Class class$com$sun$jms$MessageImpl;
    static Class class$java$util$Set;
    static 
    {
        // Resolved once when the class loads, so every call passes the same Class object.
        _opsClass = _JMSService_Stub.class$com$sun$jms$JMSServiceOperations == null ? (_JMSService_Stub.class$com$sun$jms$JMSServiceOperations = class$("com.sun.jms.JMSServiceOperations")) : _JMSService_Stub.class$com$sun$jms$JMSServiceOperations;
    }
}
