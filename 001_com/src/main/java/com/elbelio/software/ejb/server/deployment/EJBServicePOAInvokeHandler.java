/*
 * Forwards calls on the EJB deployment service interface to an InvocationTarget by reflection, so
 * a CORBA servant can pass each request on to whatever object that target wraps. Each table-based
 * operation has an instance form that hands the stored target to a static form. The static form
 * packs the arguments into an Object array, boxing primitives, and invokes one Method taken from a
 * static table that is built once when the class initializes. Results are cast back and unboxed; a
 * RemoteException raised by the target is rethrown as is, and any other raised exception becomes a
 * CORBA UNKNOWN. Property, listener, ping and uptime calls go instead to static helpers of sibling
 * handler classes, using the same target.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.service.ConfigService;
import com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler;
import com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler;
import com.elbelio.software.ejb.service.ServicePOAInvokeHandler;
import com.elbelio.software.ejb.tools.CommandInfo;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answers the operations of EJBServicePOA through the target. The index each static method reads
 * must match the position of its entry in initMethodPointers, so adding, removing or reordering an
 * entry there means renumbering the matching callers here.
 */
public class EJBServicePOAInvokeHandler extends EJBServicePOA
{
  /**
   * Shared by all instances and filled once by the static initializer at the end of the class. It
   * holds 43 reflected EJBService methods at indices 0 to 42. Each static forwarding method reads
   * one fixed slot from it, with no bounds or null check of its own.
   */
  private static Method _MethodPtrs[];
  /**
   * The per-instance receiver of every table-based call and of the sibling-handler calls. The
   * constructor sets it, and target(InvocationTarget) can replace it later. If it is null, each
   * table-based call fails with NullPointerException when target.invoke runs.
   */
  private InvocationTarget _target;

  /**
   * No method lookup happens here, because the table is already built when the class is
   * initialized, and that happens before any constructor runs.
   */
  public EJBServicePOAInvokeHandler(InvocationTarget target)
  {
    // Runs the EJBServicePOA no-argument constructor before the target is stored.
    super();
    this._target = target;
  }

  /**
   * Reads _target once and passes it to the static form below, so a concurrent
   * target(InvocationTarget) call cannot change the receiver partway through this call.
   */
  public boolean isLocal(CommandInfo info)
    throws RemoteException
  {
    // The fully qualified name resolves to this class's own static isLocal, which is chosen over
    // this method by its leading InvocationTarget parameter.
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.isLocal(_target, info);
  }

