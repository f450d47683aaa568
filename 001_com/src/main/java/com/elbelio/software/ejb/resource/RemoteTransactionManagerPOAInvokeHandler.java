/*
 * Forwards each transaction-manager operation of this servant to an InvocationTarget by
 * reflection. A static initializer fills the mp table with Method objects looked up on
 * RemoteTransactionManager. Each operation has an instance form that passes the held _target and a
 * static form that takes the target explicitly, packs the arguments into an Object array and calls
 * target.invoke with a fixed mp slot. Exceptions thrown by the invoked method are unwrapped: a
 * RemoteException passes through, and anything else becomes a CORBA UNKNOWN. The receiver can be
 * swapped with target(arg), which changes every later instance call.
 */
package com.elbelio.software.ejb.resource;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

public class RemoteTransactionManagerPOAInvokeHandler extends RemoteTransactionManagerPOA {
	/**
	 * Receiver of every instance-method call, set by the constructor or by target(arg) and read at
	 * each call. A null value makes each call fail with NullPointerException.
	 */
	private InvocationTarget _target;
	/**
	 * Reflected methods indexed by fixed slots that each static operation hard-codes. Reordering
	 * the assignments in initMethodPointers without updating the callers would invoke the wrong
	 * method. Slot order does not follow the order of methods in this class: for example,
	 * beginRemote uses slot 6 and getStatusRemote uses slot 0.
	 */
	private static java.lang.reflect.Method[] mp;
  // lazily resolved classes used for the reflective method lookups
  static Class classRemoteTransactionManager;
  static Class classRemoteTransaction;
	
	static {
		// Runs once when the class is initialized, before any constructor or static call, so mp is
		// filled before any operation reads it. If a lookup fails, the class cannot be
		// initialized.
		initMethodPointers();
	}

	public RemoteTransactionManagerPOAInvokeHandler(final InvocationTarget arg) {
		_target = arg;
	}
	
	public RemoteTransaction beginRemote() throws java.rmi.RemoteException {
		return beginRemote(_target);
	}

	/**
	 * Calls the reflected beginRemote on the given target with no arguments and casts the reply to
	 * RemoteTransaction. A null reply is returned as null.
	 */
	public static RemoteTransaction beginRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[6], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			// The invoked method's own exception is held inside the wrapper. A RemoteException is
			// rethrown unchanged so callers see the declared type, and any other throwable is
			// reported as a CORBA UNKNOWN that carries only its message. Every operation below
			// repeats this mapping, and exceptions from invoke that are not
			// InvocationTargetException propagate unchanged.
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public RemoteTransaction beginRemoteStub() throws java.rmi.RemoteException {
		return beginRemoteStub(_target);
	}

	/**
	 * Same shape as beginRemote, but goes through slot 8, the reflected beginRemoteStub.
	 */
	public static RemoteTransaction beginRemoteStub(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[8], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}

  /**
   * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError. Because that
   * is an Error, the catch of Exception in initMethodPointers does not intercept it, and it ends
   * class initialization directly.
   */
  static Class classForName(String s) {
    try { 
  	  return Class.forName(s);
  	} catch (java.lang.ClassNotFoundException ex) {
  	  throw new java.lang.NoClassDefFoundError(ex.getMessage());
  	}
  }
  
	public void commitRemote() throws java.rmi.RemoteException {
		commitRemote(_target);
	}

	/**
	 * Reflective call through slot 9. The value returned by invoke is ignored because the
	 * operation has no result.
	 */
	public static void commitRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			target.invoke(mp[9], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public int getStatusRemote() throws java.rmi.RemoteException {
		return getStatusRemote(_target);
	}

	/**
	 * The reflective call returns the status boxed. It is cast to Integer and unboxed, so a reply
	 * that is not an Integer fails with ClassCastException and a null reply fails with
	 * NullPointerException.
	 */
	public static int getStatusRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			int result = ((Integer)target.invoke(mp[0], args)).intValue();
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	} 
	
	public RemoteTransaction getTransactionRemote() throws java.rmi.RemoteException {
		return getTransactionRemote(_target);
	}

	/**
	 * Slot 1, with the reply cast to RemoteTransaction; getTransactionRemoteStub below works the
	 * same way through slot 2.
	 */
	public static RemoteTransaction getTransactionRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[1], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public RemoteTransaction getTransactionRemoteStub() throws java.rmi.RemoteException {
		return getTransactionRemoteStub(_target);
	}

