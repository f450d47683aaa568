// Stand-in for the ORB product's API (com.mivotro.vbroker): the object that an RMI-IIOP servant
// (POA invoke handler) hands each call to, by reflection.
package com.mivotro.vbroker.rmi.CORBA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface InvocationTarget {
    /** Calls the method with the arguments; an exception it throws comes wrapped. */
    Object invoke(Method method, Object[] args) throws InvocationTargetException;
}
