/*
 * Adapts one target object to the broker's InvocationTarget interface. Each invoke call is
 * dispatched by reflection onto whichever object is currently held, and setTarget may swap that
 * object at any time.
 */
package com.elbelio.software.ejb.server.vbrmi;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CORBATie implements InvocationTarget {
    private Object  _target;

    public CORBATie( Object target ) {
        this._target = target;
    }

    public void setTarget( Object target ) {
        this._target = target;
    }

    public Object getTarget() {
        return _target;
    }

    /**
     * Exceptions thrown by the target method itself arrive wrapped in InvocationTargetException
     * and propagate to the caller. Access and argument errors are printed and yield null.
     */
    public Object invoke( Method method, Object[] args) throws InvocationTargetException {
        try {
            return method.invoke(_target, args);
        }
        catch(IllegalAccessException e) {
	   System.out.println("Exception caught. Return null.");
            e.printStackTrace();
        }
        catch(IllegalArgumentException e) {
            System.out.println("Exception caught. Return null.");
            e.printStackTrace();
        }
        return null;
    }
}
