/*
 * Both the remote path and the co-located path of notification sit in one retry loop. Failures
 * from either path are turned into the java.rmi exceptions the interface declares, so callers see
 * only RemoteException subtypes or the original runtime exception or error.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.NotificationEvent;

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
 * Client-side RMI-IIOP stub for RemoteNotificationListener, and the base of the DeploymentSession
 * stub. notification marshals the event as a value type when the target is remote and calls the
 * servant directly when it is co-located.
 */
public class _RemoteNotificationListener_Stub extends Stub
    implements RemoteNotificationListener, RemoteNotificationListenerOperations {

  /**
   * Repository id of the RemoteNotificationListener interface, returned by _ids.
   */
  private static String[] ids = { "RMI:com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener:0000000000000000" };

  public String[] _ids() {
    return ids;
  }

  public void notification(NotificationEvent event) throws RemoteException {
    try {
    // Loops until a call completes. A RemarshalException or an unavailable local servant sends
    // control around again, and _is_local is checked anew each time.
    while (true) {
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("notification", true);
        // The event goes as a value type, as RemoteNotificationListenerPOA reads it.
        ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(event, NotificationEvent.class);
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();
        // The operation declares no user exceptions, so any user exception the server sends is
        // reported by its repository id as UnexpectedException.
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        // Releases the reply stream on every exit, including when no reply was read.
        _releaseReply($in);
      }
    	} else {
          ServantObject $so = _servant_preinvoke("notification", _opsClass);
          // A null servant object means the co-located call cannot go ahead now, so the loop tries
          // again.
          if ($so == null) continue;
          RemoteNotificationListenerOperations $self = (RemoteNotificationListenerOperations) $so.servant;
          try {
            $self.notification(event);
        	  // The ORB is told whether the local call ended normally or with which throwable, and
        	  // _servant_postinvoke always ends the local call.
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
            return;
          } catch (RemoteException ex) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (RuntimeException ex) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (Error er) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
          	  throw er;
        	} finally {
                _servant_postinvoke($so);
            }
    	}
    }
    } catch (UnknownException ex) {
      // An UnknownException from the server carries the original throwable. Runtime exceptions are
      // rethrown as they were, other exceptions become ServerException and errors become
      // ServerError.
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      // Any other CORBA system exception is mapped to the matching RemoteException.
      throw Util.mapSystemException(ex);
    }
  }

	/**
	 * The operations class is loaded by name when the stub class initializes and cached in the
	 * field below. _opsClass tells _servant_preinvoke which interface the local servant must
	 * implement.
	 */
	public final static Class _opsClass = _RemoteNotificationListener_Stub.remoteNotificationListenerOperationsClass != null ? _RemoteNotificationListener_Stub.remoteNotificationListenerOperationsClass
            : (_RemoteNotificationListener_Stub.remoteNotificationListenerOperationsClass = classForName("com.sun.enterprise.tools.deployment.backend.RemoteNotificationListenerOperations"));
    static Class remoteNotificationListenerOperationsClass;

    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
