/*
 * Wraps a java.lang.reflect.Constructor and hands out its declaring class, parameter types and
 * exception types as fresh ClassReflector objects, delegating identity, text and instantiation to
 * the wrapped constructor.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorReflector extends Reflector {
    private final Constructor constructor;
    
    public ConstructorReflector(Constructor constructor) {
	super(constructor.getModifiers());
	this.constructor = constructor;
    }
    
    public final Constructor reflect() {
	return constructor;
    }

    /**
     * Returns the AND of isMarshalable over all parameter types, so a constructor with no
     * parameters gives true. Because &= does not short-circuit, every parameter is checked even
     * after one fails.
     */
    public final boolean isMarshalable() {
	boolean ret = true;
	ClassReflector[] parameterTypes = getParameterTypes();
	for (int i = 0; i < parameterTypes.length; i++)
	    ret &= parameterTypes[i].isMarshalable();
	return ret;
    }
    
    public final ClassReflector getDeclaringClass() {
	// A new wrapper is built on each call, so repeated calls do not return the same object.
	return new ClassReflector(reflect().getDeclaringClass());
    }
    
    public final String getName() {
	return reflect().getName();
    }
    
    public final ClassReflector[] getParameterTypes() {
	Class[] parameterTypes = reflect().getParameterTypes();
	ClassReflector[] parameterTypereflectors =
	    new ClassReflector[parameterTypes.length];
	for (int i = 0; i < parameterTypes.length; i++)
	    parameterTypereflectors[i] = new ClassReflector(parameterTypes[i]);
	return parameterTypereflectors;
    }
    
    public final ClassReflector[] getExceptionTypes() {
	Class[] exceptionTypes = reflect().getExceptionTypes();
	ClassReflector[] exceptionTypereflectors =
	    new ClassReflector[exceptionTypes.length];
	for (int i = 0; i < exceptionTypes.length; i++)
	    exceptionTypereflectors[i] = new ClassReflector(exceptionTypes[i]);
	return exceptionTypereflectors;
    }
    
    /**
     * Either another wrapper or a raw Constructor is unwrapped and compared, so a wrapper equals
     * the Constructor it holds.
     */
    public final boolean equals(Object object) {
	Object comparandum =
	    object instanceof ConstructorReflector ?
	    ((ConstructorReflector)object).reflect() : object;
	return reflect().equals(comparandum);
    }
    
    public final int hashCode() {
	return reflect().hashCode();
    }
    
    public final String toString() {
	return reflect().toString();
    }
    
    public Object newInstance(Object[] initargs)
	throws InstantiationException, IllegalAccessException,
	IllegalArgumentException, InvocationTargetException {
	// Passes initargs straight to Constructor.newInstance and lets its exceptions propagate.
	return reflect().newInstance(initargs);
    }
}
