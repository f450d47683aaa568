/*
 * Adapts a CORBA servant skeleton to an InvocationTarget. Each ConfigService operation either
 * packs its arguments into an Object array and calls the target reflectively through a cached
 * Method, or hands the target to a static helper of a sibling handler class; the property,
 * service-listener, ping and uptime operations take the second route. The static initializer fills
 * methodPointers once at class load, so every reflective helper depends on that table and its
 * fixed index order. Instance methods forward to the helpers with the current target, which
 * target(InvocationTarget) can swap at any time. Failures inside the target come back unwrapped: a
 * RemoteException is rethrown as is, and anything else becomes CORBA UNKNOWN.
 */
package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import org.omg.CORBA.UNKNOWN;

public class ConfigServicePOAInvokeHandler extends ConfigServicePOA {
  /**
   * Receives every call; instance methods read this field on each call, so replacing it redirects
   * all later calls.
   */
  private InvocationTarget target;
  /**
   * Reflective handles into ConfigService in the order built by initMethodPointers: 0
   * getConfigProperties, 1 getSystemProperties, 2 getConfigProperty, 3 setConfigProperties, 4
   * getSystemProperty, 5 setConfigProperty, 6 setSystemProperty. Each static helper hard-codes its
   * index, so reordering the array breaks them.
   */
  private static Method[] methodPointers;
  /**
   * Lazily cached Class objects, filled the first time initMethodPointers needs them and reused
   * for every later parameter list.
   */
  static Class serviceClass;
  static Class stringClass;
  static Class propertiesClass;

  public ConfigServicePOAInvokeHandler(InvocationTarget target) {
    this.target = target;
  }

