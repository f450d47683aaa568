/*
 * Serves as a POA servant base that receives incoming notification requests and dispatches them to
 * the abstract notification method. The instance _invoke looks the operation name up in a static
 * table to get a pair of indexes. It passes the second index to the static _invoke, which
 * unmarshals the NotificationEvent, calls the target and creates the reply. Subclasses supply
 * notification, and the _this methods turn the servant into a typed reference through the Helper.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.NotificationEvent;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

public abstract class RemoteNotificationListenerPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler,RemoteNotificationListenerOperations{

    /**
     * Repository ids reported by _all_interfaces; the single entry equals the Helper's id().
     */
    private static String[] __ids = {
	"RMI:com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener:0000000000000000",
    };

    /**
     * Maps each operation name to a pair. The first value picks the branch in the instance
     * _invoke, and the second picks the case in the static one.
     */
    private static Dictionary _methods = new Hashtable();
    static {
	_methods.put("notification", new int[] {0, 0});
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
        return (String[]) __ids;
    }

    public static OutputStream _invoke(RemoteNotificationListenerOperations obj, int opIdx, InputStream _is,
				ResponseHandler _rh) {
	OutputStream _os = null;
	try {
	    switch(opIdx){
	    case 0:/*notification*/
		// The event arrives as a value type, so the stream is cast to the CORBA 2.3 InputStream to
		// use read_value; the event class is loaded once and cached.
		obj.notification((NotificationEvent) ((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(notificationEventClass != null ? notificationEventClass : (notificationEventClass = classForName("com.sun.enterprise.util.NotificationEvent"))));
		// The reply is created only after notification returns and carries no body, because the
		// operation returns nothing.
		_os = _rh.createReply();
		break;
	    default:
		throw new BAD_OPERATION();
	    }
	}catch(SystemException _ex) {
	    // System exceptions propagate unchanged. Any other Throwable, including a RemoteException
	    // from notification, is wrapped in UnknownException.
	    throw _ex;
	}catch(Throwable _ex) {
	    throw new UnknownException(_ex);
	}
	return _os;
    }

    public OutputStream _invoke(String method, InputStream _is, ResponseHandler _rh) {
	// An unknown operation name gets null from the table and is rejected with BAD_OPERATION.
	int [] opIdx = (int[])_methods.get(method);
	if(opIdx == null)
	    throw new BAD_OPERATION();
	OutputStream _os = null;
	switch(opIdx[0]) {
	case 0:
	    _os = _invoke(this, opIdx[1], _is, _rh);
	    break;
	default:
	    throw new BAD_OPERATION();
	}
	return _os;
    }

    public abstract void notification(NotificationEvent event) throws RemoteException;
    public RemoteNotificationListener _this() {
	return RemoteNotificationListenerHelper.narrow(super._this_object());
    }

    public RemoteNotificationListener _this(ORB orb) {
	// Same as _this() but passes the given ORB instead of relying on the default one.
	return RemoteNotificationListenerHelper.narrow(super._this_object(orb));
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static java.lang.Class notificationEventClass;
}
