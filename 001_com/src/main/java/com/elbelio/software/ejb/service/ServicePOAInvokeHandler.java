package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.util.HashMap;

/**
 * The Invoke Handler delegate for the Service  interface.  All static methods hard 
 * code the reference to the delegate object that implements the interface.
 */

public class ServicePOAInvokeHandler extends ServicePOA 
{

// Instance Data
private InvocationTarget invocationTarget; // the delegate, will be set with target() operation

/**
 * Index 0 is ping and 1 is uptime, matching the order built in initMethodPointers.
 */
private static java.lang.reflect.Method[] methodPointers; // array of java methods used in the invoke() calls

// static reflection objects
static Class serviceClass;

 /*
  * Static initializer (invoked when class is loaded)
  */
    static {
        initMethodPointers();
    }

 /*
  * public Constructor to initialize the invocationTarget
  */
    public ServicePOAInvokeHandler(InvocationTarget target)  {
          invocationTarget = target;
    }  

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public void addPropertyChangeListener(
    java.lang.String propName, 
    com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

        // Property operations reuse RemotePropertiesPOAInvokeHandler's static helpers with this
        // instance's target.
        RemotePropertiesPOAInvokeHandler.addPropertyChangeListener(invocationTarget,propName, listener);
}

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void addServiceChangeListener(
    com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

        // Delegates to the RemoteService handler's static helper, which uses its own method array
        // resolved against RemoteService.
        RemoteServicePOAInvokeHandler.addServiceChangeListener(invocationTarget,listener);
}

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void addServiceChangeListener(
    java.lang.String propName, 
    com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

        RemoteServicePOAInvokeHandler.addServiceChangeListener(invocationTarget,propName, listener);
}

static Class loadClass(String className){ 
        try{
        return Class.forName(className); }
        catch(ClassNotFoundException e)
   { 
      throw new NoClassDefFoundError(e.getMessage());
    }
}

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public HashMap getProperties() 
    throws java.rmi.RemoteException
{

        return RemotePropertiesPOAInvokeHandler.getProperties(invocationTarget); 
}

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public Object getProperty(java.lang.String key)  
    throws java.rmi.RemoteException
{

        return RemotePropertiesPOAInvokeHandler.getProperty(invocationTarget,key);
}

/*
 * static initializer for method pointers used in the class
 */
private static void initMethodPointers() {
    try {

//  create the array of method pointers for the dynamic invocations

     methodPointers = new java.lang.reflect.Method[] {
     (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.Service"))).getDeclaredMethod("ping", new Class[] {}),
     (serviceClass != null ? serviceClass : (serviceClass = loadClass("com.elbelio.software.ejb.service.Service"))).getDeclaredMethod("uptime", new Class[] {})
      };
    } catch (Exception ex) {
        throw new Error(ex.getMessage());
    }
}

/*
 * Declared on
 * Service
 * 
 * @see com.elbelio.software.ejb.service.Service
 */
public long ping() throws java.rmi.RemoteException
{

//  Call the static implementation
    return ping(invocationTarget);
    
}

/*
 * static implementation of ping
 */
public static long ping(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
    throws java.rmi.RemoteException
{
 
// fill an argument array with the specified arguments
  Object[] args = new Object[0];

  // The reflective result is unboxed, so the invoked method must return a Long; a null return
  // throws NullPointerException.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	        
    Long ret = (Long)target.invoke(methodPointers[0], args);
    
//  return the result
    return ret.longValue();
  } 
  catch (java.lang.reflect.InvocationTargetException ex) 
  {
    // Same unwrapping as the other handlers: RemoteException passes through, anything else becomes
    // UNKNOWN.
    Throwable t1 = ex.getTargetException();
            
    if (t1 instanceof java.rmi.RemoteException) 
    {
      throw (java.rmi.RemoteException)t1;            
    } 
	else 
    {
      throw new org.omg.CORBA.UNKNOWN(t1.getMessage());
    }
  }
}

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public void removePropertyChangeListener(java.lang.String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
        throws java.rmi.RemoteException
{

        RemotePropertiesPOAInvokeHandler.removePropertyChangeListener(invocationTarget,propName, listener);
}

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void removeServiceChangeListener(
    com.elbelio.software.ejb.service.RemotePropertyChangeListener listenerToRemove)  
    throws java.rmi.RemoteException
{

        RemoteServicePOAInvokeHandler.removeServiceChangeListener(invocationTarget,listenerToRemove);
}

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void removeServiceChangeListener(java.lang.String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
        throws java.rmi.RemoteException
{

        RemoteServicePOAInvokeHandler.removeServiceChangeListener(invocationTarget,propName, listener);
}

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public void setProperties(java.util.HashMap props)  
        throws java.rmi.RemoteException
{

        RemotePropertiesPOAInvokeHandler.setProperties(invocationTarget,props);
}

/*
 * Declared on
 * RemoteProperties
 * 
 * @see com.elbelio.software.ejb.service.RemoteProperties
 */
public void setProperty(java.lang.String key, java.lang.Object value)  
        throws java.rmi.RemoteException
{

        RemotePropertiesPOAInvokeHandler.setProperty(invocationTarget,key,value);
}

/*
 *  public method to get the invocationTarget
 */
public InvocationTarget target() {
    return invocationTarget; 
}

/*
 *  public method to set the invocationTarget
 */
public void target(InvocationTarget target) {
    invocationTarget = target;
}

/*
 * Declared on
 * Service
 * 
 * @see com.elbelio.software.ejb.service.Service
 */
public double uptime() throws java.rmi.RemoteException
{

//  Call the static implementation
    return uptime(invocationTarget);
     
}

/*
 * static implementation of uptime
 */
public static double uptime(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target)
    throws java.rmi.RemoteException
{

// fill an argument array with the specified arguments
  Object[] args = new Object[0];

  // Requires a Double result; a null result throws NullPointerException on unboxing.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	        
    Double ret = (Double)target.invoke(methodPointers[1], args);
    
//  return the result
    return ret.doubleValue();
  } 
  catch (java.lang.reflect.InvocationTargetException ex) 
  {
    Throwable t1 = ex.getTargetException();
            
    if (t1 instanceof java.rmi.RemoteException) 
    {
      throw (java.rmi.RemoteException)t1;                      
    } 
	else 
    {
      throw new org.omg.CORBA.UNKNOWN(t1.getMessage());
    }
  }
}

}
