package com.sun.jms;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
import javax.jms.ResourceAllocationException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.transaction.xa.XAException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side stub for JMSService. Each method either marshals a request to a remote servant or
 * calls a colocated servant directly, and loops until one of those paths completes.
 */
public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations {

    public boolean setHasMessageListener(String connId, int sessId, int dummyId, int consumerType, boolean newVal) throws RemoteException, JMSException {
        try {
        // The loop repeats only when a RemarshalException asks for the request to be re-sent, or
        // when no local servant could be obtained. Every other outcome returns or throws.
        while (true) {
        // This is re-checked on every pass, so a retry can switch between the remote and the local
        // path.
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // The boolean argument means a reply is expected. Arguments must be written in
                    // exactly the order and types the servant side reads them, or the request is
                    // misparsed.
                    org.omg.CORBA.portable.OutputStream _os = _request("setHasMessageListener",true);
                    // connId is written as a boxed wide-string value, not a plain string, so the
                    // receiving side must read it with the same helper.
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    // write_long writes a 32-bit CORBA long, which matches a Java int one-to-one.
                    _os.write_long(sessId);
                    _os.write_long(dummyId);
                    _os.write_long(consumerType);
                    _os.write_boolean(newVal);
                    // Unread when the call fails before a reply arrives. In that case the finally
                    // block releases a null stream.
                    inputstream = _invoke(_os);
                    boolean retval = inputstream.read_boolean();
                    return retval;
                } catch(ApplicationException e) {
                    // The reply body of a user exception starts with its repository id string,
                    // followed by the exception value.
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // Only the id of JMSException is mapped back to a typed exception. Any other
                    // user exception id becomes an UnexpectedException.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        // The id string has to be consumed before read_value, or the value would
                        // be read from the wrong position. The value read here replaces the id
                        // held in name.
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // Returns null when the servant cannot be used locally. The loop then starts again and
            // re-evaluates _is_local.
            ServantObject s = _servant_preinvoke("setHasMessageListener", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            boolean boolean1;
            try {
	            boolean1 = x.setHasMessageListener(connId, sessId, dummyId, consumerType, newVal);
                // The completion notice is given before _servant_postinvoke runs in the finally
                // block, so the ORB learns the outcome first.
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
                // Runs on every path, including errors, so every successful preinvoke is paired
                // with a postinvoke.
                _servant_postinvoke(s);
            }
            return boolean1;
        }
        }
        } catch (UnknownException ex) {
                // An UnknownException wraps a non-CORBA throwable. A RuntimeException is rethrown
                // as-is, any other Exception is wrapped in ServerException, and anything else is
                // treated as an Error and wrapped in ServerError.
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                // Turns a CORBA system exception into the matching RemoteException subtype before
                // it leaves the stub.
                throw Util.mapSystemException(ex);
        } catch (Throwable throwable) {
            // Any other throwable that reaches this point is handed to rethrow$.
            throw rethrow$(throwable);
        }
    }

    /**
     * Like setHasMessageListener, but with no return value and with ResourceAllocationException as
     * an extra declared failure.
     */
    public void setMessageDelivery(String connId, int sessId, int dummyId, boolean newVal) throws RemoteException, ResourceAllocationException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("setMessageDelivery",true);
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    _os.write_long(sessId);
                    _os.write_long(dummyId);
                    _os.write_boolean(newVal);
                    inputstream = _invoke(_os);
                    // No reply value is read. Reaching this line means the call completed without
                    // an exception.
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // This id is tested before the JMSException id. The two ids differ, so either
                    // order works on the remote path.
                    if(name.equals("IDL:javax/jms/ResourceAllocationEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (ResourceAllocationException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            ServantObject s = _servant_preinvoke("setMessageDelivery", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
	            x.setMessageDelivery(connId, sessId, dummyId, newVal);
                if(s instanceof ServantObjectExt)
                    ((ServantObjectExt)s).normalCompletion();
            } catch(ResourceAllocationException resourceallocationexception) {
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
                _servant_postinvoke(s);
            }
            return;
        }
        }
        } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
        }
    }

    /**
     * Overloaded remote names are mangled with their parameter types. This no-argument stop is
     * sent as "stop__".
     */
    public void stop() throws RemoteException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    // Must stay distinct from "stop__boolean", or the servant could not tell the
                    // two overloads apart.
                    org.omg.CORBA.portable.OutputStream _os = _request("stop__",true);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            // The local path uses the same mangled name as the remote request.
            ServantObject s = _servant_preinvoke("stop__", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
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
                _servant_postinvoke(s);
            }
            return;
        }
        }
        } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
        }
    }

    /**
     * The overload taking a boolean is sent as "stop__boolean".
     */
    public void stop(boolean wait_for_completion) throws RemoteException, JMSException {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("stop__boolean",true);
                    _os.write_boolean(wait_for_completion);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            ServantObject s = _servant_preinvoke("stop__boolean", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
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
                _servant_postinvoke(s);
            }
            return;
        }
        }
        } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
        }
    }

    /**
     * The operations interface is resolved by name once and then cached in the class$ field, so
     * later reads reuse it. It is passed to _servant_preinvoke to check that the local servant
     * implements these operations.
     */
    public static final Class _opsClass = (_JMSService_Stub.class$com$sun$jms$JMSServiceOperations != null) ? _JMSService_Stub.class$com$sun$jms$JMSServiceOperations : (_JMSService_Stub.class$com$sun$jms$JMSServiceOperations = class$("com.sun.jms.JMSServiceOperations"));

    /**
     * Commits the transaction identified by xid. Both JMSException and XAException can come back
     * typed from either path.
     */
    public void xaCommit(XidImpl xid, boolean onePhase) throws RemoteException, JMSException, XAException    
    {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("xaCommit",true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xid);
                    _os.write_boolean(onePhase);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    // The two ids are checked in turn. An exception matching neither becomes an
                    // UnexpectedException that names the id.
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    if(name.equals("IDL:javax/transaction/xa/XAEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            ServantObject s = _servant_preinvoke("xaCommit", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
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
                _servant_postinvoke(s);
            }
            return;
        }
        }
        } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
        }
    }

    /**
     * Ends the transaction branch for xid and passes along its acknowledgements. timeout travels
     * as a 32-bit value.
     */
    public void xaEnd(String connId, int dummyId, int consumerId, XidImpl xid, int timeout, Acknowledgement[] xacks) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("xaEnd",true);
                    org.omg.CORBA.WStringValueHelper.write(_os, connId);
                    _os.write_long(dummyId);
                    _os.write_long(consumerId);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xid);
                    _os.write_long(timeout);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(xacks);
                    inputstream = _invoke(_os);
                    return;
                } catch(ApplicationException e) {
                    org.omg.CORBA.portable.InputStream exIn = e.getInputStream();
                    String name = e.getId();
                    if(name.equals("IDL:javax/jms/JMSEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    if(name.equals("IDL:javax/transaction/xa/XAEx:1.0"))
                    {
                        name = exIn.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();                    
                    }
                    throw new UnexpectedException("Unexpected User Exception: " + name);
                } catch(RemarshalException e) { }
                finally { _releaseReply(inputstream); }
        } else {
            ServantObject s = _servant_preinvoke("xaEnd", _opsClass);
            if(s == null)
                continue;
            JMSServiceOperations x = (JMSServiceOperations)s.servant;
            try {
                // On the local path, xacks is handed to the servant directly rather than passing
                // through marshalling.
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
                _servant_postinvoke(s);
            }
            return;
        }
        }
        } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException)
                    throw (RuntimeException) ex.originalEx;
                else if (ex.originalEx instanceof Exception)
                    throw new ServerException(ex.getMessage(),(Exception) ex.originalEx);
                else
                    throw new ServerError(ex.getMessage(),(Error) ex.originalEx);
        } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
        }
    }

}