	public static RemoteTransaction getTransactionRemoteStub(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[2], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	/**
	 * Builds the twelve-slot table. Each lookup first tests the cached
	 * classRemoteTransactionManager field and calls classForName only while it is null, so the
	 * first entry loads the class and the other eleven reuse it. getDeclaredMethod matches by name
	 * and exact parameter types, so a changed signature makes it throw NoSuchMethodException,
	 * which is rethrown as an Error with the same message.
	 */
	private static void initMethodPointers() {
		try {
			mp = new java.lang.reflect.Method[12];
			mp[0] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("getStatusRemote", new Class[] { });
			mp[1] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("getTransactionRemote", new Class[] { });
			mp[2] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("getTransactionRemoteStub", new Class[] { });
			mp[3] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("suspendRemote", new Class[] { });
			// Looked up with the primitive parameter type Integer.TYPE; the static
			// setTransactionTimeoutRemote boxes its int to pass it in the argument array.
			mp[4] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("setTransactionTimeoutRemote", new Class[] { Integer.TYPE });
			mp[5] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("setRollbackOnlyRemote", new Class[] { });
			mp[6] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("beginRemote", new Class[] { });
			mp[7] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("suspendRemoteStub", new Class[] { });
			mp[8] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("beginRemoteStub", new Class[] { });
			mp[9] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("commitRemote", new Class[] { });
			// The only lookup with a reference parameter, so it also resolves and caches
			// classRemoteTransaction.
			mp[10] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("resumeRemote", new Class[] { classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) });
			mp[11] = ( classRemoteTransactionManager != null ? classRemoteTransactionManager : ( classRemoteTransactionManager = classForName("com.elbelio.software.ejb.resource.RemoteTransactionManager")) ).getDeclaredMethod("rollbackRemote", new Class[] { });
		}
		catch(Exception e) {
			throw new Error(e.getMessage());
		}
	}

	public void resumeRemote(RemoteTransaction arg0) throws java.rmi.RemoteException {
		resumeRemote(_target, arg0);
	}
	
	/**
	 * Passes the transaction as a one-element argument array to slot 10; a null arg0 goes through
	 * as a null element.
	 */
	public static void resumeRemote(final InvocationTarget target, RemoteTransaction arg0) throws java.rmi.RemoteException {
		java.lang.Object[] args = { arg0 };
		try {
			target.invoke(mp[10], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}

	public void rollbackRemote() throws java.rmi.RemoteException {
		rollbackRemote(_target);
	}
	
	/**
	 * Reflective call through slot 11; the rollback-only and suspend forms below use slots 5, 3
	 * and 7 in the same way.
	 */
	public static void rollbackRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			target.invoke(mp[11], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public void setRollbackOnlyRemote() throws java.rmi.RemoteException {
		setRollbackOnlyRemote(_target);
	}
	
	public static void setRollbackOnlyRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			target.invoke(mp[5], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public void setTransactionTimeoutRemote(int arg0) throws java.rmi.RemoteException {
		setTransactionTimeoutRemote(_target, arg0);
	}
	
	public static void setTransactionTimeoutRemote(final InvocationTarget target, int arg0) throws java.rmi.RemoteException {
		// An int cannot be stored in an Object array, so it is boxed here for the slot-4 method,
		// which was looked up with an int parameter.
		java.lang.Object[] args = { new Integer(arg0) };
		try {
			target.invoke(mp[4], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}	

	public RemoteTransaction suspendRemote() throws java.rmi.RemoteException {
		return suspendRemote(_target);
	}
	
	public static RemoteTransaction suspendRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[3], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}

	public RemoteTransaction suspendRemoteStub() throws java.rmi.RemoteException {
		return suspendRemoteStub(_target);
	}
	
	public static RemoteTransaction suspendRemoteStub(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			RemoteTransaction result = (RemoteTransaction)target.invoke(mp[7], args);
			return result;
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	/**
	 * Returns the current receiver; the static forms never read it.
	 */
	public InvocationTarget target() {
		return _target;
	}
	
	/**
	 * Replaces the receiver for all later instance calls. A call that has already read _target
	 * keeps the old object.
	 */
	public void target(final InvocationTarget arg) {
		_target = arg;
	}
}
