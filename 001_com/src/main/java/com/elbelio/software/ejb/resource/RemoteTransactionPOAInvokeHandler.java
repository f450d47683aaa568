/*
 * Implements the RemoteTransaction servant operations by forwarding each one by reflection to an
 * InvocationTarget. A static initializer resolves five methods of RemoteTransaction into mp. The
 * dispatcher inherited from RemoteTransactionPOA calls the instance methods, which pass the held
 * _target to static forms. Those forms call target.invoke with a fixed slot and unwrap the invoked
 * method's exception: a RemoteException passes through, and anything else becomes a CORBA UNKNOWN.
 */
package com.elbelio.software.ejb.resource;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

public class RemoteTransactionPOAInvokeHandler extends RemoteTransactionPOA {
	private InvocationTarget _target;
	/**
	 * Slots 0 to 4 use the same numbering as the operation codes in RemoteTransactionPOA, but no
	 * code links the two tables, so each must stay consistent with its own users.
	 */
	private static java.lang.reflect.Method[] mp;
  // lazily resolved class used for the reflective method lookups
  static Class classRemoteTransaction;
	
	static {
		// Fills mp when the class is initialized; a failed lookup stops initialization, so no
		// operation runs with an empty table.
		initMethodPointers();
	}

	public RemoteTransactionPOAInvokeHandler(final InvocationTarget arg) {
		_target = arg;
	}
	
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error, which the catch of Exception
   * in initMethodPointers lets through unchanged.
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

	public static void commitRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			// Slot 3 is commitRemote; the value returned by invoke is ignored.
			target.invoke(mp[3], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			// A RemoteException from the invoked method is rethrown unchanged, and any other
			// throwable becomes a CORBA UNKNOWN that carries only its message; the other
			// operations repeat this.
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}
	
	public String getIDRemote() throws java.rmi.RemoteException {
		return getIDRemote(_target);
	}

	/**
	 * The reply is cast to String: a null reply is returned as null, and a reply of any other type
	 * fails with ClassCastException.
	 */
	public static String getIDRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			String result = (String)target.invoke(mp[1], args);
			return result;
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
	 * The boxed reply is cast to Integer and unboxed, so a null reply throws NullPointerException.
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
	
	/**
	 * All five lookups take no parameters. The first one loads RemoteTransaction and caches it in
	 * classRemoteTransaction for the other four. A missing or renamed method makes
	 * getDeclaredMethod throw, and that is rethrown as an Error that keeps only the message.
	 */
	private static void initMethodPointers() {
		try {
			mp = new java.lang.reflect.Method[5];
			mp[0] = ( classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) ).getDeclaredMethod("getStatusRemote", new Class[] { });			
			mp[1] = ( classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) ).getDeclaredMethod("getIDRemote", new Class[] { });
			mp[2] = ( classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) ).getDeclaredMethod("setRollbackOnlyRemote", new Class[] { });
			mp[3] = ( classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) ).getDeclaredMethod("commitRemote", new Class[] { });
			mp[4] = ( classRemoteTransaction != null ? classRemoteTransaction : ( classRemoteTransaction = classForName("com.elbelio.software.ejb.resource.RemoteTransaction")) ).getDeclaredMethod("rollbackRemote", new Class[] { });
		}
		catch(Exception e) {
			throw new Error(e.getMessage());
		}
	}

	public void rollbackRemote() throws java.rmi.RemoteException {
		rollbackRemote(_target);
	}
	
	/**
	 * Reflective calls through slot 4 here and slot 2 for setRollbackOnlyRemote below, both with
	 * empty argument arrays.
	 */
	public static void rollbackRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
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
	
	public void setRollbackOnlyRemote() throws java.rmi.RemoteException {
		setRollbackOnlyRemote(_target);
	}
	
	public static void setRollbackOnlyRemote(final InvocationTarget target) throws java.rmi.RemoteException {
		java.lang.Object[] args = {  };
		try {
			target.invoke(mp[2], args);
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			Throwable e = ex.getTargetException();
			
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException)e;
			
			throw new org.omg.CORBA.UNKNOWN(e.getMessage());
		}
	}

	public InvocationTarget target() {
		return _target;
	}
	
	/**
	 * Later instance calls use the new receiver, and the static forms are unaffected.
	 */
	public void target(final InvocationTarget arg) {
		_target = arg;
	}
}
