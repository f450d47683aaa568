/*
 * Calls the HTTP web service operations on an InvocationTarget by reflection. A static initializer
 * builds a table of twelve Method objects once per class load. Each table operation has an
 * instance form that passes the stored target and a static form that takes the target, picks its
 * Method by a fixed index, invokes it with boxed arguments and unwraps InvocationTargetException.
 * Causes the operation declares are rethrown unchanged, and other causes become a CORBA UNKNOWN
 * carrying only the cause's message. Property, listener, ping and uptime calls go to shared
 * handler classes with the same target.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.service.RemotePropertiesPOAInvokeHandler;
import com.elbelio.software.ejb.service.RemotePropertyChangeListener;
import com.elbelio.software.ejb.service.RemoteServicePOAInvokeHandler;
import com.elbelio.software.ejb.service.ServicePOAInvokeHandler;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.omg.CORBA.UNKNOWN;

public class HttpWebServicePOAInvokeHandler extends HttpWebServicePOA {
  /**
   * Read on every instance call, so replacing it through target(InvocationTarget) sends all later
   * instance calls on this object to the new target.
   */
  private InvocationTarget _target;
  /**
   * Shared by all instances and filled once by initMethodPointers; every static helper below
   * indexes it directly, for example index 0 for getPort and index 11 for
   * startWebContainerService.
   */
  private static Method[] _MethodPtrs;
  
  static {
    // Runs during class initialization, before any static helper can read the table; if a lookup
    // fails, the Error escapes initialization and the class cannot be used afterwards.
    initMethodPointers();
  }
  
  public HttpWebServicePOAInvokeHandler(InvocationTarget target) {
    _target = target;
  }
  
  /**
   * Listener registration and removal, like property access, bypass the local table and pass this
   * object's target to the shared properties and service handlers.
   */
  public void addPropertyChangeListener(String name, RemotePropertyChangeListener listener) throws RemoteException {
    RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(_target, name, listener);
  }
  
  public void addServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, listener);
  }
  
  public void addServiceChangeListener(String name, RemotePropertyChangeListener listener) throws RemoteException {
    RemoteServicePOAInvokeHandler.addServiceChangeListener(_target, name, listener);
  }
  
  /**
   * Resolves a class with Class.forName. A missing class becomes NoClassDefFoundError, which is an
   * Error, so the catch of Exception in initMethodPointers does not wrap it and it leaves
   * initialization unchanged.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public String getDocumentDir() throws RemoteException {
    return getDocumentDir(_target);
  }
  
  public static String getDocumentDir(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 4 is getDocumentDir; the result is cast to String, so a result of another type fails
      // with ClassCastException.
      return (String)target.invoke(_MethodPtrs[4], args);
    } catch (InvocationTargetException e) {
      // getTargetException yields what the invoked method itself threw; RemoteException is
      // rethrown unchanged to keep the declared type, and any other cause, checked or not, becomes
      // UNKNOWN with only the cause's message, losing its type and stack.
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public InetAddress getHttpBindAddress() throws RemoteException {
    return getHttpBindAddress(_target);
  }
  
  public static InetAddress getHttpBindAddress(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 2 is getHttpBindAddress; unwrapping follows getDocumentDir.
      return (InetAddress)target.invoke(_MethodPtrs[2], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public int getPort() throws RemoteException {
    return getPort(_target);
  }
  
  public static int getPort(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 0 returns a boxed Integer; a null result would throw NullPointerException at
      // intValue, which the catch below does not handle.
      return ((Integer)target.invoke(_MethodPtrs[0], args)).intValue();
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public HashMap getProperties() throws RemoteException {
    return RemotePropertiesPOAInvokeHandler.getProperties(_target);
  }
  
  public Object getProperty(String name) throws RemoteException {
    return RemotePropertiesPOAInvokeHandler.getProperty(_target, name);
  }
  
  public ServletDeployer getServletDeployer() throws RemoteException {
    return getServletDeployer(_target);
  }
  
  public static ServletDeployer getServletDeployer(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 6 is getServletDeployer, with the same RemoteException-or-UNKNOWN unwrapping.
      return (ServletDeployer)target.invoke(_MethodPtrs[6], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public ServletReloader getServletReloader() throws RemoteException {
    return getServletReloader(_target);
  }
  
  public static ServletReloader getServletReloader(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 3 is getServletReloader, with the same unwrapping as the other getters.
      return (ServletReloader)target.invoke(_MethodPtrs[3], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  // The array order defines the indices used by the invoke methods of this class.
  private static void initMethodPointers() {
    // Table order: 0 getPort, 1 setPort(int), 2 getHttpBindAddress, 3 getServletReloader, 4
    // getDocumentDir, 5 setDocumentDir(String), 6 getServletDeployer, 7 stopHttpService, 8
    // stopWebContainerService, 9 isPermittedHostForHttpInternalService(InetAddress), 10
    // startHttpService, 11 startWebContainerService; inserting or reordering an entry shifts these
    // indices for every helper.
    try {
      // Each Class is loaded only when its cached field is still null and then stored there, so
      // the repeated lookups in this expression reuse the first load.
      _MethodPtrs = new Method[] { (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("getPort", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("setPort", new Class[] { Integer.TYPE }), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("getHttpBindAddress", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("getServletReloader", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("getDocumentDir", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("setDocumentDir", new Class[] { 
        class$java$lang$String == null ? (class$java$lang$String = HttpWebServicePOAInvokeHandler.loadClass("java.lang.String")) : class$java$lang$String }), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("getServletDeployer", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("stopHttpService", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("stopWebContainerService", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("isPermittedHostForHttpInternalService", new Class[] { 
        class$java$net$InetAddress == null ? (class$java$net$InetAddress = HttpWebServicePOAInvokeHandler.loadClass("java.net.InetAddress")) : class$java$net$InetAddress }), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("startHttpService", new Class[0]), (class$com$hitachi$software$ejb$http$HttpWebService == null ? HttpWebServicePOAInvokeHandler.class$com$hitachi$software$ejb$http$HttpWebService = 
        HttpWebServicePOAInvokeHandler.loadClass("com.elbelio.software.ejb.http.HttpWebService") : class$com$hitachi$software$ejb$http$HttpWebService).getDeclaredMethod("startWebContainerService", new Class[0]) };
    }
    catch (Exception e) {
      // getDeclaredMethod throws NoSuchMethodException when a name or parameter list does not
      // match; only its message survives in the Error, and because this runs from the static
      // initializer the class fails to initialize.
      throw new Error(e.getMessage());
    }
  }
  
  public static boolean isPermittedHostForHttpInternalService(InvocationTarget target, InetAddress address) throws RemoteException, HttpServiceIllegalStateException {
    Object[] args = { address };
    try {
      // Index 9 with the address as the single argument; the Boolean result is unboxed.
      return ((Boolean)target.invoke(_MethodPtrs[9], args)).booleanValue();
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      // HttpServiceIllegalStateException is tested before RemoteException so it reaches the caller
      // as its declared type; any other cause becomes UNKNOWN.
      if ((cause instanceof HttpServiceIllegalStateException)) {
        throw (HttpServiceIllegalStateException)cause;
      }
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public boolean isPermittedHostForHttpInternalService(InetAddress address) throws RemoteException, HttpServiceIllegalStateException {
    return isPermittedHostForHttpInternalService(_target, address);
  }
  
  public long ping() throws RemoteException {
    return ServicePOAInvokeHandler.ping(_target);
  }
  
  public void removePropertyChangeListener(String name, RemotePropertyChangeListener listener) throws RemoteException {
    RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(_target, name, listener);
  }
  
  public void removeServiceChangeListener(RemotePropertyChangeListener listener) throws RemoteException {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, listener);
  }
  
  public void removeServiceChangeListener(String name, RemotePropertyChangeListener listener) throws RemoteException {
    RemoteServicePOAInvokeHandler.removeServiceChangeListener(_target, name, listener);
  }
  
  public static void setDocumentDir(InvocationTarget target, String documentDir) throws RemoteException {
    Object[] args = { documentDir };
    try {
      // Index 5; documentDir goes into the one-element argument array as given.
      target.invoke(_MethodPtrs[5], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public void setDocumentDir(String documentDir) throws RemoteException {
    setDocumentDir(_target, documentDir);
  }
  
  public void setPort(int port) throws RemoteException {
    setPort(_target, port);
  }
  
  public static void setPort(InvocationTarget target, int port) throws RemoteException {
    // The int is boxed because reflective arguments are objects; index 1 is the setPort(int)
    // method, whose primitive parameter the reflective call fills from this Integer.
    Object[] args = { new Integer(port) };
    try {
      target.invoke(_MethodPtrs[1], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public void setProperties(HashMap properties) throws RemoteException {
    RemotePropertiesPOAInvokeHandler.setProperties(_target, properties);
  }
  
  public void setProperty(String name, Object value) throws RemoteException {
    RemotePropertiesPOAInvokeHandler.setProperty(_target, name, value);
  }
  
  public void startHttpService() throws RemoteException, IOException {
    startHttpService(_target);
  }
  
  public static void startHttpService(InvocationTarget target) throws RemoteException, IOException {
    Object[] args = new Object[0];
    try {
      target.invoke(_MethodPtrs[10], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      // RemoteException is itself an IOException, so a RemoteException cause also leaves through
      // this first branch, still with its own type.
      if ((cause instanceof IOException)) {
        throw (IOException)cause;
      }
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public void startWebContainerService() throws RemoteException, Exception {
    startWebContainerService(_target);
  }
  
  public static void startWebContainerService(InvocationTarget target) throws RemoteException, Exception {
    Object[] args = new Object[0];
    try {
      target.invoke(_MethodPtrs[11], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      // Any Exception cause, checked or unchecked, is rethrown as is; only Error and other
      // non-Exception throwables reach the UNKNOWN wrapping.
      if ((cause instanceof Exception)) {
        throw (Exception)cause;
      }
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public void stopHttpService() throws RemoteException {
    stopHttpService(_target);
  }
  
  public static void stopHttpService(InvocationTarget target) throws RemoteException {
    Object[] args = new Object[0];
    try {
      // Index 7 is stopHttpService; only RemoteException passes through unchanged, and everything
      // else becomes UNKNOWN.
      target.invoke(_MethodPtrs[7], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  public void stopWebContainerService() throws RemoteException, Exception {
    stopWebContainerService(_target);
  }
  
  public static void stopWebContainerService(InvocationTarget target) throws RemoteException, Exception {
    Object[] args = new Object[0];
    try {
      // Index 8; as in startWebContainerService, any Exception cause passes through unchanged.
      target.invoke(_MethodPtrs[8], args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if ((cause instanceof Exception)) {
        throw (Exception)cause;
      }
      if ((cause instanceof RemoteException)) {
        throw (RemoteException)cause;
      }
      throw new UNKNOWN(cause.getMessage());
    }
  }
  
  /**
   * The static helpers take the target as a parameter, so swapping it here affects only this
   * object's instance calls.
   */
  public InvocationTarget target() {
    return _target;
  }
  
  public void target(InvocationTarget target) {
    _target = target;
  }
  
  public double uptime() throws RemoteException {
    // ping and uptime go to the generic service handler with this object's target, not through the
    // local table.
    return ServicePOAInvokeHandler.uptime(_target);
  }
  
  /**
   * This and the next two fields cache Class objects that initMethodPointers fills on first need.
   */
  static Class class$com$hitachi$software$ejb$http$HttpWebService;
  
  static Class class$java$lang$String;
  
  static Class class$java$net$InetAddress;
}