  /**
   * Takes the target explicitly, so code that holds only an InvocationTarget can make this call
   * without an instance, the same way this class calls the static helpers of the other handlers.
   * Slot 39 holds isLocal(CommandInfo), so args carries exactly the one CommandInfo.
   */
  public static boolean isLocal(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    // Only InvocationTargetException is caught here. Any other exception that target.invoke
    // throws, including a RemoteException of its own, propagates exactly as it was thrown.
    try
    {
      // target.invoke returns a plain Object, so the cast to Boolean followed by booleanValue()
      // turns it back into the primitive that the interface declares.
      Boolean _retVal = (Boolean)target.invoke(_MethodPtrs[39], args);
      return _retVal.booleanValue();
    } catch(InvocationTargetException ex) {
      // InvocationTargetException wraps whatever the reflected method itself threw, and
      // getTargetException() unwraps it so that the real failure, not the reflection wrapper,
      // decides what the caller sees.
      Throwable t = ex.getTargetException();
      // A RemoteException is rethrown unchanged because it is the only checked exception this
      // method declares. Every other throwable, checked or unchecked, is converted into something
      // that fits that signature.
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        // org.omg.CORBA.UNKNOWN is an unchecked CORBA system exception, so it can leave a method
        // that declares only RemoteException. Only the message text of the original throwable goes
        // into it, not its type or its stack trace.
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Delegates to the static form with this instance's target, like every table-based instance
   * method in the class.
   */
  public AppClientContainerService getAppClientContainerService()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getAppClientContainerService(_target);
  }

  /**
   * Slot 4 is the parameterless getAppClientContainerService, so a zero-length args array is
   * passed rather than null. The result is only cast, so a null returned by the target reaches the
   * caller as null.
   */
  public static AppClientContainerService getAppClientContainerService(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      AppClientContainerService _retVal = (AppClientContainerService)target.invoke(_MethodPtrs[4], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The parameterless overload; the CommandInfo overload further down reaches a different table
   * entry.
   */
  public String getName()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getName(_target);
  }

  /**
   * Uses slot 10, the parameterless getName. Its one-argument overload below uses slot 19, so the
   * two overloads differ only in the index and in the args length, 0 against 1.
   */
  public static String getName(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[10], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The same name as the method above, but it is routed through a separate table entry because the
   * reflected lookup also matched the CommandInfo parameter.
   */
  public String getName(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getName(_target, info);
  }

  /**
   * Slot 19 is getName(CommandInfo). args is built to match that entry's single CommandInfo
   * parameter, in count and in position.
   */
  public static String getName(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[19], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards with no arguments; the CommandInfo overload near clearPool uses a different slot.
   */
  public DBInfo getDBInfo()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getDBInfo(_target);
  }

  /**
   * Slot 9, the parameterless getDBInfo. The overload that takes a CommandInfo, further down, uses
   * slot 37.
   */
  public static DBInfo getDBInfo(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      DBInfo _retVal = (DBInfo)target.invoke(_MethodPtrs[9], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns whatever service object the target supplies, unchanged apart from the cast.
   */
  public HttpWebService getHttpService()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getHttpService(_target);
  }

  /**
   * Slot 2. The result is cast to HttpWebService, so an object of any other type coming back from
   * the target fails here with ClassCastException instead of later at the caller.
   */
  public static HttpWebService getHttpService(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      HttpWebService _retVal = (HttpWebService)target.invoke(_MethodPtrs[2], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The parameterless form is not routed through this class's table. It goes to the static
   * getSecurityService of EJBAppClientServicePOAInvokeHandler with the same target, while the
   * CommandInfo overload below uses slot 42.
   */
  public SecurityService getSecurityService()
    throws RemoteException
  {
    return EJBAppClientServicePOAInvokeHandler.getSecurityService(_target);
  }

  /**
   * The only getSecurityService form that uses this class's own table.
   */
  public SecurityService getSecurityService(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getSecurityService(_target, info);
  }

  /**
   * Slot 42 is the last table entry, getSecurityService(CommandInfo). Adding a new entry after it
   * would give the new entry index 43.
   */
  public static SecurityService getSecurityService(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      SecurityService _retVal = (SecurityService)target.invoke(_MethodPtrs[42], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Passes its three arguments on in declaration order, with the target placed in front of them.
   */
  public String[] getEjbDestinationReferences(ConnectorDescriptor connectorDesc, String jndiName, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getEjbDestinationReferences(_target, connectorDesc, jndiName, info);
  }

  /**
   * Slot 21 expects ConnectorDescriptor, String and CommandInfo in that order. args fills
   * positions 0 to 2 in the same order as this method's parameters, and the result is cast to a
   * String array.
   */
  public static String[] getEjbDestinationReferences(InvocationTarget target, ConnectorDescriptor connectorDesc, String jndiName, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = connectorDesc;
    args[1] = jndiName;
    args[2] = info;
    try
    {
      String _retVal[] = (String[])target.invoke(_MethodPtrs[21], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The overload without CommandInfo, routed through its own table entry.
   */
  public String[] getEjbDestinationReferences(ConnectorDescriptor connectorDesc, String jndiName)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getEjbDestinationReferences(_target, connectorDesc, jndiName);
  }

  /**
   * Slot 31 is the two-parameter getEjbDestinationReferences, so args has length 2: the
   * descriptor, then the JNDI name.
   */
  public static String[] getEjbDestinationReferences(InvocationTarget target, ConnectorDescriptor connectorDesc, String jndiName)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = connectorDesc;
    args[1] = jndiName;
    try
    {
      String _retVal[] = (String[])target.invoke(_MethodPtrs[31], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Only a CommandInfo form exists for this operation in the table.
   */
  public ServerEnv getServerEnv(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getServerEnv(_target, info);
  }

  /**
   * Slot 26, getServerEnv(CommandInfo). One argument is passed and the result is only cast.
   */
  public static ServerEnv getServerEnv(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      ServerEnv _retVal = (ServerEnv)target.invoke(_MethodPtrs[26], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns the target's config service.
   */
  public ConfigService getConfigService()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getConfigService(_target);
  }

  /**
   * Slot 0, the first table entry, getConfigService with no parameters.
   */
  public static ConfigService getConfigService(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      ConfigService _retVal = (ConfigService)target.invoke(_MethodPtrs[0], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards with no arguments and returns the target's answer as a primitive.
   */
  public boolean isDynamicStubLoading()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.isDynamicStubLoading(_target);
  }

  /**
   * Slot 5. As in isLocal, the returned Boolean is unboxed before it is returned, so the interface
   * still sees a primitive boolean.
   */
  public static boolean isDynamicStubLoading(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      Boolean _retVal = (Boolean)target.invoke(_MethodPtrs[5], args);
      return _retVal.booleanValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns the path string the target reports.
   */
  public String getContainerPath()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getContainerPath(_target);
  }

  /**
   * Slot 3, getContainerPath with no parameters. The String result is cast and returned as is.
   */
  public static String getContainerPath(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[3], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The CommandInfo overload; the parameterless overload below reaches a different slot.
   */
  public JarService getJarService(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getJarService(_target, info);
  }

  /**
   * Slot 11 is getJarService(CommandInfo), while the parameterless form below uses slot 1, so the
   * two overloads are told apart by index, not by name.
   */
  public static JarService getJarService(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      JarService _retVal = (JarService)target.invoke(_MethodPtrs[11], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the parameterless variant.
   */
  public JarService getJarService()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getJarService(_target);
  }

  /**
   * Slot 1, the parameterless getJarService.
   */
  public static JarService getJarService(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      JarService _retVal = (JarService)target.invoke(_MethodPtrs[1], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Passes the whole appName array on as one argument.
   */
  public String listTrn(String appName[], CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.listTrn(_target, appName, info);
  }

  /**
   * Slot 12 was looked up with the JVM name of String[] as its first parameter type, so the
   * appName array goes into args as a single element and is not spread out. For example, appName
   * of {"a","b"} still gives args of length 2: the array, then info.
   */
  public static String listTrn(InvocationTarget target, String appName[], CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = appName;
    args[1] = info;
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[12], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns the target's lock service.
   */
  public LockService getLockService()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getLockService(_target);
  }

  /**
   * Slot 6, getLockService with no parameters.
   */
  public static LockService getLockService(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      LockService _retVal = (LockService)target.invoke(_MethodPtrs[6], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The CommandInfo overload; the parameterless one below reaches slot 7.
   */
  public int getContainerVersion(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getContainerVersion(_target, info);
  }

  /**
   * Slot 25. The Integer result is unboxed with intValue(). The parameterless overload below reads
   * slot 7 instead.
   */
  public static int getContainerVersion(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      Integer _retVal = (Integer)target.invoke(_MethodPtrs[25], args);
      return _retVal.intValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the parameterless form.
   */
  public int getContainerVersion()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getContainerVersion(_target);
  }

  /**
   * Slot 7. The Integer result is unboxed the same way as in the overload above.
   */
  public static int getContainerVersion(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      Integer _retVal = (Integer)target.invoke(_MethodPtrs[7], args);
      return _retVal.intValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns the applications path the target reports.
   */
  public String getAppsPath()
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getAppsPath(_target);
  }

  /**
   * Slot 8, getAppsPath with no parameters.
   */
  public static String getAppsPath(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[8], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Two int parameters are boxed in the static form below.
   */
  public EJBApplication[] findAll(int sort, int kind)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.findAll(_target, sort, kind);
  }

  /**
   * Slot 13 was looked up with two int parameter types, but args can hold only objects, so sort
   * and kind are boxed as Integer. For findAll(2, 1), args is {Integer 2, Integer 1}. The
   * one-argument and three-argument overloads use slots 15 and 16.
   */
  public static EJBApplication[] findAll(InvocationTarget target, int sort, int kind)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = new Integer(sort);
    args[1] = new Integer(kind);
    try
    {
      EJBApplication _retVal[] = (EJBApplication[])target.invoke(_MethodPtrs[13], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The one-int overload of findAll.
   */
  public EJBApplication[] findAll(int sort)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.findAll(_target, sort);
  }

  /**
   * Slot 15, findAll with a single int parameter. args holds just the boxed sort value.
   */
  public static EJBApplication[] findAll(InvocationTarget target, int sort)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = new Integer(sort);
    try
    {
      EJBApplication _retVal[] = (EJBApplication[])target.invoke(_MethodPtrs[15], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The overload that adds a CommandInfo after the two ints.
   */
  public EJBApplication[] findAll(int sort, int kind, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.findAll(_target, sort, kind, info);
  }

  /**
   * Slot 16. The CommandInfo goes last, after the two boxed ints, matching the parameter order of
   * that entry; for findAll(2, 1, info), args is {Integer 2, Integer 1, info}.
   */
  public static EJBApplication[] findAll(InvocationTarget target, int sort, int kind, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = new Integer(sort);
    args[1] = new Integer(kind);
    args[2] = info;
    try
    {
      EJBApplication _retVal[] = (EJBApplication[])target.invoke(_MethodPtrs[16], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Passes the name and the version bounds on in their declared order.
   */
  public EJBApplication find(String appName, int fromVersion, int toVersion)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.find(_target, appName, fromVersion, toVersion);
  }

  /**
   * Slot 17 takes String, int, int. fromVersion and toVersion are boxed into positions 1 and 2 in
   * that order, so swapping the two assignments here would swap the bounds the target receives.
   */
  public static EJBApplication find(InvocationTarget target, String appName, int fromVersion, int toVersion)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = appName;
    args[1] = new Integer(fromVersion);
    args[2] = new Integer(toVersion);
    try
    {
      EJBApplication _retVal = (EJBApplication)target.invoke(_MethodPtrs[17], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The same lookup as above with a CommandInfo added.
   */
  public EJBApplication find(String appName, int fromVersion, int toVersion, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.find(_target, appName, fromVersion, toVersion, info);
  }

  /**
   * Slot 18 matches the slot 17 parameter list with CommandInfo added as a fourth parameter, so
   * args has length 4.
   */
  public static EJBApplication find(InvocationTarget target, String appName, int fromVersion, int toVersion, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[4];
    args[0] = appName;
    args[1] = new Integer(fromVersion);
    args[2] = new Integer(toVersion);
    args[3] = info;
    try
    {
      EJBApplication _retVal = (EJBApplication)target.invoke(_MethodPtrs[18], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The two-parameter find, by name and port.
   */
  public EJBApplication find(String name, int port)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.find(_target, name, port);
  }

  /**
   * Slot 34, find(String, int). It shares its name and first two parameter types with slot 17, so
   * only the parameter count and the index keep the two lookups apart.
   */
  public static EJBApplication find(InvocationTarget target, String name, int port)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = name;
    args[1] = new Integer(port);
    try
    {
      EJBApplication _retVal = (EJBApplication)target.invoke(_MethodPtrs[34], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards an EarDescriptor together with the command info.
   */
  public EJBApplication createJ2eeApplication(EarDescriptor earDesc, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.createJ2eeApplication(_target, earDesc, info);
  }

  /**
   * Slot 33 is the only entry whose parameter types include EarDescriptor, which is loaded through
   * the earDescriptorClass cache.
   */
  public static EJBApplication createJ2eeApplication(InvocationTarget target, EarDescriptor earDesc, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = earDesc;
    args[1] = info;
    try
    {
      EJBApplication _retVal = (EJBApplication)target.invoke(_MethodPtrs[33], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The CommandInfo overload of getDBInfo.
   */
  public DBInfo getDBInfo(CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.getDBInfo(_target, info);
  }

  /**
   * Slot 37. Unlike the parameterless getDBInfo at slot 9, args here holds one CommandInfo.
   */
  public static DBInfo getDBInfo(InvocationTarget target, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = info;
    try
    {
      DBInfo _retVal = (DBInfo)target.invoke(_MethodPtrs[37], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Passes six arguments on in declaration order and returns the int the target reports.
   */
  public int clearPool(String poolName, String ejbJarName, int isVersion, String appName, int appVersion, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.clearPool(_target, poolName, ejbJarName, isVersion, appName, appVersion, info);
  }

  /**
   * Slot 38 has the longest parameter list: String, String, int, String, int, CommandInfo.
   * isVersion and appVersion are boxed into positions 2 and 4, and the Integer result is unboxed.
   * For example, clearPool(p, j, 1, a, 3, info) builds args {p, j, Integer 1, a, Integer 3, info}.
   */
  public static int clearPool(InvocationTarget target, String poolName, String ejbJarName, int isVersion, String appName, int appVersion, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[6];
    args[0] = poolName;
    args[1] = ejbJarName;
    args[2] = new Integer(isVersion);
    args[3] = appName;
    args[4] = new Integer(appVersion);
    args[5] = info;
    try
    {
      Integer _retVal = (Integer)target.invoke(_MethodPtrs[38], args);
      return _retVal.intValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the pool and jar names, a version int and the command info.
   */
  public String listPool(String poolName, String ejbJarName, int isVersion, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.listPool(_target, poolName, ejbJarName, isVersion, info);
  }

  /**
   * Slot 36 takes String, String, int, CommandInfo. isVersion is boxed at position 2, and the
   * String result is cast and returned.
   */
  public static String listPool(InvocationTarget target, String poolName, String ejbJarName, int isVersion, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[4];
    args[0] = poolName;
    args[1] = ejbJarName;
    args[2] = new Integer(isVersion);
    args[3] = info;
    try
    {
      String _retVal = (String)target.invoke(_MethodPtrs[36], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * A void operation; the static form below discards the invoke result.
   */
  public void suspendPool(String poolName, String ejbJarName, CommandInfo info)
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.suspendPool(_target, poolName, ejbJarName, info);
  }

  /**
   * Slot 22. Nothing is returned, so the value from target.invoke is ignored and only failures
   * matter; they are translated the same way as in the value-returning methods.
   */
  public static void suspendPool(InvocationTarget target, String poolName, String ejbJarName, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = poolName;
    args[1] = ejbJarName;
    args[2] = info;
    try
    {
      // The result of invoke is dropped deliberately because the interface method returns void.
      target.invoke(_MethodPtrs[22], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the thread id array together with the command info.
   */
  public void stopThread(String id[], CommandInfo info)
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.stopThread(_target, id, info);
  }

  /**
   * Slot 35 takes String[] and CommandInfo. The id array travels as one element at position 0.
   */
  public static void stopThread(InvocationTarget target, String id[], CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = id;
    args[1] = info;
    try
    {
      target.invoke(_MethodPtrs[35], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The overload without CommandInfo, reaching its own table entry.
   */
  public void stopThread(String id[])
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.stopThread(_target, id);
  }

  /**
   * Slot 30, the overload with only a String[] parameter. args has a single element holding the
   * whole array, so for id of {"t1","t2"}, args.length is 1.
   */
  public static void stopThread(InvocationTarget target, String id[])
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = id;
    try
    {
      target.invoke(_MethodPtrs[30], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the force flag as an int.
   */
  public void shutdown(int force)
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.shutdown(_target, force);
  }

  /**
   * Slot 32 takes one int, so force is boxed into an Integer before the call.
   */
  public static void shutdown(InvocationTarget target, int force)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = new Integer(force);
    try
    {
      target.invoke(_MethodPtrs[32], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The parameterless shutdown, distinct from the int overload above.
   */
  public void shutdown()
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.shutdown(_target);
  }

  /**
   * Slot 23, shutdown with no parameters. A zero-length args array is passed.
   */
  public static void shutdown(InvocationTarget target)
    throws RemoteException
  {
    Object args[] = new Object[0];
    try
    {
      target.invoke(_MethodPtrs[23], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards a boolean and an int, both boxed in the static form.
   */
  public Object[] listThread(boolean showClient, int index)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.listThread(_target, showClient, index);
  }

  /**
   * Slot 20 takes boolean and int, so showClient is boxed as a Boolean and index as an Integer.
   * The result is cast to Object[] without any check on its elements.
   */
  public static Object[] listThread(InvocationTarget target, boolean showClient, int index)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = new Boolean(showClient);
    args[1] = new Integer(index);
    try
    {
      Object _retVal[] = (Object[])target.invoke(_MethodPtrs[20], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The same as above with a CommandInfo added.
   */
  public Object[] listThread(boolean showClient, int index, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.listThread(_target, showClient, index, info);
  }

  /**
   * Slot 40 places the CommandInfo after the same two boxed values, matching that entry's three
   * parameters.
   */
  public static Object[] listThread(InvocationTarget target, boolean showClient, int index, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = new Boolean(showClient);
    args[1] = new Integer(index);
    args[2] = info;
    try
    {
      Object _retVal[] = (Object[])target.invoke(_MethodPtrs[40], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the pool name, a timeout and the command info.
   */
  public ArrayList scrubPoolScrubber(String poolName, int timeout, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.scrubPoolScrubber(_target, poolName, timeout, info);
  }

  /**
   * Slot 28. timeout is boxed at position 1, and the result is cast to the raw ArrayList type, so
   * its element type is not checked here.
   */
  public static ArrayList scrubPoolScrubber(InvocationTarget target, String poolName, int timeout, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = poolName;
    args[1] = new Integer(timeout);
    args[2] = info;
    try
    {
      ArrayList _retVal = (ArrayList)target.invoke(_MethodPtrs[28], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Forwards the pool name, a flag and the command info.
   */
  public ArrayList listPoolScrubber(String poolName, boolean toUsePool, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.listPoolScrubber(_target, poolName, toUsePool, info);
  }

  /**
   * Slot 29. toUsePool is boxed as a Boolean at position 1, between the pool name and the
   * CommandInfo.
   */
  public static ArrayList listPoolScrubber(InvocationTarget target, String poolName, boolean toUsePool, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = poolName;
    args[1] = new Boolean(toUsePool);
    args[2] = info;
    try
    {
      ArrayList _retVal = (ArrayList)target.invoke(_MethodPtrs[29], args);
      return _retVal;
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Counterpart of suspendPool, with the same three arguments.
   */
  public void resumePool(String poolName, String ejbJarName, CommandInfo info)
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.resumePool(_target, poolName, ejbJarName, info);
  }

  /**
   * Slot 41. This is a void call with the same argument layout as suspendPool at slot 22, so
   * mixing up the two indexes would run the opposite operation.
   */
  public static void resumePool(InvocationTarget target, String poolName, String ejbJarName, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = poolName;
    args[1] = ejbJarName;
    args[2] = info;
    try
    {
      target.invoke(_MethodPtrs[41], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * Returns the target's boolean answer for the given timeout.
   */
  public boolean awaitServerInitialization(int timeout)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.awaitServerInitialization(_target, timeout);
  }

  /**
   * Slot 14. The timeout goes on in boxed form; how it is interpreted is up to the target, and the
   * returned Boolean is unboxed.
   */
  public static boolean awaitServerInitialization(InvocationTarget target, int timeout)
    throws RemoteException
  {
    Object args[] = new Object[1];
    args[0] = new Integer(timeout);
    try
    {
      Boolean _retVal = (Boolean)target.invoke(_MethodPtrs[14], args);
      return _retVal.booleanValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The CommandInfo overload, reaching slot 27.
   */
  public boolean awaitServerInitialization(int timeout, CommandInfo info)
    throws RemoteException
  {
    return com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.awaitServerInitialization(_target, timeout, info);
  }

  /**
   * Slot 27 takes int then CommandInfo, so the boxed timeout is at position 0 and info at position
   * 1.
   */
  public static boolean awaitServerInitialization(InvocationTarget target, int timeout, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[2];
    args[0] = new Integer(timeout);
    args[1] = info;
    try
    {
      Boolean _retVal = (Boolean)target.invoke(_MethodPtrs[27], args);
      return _retVal.booleanValue();
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * A void operation forwarding the pool name, a timeout and the command info.
   */
  public void closePoolScrubber(String poolName, int timeout, CommandInfo info)
    throws RemoteException
  {
    com.elbelio.software.ejb.server.deployment.EJBServicePOAInvokeHandler.closePoolScrubber(_target, poolName, timeout, info);
  }

  /**
   * Slot 24. timeout is boxed at position 1, and the invoke result is discarded.
   */
  public static void closePoolScrubber(InvocationTarget target, String poolName, int timeout, CommandInfo info)
    throws RemoteException
  {
    Object args[] = new Object[3];
    args[0] = poolName;
    args[1] = new Integer(timeout);
    args[2] = info;
    try
    {
      target.invoke(_MethodPtrs[24], args);
    } catch(InvocationTargetException ex) {
      Throwable t = ex.getTargetException();
      if (t instanceof RemoteException) {
        throw (RemoteException)t;
      } else {
        throw new org.omg.CORBA.UNKNOWN(t.getMessage()); 
      }
    }
  }

  /**
   * The property accessors are not in this class's table. They go to the static helpers of
   * RemotePropertiesPOAInvokeHandler with this instance's target, so their reflection setup and
   * error translation live in that class.
   */
  public HashMap getProperties()
    throws RemoteException
  {
    return RemotePropertiesPOAInvokeHandler.getProperties(_target);
  }

  /**
   * Looks up a single key through the same sibling helper class.
   */
  public Object getProperty(String key)
    throws RemoteException
  {
    return RemotePropertiesPOAInvokeHandler.getProperty(_target, key);
  }

  /**
   * Hands the whole map to the sibling helper together with the target.
   */
  public void setProperties(HashMap properties_val)
    throws RemoteException
  {
    RemotePropertiesPOAInvokeHandler.setProperties(_target, properties_val);
  }

  /**
   * Sets one key and value through the sibling helper.
   */
  public void setProperty(String key, Object value)
    throws RemoteException
  {
    RemotePropertiesPOAInvokeHandler.setProperty(_target, key, value);
  }

  /**
   * Service change listeners are registered through RemoteServicePOAInvokeHandler, not the
   * properties handler. The named and unnamed forms map to separate overloads there.
   */
  public void addServiceChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, name, listener);
  }

  /**
   * The named removal goes to the same helper class as the named add above.
   */
  public void removeServiceChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, name, listener);
  }

  /**
   * The unnamed add uses the RemoteServicePOAInvokeHandler overload without a name.
   */
  public void addServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, listener);
  }

  /**
   * The unnamed removal mirrors the unnamed add.
   */
  public void removeServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, listener);
  }

  /**
   * Property change listeners, unlike the service change listeners above, go through
   * RemotePropertiesPOAInvokeHandler.
   */
  public void addPropertyChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(_target, name, listener);
  }

  /**
   * Removal goes through the same properties helper as the add above.
   */
  public void removePropertyChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)
    throws RemoteException
  {
    RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(_target, name, listener);
  }

  /**
   * Liveness and timing calls go to ServicePOAInvokeHandler with the same target.
   */
  public long ping()
    throws RemoteException
  {
    return ServicePOAInvokeHandler.ping(_target);
  }

  /**
   * Returns the uptime value reported through the ServicePOAInvokeHandler helper.
   */
  public double uptime()
    throws RemoteException
  {
    return ServicePOAInvokeHandler.uptime(_target);
  }

  /**
   * Exposes the current receiver.
   */
  public InvocationTarget target()
  {
    return this._target;
  }

  /**
   * Replaces the receiver. Calls that start after this use the new target, while calls already
   * running keep the target they read at their start.
   */
  public void target(InvocationTarget _target)
  {
    this._target = _target;
  }

  /**
   * Class caches used while building the table. Each starts null and is filled on first use by the
   * conditional expressions in initMethodPointers, so each class is loaded once even though it
   * appears in many entries.
   */
  static Class ejbServiceClass = null;
  static Class commandInfoClass = null;
  static Class stringClass = null;
  static Class connectorDescriptorClass = null;
  static Class earDescriptorClass = null;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so that lookups can be
   * written inline as expressions. That is an Error rather than an Exception, so the catch block
   * in initMethodPointers does not catch it, and it leaves the static initializer as it is.
   */
  static Class loadClass(String className)
  {
    try
    {
      // Class.forName with one argument loads through the class loader that defined this class.
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // The position of each entry is the index used with _MethodPtrs in the methods above.
  private static void initMethodPointers()
  {
    // Any exception from a lookup lands in the catch below, for example NoSuchMethodException when
    // EJBService does not itself declare a method with exactly the listed parameter types.
    try
    {
      // getDeclaredMethod matches only methods declared directly on the class, comparing parameter
      // types exactly, so an int parameter must be given as Integer.TYPE and not Integer.class,
      // and (Class[])null asks for no parameters. String[] is named in its JVM form through
      // Class.forName directly, so a failure there is a checked exception caught below, unlike the
      // loadClass calls.
      _MethodPtrs = (new Method[] {
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getConfigService", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getJarService", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getHttpService", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getContainerPath", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getAppClientContainerService", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("isDynamicStubLoading", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getLockService", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getContainerVersion", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getAppsPath", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getDBInfo", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getName", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getJarService", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("listTrn", new Class[] {
          Class.forName("[Ljava.lang.String;")
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("findAll", new Class[] {
          Integer.TYPE
          , 
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("awaitServerInitialization", new Class[] {
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("findAll", new Class[] {
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("findAll", new Class[] {
          Integer.TYPE
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("find", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("find", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getName", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("listThread", new Class[] {
          Boolean.TYPE
          , 
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getEjbDestinationReferences", new Class[] {
          (connectorDescriptorClass != null ? connectorDescriptorClass : (connectorDescriptorClass = loadClass("com.elbelio.software.ejb.deployment.ConnectorDescriptor")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("suspendPool", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("shutdown", (Class[])null)
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("closePoolScrubber", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getContainerVersion", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getServerEnv", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("awaitServerInitialization", new Class[] {
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("scrubPoolScrubber", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("listPoolScrubber", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Boolean.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("stopThread", new Class[] {
          Class.forName("[Ljava.lang.String;")}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getEjbDestinationReferences", new Class[] {
          (connectorDescriptorClass != null ? connectorDescriptorClass : (connectorDescriptorClass = loadClass("com.elbelio.software.ejb.deployment.ConnectorDescriptor")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("shutdown", new Class[] {
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("createJ2eeApplication", new Class[] {
          (earDescriptorClass != null ? earDescriptorClass : (earDescriptorClass = loadClass("com.elbelio.software.ejb.server.deployment.EarDescriptor")))
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("find", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("stopThread", new Class[] {
          Class.forName("[Ljava.lang.String;")
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("listPool", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getDBInfo", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("clearPool", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("isLocal", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("listThread", new Class[] {
          Boolean.TYPE
          , 
          Integer.TYPE
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("resumePool", new Class[] {
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
          , 
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )
        , 
        (java.lang.reflect.Method)(ejbServiceClass != null ? ejbServiceClass : (ejbServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBService"))).getDeclaredMethod("getSecurityService", new Class[] {
          (commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo")))}
        )});
    }
    catch(Exception e)
    {
      // The exception is rethrown as an Error that carries only its message. Because it is an
      // Error thrown from class initialization, it propagates without being wrapped, the class is
      // left unusable, and later attempts to use it fail with NoClassDefFoundError.
      throw new Error(e.getMessage());
    }
  }

  /**
   * Runs once, during class initialization, before any constructor or static method of this class
   * executes, so each forwarding method can index _MethodPtrs without a null check.
   */
  static
  {
    // Must stay below the declarations of the class cache fields. Java runs static initializers in
    // textual order, so if this block came first, the explicit null initializers would run
    // afterwards and clear the caches filled during the lookups.
    initMethodPointers();
  }

}
