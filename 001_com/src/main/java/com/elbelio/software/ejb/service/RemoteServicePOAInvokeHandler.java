package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

/**
 * The Invoke Handler delegate for the RemoteService  interface.  All static methods hard 
 * code the reference to the delegate object that implements the interface.
 */

public class RemoteServicePOAInvokeHandler extends RemoteServicePOA 
{

// Instance Data
private InvocationTarget invocationTarget; // the delegate, will be set with target() operation

/**
 * Index order is fixed by initMethodPointers: 0 add(listener), 1 remove(propName, listener), 2
 * remove(listener), 3 add(propName, listener). The static methods below hard-code these indexes,
 * so reordering the array breaks them.
 */
private static java.lang.reflect.Method[] methodPointers; // array of java methods used in the invoke() calls

// static reflection objects
static Class remoteServiceClass;
/**
 * Cached so each class name is resolved by loadClass at most once while the array is built.
 */
static Class listenerClass;
static Class stringClass;

 /*
  * Static initializer (invoked when class is loaded)
  */
    static 
	{
        // Runs once at class load; if a method lookup fails, the Error thrown there aborts loading
        // of this class.
        initMethodPointers();
    }

 /*
  * public Constructor to initialize the invocationTarget
  */
    public RemoteServicePOAInvokeHandler(InvocationTarget target) 
	{
          // May be null here; every operation calls invoke on this target, so it must be set
          // before the first call.
          invocationTarget = target;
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

//  Call the static implementation
    addServiceChangeListener(invocationTarget,listener);
    
}

/*
 * static implementation of addServiceChangeListener
 */
public static void addServiceChangeListener(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target,    
    final com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

// fill an argument array with the specified arguments
  Object[] args = new Object[] { listener };

  // Only InvocationTargetException is caught; any other exception from invoke propagates
  // unchanged.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	          
    target.invoke(methodPointers[0], args);
  } 
  catch (java.lang.reflect.InvocationTargetException ex) 
  {
    // Unwraps the exception thrown by the delegate method itself, not the reflection wrapper.
    Throwable t1 = ex.getTargetException();            
    if (t1 instanceof java.rmi.RemoteException) 
    {
      // RemoteException passes through as declared, so the caller sees the delegate's own
      // exception.
      throw (java.rmi.RemoteException)t1;            
    } 
	else 
    {
      // Anything else, checked or unchecked, becomes a CORBA UNKNOWN carrying only the message;
      // the original type and stack trace are dropped.
      throw new org.omg.CORBA.UNKNOWN(t1.getMessage());
    }
  }
}

/*
 * static implementation of addServiceChangeListener
 */
public static void addServiceChangeListener(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target,
    final java.lang.String propName,
    final com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

// fill an argument array with the specified arguments
  Object[] args = new Object[] { propName, listener };

  // Index 3 is the (String, RemotePropertyChangeListener) overload; args must follow that
  // parameter order.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	        
    target.invoke(methodPointers[3], args);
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

//  Call the static implementation
    addServiceChangeListener(invocationTarget,propName,listener);
    
}

/**
 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the inline lookups in
 * initMethodPointers need no checked handling.
 */
static Class loadClass(String className){ 
        try{
        return Class.forName(className); }
        catch(ClassNotFoundException e)
   { 
      throw new NoClassDefFoundError(e.getMessage());
    }
}

/*
 * static initializer for method pointers used in the class
 */
private static void initMethodPointers() {
    // getDeclaredMethod throws NoSuchMethodException if RemoteService lacks a listed signature; it
    // is rethrown below as Error.
    try {

//  create the array of method pointers for the dynamic invocations

     methodPointers = new java.lang.reflect.Method[] {
     (remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = loadClass("com.elbelio.software.ejb.service.RemoteService"))).getDeclaredMethod("addServiceChangeListener", new Class[] {listenerClass != null ? listenerClass : (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))}),
     (remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = loadClass("com.elbelio.software.ejb.service.RemoteService"))).getDeclaredMethod("removeServiceChangeListener", new Class[] {stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),listenerClass != null ? listenerClass : (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))}),    	 	
     (remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = loadClass("com.elbelio.software.ejb.service.RemoteService"))).getDeclaredMethod("removeServiceChangeListener", new Class[] {listenerClass != null ? listenerClass : (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))}),    	 	
     (remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = loadClass("com.elbelio.software.ejb.service.RemoteService"))).getDeclaredMethod("addServiceChangeListener", new Class[] {stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),listenerClass != null ? listenerClass : (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))})
      };
    } 
	catch (Exception ex) 
	{
        // Only the message survives; the cause is not chained to the Error.
        throw new Error(ex.getMessage());
    }
}

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void removeServiceChangeListener(
    com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

//  Call the static implementation
    removeServiceChangeListener(invocationTarget,listener);
     
}

/*
 * static implementation of removeServiceChangeListener
 */
public static void removeServiceChangeListener(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target,    
    final com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

// fill an argument array with the specified arguments
  Object[] args = new Object[] { listener };

  // Index 2 is the single-argument removeServiceChangeListener overload.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	        
    target.invoke(methodPointers[2], args);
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

/*
 * static implementation of removeServiceChangeListener
 */
public static void removeServiceChangeListener(
    final com.mivotro.vbroker.rmi.CORBA.InvocationTarget target,
    final java.lang.String propName, 
    final com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
    throws java.rmi.RemoteException
{

// fill an argument array with the specified arguments
  Object[] args = new Object[] {propName, listener };
        
  // Index 1 is the (String, listener) remove overload; args are propName then listener.
  try 
  {
//  perform the invoke call on the delegate using the array of method pointers	        
    target.invoke(methodPointers[1], args);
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

/*
 * Declared on
 * RemoteService
 * 
 * @see com.elbelio.software.ejb.service.RemoteService
 */
public void removeServiceChangeListener(java.lang.String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener)  
        throws java.rmi.RemoteException
{

//  Call the static implementation
    removeServiceChangeListener(invocationTarget,propName,listener);
     
}

/*
 *  public method to get the invocationTarget
 */
public InvocationTarget target() 
{
    return invocationTarget; 
}

/*
 *  public method to set the invocationTarget
 */
public void target(InvocationTarget target) 
{
    // Replaces the delegate for all later calls; this field has no synchronization.
    invocationTarget = target;
}

}
