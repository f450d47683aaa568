/*
 * Adapts a plain object to the ORB's reflective InvocationTarget interface by invoking each
 * requested Method on the wrapped target.
 */
package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.SystemException;

public final class PortableTie implements InvocationTarget {
    private final static boolean DEBUG = Static.DEBUG;
	private final static String PREFIX = "PortableTie: ";
	private Object target;

	private PortableTie() { /* dummy */ }

	public PortableTie(Object target) {
		this.target = target;
	}

    /**
     * invoke reads the target at call time, so a later setTarget redirects subsequent calls.
     */
    public void setTarget(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

	/**
	 * Access and argument errors from reflection are logged and wrapped in
	 * InvocationTargetException. An exception thrown by the target itself is rethrown as is,
	 * unless it is a CORBA SystemException, which is unwrapped and thrown directly.
	 */
	public Object invoke(java.lang.reflect.Method method, Object args[]) throws InvocationTargetException {
		try {
			return method.invoke(target, args);
		}
		catch (IllegalAccessException ex) {
			Log.error(PREFIX+"IllegalAccessException occurred when invoking method declared in target : "+ex.getClass().getName()+", "+ex.getMessage());
			ex.printStackTrace();
			throw new InvocationTargetException(ex);
		}
		catch (IllegalArgumentException ex) {
			Log.error(PREFIX+"IllegalArgumentException occurred when invoking method declared in target : "+ex.getClass().getName()+", "+ex.getMessage());
			ex.printStackTrace();
			throw new InvocationTargetException(ex);
		}
		catch (InvocationTargetException ex) {
			if (ex.getTargetException() instanceof SystemException)
				throw ((SystemException)ex.getTargetException());
			throw ex;
		}
	}
}
