/*
 * Forwards four deploy-monitor operations (done, update, error, start) to an InvocationTarget by
 * reflection, using Method objects looked up once when the class is loaded. Each instance method
 * passes its own _target to a static overload that takes the target explicitly, so the forwarding
 * also works without an instance. Each call puts its arguments into an Object array for invoke. An
 * exception thrown by the target is rethrown as itself if it is a RemoteException, and otherwise
 * as a CORBA UNKNOWN that carries only its message. Calls read _target when they run, so replacing
 * it with target(InvocationTarget) redirects every later call.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import org.omg.CORBA.UNKNOWN;

public class  EJBDeployMonitorPOAInvokeHandler extends EJBDeployMonitorPOA {
   private InvocationTarget _target;

   public EJBDeployMonitorPOAInvokeHandler(InvocationTarget target) {
      _target = target;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can sit
    * inside expressions and static initialization.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void done(KeyedMessage message) throws RemoteException {
      done(_target, message);
   }

   public static void done(InvocationTarget target, KeyedMessage message) throws RemoteException {
      Object[] args = new Object[]{message};

      try {
         // Index 0 is done(KeyedMessage), following the order in which initMethodPointers builds
         // the array.
         target.invoke(_MethodPtrs[0], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException();
         if (targetException instanceof RemoteException) {
            throw (RemoteException)targetException;
         } else {
            // A failure that is not remote loses its type and stack trace here, and only its
            // message reaches the caller.
            throw new UNKNOWN(targetException.getMessage());
         }
      }
   }

   public static void error(InvocationTarget target, DeployingError[] errors) throws RemoteException {
      Object[] args = new Object[]{errors};

      try {
         // Index 2 is error(DeployingError[]).
         target.invoke(_MethodPtrs[2], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException();
         if (targetException instanceof RemoteException) {
            throw (RemoteException)targetException;
         } else {
            throw new UNKNOWN(targetException.getMessage());
         }
      }
   }

   public void error(DeployingError[] errors) throws RemoteException {
      error(_target, errors);
   }

   /**
    * The order is fixed: 0 done, 1 update, 2 error, 3 start. The static forwarders use these
    * constant indexes, so reordering the array would misroute the calls.
    */
   private static Method[] _MethodPtrs;
   /**
    * These Class fields are filled on first use and then reused, so each class name is resolved at
    * most once.
    */
   static Class deployMonitorClass;
   static Class keyedMessageClass;

   private static void initMethodPointers() {
      try {
         // getDeclaredMethod needs exact parameter types, so update and start are looked up with
         // Integer.TYPE (primitive int), not Integer. The error parameter type is loaded by its
         // JVM array name.
         _MethodPtrs = new Method[]{(deployMonitorClass != null ? deployMonitorClass : (deployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))).getDeclaredMethod("done", new Class[]{keyedMessageClass != null ? keyedMessageClass : (keyedMessageClass = classForName("com.elbelio.software.ejb.server.deployment.KeyedMessage"))}), (deployMonitorClass != null ? deployMonitorClass : (deployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))).getDeclaredMethod("update", new Class[]{Integer.TYPE, keyedMessageClass != null ? keyedMessageClass : (keyedMessageClass = classForName("com.elbelio.software.ejb.server.deployment.KeyedMessage"))}), (deployMonitorClass != null ? deployMonitorClass : (deployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))).getDeclaredMethod("error", new Class[]{Class.forName("[Lcom.elbelio.software.ejb.server.deployment.DeployingError;")}), (deployMonitorClass != null ? deployMonitorClass : (deployMonitorClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor"))).getDeclaredMethod("start", new Class[]{Integer.TYPE})};
      } catch (Exception e) {
         // A failed lookup becomes an Error during static initialization, so the class fails to
         // initialize instead of failing on each call.
         throw new Error(e.getMessage());
      }
   }

   static {
      // Runs before any forwarder can read _MethodPtrs.
      initMethodPointers();
   }

   public void start(int value) throws RemoteException {
      start(_target, value);
   }

   public static void start(InvocationTarget target, int value) throws RemoteException {
      // The arguments array holds objects, so the int is boxed as an Integer.
      Object[] args = new Object[]{new Integer(value)};

      try {
         // Index 3 is start(int).
         target.invoke(_MethodPtrs[3], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException();
         if (targetException instanceof RemoteException) {
            throw (RemoteException)targetException;
         } else {
            throw new UNKNOWN(targetException.getMessage());
         }
      }
   }

   public InvocationTarget target() {
      return _target;
   }

   public void target(InvocationTarget target) {
      _target = target;
   }

   public void update(int value, KeyedMessage message) throws RemoteException {
      update(_target, value, message);
   }

   public static void update(InvocationTarget target, int value, KeyedMessage message) throws RemoteException {
      Object[] args = new Object[]{new Integer(value), message};

      try {
         // Index 1 is update(int, KeyedMessage). The args array must follow that parameter order.
         target.invoke(_MethodPtrs[1], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException();
         if (targetException instanceof RemoteException) {
            throw (RemoteException)targetException;
         } else {
            throw new UNKNOWN(targetException.getMessage());
         }
      }
   }
}
