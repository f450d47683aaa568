/*
 * Adapts any object to the broker's InvocationTarget interface by calling methods reflectively on
 * whichever target it currently holds, which setTarget can replace between calls.
 */
package com.sun.enterprise.iiop;

import java.lang.reflect.Method;

class CORBATie extends Object
    implements com.mivotro.vbroker.rmi.CORBA.InvocationTarget {

    private Object _target;

    public CORBATie(Object _target) {
        this._target = _target;
    }

    public void setTarget(Object _target) {
        this._target = _target;

    }
    public Object getTarget() {
        return _target;
    }

    public Object invoke(Method method, Object[] args) throws java.lang.reflect.InvocationTargetException {
        try {
            // Exceptions thrown by the target method itself propagate wrapped in
            // InvocationTargetException; only access and argument mismatches are caught below, and
            // both yield null.
            return method.invoke(_target, args);
        } catch (IllegalAccessException ex) {
            System.out.println("Exception caught. Return null.");
            ex.printStackTrace();
            return null;
        } catch (IllegalArgumentException ex) {
            System.out.println("Exception caught. Return null.");
            ex.printStackTrace();
            return null;
        }
    }

}
