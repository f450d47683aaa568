/*
 * Adapts remote management calls for an EJB runtime onto reflective calls: each public operation
 * passes an InvocationTarget a java.lang.reflect.Method looked up on EJBRuntime, together with its
 * boxed arguments. The Method objects are resolved once, in a static initializer, into a table
 * indexed by position. Every static helper picks its entry by a fixed index, so the table order
 * and the indexes in the helpers must change together. Instance methods use the target held by
 * this handler, while the static overloads take the target as an argument and need no instance.
 * Exceptions thrown by the invoked method are unwrapped: a RemoteException passes through, and
 * anything else becomes a CORBA UNKNOWN that carries only its message.
 */
package com.elbelio.software.ejb.server.deployment;

public class EJBRuntimePOAInvokeHandler extends com.elbelio.software.ejb.server.deployment.EJBRuntimePOA {

	/**
	 * Receiver of every reflective call made by the instance methods; it can be replaced through
	 * target(InvocationTarget), which changes all later calls on this handler.
	 */
	private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target;

	/**
	 * Stores the target as given without checking it, so a null target only surfaces later, as a
	 * NullPointerException when an operation calls invoke.
	 */
	public EJBRuntimePOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget x) {
		_target = x;
	}

	/**
	 * Fixed-order table of EJBRuntime methods: 0 getActiveTimeMax, 1 setActiveTimeMax, 2
	 * getInstancePoolMaxSize, 3 setInstancePoolMaxSize, 4 getActivePoolMaxSize, 5
	 * setActivePoolMaxSize, 6 getInstancePoolMinSize, 7 setInstancePoolMinSize, 8 getStatus, 9
	 * getMaxClient, 10 setMaxClient, 11 getEntityCacheOption, 12 setEntityCacheOption; the helpers
	 * below depend on these positions.
	 */
	private static java.lang.reflect.Method[] _MethodPtrs;

	// EJBRuntime class, looked up once while the method pointers are built
	static java.lang.Class ejbRuntimeClass;

	static {
		// Runs during class initialization, so the table is filled before any instance or static
		// helper can use it; if it throws, class initialization fails and the handler cannot be
		// used at all.
		initMethodPointers();
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, which is unchecked,
	 * so the expressions inside the array initializer can call this without handling a checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Because this is an Error rather than an Exception, the catch block in
			// initMethodPointers does not catch it, and it leaves the static initializer
			// unchanged.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Looks up each method with getDeclaredMethod by exact name and parameter types, so only
	 * methods declared on EJBRuntime itself are found; renaming a method or changing a parameter
	 * type, for example from int to long in a setter, makes the lookup throw
	 * NoSuchMethodException.
	 */
	private static void initMethodPointers() {
		try {
			// Every element repeats the same conditional: the first evaluation loads EJBRuntime
			// and caches it in ejbRuntimeClass, and the remaining twelve reuse the cached Class;
			// each entry's position in this initializer is its index in the table.
			_MethodPtrs = new java.lang.reflect.Method[] { (
					(ejbRuntimeClass != null) ? ejbRuntimeClass : (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getActiveTimeMax", new Class[] {}), (
					(ejbRuntimeClass != null) ? ejbRuntimeClass : (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setActiveTimeMax", new Class[] { int.class }), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getInstancePoolMaxSize", new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setInstancePoolMaxSize", new Class[] { int.class }), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getActivePoolMaxSize", new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setActivePoolMaxSize", new Class[] { int.class }), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getInstancePoolMinSize", new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setInstancePoolMinSize", new Class[] { int.class }), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime"))).getDeclaredMethod("getStatus",
					new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass : (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getMaxClient", new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setMaxClient", new Class[] { int.class }), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("getEntityCacheOption", new Class[] {}), ((ejbRuntimeClass != null) ? ejbRuntimeClass
					: (ejbRuntimeClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntime")))
					.getDeclaredMethod("setEntityCacheOption", new Class[] { char.class }) };
		} catch (Exception e) {
			// Lookup failures such as NoSuchMethodException are rethrown as an Error built from
			// the message alone, so only that text reaches whoever triggered class loading.
			throw new Error(e.getMessage());
		}
	}

	/**
	 * Forwards to the static overload using the handler's current target.
	 */
	public int getActivePoolMaxSize() throws java.rmi.RemoteException {
		return getActivePoolMaxSize(_target);
	}

	/**
	 * Follows the pattern shared by the static helpers: build the argument array (empty for
	 * getters), invoke the table entry on the given source, then cast and unbox the result.
	 */
	public static int getActivePoolMaxSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			// Index 4 is getActivePoolMaxSize; the int result comes back boxed, so it is cast to
			// Integer and unboxed, and a null result would throw NullPointerException here.
			return ((java.lang.Integer) _source.invoke(_MethodPtrs[4], parameters)).intValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			// InvocationTargetException wraps whatever the EJBRuntime method threw, and that cause
			// decides how the failure is reported.
			java.lang.Throwable targetException = e.getTargetException();
			// A RemoteException is rethrown unchanged, so callers see the declared type; any other
			// cause, such as an IllegalStateException, becomes org.omg.CORBA.UNKNOWN with only the
			// cause's message. Other exceptions from invoke are not caught here and reach the
			// caller as they are.
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public int getActiveTimeMax() throws java.rmi.RemoteException {
		return getActiveTimeMax(_target);
	}

	public static int getActiveTimeMax(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			return ((java.lang.Integer) _source.invoke(_MethodPtrs[0], parameters)).intValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public char getEntityCacheOption() throws java.rmi.RemoteException {
		return getEntityCacheOption(_target);
	}

	public static char getEntityCacheOption(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			// Index 11 is getEntityCacheOption; its char result arrives as a Character and is
			// unboxed with charValue.
			return ((java.lang.Character) _source.invoke(_MethodPtrs[11], parameters)).charValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public int getInstancePoolMaxSize() throws java.rmi.RemoteException {
		return getInstancePoolMaxSize(_target);
	}

	public static int getInstancePoolMaxSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			return ((java.lang.Integer) _source.invoke(_MethodPtrs[2], parameters)).intValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public int getInstancePoolMinSize() throws java.rmi.RemoteException {
		return getInstancePoolMinSize(_target);
	}

	public static int getInstancePoolMinSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			return ((java.lang.Integer) _source.invoke(_MethodPtrs[6], parameters)).intValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public int getMaxClient() throws java.rmi.RemoteException {
		return getMaxClient(_target);
	}

	public static int getMaxClient(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			return ((java.lang.Integer) _source.invoke(_MethodPtrs[9], parameters)).intValue();
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public com.elbelio.software.ejb.server.deployment.EJBStatus getStatus() throws java.rmi.RemoteException {
		return getStatus(_target);
	}

	public static com.elbelio.software.ejb.server.deployment.EJBStatus getStatus(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] {};
		try {
			// Index 8 is getStatus; the result is only cast, not unboxed, so a null EJBStatus is
			// returned as null rather than failing.
			return (com.elbelio.software.ejb.server.deployment.EJBStatus) _source.invoke(_MethodPtrs[8], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setActivePoolMaxSize(int maxSize) throws java.rmi.RemoteException {
		setActivePoolMaxSize(_target, maxSize);
	}

	public static void setActivePoolMaxSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, int maxSize) throws java.rmi.RemoteException {
		// The int argument is boxed into a one-element array that invoke passes to
		// setActivePoolMaxSize(int) at index 5; for example, maxSize 20 becomes {Integer(20)}.
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Integer(maxSize) };
		try {
			// The value returned by invoke is discarded; only a thrown exception changes the
			// outcome.
			_source.invoke(_MethodPtrs[5], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setActiveTimeMax(int time) throws java.rmi.RemoteException {
		setActiveTimeMax(_target, time);
	}

	public static void setActiveTimeMax(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, int time) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Integer(time) };
		try {
			_source.invoke(_MethodPtrs[1], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setEntityCacheOption(char option) throws java.rmi.RemoteException {
		setEntityCacheOption(_target, option);
	}

	public static void setEntityCacheOption(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, char option) throws java.rmi.RemoteException {
		// A char argument is boxed as Character to match the char parameter that entry 12,
		// setEntityCacheOption, was looked up with.
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Character(option) };
		try {
			_source.invoke(_MethodPtrs[12], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setInstancePoolMaxSize(int maxSize) throws java.rmi.RemoteException {
		setInstancePoolMaxSize(_target, maxSize);
	}

	public static void setInstancePoolMaxSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, int maxSize) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Integer(maxSize) };
		try {
			_source.invoke(_MethodPtrs[3], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setInstancePoolMinSize(int minSize) throws java.rmi.RemoteException {
		setInstancePoolMinSize(_target, minSize);
	}

	public static void setInstancePoolMinSize(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, int minSize) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Integer(minSize) };
		try {
			_source.invoke(_MethodPtrs[7], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	public void setMaxClient(int maxClient) throws java.rmi.RemoteException {
		setMaxClient(_target, maxClient);
	}

	public static void setMaxClient(com.mivotro.vbroker.rmi.CORBA.InvocationTarget _source, int maxClient) throws java.rmi.RemoteException {
		java.lang.Object[] parameters = new java.lang.Object[] { new java.lang.Integer(maxClient) };
		try {
			_source.invoke(_MethodPtrs[10], parameters);
		} catch (java.lang.reflect.InvocationTargetException e) {
			java.lang.Throwable targetException = e.getTargetException();
			if (targetException instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) targetException;
			else
				throw new org.omg.CORBA.UNKNOWN(targetException.getMessage());
		}
	}

	/**
	 * Returns the target that the instance methods currently forward to.
	 */
	public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target() {
		return _target;
	}

	/**
	 * Replaces the receiver for all later instance calls; the static helpers are unaffected
	 * because they take their target as an argument.
	 */
	public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget newTarget) {
		_target = newTarget;
	}

}
