package com.elbelio.software.ejb.server.deployment;

import java.lang.reflect.Method;

import org.omg.CORBA.UNKNOWN;

/**
 * Servant that bridges CORBA requests to an InvocationTarget by reflection. Every interface method
 * has a static invoker, which takes the target explicitly and calls a fixed entry of _MethodPtrs.
 * It also has an instance wrapper that passes the current _target to that invoker. Only
 * RemoteException crosses unchanged; any other exception raised by the target method reaches the
 * caller as CORBA UNKNOWN.
 */
public class SecurityServicePOAInvokeHandler extends com.elbelio.software.ejb.server.deployment.SecurityServicePOA
{

  // Invocation target variable passed in to the constructor

  private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target = null;

  // Method table member variable

  private static java.lang.reflect.Method _MethodPtrs[];

  // Constructor - store the target of the invocation

  public SecurityServicePOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
  {
    // The target may be null here. Calls made before target(...) sets one will fail when they
    // reach _target.invoke.
    super();
    _target = target;
  }

  // Accessors for the _target variable

  public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target()
  {
    return _target;
  }

  /**
   * Replacing the target takes effect on the next call, because the instance wrappers read _target
   * each time they run rather than keeping a copy.
   */
  public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
  {
    _target = target;
  }

  // Static Invocation methods for each method

  public static void addRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For void methods invoke performs the call

