package com.sun.jms;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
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
 * RMI-IIOP stub for the JMS service. Each call either goes out over the ORB
 * or, when the servant is co-located, is handed straight to the servant.
 */
public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations
{
    /**
     * The operations interface is looked up by name only when the cached static field is still
     * null, and the result is stored there. Co-located calls pass this class so the ORB can hand
     * back a servant of the matching type.
     */
    public static final Class _opsClass = _JMSService_Stub.class$com$sun$jms$JMSServiceOperations != null
            ? _JMSService_Stub.class$com$sun$jms$JMSServiceOperations
            : (_JMSService_Stub.class$com$sun$jms$JMSServiceOperations = class$("com.sun.jms.JMSServiceOperations"));
    /**
     * This is a lazily filled cache of the array class used to read the reply of getDestinations.
     * It starts null and is set on first use.
     */
    static Class array$Ljava$lang$Object;
    /**
     * This is a lazily filled cache of the descriptor class used to read the reply of
     * getDurableSubscription.
     */
    static Class class$com$sun$jms$DurableSubscriptionDescriptor;

    // JMSServiceOperations method
    public void deleteDurableSubscription (String clientID, String name) throws RemoteException, JMSException {
        // The outer try turns CORBA failures from either path into RMI exceptions. An
        // UnknownException carries the servant's own throwable, and any other SystemException goes
        // through Util.mapSystemException.
        try {
        // The loop repeats only when the ORB asks for a remarshal or a co-located servant cannot
        // be obtained. Every other path returns or throws.
        while(true) {
        // _is_local is checked again on each pass, so a retry can switch between the remote and
        // co-located paths.
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                OutputStream $out = 
                    _request ("deleteDurableSubscription", true);
                // Arguments are written in declaration order as wide-string value types, so null
                // strings can be marshalled. The servant side must read them in the same order.
                WStringValueHelper.write($out, clientID);
                WStringValueHelper.write($out, name);
                $in = _invoke ($out);
                // This method returns void, so the reply body is not read. The stream is still
                // released in finally.
                return;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            // Only this repository id is turned back into a JMSException. Any other user exception
            // id becomes an UnexpectedException carrying the id in its message.
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                // The first read consumes the repository id string that precedes the value in the
                // exception body. Without it, read_value would start at the wrong position.
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            // A RemarshalException means the request must be rebuilt and sent again. The finally
            // block still releases $in, which may be null at this point.
            continue;
            } finally {
                // This runs on every outcome, including retry, so each reply stream is released
                // exactly once.
                _releaseReply ($in);
            }
        } else {
            // A null ServantObject means the servant is not available locally for this call, and
            // the loop retries.
            ServantObject _so = _servant_preinvoke("deleteDurableSubscription", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    _servant.deleteDurableSubscription(clientID, name);
                    // On a normal return the ServantObjectExt is notified before postinvoke runs
                    // in finally.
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
                   // This always runs after a successful preinvoke, whether the servant returned
                   // or threw, so the invocation is always closed.
                   _servant_postinvoke(_so); 
            }
        return;
        }
        }
        } catch (UnknownException $ue) {
            // A runtime exception from the server is rethrown as is. Other checked exceptions are
            // wrapped in a ServerException, and anything else is treated as an Error and wrapped
            // in a ServerError.
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }

    // JMSServiceOperations method
    public void deregisterClient (String clientID) throws RemoteException, JMSException {
        // This follows the same remote or co-located protocol as deleteDurableSubscription, with a
        // single argument.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                OutputStream $out = 
                    _request ("deregisterClient", true);
                // The client id is sent as a wide-string value type, so null is allowed.
                WStringValueHelper.write($out, clientID);
                $in = _invoke ($out);
                return;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("deregisterClient", _opsClass);
            // If no servant is available for this call, the loop retries and _is_local is
            // evaluated again.
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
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
                   _servant_postinvoke(_so); 
            }
        return;
        }
        }
        } catch (UnknownException $ue) {
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }

    // JMSServiceOperations method
    public Object[] getDestinations () throws RemoteException, JMSException {
        // This follows the same protocol, but the reply carries an Object array that must be read
        // before the stream is released.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                OutputStream $out = 
                    _request ("getDestinations", true);
                $in = _invoke ($out);
                // The reply is read as a value of the Object array class. The cast assumes the
                // server wrote a value of that type.
                Object[] _rval = 
                    (Object[])(
                        (org.omg.CORBA_2_3.portable.InputStream)$in
                    ).read_value(array$Ljava$lang$Object == null 
                                 ? array$Ljava$lang$Object = 
                                   _JMSService_Stub.class$("[Ljava.lang.Object;")
                                 : array$Ljava$lang$Object
                    );
                // The array is read before finally releases the reply stream.
                return _rval;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getDestinations", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // The co-located result is returned directly from the servant without being
                    // marshalled.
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
                   _servant_postinvoke(_so); 
            }
        }
        }
        } catch (UnknownException $ue) {
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }

    // JMSServiceOperations method
    public DurableSubscriptionDescriptor getDurableSubscription (String clientID, String name) throws RemoteException, JMSException {
        // This follows the same protocol, sending two wide-string arguments and reading back a
        // DurableSubscriptionDescriptor value.
        try {
        while(true) {
        if (!this._is_local()) {
            InputStream $in = null;
            // RMI case
            try {
                OutputStream $out = 
                    _request ("getDurableSubscription", true);
                WStringValueHelper.write($out, clientID);
                WStringValueHelper.write($out, name);
                $in = _invoke ($out);
                // The descriptor class drives value unmarshalling here. The cached class must
                // match what the server writes.
                DurableSubscriptionDescriptor _rval = 
                    (DurableSubscriptionDescriptor)(
                        (org.omg.CORBA_2_3.portable.InputStream)$in
                    ).read_value(class$com$sun$jms$DurableSubscriptionDescriptor == null 
                                 ? class$com$sun$jms$DurableSubscriptionDescriptor = 
                                   _JMSService_Stub.class$("com.sun.jms.DurableSubscriptionDescriptor")
                                 : class$com$sun$jms$DurableSubscriptionDescriptor
                    );
                return _rval;
            } catch (ApplicationException $ex) {
            InputStream $exIn = $ex.getInputStream ();
            String id = $ex.getId ();
            if (id.equals ("IDL:javax/jms/JMSEx:1.0")) {
                $exIn.read_string();
                throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
            }
            else throw new UnexpectedException("Unexpected User Exception: " + id);
            } catch (RemarshalException $rm) {
            continue;
            } finally {
                _releaseReply ($in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getDurableSubscription", _opsClass);
            if (_so == null) 
               continue;
            JMSServiceOperations _servant = (JMSServiceOperations)_so.servant;
            try {
                    // The servant's result, including null, is passed straight back to the caller.
                    DurableSubscriptionDescriptor _rval = _servant.getDurableSubscription(clientID, name);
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
                   _servant_postinvoke(_so); 
            }
        }
        }
        } catch (UnknownException $ue) {
            if ($ue.originalEx instanceof RuntimeException)
                throw (RuntimeException) $ue.originalEx;
            if ($ue.originalEx instanceof Exception)
                throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
            throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
        } catch (SystemException $se) {
            // map CORBA system exceptions to RMI ones
            throw Util.mapSystemException($se);
        }
    }

}
