/*
 * Adapts calls on the EJBApplicationPOA servant into reflective calls on an InvocationTarget, one
 * EJBApplication method per call. Each public instance method passes the _target field and its own
 * arguments to a public static twin. The twin packs the arguments into an Object array, boxing int
 * and boolean values, and hands that array to InvocationTarget.invoke together with a Method from
 * a static table. It then casts or unboxes the result. The static initializer fills that table
 * once, and exceptions raised by the target come back wrapped in InvocationTargetException and are
 * unwrapped before they reach the caller.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Date;

import org.omg.CORBA.UNKNOWN;

/**
 * Forwards EJBApplication calls to an InvocationTarget through reflection.
 */
public class EJBApplicationPOAInvokeHandler
   extends com.elbelio.software.ejb.server.deployment.EJBApplicationPOA
{

   /**
    * Construct an instance using the specified
    * InvocationTarget object.
    * @param   target  An invocation target to be handled by this
    * InvokeHandler.
    */
   public EJBApplicationPOAInvokeHandler (InvocationTarget target)
   {
      // Stores the target without a null check. A null target is only noticed when a forwarding
      // call reaches target.invoke and fails with NullPointerException, which none of the catch
      // blocks in this class handles.
      _target = target;
   }

   // method implementations
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.changeMode
    * on the current target.
    * @throws RemoteException 
    */
   public void changeMode (int arg0) throws RemoteException
   {
      // Reads _target when the call is made, so a target swapped in through
      // target(InvocationTarget) serves every later call. The static twin does the reflective work
      // with table entry 43, the single-int changeMode.
      changeMode ( _target, arg0);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.changeMode
    * on the current target.
    * @throws RemoteException 
    */
   public void changeMode (
               int arg0, 
               com.elbelio.software.ejb.tools.CommandInfo arg1
                          ) throws RemoteException
   {
      // Java picks the static overload because of the leading InvocationTarget argument. That
      // overload reaches entry 34, the changeMode taking an int and a CommandInfo, while the
      // single-int form goes to entry 43.
      changeMode ( _target, arg0, arg1); 
   }

   /**
    * Invoke EJBApplication.changeMode on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void changeMode (InvocationTarget target, int arg0) throws RemoteException
   {
      // An Object array cannot hold an int, so arg0 is boxed as Integer to fill the slot for the
      // primitive int parameter of the reflected changeMode(int). Example: changeMode(target, 2)
      // sends the array { Integer 2 } with methodPointers[43].
      Object[] args = { new Integer (arg0) };
      try {
         // Index 43 must stay aligned with initMethodPointers, where position 43, counting from
         // zero, is getDeclaredMethod("changeMode", int). Reordering that table without updating
         // this index sends the call to a different EJBApplication method, and the compiler cannot
         // detect the mismatch.
         target.invoke (methodPointers[43], args);
         return;
      } catch (InvocationTargetException e) {
         // The target method's own exception arrives wrapped in InvocationTargetException.
         // Unwrapping it lets the caller see the real failure instead of the reflection wrapper.
         // Runtime exceptions raised by invoke itself, rather than by the target method, are not
         // caught here and reach the caller unchanged.
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            // RemoteException is declared by this wrapper, so it is rethrown with its original
            // type, message and stack trace.
            throw (RemoteException) targetException;
         }
         // Any other throwable, checked or unchecked, Error included, is replaced by
         // org.omg.CORBA.UNKNOWN built from the message alone. The original type and stack trace
         // are not carried along, and a null message is passed on as null.
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.changeMode on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void changeMode (InvocationTarget target, int arg0, CommandInfo arg1) throws RemoteException
   {
      // Boxes arg0 and keeps arg1 as given. The slot order must match the reflected parameter list
      // (int, CommandInfo) of entry 34. Example: changeMode(target, 1, info) sends { Integer 1,
      // info }. A null CommandInfo goes into the array as it is, because nothing here checks it.
      Object[] args = { new Integer (arg0), arg1 };
      try {
         // Entry 34 is the two-argument changeMode. The single-argument form at 43 is a separate
         // Method, so the two overloads never share an index.
         target.invoke (methodPointers[34], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         // This uses the same mapping as the single-argument changeMode. Only the text survives
         // the conversion to UNKNOWN, so a caller can tell one non-remote failure of the target
         // from another only by its message.
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.checkApplicationDirectory
    * on the current target.
    * @throws RemoteException 
    */
   public void checkApplicationDirectory (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Forwards to the static form, which uses entry 29,
      // getDeclaredMethod("checkApplicationDirectory", CommandInfo).
      checkApplicationDirectory ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.checkApplicationDirectory on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void checkApplicationDirectory (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // A one-element array holds the CommandInfo. A single reference parameter needs no boxing,
      // so the argument is passed as given, null included.
      Object[] args = { arg0 };
      try {
         // Whatever invoke returns is discarded, since this wrapper returns nothing. The return
         // that follows ends the try block on success, so the catch is left only by throwing.
         target.invoke (methodPointers[29], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.delete
    * on the current target.
    * @throws RemoteException 
    */
   public void delete () throws RemoteException
   {
      // Delegates to the static delete with the current _target. Entry 42 is used by delete and by
      // nothing else.
      delete ( _target);
   }

   /**
    * Invoke EJBApplication.delete on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void delete (InvocationTarget target) throws RemoteException
   {
      // A zero-length array, not null, is passed for a method without parameters, matching the
      // empty parameter list looked up for entry 42.
      Object[] args = new Object[0];
      try {
         // A successful invoke leaves through the return below. A failure inside delete arrives as
         // InvocationTargetException and is sorted by the same RemoteException-or-UNKNOWN rule as
         // every other wrapper.
         target.invoke (methodPointers[42], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.deploy
    * on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBAppRuntime deploy (
               com.elbelio.software.ejb.server.deployment.EJBDeployMonitor arg0, 
               int arg1
            ) throws RemoteException
   {
      // Returns whatever the static deploy yields from entry 44, the two-argument
      // deploy(EJBDeployMonitor, int). The runtime object comes from the target, and this handler
      // keeps no reference to it.
      return deploy (_target, arg0, arg1);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.deploy
    * on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBAppRuntime deploy (
               com.elbelio.software.ejb.server.deployment.EJBDeployMonitor arg0, 
               int arg1, 
               boolean arg2, 
               com.elbelio.software.ejb.tools.CommandInfo arg3
                 ) throws RemoteException
   {
      // Chooses the four-argument static deploy, entry 33. The int and the boolean are boxed in
      // that method, not here.
      return deploy (_target, arg0, arg1, arg2, arg3);
   }

   /**
    * Invoke EJBApplication.deploy on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBAppRuntime deploy (InvocationTarget target, EJBDeployMonitor arg0, int arg1) throws RemoteException
   {
      // Puts the monitor first and the boxed int second, matching the order (EJBDeployMonitor,
      // int) used to look up entry 44. Example: deploy(target, monitor, 5) sends { monitor,
      // Integer 5 }.
      Object[] args = { arg0, new Integer (arg1) };
      try {
         // The cast accepts an EJBAppRuntime or null, and null is returned unchanged. A result of
         // any other type raises ClassCastException, which is not caught and so is not converted
         // to UNKNOWN.
         return (EJBAppRuntime) target.invoke (methodPointers[44], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.deploy on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBAppRuntime deploy (
               InvocationTarget target, 
               EJBDeployMonitor arg0, 
               int arg1, 
               boolean arg2, 
               CommandInfo arg3
                 ) throws RemoteException
   {
      // Fills four slots in the order (EJBDeployMonitor, int, boolean, CommandInfo) used to look
      // up entry 33, boxing both primitives. Example: deploy(target, m, 3, true, info) sends { m,
      // Integer 3, a Boolean holding true, info }.
      Object[] args = { arg0, new Integer (arg1), new Boolean (arg2), arg3 };
      try {
         // Entry 33 differs from entry 44 because getDeclaredMethod keys on the full parameter
         // list, so the two deploy overloads resolve to different Method objects.
         return (EJBAppRuntime) target.invoke (methodPointers[33], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * deployUpdateApplication on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBAppRuntime deployUpdateApplication (
               com.elbelio.software.ejb.server.deployment.EJBDeployMonitor arg0, 
               int arg1, 
               com.elbelio.software.ejb.tools.UpdateListFile arg2
            ) throws RemoteException
   {
      // Forwards all three arguments unchanged. The static form boxes the int and uses entry 19.
      return deployUpdateApplication (_target, arg0, arg1, arg2);
   }

   /**
    * Invoke EJBApplication.deployUpdateApplication on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBAppRuntime deployUpdateApplication (
               InvocationTarget target, 
               EJBDeployMonitor arg0, 
               int arg1, 
               UpdateListFile arg2
                 ) throws RemoteException
   {
      // The order is (EJBDeployMonitor, int, UpdateListFile), the same list passed to
      // getDeclaredMethod for entry 19. There UpdateListFile is resolved through classForName and
      // cached in updateListFileClass.
      Object[] args = { arg0, new Integer (arg1), arg2 };
      try {
         // The result is cast to EJBAppRuntime exactly as in deploy, so a null return is passed
         // back as null.
         return (EJBAppRuntime) target.invoke (methodPointers[19], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getApplicationControlType on the current target.
    * @throws RemoteException 
    */
   public int getApplicationControlType () throws RemoteException
   {
      // Delegates with the current target. The static form turns the boxed result back into an
      // int.
      return getApplicationControlType ( _target);
   }

   /**
    * Invoke EJBApplication.getApplicationControlType on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static int getApplicationControlType (InvocationTarget target) throws RemoteException
   {
      // The empty array matches the parameterless getApplicationControlType() stored at entry 4.
      Object[] args = new Object[0];
      try {
         // The target's int comes back boxed as Integer and is unboxed with intValue. If invoke
         // returned null, intValue would throw NullPointerException, and that exception would not
         // be translated to UNKNOWN because only InvocationTargetException is caught.
         return ((Integer) target.invoke (methodPointers[4], args)).intValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getApplicationDirectoryPath on the current target.
    * @throws RemoteException 
    */
   public String getApplicationDirectoryPath (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // The static twin calls entry 14 and returns its String as received.
      return getApplicationDirectoryPath ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getApplicationDirectoryPath on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getApplicationDirectoryPath (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // The single slot matches the one CommandInfo parameter of getApplicationDirectoryPath at
      // entry 14.
      Object[] args = { arg0 };
      try {
         // Casting null to String succeeds, so a null path from the target is returned as null
         // rather than raising an error.
         return (String) target.invoke (methodPointers[14], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getApplicationId on the current target.
    * @throws RemoteException 
    */
   public String getApplicationId () throws RemoteException
   {
      // Delegates to the parameterless static form, which uses entry 1, the second element of the
      // table.
      return getApplicationId ( _target);
   }

   /**
    * Invoke EJBApplication.getApplicationId on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getApplicationId (InvocationTarget target) throws RemoteException
   {
      // No arguments are needed, because entry 1 was looked up with an empty parameter list.
      Object[] args = new Object[0];
      try {
         // The String result is returned as the target produced it. A non-String result would
         // raise an uncaught ClassCastException.
         return (String) target.invoke (methodPointers[1], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getApplicationType on the current target.
    * @throws RemoteException 
    */
   public int getApplicationType (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Forwards the CommandInfo. The static twin calls entry 35 and unboxes the int.
      return getApplicationType ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getApplicationType on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static int getApplicationType (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // A single CommandInfo slot matches the lookup of getApplicationType at entry 35.
      Object[] args = { arg0 };
      try {
         // Like the other int wrappers, this expects a non-null Integer from invoke. A null would
         // fail in intValue outside the InvocationTargetException handler.
         return ((Integer) target.invoke (methodPointers[35], args)).intValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getContainerVersion on the current target.
    * @throws RemoteException 
    */
   public int getContainerVersion (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Forwards the CommandInfo to the static form, which uses entry 30.
      return getContainerVersion ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getContainerVersion on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static int getContainerVersion (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Entry 30 was looked up with exactly one CommandInfo parameter, so the array holds that one
      // argument.
      Object[] args = { arg0 };
      try {
         // Unboxes the Integer the target returned into the int this method declares.
         return ((Integer) target.invoke (methodPointers[30], args)).intValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getDeployDate on the current target.
    * @throws RemoteException 
    */
   public java.util.Date getDeployDate () throws RemoteException
   {
      // Delegates to the static getDeployDate, which uses entry 5.
      return getDeployDate ( _target);
   }

   /**
    * Invoke EJBApplication.getDeployDate on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static Date getDeployDate (InvocationTarget target) throws RemoteException
   {
      // No parameters are needed for the lookup at entry 5.
      Object[] args = new Object[0];
      try {
         // Returns the Date object obtained from invoke. This wrapper itself neither copies nor
         // inspects it.
         return (Date) target.invoke (methodPointers[5], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getEJBAppRuntime on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBAppRuntime getEJBAppRuntime () throws RemoteException
   {
      // The parameterless form goes to entry 9. The CommandInfo form below goes to entry 26.
      return getEJBAppRuntime ( _target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getEJBAppRuntime on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBAppRuntime getEJBAppRuntime (
               com.elbelio.software.ejb.tools.CommandInfo arg0
               ) throws RemoteException
   {
      // The CommandInfo argument selects the static overload that calls entry 26 instead of entry
      // 9.
      return getEJBAppRuntime ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getEJBAppRuntime on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBAppRuntime getEJBAppRuntime (InvocationTarget target) throws RemoteException
   {
      // An empty array suits entry 9, getEJBAppRuntime with no parameters.
      Object[] args = new Object[0];
      try {
         // The result is cast to EJBAppRuntime. A null from the target is returned as null.
         return (EJBAppRuntime) target.invoke (methodPointers[9], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getEJBAppRuntime on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBAppRuntime getEJBAppRuntime (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Holds the single CommandInfo argument expected by entry 26.
      Object[] args = { arg0 };
      try {
         // Entry 26 and entry 9 both return EJBAppRuntime but are distinct Method objects, told
         // apart only by their parameter lists.
         return (EJBAppRuntime) target.invoke (methodPointers[26], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getEJBService on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBService getEJBService () throws RemoteException
   {
      // Uses the parameterless lookup at entry 8.
      return getEJBService ( _target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getEJBService on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.EJBService getEJBService (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // The CommandInfo form goes through entry 16, a separate Method from entry 8.
      return getEJBService ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getEJBService on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBService getEJBService (InvocationTarget target) throws RemoteException
   {
      // No arguments are sent, matching the empty parameter list of entry 8.
      Object[] args = new Object[0];
      try {
         // Casts to EJBService. Exceptions raised by the target follow the usual
         // RemoteException-or-UNKNOWN mapping below.
         return (EJBService) target.invoke (methodPointers[8], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getEJBService on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static EJBService getEJBService (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // A one-element array carries the CommandInfo for entry 16.
      Object[] args = { arg0 };
      try {
         // Returns the EJBService from entry 16 as received, null included.
         return (EJBService) target.invoke (methodPointers[16], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getJarCodeBase on the current target.
    * @throws RemoteException 
    */
   public java.net.URL[] getJarCodeBase () throws RemoteException
   {
      // Delegates to the static getJarCodeBase, which uses entry 0, the first element built in
      // initMethodPointers.
      return getJarCodeBase ( _target);
   }

   /**
    * Invoke EJBApplication.getJarCodeBase on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL[] getJarCodeBase (InvocationTarget target) throws RemoteException
   {
      // The empty array matches the parameterless getJarCodeBase at entry 0.
      Object[] args = new Object[0];
      try {
         // The Object result is cast to URL[] and handed back as is, whatever its length. This
         // wrapper adds no copying or filtering.
         return (URL[]) target.invoke (methodPointers[0], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getJarService on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.JarService getJarService () throws RemoteException
   {
      // Goes to entry 2 through the static form.
      return getJarService ( _target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getJarService on the current target.
    * @throws RemoteException 
    */
   public com.elbelio.software.ejb.server.deployment.JarService getJarService (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // The CommandInfo overload reaches entry 15 instead of entry 2.
      return getJarService ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getJarService on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static JarService getJarService (InvocationTarget target) throws RemoteException
   {
      // No arguments are sent for entry 2.
      Object[] args = new Object[0];
      try {
         // Casts the result to JarService and returns it, null included.
         return (JarService) target.invoke (methodPointers[2], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getJarService on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static JarService getJarService (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Carries the CommandInfo for the lookup stored at entry 15.
      Object[] args = { arg0 };
      try {
         // Entry 15 sits among the first CommandInfo lookups in the table, right after
         // getApplicationDirectoryPath at 14.
         return (JarService) target.invoke (methodPointers[15], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getName
    * on the current target.
    * @throws RemoteException 
    */
   public String getName () throws RemoteException
   {
      // Delegates to the parameterless static getName, entry 12.
      return getName ( _target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getName
    * on the current target.
    * @throws RemoteException 
    */
   public String getName (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Passes the CommandInfo, which routes the call to entry 27.
      return getName ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getName on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getName (InvocationTarget target) throws RemoteException
   {
      // Entry 12 takes no parameters, so the array is empty.
      Object[] args = new Object[0];
      try {
         // The String returned by the target is passed back unchanged.
         return (String) target.invoke (methodPointers[12], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getName on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getName (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Holds the CommandInfo for entry 27, getName(CommandInfo).
      Object[] args = { arg0 };
      try {
         // Entry 27 is separate from entry 12, so both getName overloads can exist on
         // EJBApplication and still be reached individually.
         return (String) target.invoke (methodPointers[27], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getPersistedAppDesc on the current target.
    * @throws RemoteException 
    */
   public java.net.URL getPersistedAppDesc (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Forwards to the static form using entry 37.
      return getPersistedAppDesc ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getPersistedAppDesc on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL getPersistedAppDesc (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // A single CommandInfo slot matches the lookup of getPersistedAppDesc at entry 37.
      Object[] args = { arg0 };
      try {
         // Casts the result to URL. A null URL from the target is returned as null.
         return (URL) target.invoke (methodPointers[37], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getPersistedConfig on the current target.
    * @throws RemoteException 
    */
   public java.net.URL getPersistedConfig (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // Forwards to the static form using entry 23.
      return getPersistedConfig ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getPersistedConfig on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL getPersistedConfig (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Entry 23 was looked up with one CommandInfo parameter.
      Object[] args = { arg0 };
      try {
         // Returns the URL the target produced. Failures inside the target are unwrapped below, as
         // in every other wrapper.
         return (URL) target.invoke (methodPointers[23], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getRestartState on the current target.
    * @throws RemoteException 
    */
   public java.util.BitSet getRestartState () throws RemoteException
   {
      // Delegates to the static getRestartState, entry 11.
      return getRestartState ( _target);
   }

   /**
    * Invoke EJBApplication.getRestartState on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static BitSet getRestartState (InvocationTarget target) throws RemoteException
   {
      // No arguments are needed for entry 11.
      Object[] args = new Object[0];
      try {
         // Casts the result to BitSet and returns that same object. This wrapper makes no copy.
         return (BitSet) target.invoke (methodPointers[11], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getStartOrder on the specified target.
    * Any Exception thrown by the target is rethrown as is.
    * @throws RemoteException 
    * @throws Exception 
    */
   public static String getStartOrder (InvocationTarget target, String arg0) throws RemoteException, Exception
   {
      // The String argument fills the single slot of entry 28. Besides rename at entry 24, this is
      // the only lookup keyed on a lone String parameter.
      Object[] args = { arg0 };
      try {
         // A null String result passes through the cast and is returned as null.
         return (String) target.invoke (methodPointers[28], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         // Unlike the other wrappers, this one declares Exception. Every Exception thrown by the
         // target, checked or unchecked, is therefore rethrown with its own type and stack trace.
         if (targetException instanceof Exception) {
            throw (Exception) targetException;
         }
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         // Only a throwable that is not an Exception, such as an Error raised by the target,
         // reaches this conversion to UNKNOWN.
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getStartOrder on the current target.
    * @throws RemoteException 
    * @throws Exception 
    */
   public String getStartOrder (
               String arg0) throws RemoteException, java.lang.Exception
   {
      // Declared to throw Exception because the static form rethrows the target's exceptions
      // unchanged. Callers must handle Exception in general, not only RemoteException.
      return getStartOrder ( _target, arg0);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getState
    * on the current target.
    * @throws RemoteException 
    */
   public java.util.BitSet getState () throws RemoteException
   {
      // Delegates to the parameterless static getState, entry 3.
      return getState (_target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getState
    * on the current target.
    * @throws RemoteException 
    */
   public java.util.BitSet getState (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                   ) throws RemoteException
   {
      // The CommandInfo form reaches entry 32 through its static twin.
      return getState (_target, arg0);
   }

   /**
    * Invoke EJBApplication.getState on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static BitSet getState (InvocationTarget target) throws RemoteException
   {
      // Entry 3 takes no parameters, so the array is empty.
      Object[] args = new Object[0];
      try {
         // Casts the result to BitSet. Any non-BitSet result raises an uncaught
         // ClassCastException.
         return (BitSet) target.invoke (methodPointers[3], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getState on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static BitSet getState (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Holds the CommandInfo for entry 32.
      Object[] args = { arg0 };
      try {
         // Returns the BitSet from entry 32 as received, without copying it here.
         return (BitSet) target.invoke (methodPointers[32], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getStateForListApp on the current target.
    * @throws RemoteException 
    */
   public String getStateForListApp () throws RemoteException
   {
      // Delegates to the static getStateForListApp, entry 25.
      return getStateForListApp ( _target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.
    * getStateForListApp on the current target.
    * @throws RemoteException 
    */
   public String getStateForListApp (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                  ) throws RemoteException
   {
      // Passes the CommandInfo, selecting entry 36 in the static twin.
      return getStateForListApp (_target, arg0);
   }

   /**
    * Invoke EJBApplication.getStateForListApp on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getStateForListApp (InvocationTarget target) throws RemoteException
   {
      // An empty array matches the parameterless lookup at entry 25.
      Object[] args = new Object[0];
      try {
         // Returns the String from the target unchanged.
         return (String) target.invoke (methodPointers[25], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getStateForListApp on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static String getStateForListApp (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Holds the CommandInfo expected by entry 36.
      Object[] args = { arg0 };
      try {
         // Entry 36 is separate from entry 25, so the two overloads are called through different
         // Method objects.
         return (String) target.invoke (methodPointers[36], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getStubsJar
    * on the current target.
    * @throws RemoteException 
    */
   public byte[][] getStubsJar () throws RemoteException
   {
      // Delegates to the parameterless static getStubsJar, entry 31.
      return getStubsJar (_target);
   }
   
   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.getStubsJar
    * on the current target.
    * @throws RemoteException 
    */
   public byte[][] getStubsJar (
         com.elbelio.software.ejb.tools.CommandInfo arg0
         ) throws RemoteException
   {
        // The CommandInfo argument selects the static overload that calls entry 39.
        return getStubsJar ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.getStubsJar on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static byte[][] getStubsJar (InvocationTarget target) throws RemoteException
   {
      // No arguments are sent, matching entry 31.
      Object[] args = new Object[0];
      try {
         // Casts the result to byte[][], an array of byte arrays, and returns the outer array as
         // received, null included.
         return (byte[][]) target.invoke (methodPointers[31], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.getStubsJar on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static byte[][] getStubsJar (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Carries the CommandInfo for entry 39.
      Object[] args = { arg0 };
      try {
         // Returns the byte[][] from entry 39 unchanged. This wrapper does not inspect the inner
         // arrays.
         return (byte[][]) target.invoke (methodPointers[39], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }
   
   /**
    * Initialize Method pointers.
    */
   private static void initMethodPointers ( )
   {
      // Each element repeats one conditional. The first evaluation loads EJBApplication through
      // classForName and stores it in ejbApplicationClass, and every later element finds the field
      // non-null and reuses it. The other Class fields are filled the same way the first time a
      // lookup needs them. getDeclaredMethod matches the exact parameter list, primitives
      // included, and sees only methods declared directly on EJBApplication.
      try {
      // Builds 45 entries, from index 0 getJarCodeBase() to index 44 deploy(EJBDeployMonitor,
      // int), and each is read by exactly one static wrapper through a hard-coded index.
      // Inserting, removing or reordering an element shifts the later indices and silently sends
      // calls to the wrong method. A new lookup appended at the end, with its index written into
      // its wrapper, leaves the existing ones intact.
      methodPointers = new java.lang.reflect.Method [] {
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getJarCodeBase", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getApplicationId", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getJarService", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getState", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getApplicationControlType", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getDeployDate", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isDeployable", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isRunning", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getEJBService", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getEJBAppRuntime", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isPersisted", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getRestartState", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getName", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isDeployed", 
                                                              new Class [] {  }),
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getApplicationDirectoryPath", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getJarService", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getEJBService", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "undeploy", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "rename", 
                                                              new Class [] { (stringClass != null ? stringClass : 
                                                                 (stringClass = classForName ( "java.lang.String" ))), 
                                                                 (commandInfoClass != null ? commandInfoClass : 
                                                                    (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "deployUpdateApplication", 
                                                              new Class [] { (ejbDeployMonitorClass != null ? ejbDeployMonitorClass : 
                                                                 (ejbDeployMonitorClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBDeployMonitor" ))), 
                                                                 int.class, 
                                                                 (updateListFileClass != null ? updateListFileClass : 
                                                                    (updateListFileClass = classForName ( "com.elbelio.software.ejb.tools.UpdateListFile" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "undeploy", 
                                                              new Class [] {  }), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "persistConfig", 
                                                              new Class [] {  }), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "persistConfig", 
                                                              new Class [] { Class.forName("[B") } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getPersistedConfig", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "rename", 
                                                              new Class [] { (stringClass != null ? stringClass : 
                                                                 (stringClass = classForName ( "java.lang.String" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getStateForListApp", 
                                                              new Class [] {  }), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getEJBAppRuntime", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getName", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getStartOrder", 
                                                              new Class [] { (stringClass != null ? stringClass : 
                                                                 (stringClass = classForName ( "java.lang.String" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "checkApplicationDirectory", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getContainerVersion", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getStubsJar", 
                                                              new Class [] {  }), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getState", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "deploy", 
                                                              new Class [] { (ejbDeployMonitorClass != null ? ejbDeployMonitorClass : 
                                                                 (ejbDeployMonitorClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBDeployMonitor" ))), 
                                                                 int.class, 
                                                                 boolean.class, 
                                                                 (commandInfoClass != null ? commandInfoClass : 
                                                                    (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "changeMode", 
                                                              new Class [] { int.class, 
                                                                 (commandInfoClass != null ? commandInfoClass : 
                                                                    (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getApplicationType", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getStateForListApp", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getPersistedAppDesc", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isRunning", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "getStubsJar", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "persistAppDesc", 
                                                              new Class [] { Class.forName("[B") } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "isDeployed", 
                                                              new Class [] { (commandInfoClass != null ? commandInfoClass : 
                                                                 (commandInfoClass = classForName ( "com.elbelio.software.ejb.tools.CommandInfo" ))) } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "delete", 
                                                              new Class [] {  }
                                                              ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "changeMode", 
                                                              new Class [] { int.class } ), 
            (ejbApplicationClass != null ? ejbApplicationClass : 
               (ejbApplicationClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBApplication" ))).getDeclaredMethod ( "deploy", 
                                                              new Class [] { (ejbDeployMonitorClass != null ? ejbDeployMonitorClass : 
                                                                 (ejbDeployMonitorClass = classForName ( "com.elbelio.software.ejb.server.deployment.EJBDeployMonitor" ))), 
                                                                 int.class }),      };
      } catch (Exception e) {
         // The catch receives NoSuchMethodException from a failed lookup, or
         // ClassNotFoundException from the direct Class.forName("[B") calls, where "[B" is the JVM
         // binary name of byte[]. Either one becomes an Error carrying only the message. That
         // Error escapes the static initializer, so class initialization fails and the class
         // cannot be used afterwards. NoClassDefFoundError from classForName is already an Error
         // and bypasses this catch.
         throw new Error (e.getMessage());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isDeployable
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isDeployable () throws RemoteException
   {
      // Delegates to the static isDeployable, entry 6.
      return isDeployable ( _target);
   }

   /**
    * Invoke EJBApplication.isDeployable on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isDeployable (InvocationTarget target) throws RemoteException
   {
      // Entry 6 takes no parameters.
      Object[] args = new Object[0];
      try {
         // The boolean comes back boxed as Boolean and is unboxed with booleanValue. A null from
         // invoke would throw NullPointerException outside the InvocationTargetException handler.
         return ((Boolean) target.invoke (methodPointers[6], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isDeployed
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isDeployed () throws RemoteException
   {
      // Delegates to the parameterless static isDeployed, entry 13.
      return isDeployed ( _target);
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isDeployed
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isDeployed (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // The CommandInfo form reaches entry 41, near the end of the table.
      return isDeployed ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.isDeployed on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isDeployed (InvocationTarget target) throws RemoteException
   {
      // An empty array suits the parameterless entry 13.
      Object[] args = new Object[0];
      try {
         // Unboxes the Boolean result into the primitive this method declares.
         return ((Boolean) target.invoke (methodPointers[13], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.isDeployed on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isDeployed (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Holds the CommandInfo for entry 41.
      Object[] args = { arg0 };
      try {
         // Entry 41 is the CommandInfo overload of isDeployed. Its result is unboxed just as for
         // entry 13.
         return ((Boolean) target.invoke (methodPointers[41], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isPersisted
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isPersisted () throws RemoteException
   {
      // Delegates to the static isPersisted, entry 10.
      return isPersisted ( _target);
   }

   /**
    * Invoke EJBApplication.isPersisted on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isPersisted (InvocationTarget target) throws RemoteException
   {
      // No arguments are needed for entry 10.
      Object[] args = new Object[0];
      try {
         // Unboxes the Boolean from the target. A result of another type raises an uncaught
         // ClassCastException.
         return ((Boolean) target.invoke (methodPointers[10], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isRunning
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isRunning () throws RemoteException
   {
      // Delegates to the parameterless static isRunning, entry 7.
      return isRunning ( _target);
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.isRunning
    * on the current target.
    * @throws RemoteException 
    */
   public boolean isRunning (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      // The CommandInfo argument routes the call to entry 38.
      return isRunning ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.isRunning on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isRunning (InvocationTarget target) throws RemoteException
   {
      // Entry 7 was looked up with an empty parameter list.
      Object[] args = new Object[0];
      try {
         // The Boolean from entry 7 is unboxed and returned.
         return ((Boolean) target.invoke (methodPointers[7], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.isRunning on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static boolean isRunning (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      // Carries the CommandInfo for entry 38.
      Object[] args = { arg0 };
      try {
         // Returns the unboxed result of entry 38. Exceptions raised by the target are unwrapped
         // as in the other wrappers.
         return ((Boolean) target.invoke (methodPointers[38], args)).booleanValue ();
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.persistAppDesc on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL persistAppDesc (InvocationTarget target, byte[] arg0) throws RemoteException
   {
      // The byte array is itself an Object, so it fills the single slot directly, with no wrapping
      // and no copy made here. Entry 40 was looked up with the byte[] parameter type.
      Object[] args = { arg0 };
      try {
         // Casts the result to URL and returns it, null included.
         return (URL) target.invoke (methodPointers[40], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.persistAppDesc
    * on the current target.
    * @throws RemoteException 
    */
   public java.net.URL persistAppDesc (byte[] arg0) throws RemoteException
   {
      // Forwards the byte array unchanged to the static persistAppDesc, which uses entry 40.
      return persistAppDesc ( _target, arg0);
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.persistConfig
    * on the current target.
    * @throws RemoteException 
    */
   public java.net.URL persistConfig () throws RemoteException
   {
      // The parameterless form goes to entry 21. The byte[] form below goes to entry 22.
      return persistConfig ( _target);
   }

   /**
    * Invoke EJBApplication.persistConfig on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL persistConfig (InvocationTarget target) throws RemoteException
   {
      // No arguments are sent for the parameterless persistConfig at entry 21.
      Object[] args = new Object[0];
      try {
         // Returns the URL from entry 21 as the target produced it.
         return (URL) target.invoke (methodPointers[21], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.persistConfig on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static URL persistConfig (InvocationTarget target, byte[] arg0) throws RemoteException
   {
      // The byte array occupies the only slot of entry 22, persistConfig(byte[]).
      Object[] args = { arg0 };
      try {
         // Entry 22 is told apart from entry 21 solely by its byte[] parameter.
         return (URL) target.invoke (methodPointers[22], args);
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.persistConfig
    * on the current target.
    * @throws RemoteException 
    */
   public java.net.URL persistConfig (byte[] arg0) throws RemoteException
   {
      // Forwards the byte array to the static overload that calls entry 22.
      return persistConfig ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.rename on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void rename (InvocationTarget target, String arg0) throws RemoteException
   {
      // The new name fills the single String slot of entry 24.
      Object[] args = { arg0 };
      try {
         // The return value of invoke is discarded because this wrapper returns nothing.
         target.invoke (methodPointers[24], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.rename on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void rename (InvocationTarget target, String arg0, CommandInfo arg1) throws RemoteException
   {
      // Slot order is (String, CommandInfo), matching the lookup at entry 18. Example:
      // rename(target, "app2", info) sends { "app2", info }.
      Object[] args = { arg0, arg1 };
      try {
         // Entry 18 is the two-argument rename and entry 24 the single-argument one, so each
         // overload keeps its own Method.
         target.invoke (methodPointers[18], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.rename
    * on the current target.
    * @throws RemoteException 
    */
   public void rename (String arg0) throws RemoteException
   {
      // Passes the name to the static rename, which uses entry 24.
      rename ( _target, arg0);
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.rename
    * on the current target.
    * @throws RemoteException 
    */
   public void rename (
               String arg0, 
               com.elbelio.software.ejb.tools.CommandInfo arg1
                 ) throws RemoteException
   {
      // Passes both arguments to the static rename, which uses entry 18.
      rename ( _target, arg0, arg1);
   }

   /**
    * Returns the invocation target handled by this InvokeHandler.
    */
   public InvocationTarget target ()
   {
      // Returns the target that the next forwarding call will use.
      return _target;
   }

   /**
    * Replaces the invocation target handled by this InvokeHandler.
    */
   public void target (InvocationTarget target)
   {
      // Only calls that start after this assignment use the new target. The static Method table is
      // shared by all instances and is unaffected.
      _target = target;
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.undeploy
    * on the current target.
    * @throws RemoteException 
    */
   public void undeploy () throws RemoteException
   {
      undeploy ( _target);
   }

   /**
    * Invoke com.elbelio.software.ejb.server.deployment.EJBApplication.undeploy
    * on the current target.
    * @throws RemoteException 
    */
   public void undeploy (
               com.elbelio.software.ejb.tools.CommandInfo arg0
                 ) throws RemoteException
   {
      undeploy ( _target, arg0);
   }

   /**
    * Invoke EJBApplication.undeploy on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void undeploy (InvocationTarget target) throws RemoteException
   {
      Object[] args = new Object[0];
      try {
         target.invoke (methodPointers[20], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }

   /**
    * Invoke EJBApplication.undeploy on the specified target.
    * Failures other than RemoteException are reported as UNKNOWN.
    * @throws RemoteException 
    */
   public static void undeploy (InvocationTarget target, CommandInfo arg0) throws RemoteException
   {
      Object[] args = { arg0 };
      try {
         target.invoke (methodPointers[17], args);
         return;
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException ();
         if (targetException instanceof RemoteException) {
            throw (RemoteException) targetException;
         }
         throw new UNKNOWN (targetException.getMessage ());
      }
   }


   /**
    * Helper method for initializing static Class variables.
    * @param   name Fully qualified class name.
    */
   static Class classForName( String name )
   {  
      try{
          // The one-argument Class.forName loads through the class loader that defined this class.
          return Class.forName ( name );
      } catch (ClassNotFoundException ex) {
          // The checked ClassNotFoundException becomes NoClassDefFoundError, so the helper fits
          // inside the field-caching expressions without a throws clause. Being an Error, it
          // passes through the catch of Exception in initMethodPointers and makes class
          // initialization fail.
          throw new NoClassDefFoundError(ex.getMessage());
      }

   }

   // state
   private InvocationTarget _target;
   // Cached method pointers
   private static java.lang.reflect.Method [] methodPointers;
   // Cached Class pointers
   static Class ejbApplicationClass;
   /**
    * These Class fields have package access and no initializers, so they start as null and are
    * filled lazily by the conditionals in initMethodPointers. This one is shared by every lookup
    * whose parameter list includes CommandInfo, first set at index 14.
    */
   static Class commandInfoClass;
   /**
    * First filled by the lookup of rename(String, CommandInfo) at index 18, then reused for
    * entries 24 and 28.
    */
   static Class stringClass;
   /**
    * First filled by the deployUpdateApplication lookup at index 19, then reused for both deploy
    * entries, 33 and 44.
    */
   static Class ejbDeployMonitorClass;
   /**
    * Needed by only one lookup, deployUpdateApplication at index 19.
    */
   static Class updateListFileClass;

   /**
    * Runs once at class initialization, after the static fields above. Those fields carry no
    * initializers that could reset the values it assigns.
    */
   static 
   {
      // Every static wrapper indexes methodPointers, so this call must complete before any wrapper
      // runs. The JVM guarantees this by finishing class initialization before a static method or
      // constructor of this class executes.
      initMethodPointers ( );
   }}