    try
    {
      // Index 27 is addRole(String). The args array must match that signature in length and order.
      _target.invoke(_MethodPtrs[27], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      // A RemoteException from the target is rethrown as is, so the caller sees the original type
      // and message. Any other cause, checked or unchecked, falls through to UNKNOWN. Only its
      // message is carried over; its type and stack trace are lost, and a cause with no message
      // gives UNKNOWN a null message.
      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  /**
   * Same as the one-argument form, but also passes CommandInfo as the last argument.
   */
  public static void addRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 24 is addRole(String, CommandInfo).
      _target.invoke(_MethodPtrs[24], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  /**
   * Delegates to the static invoker with the current _target; a null _target fails inside that
   * invoker.
   */
  public void addRole(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addRole(_target, arg0);
  }

  public void addRole(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addRole(_target, arg0, arg1);
  }

  /**
   * arg1 is passed as the Vector itself, in the same args slot order as the reflected parameter
   * list.
   */
  public static void addRoleWithUsers(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.util.Vector arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 11 is addRoleWithUsers(String, Vector).
      _target.invoke(_MethodPtrs[11], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void addRoleWithUsers(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.util.Vector arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For void methods invoke performs the call

    try
    {
      // Index 14 is addRoleWithUsers(String, Vector, CommandInfo).
      _target.invoke(_MethodPtrs[14], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void addRoleWithUsers(java.lang.String arg0, java.util.Vector arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addRoleWithUsers(_target, arg0, arg1);
  }

  public void addRoleWithUsers(java.lang.String arg0, java.util.Vector arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addRoleWithUsers(_target, arg0, arg1, arg2);
  }

  public static void addUserToPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 17 is addUserToPasswordFile(String, String). Index 16 is the three-argument
      // overload, so the two must not be swapped.
      _target.invoke(_MethodPtrs[17], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void addUserToPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For void methods invoke performs the call

    try
    {
      // Index 16 is addUserToPasswordFile(String, String, CommandInfo).
      _target.invoke(_MethodPtrs[16], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void addUserToPasswordFile(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addUserToPasswordFile(_target, arg0, arg1);
  }

  public void addUserToPasswordFile(java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addUserToPasswordFile(_target, arg0, arg1, arg2);
  }

  public static void addUserToRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 26 is addUserToRole(String, String).
      _target.invoke(_MethodPtrs[26], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void addUserToRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For void methods invoke performs the call

    try
    {
      // Index 10 is addUserToRole(String, String, CommandInfo).
      _target.invoke(_MethodPtrs[10], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void addUserToRole(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addUserToRole(_target, arg0, arg1);
  }

  public void addUserToRole(java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.addUserToRole(_target, arg0, arg1, arg2);
  }

  public static void changePasswordForUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 15 is changePasswordForUser(String, String).
      _target.invoke(_MethodPtrs[15], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void changePasswordForUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For void methods invoke performs the call

    try
    {
      // Index 4 is changePasswordForUser(String, String, CommandInfo).
      _target.invoke(_MethodPtrs[4], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void changePasswordForUser(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.changePasswordForUser(_target, arg0, arg1);
  }

  public void changePasswordForUser(java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.changePasswordForUser(_target, arg0, arg1, arg2);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. This lets the lookups sit
   * inside one array initializer expression without a try block per entry. In initMethodPointers
   * that error is not an Exception, so it is not caught there and passes through unwrapped.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  public static void deleteRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For void methods invoke performs the call

    try
    {
      // Index 19 is deleteRole(String).
      _target.invoke(_MethodPtrs[19], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void deleteRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 9 is deleteRole(String, CommandInfo).
      _target.invoke(_MethodPtrs[9], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void deleteRole(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteRole(_target, arg0);
  }

  public void deleteRole(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteRole(_target, arg0, arg1);
  }

  public static void deleteUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For void methods invoke performs the call

    try
    {
      // Index 23 is deleteUser(String).
      _target.invoke(_MethodPtrs[23], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void deleteUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 25 is deleteUser(String, CommandInfo).
      _target.invoke(_MethodPtrs[25], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void deleteUser(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUser(_target, arg0);
  }

  public void deleteUser(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUser(_target, arg0, arg1);
  }

  public static void deleteUserFromPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For void methods invoke performs the call

    try
    {
      // Index 3 is deleteUserFromPasswordFile(String).
      _target.invoke(_MethodPtrs[3], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void deleteUserFromPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 18 is deleteUserFromPasswordFile(String, CommandInfo).
      _target.invoke(_MethodPtrs[18], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void deleteUserFromPasswordFile(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUserFromPasswordFile(_target, arg0);
  }

  public void deleteUserFromPasswordFile(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUserFromPasswordFile(_target, arg0, arg1);
  }

  public static void deleteUserFromRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For void methods invoke performs the call

    try
    {
      // Index 22 is deleteUserFromRole(String, String).
      _target.invoke(_MethodPtrs[22], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public static void deleteUserFromRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For void methods invoke performs the call

    try
    {
      // Index 5 is deleteUserFromRole(String, String, CommandInfo).
      _target.invoke(_MethodPtrs[5], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }
  }

  public void deleteUserFromRole(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUserFromRole(_target, arg0, arg1);
  }

  public void deleteUserFromRole(java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For void methods just delegate

    com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.deleteUserFromRole(_target, arg0, arg1, arg2);
  }

  public static java.lang.String getPasswordForUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For methods with a return type, store the result of invoke

    java.lang.String result = null;

    try
    {
      // Index 21 is getPasswordForUser(String). The cast expects the target to return a String. A
      // null return passes through to the caller as null, while a value of another type raises
      // ClassCastException outside the catch.
      result = (java.lang.String) _target.invoke(_MethodPtrs[21], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    // Reached only when invoke returned normally. Every exception path above throws instead.
    return result;
  }

  public java.lang.String getPasswordForUser(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.lang.String result = null;

    // The wrapper adds no handling of its own. Exceptions and a null result from the static
    // invoker reach the caller unchanged.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getPasswordForUser(_target, arg0);

    return result;
  }

  public java.util.Hashtable getRoles() throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Hashtable result = null;

    // Delegates to the no-argument invoker, which uses table entry 1.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getRoles(_target);

    return result;
  }

  public java.util.Hashtable getRoles(com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Hashtable result = null;

    // Delegates to the CommandInfo invoker, which uses table entry 28.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getRoles(_target, arg0);

    return result;
  }

  public static java.util.Hashtable getRoles(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[0];

    // For methods with a return type, store the result of invoke

    java.util.Hashtable result = null;

    try
    {
      // Index 1 is getRoles() with no arguments, so args is an empty array rather than null.
      result = (java.util.Hashtable) _target.invoke(_MethodPtrs[1], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Hashtable getRoles(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For methods with a return type, store the result of invoke

    java.util.Hashtable result = null;

    try
    {
      // Index 28 is getRoles(CommandInfo).
      result = (java.util.Hashtable) _target.invoke(_MethodPtrs[28], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Vector getRolesForUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For methods with a return type, store the result of invoke

    java.util.Vector result = null;

    try
    {
      // Index 8 is getRolesForUser(String).
      result = (java.util.Vector) _target.invoke(_MethodPtrs[8], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Vector getRolesForUser(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For methods with a return type, store the result of invoke

    java.util.Vector result = null;

    try
    {
      // Index 29 is getRolesForUser(String, CommandInfo), the last entry of the table.
      result = (java.util.Vector) _target.invoke(_MethodPtrs[29], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public java.util.Vector getRolesForUser(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Vector result = null;

    // Delegates to the invoker that uses entry 8.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getRolesForUser(_target, arg0);

    return result;
  }

  public java.util.Vector getRolesForUser(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Vector result = null;

    // Delegates to the invoker that uses entry 29.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getRolesForUser(_target, arg0, arg1);

    return result;
  }

  public java.util.Hashtable getUsers() throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Hashtable result = null;

    // Delegates to the invoker that uses entry 0.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getUsers(_target);

    return result;
  }

  public static java.util.Hashtable getUsers(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[0];

    // For methods with a return type, store the result of invoke

    java.util.Hashtable result = null;

    try
    {
      // Index 0 is getUsers(), the first entry of the table, called with an empty args array.
      result = (java.util.Hashtable) _target.invoke(_MethodPtrs[0], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Vector getUsersForRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For methods with a return type, store the result of invoke

    java.util.Vector result = null;

    try
    {
      // Index 20 is getUsersForRole(String).
      result = (java.util.Vector) _target.invoke(_MethodPtrs[20], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Vector getUsersForRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For methods with a return type, store the result of invoke

    java.util.Vector result = null;

    try
    {
      // Index 12 is getUsersForRole(String, CommandInfo).
      result = (java.util.Vector) _target.invoke(_MethodPtrs[12], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public java.util.Vector getUsersForRole(java.lang.String arg0) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Vector result = null;

    // Delegates to the invoker that uses entry 20.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getUsersForRole(_target, arg0);

    return result;
  }

  public java.util.Vector getUsersForRole(java.lang.String arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Vector result = null;

    // Delegates to the invoker that uses entry 12.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getUsersForRole(_target, arg0, arg1);

    return result;
  }

  public java.util.Hashtable getUsersFromPasswordFile() throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Hashtable result = null;

    // Delegates to the invoker that uses entry 2.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getUsersFromPasswordFile(_target);

    return result;
  }

  public java.util.Hashtable getUsersFromPasswordFile(com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    java.util.Hashtable result = null;

    // Delegates to the invoker that uses entry 7.
    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.getUsersFromPasswordFile(_target, arg0);

    return result;
  }

  public static java.util.Hashtable getUsersFromPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[0];

    // For methods with a return type, store the result of invoke

    java.util.Hashtable result = null;

    try
    {
      // Index 2 is getUsersFromPasswordFile() with no arguments.
      result = (java.util.Hashtable) _target.invoke(_MethodPtrs[2], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static java.util.Hashtable getUsersFromPasswordFile(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[1];

    args[0] = arg0;

    // For methods with a return type, store the result of invoke

    java.util.Hashtable result = null;

    try
    {
      // Index 7 is getUsersFromPasswordFile(CommandInfo).
      result = (java.util.Hashtable) _target.invoke(_MethodPtrs[7], args);

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  /**
   * This runs once, when the class is initialized, so _MethodPtrs is filled before any static
   * invoker can read it. If initMethodPointers throws, class initialization fails and every later
   * use of this class fails too.
   */
  static
  {
    // Initialize the method table

    SecurityServicePOAInvokeHandler.initMethodPointers();
  }

  /**
   * Each Class is resolved once and cached in the static fields below. The "x != null ? x : (x =
   * classForName(...))" form reuses the cached class for every later entry. For example,
   * java.lang.String is loaded on the first entry that needs it and reused for every later String
   * parameter.
   */
  private static void initMethodPointers()
  {
    try
    {
      // Each entry's position in this array is the index the invokers use, so the order here is a
      // contract. Inserting, removing or swapping an entry shifts every later index and sends
      // calls to the wrong overload with no compile error. The table holds 30 entries, 0 to 29,
      // one per overload of the SecurityService interface. For example, entry 27 is
      // addRole(String) and entry 24 is addRole(String, CommandInfo). Each overload is found by
      // exact parameter types, so a changed interface signature makes getDeclaredMethod fail here
      // rather than at call time.
      _MethodPtrs = new Method[]
          {
          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getUsers", new Class[0]),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getRoles", new Class[0]),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getUsersFromPasswordFile", new Class[0]),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUserFromPasswordFile", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("changePasswordForUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUserFromRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("isUserInRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getUsersFromPasswordFile", new Class[]
              {
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getRolesForUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addUserToRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addRoleWithUsers", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              vectorClass != null ? vectorClass : (vectorClass = classForName(
                  "java.util.Vector"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getUsersForRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("isUserInRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addRoleWithUsers", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              vectorClass != null ? vectorClass : (vectorClass = classForName(
                  "java.util.Vector")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("changePasswordForUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addUserToPasswordFile", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addUserToPasswordFile", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUserFromPasswordFile", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getUsersForRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getPasswordForUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUserFromRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("deleteUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addUserToRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("addRole", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getRoles", new Class[]
              {
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          }),

          (securityServiceClass != null ? securityServiceClass :
              (securityServiceClass = classForName(
              "com.elbelio.software.ejb.server.deployment.SecurityService"))).getDeclaredMethod("getRolesForUser", new Class[]
              {
              stringClass != null ? stringClass : (stringClass = classForName(
                  "java.lang.String")),
              commandInfoClass != null ? commandInfoClass : (
              commandInfoClass = classForName(
              "com.elbelio.software.ejb.tools.CommandInfo"))
          })
          };
    }
    catch (Exception e)
    {
      // Any lookup failure, such as a missing class or a method not found for the given parameter
      // types, becomes an Error thrown from static initialization. Only the message is kept, not
      // the original exception. The class then fails to initialize, and no invoker can be used.
      throw new Error(e.getMessage());
    }
  }

  public static boolean isUserInRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[2];

    args[0] = arg0;

    args[1] = arg1;

    // For methods with a return type, store the result of invoke

    boolean result = false;

    try
    {
      // Index 6 is isUserInRole(String, String). Reflection returns the primitive boolean boxed as
      // a Boolean, which is unboxed here. The result stays false only if this line never
      // completes, and in that case an exception is thrown instead.
      result = ((java.lang.Boolean) _target.invoke(_MethodPtrs[6], args)).booleanValue();

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  public static boolean isUserInRole(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target, java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // Write the arguements into an array of objects, args

    java.lang.Object[] args = new Object[3];

    args[0] = arg0;

    args[1] = arg1;

    args[2] = arg2;

    // For methods with a return type, store the result of invoke

    boolean result = false;

    try
    {
      // Index 13 is isUserInRole(String, String, CommandInfo), unboxed the same way as the
      // two-argument form.
      result = ((java.lang.Boolean) _target.invoke(_MethodPtrs[13], args)).booleanValue();

    }
    catch (java.lang.reflect.InvocationTargetException mie)
    {
      // The target method has returned an exception, process it...

      // Does the method support the exception class

      java.lang.Throwable cause = mie.getTargetException();

      if (cause instanceof java.rmi.RemoteException)
        throw (java.rmi.RemoteException) cause;

      // The exception class is not supported by the language mapping so
      // throw UNKNOWN

      throw new UNKNOWN(cause.getMessage());
    }

    return result;
  }

  /**
   * Delegates to the static invoker. The false default is always replaced, because the invoker
   * either returns a value or throws.
   */
  public boolean isUserInRole(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    boolean result = false;

    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.isUserInRole(_target, arg0, arg1);

    return result;
  }

  /**
   * Same delegation as the two-argument form, with CommandInfo passed through unchanged.
   */
  public boolean isUserInRole(java.lang.String arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException
  {
    // For methods with result, store the return value of delegate

    boolean result = false;

    result = com.elbelio.software.ejb.server.deployment.SecurityServicePOAInvokeHandler.isUserInRole(_target, arg0, arg1, arg2);

    return result;
  }

  /**
   * These caches are filled lazily by initMethodPointers from the static block above, even though
   * they are declared after it. They have no initializer, so nothing runs after the static block
   * to reset them to null. Adding "= null" here would run after the block in textual order and
   * wipe the cached classes. The table itself would still hold its resolved Method objects.
   */
  static Class securityServiceClass;
  static Class stringClass;
  static Class commandInfoClass;
  static Class vectorClass;
}