  public void addPropertyChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    // Delegates with this handler's target to the properties handler's static helper, so this
    // class keeps no listener state of its own.
    RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(target, s, remotepropertychangelistener);
  }

  public void addServiceChangeListener(RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(target, remotepropertychangelistener);
  }

  public void addServiceChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(target, s, remotepropertychangelistener);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so class initialization fails
   * instead of going on with a null Class.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  public Properties getConfigProperties()
    throws RemoteException {
    return getConfigProperties(target);
  }

  public static Properties getConfigProperties(InvocationTarget invocationtarget)
    throws RemoteException {
    // The target method takes no arguments, but invoke still needs an array, so an empty one is
    // passed.
    Object args[] =  {
    };
    try {
      // Index 0 is getConfigProperties; the result is cast to Properties, so a target returning
      // another type raises ClassCastException here.
      return (Properties)invocationtarget.invoke(methodPointers[0], args);
    }
    catch (InvocationTargetException invocationtargetexception) {
      // InvocationTargetException wraps the exception thrown by the target itself; unwrapping it
      // lets callers see the real cause.
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      // Any non-remote failure, checked or not, becomes CORBA UNKNOWN carrying only the message;
      // the original exception object is not attached.
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public static String getConfigProperty(InvocationTarget invocationtarget, String s)
    throws RemoteException {
    Object args[] =  {
      s
    };
    try {
      // Index 2 is getConfigProperty(String); the key travels as the only element of args.
      return (String)invocationtarget.invoke(methodPointers[2], args);
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public String getConfigProperty(String s)
    throws RemoteException {
    return getConfigProperty(target, s);
  }

  public HashMap getProperties()
    throws RemoteException {
    return RemotePropertiesPOAInvokeHandler.getProperties(target);
  }

  public Object getProperty(String s)
    throws RemoteException {
    return RemotePropertiesPOAInvokeHandler.getProperty(target, s);
  }

  public Properties getSystemProperties()
    throws RemoteException {
    return getSystemProperties(target);
  }

  public static Properties getSystemProperties(InvocationTarget invocationtarget)
    throws RemoteException {
    Object args[] =  {
    };
    try {
      // Index 1 is getSystemProperties; target exceptions are handled the same way as in
      // getConfigProperties.
      return (Properties)invocationtarget.invoke(methodPointers[1], args);
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public static String getSystemProperty(InvocationTarget invocationtarget, String s)
    throws RemoteException {
    Object args[] =  {
      s
    };
    try {
      // Index 4 is getSystemProperty(String), not 3, because the table interleaves getters and
      // setters.
      return (String)invocationtarget.invoke(methodPointers[4], args);
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public String getSystemProperty(String s)
    throws RemoteException {
    return getSystemProperty(target, s);
  }

  private static void initMethodPointers()  {
    try {
      // getDeclaredMethod matches exact parameter types, so the flag parameters use Boolean.TYPE
      // (primitive boolean), not Boolean. If ConfigService changes a signature, this throws
      // NoSuchMethodException.
      methodPointers =  new Method[]{
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("getConfigProperties", new Class[0]),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("getSystemProperties", new Class[0]),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("getConfigProperty",  new Class[] {
        (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
      }),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("setConfigProperties",  new Class[] {
        (propertiesClass != null ? propertiesClass : (propertiesClass = loadClass("java.util.Properties"))), Boolean.TYPE
      }),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("getSystemProperty",  new Class[] {
        (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
      }),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("setConfigProperty",  new Class[] {
        (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Boolean.TYPE
      }),
      (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.ConfigService"))).getDeclaredMethod("setSystemProperty",  new Class[] {
        (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
      })
      };
      return;
    }
    catch (Exception exception) {
      // Any lookup failure becomes an Error thrown out of the static initializer, so the class
      // fails to initialize rather than running with a null table.
      throw new Error(exception.getMessage());
    }
  }

  public long ping()
    throws RemoteException {
    return ServicePOAInvokeHandler.ping(target);
  }

  public void removePropertyChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(target, s, remotepropertychangelistener);
  }

  public void removeServiceChangeListener(RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(target, remotepropertychangelistener);
  }

  public void removeServiceChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
    throws RemoteException {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(target, s, remotepropertychangelistener);
  }

  public static void setConfigProperties(InvocationTarget invocationtarget, Properties properties, boolean flag)
    throws RemoteException {
    // The flag is boxed because invoke takes Object[]; reflection unboxes it back to the primitive
    // boolean parameter.
    Object args[] =  {
      properties, new Boolean(flag)
    };
    try {
      // Index 3 is setConfigProperties(Properties, boolean); the void method's null result is
      // ignored.
      invocationtarget.invoke(methodPointers[3], args);
      return;
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public void setConfigProperties(Properties properties, boolean flag)
    throws RemoteException {
    setConfigProperties(target, properties, flag);
  }

  public static void setConfigProperty(InvocationTarget invocationtarget, String s, String s1, boolean flag)
    throws RemoteException {
    Object args[] =  {
      s, s1, new Boolean(flag)
    };
    try {
      // Index 5 is setConfigProperty(String, String, boolean); the args order must match the
      // parameter order looked up in initMethodPointers.
      invocationtarget.invoke(methodPointers[5], args);
      return;
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public void setConfigProperty(String s, String s1, boolean flag)
    throws RemoteException {
    setConfigProperty(target, s, s1, flag);
  }

  public void setProperties(HashMap hashmap)
    throws RemoteException {
    RemotePropertiesPOAInvokeHandler.setProperties(target, hashmap);
  }

  public void setProperty(String s, Object obj)
    throws RemoteException {
    RemotePropertiesPOAInvokeHandler.setProperty(target, s, obj);
  }

  public static void setSystemProperty(InvocationTarget invocationtarget, String s, String s1)
    throws RemoteException {
    Object args[] =  {
      s, s1
    };
    try {
      // Index 6 is setSystemProperty(String, String).
      invocationtarget.invoke(methodPointers[6], args);
      return;
    }
    catch (InvocationTargetException invocationtargetexception) {
      Throwable throwable = invocationtargetexception.getTargetException();
      if (throwable instanceof RemoteException)
        throw (RemoteException)throwable;
      throw new UNKNOWN(throwable.getMessage());
    }
  }

  public void setSystemProperty(String s, String s1)
    throws RemoteException {
    setSystemProperty(target, s, s1);
  }

  public InvocationTarget target() {
    return target;
  }

  public void target(InvocationTarget invocationtarget) {
    target = invocationtarget;
  }

  public double uptime()
    throws RemoteException {
    return ServicePOAInvokeHandler.uptime(target);
  }

  static  {
    // Runs once when the class is initialized, before any static helper can read methodPointers.
    initMethodPointers();
  }
}
