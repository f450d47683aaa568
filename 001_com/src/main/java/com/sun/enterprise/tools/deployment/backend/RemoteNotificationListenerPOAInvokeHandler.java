/*
 * Forwards each incoming notification through reflection to an InvocationTarget, so the servant
 * does not implement the operation itself. A static initializer resolves the interface's
 * notification(NotificationEvent) Method once into _MethodPtrs. The instance notification calls
 * the static one with the current target, which invokes that Method with the event. The target can
 * be replaced through target(InvocationTarget), and calls after that reach the new one.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;
import com.sun.enterprise.util.NotificationEvent;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class RemoteNotificationListenerPOAInvokeHandler extends RemoteNotificationListenerPOA {

    private InvocationTarget _target;
    public RemoteNotificationListenerPOAInvokeHandler(InvocationTarget target) {
        _target = target;
    }

    /**
     * Reflected interface methods, indexed as the static notification expects; filled once when
     * the class loads.
     */
    private static Method[] _MethodPtrs;
    private static java.lang.Class remoteNotificationListenerClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * A missing method surfaces as an Error carrying the lookup message. A missing class already
     * throws NoClassDefFoundError from classForName, which the Exception catch does not intercept.
     * Either way the class fails to initialize.
     */
    private static void initMethodPointers() {
        try {                                                     
            _MethodPtrs = new Method[] {                          
                    (remoteNotificationListenerClass != null ? remoteNotificationListenerClass : (remoteNotificationListenerClass = classForName("com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener"))).                     
			       getDeclaredMethod("notification",


new Class[] {notificationEventClass != null ? notificationEventClass : (notificationEventClass = classForName("com.sun.enterprise.util.NotificationEvent"))})          
                    };                                            
        } catch (Exception e) {                                   
            throw new Error(e.getMessage());                      
        }                                                         
    }
    private static java.lang.Class notificationEventClass;

    static {                                                      
        // Runs at class load, before any notification call can index _MethodPtrs.
        initMethodPointers();                                     
    }                                                             
 /**
  * Only a RemoteException thrown by the target is rethrown as is. Any other exception from the
  * target becomes a CORBA UNKNOWN carrying its message.
  */
 public static void notification(InvocationTarget target, NotificationEvent event) throws RemoteException {
	Object _o[] = new Object[] {event};
	try {
	    target.invoke(_MethodPtrs[0], _o);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            if (t instanceof RemoteException){
	        throw (RemoteException)t;
            }
	    throw new org.omg.CORBA.UNKNOWN(t.getMessage());
        }
    }
 public void notification(NotificationEvent event) throws RemoteException {
notification(_target, event);


    }
    public InvocationTarget target() {
        return _target;
    }

    /**
     * _target is read on each call, so a target set here applies to the next notification.
     */
    public void target(InvocationTarget target) {
        _target = target;
    }
}
