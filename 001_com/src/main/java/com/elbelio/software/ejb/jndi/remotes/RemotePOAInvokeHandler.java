/*
 * Servant that answers _get_object by invoking Remote.getObject reflectively on an invocation
 * target. The static initializer resolves the Method once, and the static getObject reuses it for
 * every call. The instance getObject uses whatever target was last passed to the constructor or to
 * target(InvocationTarget). A RemoteException from the target is rethrown directly, and any other
 * target exception becomes CORBA UNKNOWN with its message.
 */
package com.elbelio.software.ejb.jndi.remotes;

public class RemotePOAInvokeHandler
 extends RemotePOA {

	// Constructors
	public RemotePOAInvokeHandler(com.mivotro.vbroker.rmi.CORBA.InvocationTarget target) {
    	this._target = target;
    }

	public java.lang.Object getObject()  throws java.rmi.RemoteException  {
		return getObject(this._target);
	}

	public static java.lang.Object getObject(com.mivotro.vbroker.rmi.CORBA.InvocationTarget __target)  throws java.rmi.RemoteException  {
		java.lang.Object _o_result;
		// getObject has no parameters, so no arguments are passed.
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
	    	Class c = com.elbelio.software.ejb.jndi.remotes.Remote.class;
	    	_MethodPtrs = new java.lang.reflect.Method[1];
	    	_MethodPtrs[0] = c.getDeclaredMethod( "getObject", new Class[] {
			});
		} catch(final java.lang.Exception e) {
	    	// A lookup failure surfaces as an Error during class initialization, which makes the
	    	// class unusable.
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
