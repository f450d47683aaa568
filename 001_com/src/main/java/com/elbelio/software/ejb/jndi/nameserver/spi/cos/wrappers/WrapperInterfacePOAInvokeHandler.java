/*
 * Servant that answers _get_obj by calling WrapperInterface.getObj reflectively through an
 * invocation target instead of on a Java object. A static initializer looks up the Method handle
 * once, and every call reuses it. The target can be swapped at runtime through
 * target(InvocationTarget). Exceptions from the target are unwrapped: a RemoteException is
 * rethrown as it is, and anything else becomes CORBA UNKNOWN carrying only its message.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

public class WrapperInterfacePOAInvokeHandler
 extends WrapperInterfacePOA {

	// Constructors
	public WrapperInterfacePOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
    	this._target = target;
    }

	public java.lang.Object getObj()  throws java.rmi.RemoteException  {
		return getObj(this._target);
	}

	public static java.lang.Object getObj(com.mivotro.vbroker.rmi.CORBA.InvocationTarget __target)  throws java.rmi.RemoteException  {
		java.lang.Object _o_result;
		// getObj takes no parameters, so the argument array is empty.
		java.lang.Object[] args = {  };
		java.lang.reflect.Method _m = _MethodPtrs[0];

		try {
	    	_o_result = __target.invoke(_m, args);
		} catch (final java.lang.reflect.InvocationTargetException e) {
	    	final java.lang.Throwable targetEx = e.getTargetException();
	    	if (targetEx instanceof java.rmi.RemoteException) {
				throw (java.rmi.RemoteException)targetEx;
			} else {
				java.lang.String m = targetEx.getMessage();
				throw new org.omg.CORBA.UNKNOWN(m);
			}
		}
		return _o_result;
	}

	private static java.lang.reflect.Method[] _MethodPtrs;
	static {
		initMethodPointers();
	}
	private static void initMethodPointers() {
		try {
	    	Class c = com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface.class;
	    	_MethodPtrs = new java.lang.reflect.Method[1];
	    	_MethodPtrs[0] = c.getDeclaredMethod( "getObj", new Class[] {
			});
		} catch(final java.lang.Exception e) {
	    	// If getObj cannot be found, class initialization fails with an Error, so the class
	    	// cannot be loaded at all.
	    	throw new java.lang.Error(e.getMessage());
		}
	}

	static Class class$(String className) {
    	try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError( x.getMessage() );
		}
	}

	public com.mivotro.vbroker.rmi.CORBA.InvocationTarget target() {
    	return this._target;
	}

	public void target(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
    	this._target = target;
	}

	private com.mivotro.vbroker.rmi.CORBA.InvocationTarget _target;
}
