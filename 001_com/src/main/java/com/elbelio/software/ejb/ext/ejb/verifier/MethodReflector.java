package com.elbelio.software.ejb.ext.ejb.verifier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

/**
 * <P> 
 * This class represents method reflector
 */
public final class MethodReflector extends Reflector
{
	/**
	 * Method
	 */
    private final Method method;

	/**
	 * Constructor for MethodReflector
	 * 
	 * @param method the member
	 */
    public MethodReflector(final Method method)
    {
        // The modifiers are captured here, so the Reflector predicates such as isPublic and
        // isStatic describe the method itself, not its class. The method must not be null.
        super(method.getModifiers());

        this.method = method;
    }

	/**
	 * Get the method
	 * 
	 * @return the method
	 */
    public final Method reflect()
    {
        return method;
    }

	/**
	 * Check the return type is what is expected
	 * 
	 * @param returnClassReflectable the return type
	 * @return true if the method return the return type; otherwise return false
	 */
    public final boolean isReturnType(final Class returnClassReflectable)
    {
        // The comparison goes through ClassReflector.equals with a Class argument. That is what
        // makes isReturnType(void.class) in the bean checks work.
        return getReturnType().equals(returnClassReflectable);
    }

	/**
	 * Check the return type is what is expected
	 * 
	 * @param returnClass the return type
	 * @return true if the method return the return type; otherwise return false
	 */
    public final boolean isReturnType(final ClassReflector returnClass)
    {
        return this.isReturnType(returnClass.reflect());
    }
    
	/**
	 * Check if the method is marshalable
	 * 
	 * @return true if it is marshalable; otherwise false. 
	 */
    public final boolean isMarshalable()
    {
        // This starts as true and each check ANDs into it, so a single non-marshalable parameter
        // or return type makes the whole method non-marshalable. All checks still run; there is no
        // early exit.
        boolean isMarshalable = true;
        final ClassReflector declaringClass = getDeclaringClass();

        // Container-supplied methods from EJBObject and EJBHome are exempt, so their parameter
        // types are never inspected.
        if (declaringClass.equals(EJBObject.class) || declaringClass.equals(EJBHome.class) )
        {
            // Methods declared by EJBObject and EJBHome are treated as marshalable.
        }
        else
        {
            final ClassReflector[] parameterTypes = getParameterTypes();
            for (int i = 0; i < parameterTypes.length; ++i)
            {
                isMarshalable &= parameterTypes[i].isMarshalable();
            }
            isMarshalable &= getReturnType().isMarshalable();
            // Only methods declared on an interface must also throw RemoteException or a subclass
            // of it. Methods on classes skip this requirement.
            if (declaringClass.isInterface())
            {
                isMarshalable &= hasExceptionTypes(RemoteException.class);
            }
        }

        return isMarshalable;
    }

	/**
	 * Check whether the method has specified exception types
	 * 
	 * @param exceptionTypesAsClass the specified exception types
	 * @return true if the method has specified exception types; otherwise return false
	 */
    public final boolean hasExceptionTypes(final Class exceptionTypesAsClass)
    {
        // True if at least one declared exception is the given type or a subclass of it. For
        // example, a method throwing java.rmi.ConnectException matches RemoteException.
        return (0) < findExceptionTypes(exceptionTypesAsClass).length;
    }
        
	/**
	 * Check whether the method has specified exception types
	 * 
	 * @param exceptionTypesAsClass the specified exception types
	 * @return true if the method has specified exception types; otherwise return false
	 */
    public final boolean hasExceptionTypes(final ClassReflector exceptionTypesAsClass)
    {
        return hasExceptionTypes(exceptionTypesAsClass.reflect());
    }

	/**
	 * Check whether the method has system exception types
	 * 
	 * @return true if the method has system exception types; otherwise return false
	 */
    public final boolean hasSystemExceptionTypes()
    {
        return (0) < findSystemExceptionTypes().length;
    }

	/**
	 * Check whether the method has application exception types
	 * 
	 * @return true if the method has application exception types; otherwise return false
	 */
    public final boolean hasApplicationExceptionTypes()
    {
        return (0) < findApplicationExceptionTypes().length;
    }

	/**
	 * Find the expected exception types
	 * 
	 * @param exceptionTypesByClassReflectable the expected exception types
	 * @return the expected exception types on the method
	 */
    public final ClassReflector[] findExceptionTypes(final Class exceptionTypesByClassReflectable)
    {
        return findExceptionTypes(new Class[] { exceptionTypesByClassReflectable });
    }

	/**
	 * Find the expected exception types
	 * 
	 * @param exceptionTypesByClassReflector the expected exception types
	 * @return the expected exception types on the method
	 */
    public final ClassReflector[] findExceptionTypes(final ClassReflector exceptionTypesByClassReflector)
    {
        return findExceptionTypes(exceptionTypesByClassReflector.reflect());
    }

	/**
	 * Find the expected exception types
	 * 
	 * @param exceptionTypesByClassReflectable the expected exception types
	 * @return the expected exception types on the method
	 */
    public final ClassReflector[] findExceptionTypes(final Class[] exceptionTypesByClassReflectable)
    {
        // For each declared exception, this keeps it if any wanted type is a supertype of it. The
        // wanted types are the filter; the declared exceptions are what is returned.
        final ClassReflector[] exceptionTypes = this.getExceptionTypes();
        // A set is used so that a declared exception matching several wanted types appears only
        // once. For example, IOException and Exception would both match FileNotFoundException.
        // Because of the HashSet, the result order is not defined.
        final Collection intersection = new HashSet();

        for (int i = 0; i < exceptionTypes.length; ++i)
        {
            for (int j = 0; j < exceptionTypesByClassReflectable.length; ++j)
            {
                if (exceptionTypesByClassReflectable[j].isAssignableFrom(exceptionTypes[i].reflect()))
                {
                    intersection.add(exceptionTypes[i]);
                }
            }
        }

        // An empty array is returned, not null, when nothing matches. Callers compare the length
        // with zero.
        return (ClassReflector[]) intersection.toArray(new ClassReflector[intersection.size()]);
    }

	/**
	 * Find the expected exception types
	 * 
	 * @param exceptionTypesByClassReflector the expected exception types
	 * @return the expected exception types on the method
	 */
    public final ClassReflector[] findExceptionTypes(final ClassReflector[] exceptionTypesByClassReflector)
    {
        final Class[] exceptionTypesByClassReflectable = new Class[exceptionTypesByClassReflector.length];
        for (int i = 0; i < exceptionTypesByClassReflector.length; ++i)
        {
            exceptionTypesByClassReflectable[i] = exceptionTypesByClassReflector[i].reflect();
        }

        return findExceptionTypes(exceptionTypesByClassReflectable);
    }

	/**
	 * Find the system exception types on the method
	 * 
	 * @return the expected system types on the method
	 */
    public final ClassReflector[] findSystemExceptionTypes()
    {
        final ClassReflector[] exceptionTypes = this.getExceptionTypes();
        // A list keeps the declaration order of the throws clause. Duplicates cannot occur,
        // because each declared type is visited once.
        final Collection system = new ArrayList();
        for (int i = 0; i < exceptionTypes.length; ++i)
        {
            if (exceptionTypes[i].isSystemExceptionType())
            {
                system.add(exceptionTypes[i]);
            }
        }

        return (ClassReflector[]) system.toArray(new ClassReflector[system.size()]);
    }

	/**
	 * Find the application exception types on the method
	 * 
	 * @return the expected application types on the method
	 */
    public final ClassReflector[] findApplicationExceptionTypes()
    {
        final ClassReflector[] exceptionTypes = this.getExceptionTypes();
        final Collection application = new ArrayList();
        for (int i = 0; i < exceptionTypes.length; ++i)
        {
            if (exceptionTypes[i].isApplicationExceptionType())
            {
                application.add(exceptionTypes[i]);
            }
        }

        return (ClassReflector[]) application.toArray(new ClassReflector[application.size()]);
    }

	/** 
	 * Get the declaring class of the method
	 * 
	 * @return the declaring class of the method
	 */
    public final ClassReflector getDeclaringClass()
    {
        // A new wrapper is created on every call, so identity comparison of results is not
        // meaningful. Use equals.
        return new ClassReflector(reflect().getDeclaringClass());
    }

	/**
	 * Get name of the method
	 * 
	 * @return name of the method
	 */
    public final String getName()
    {
        return reflect().getName();
    }

	/**
	 * Get return type of the method
	 * 
	 * @return return type of the method
	 */
    public final ClassReflector getReturnType()
    {
        return new ClassReflector(this.reflect().getReturnType());
    }

	/**
	 * Get parameter types of the method
	 * 
	 * @return the parameter types of the method
	 */
    public final ClassReflector[] getParameterTypes()
    {
        final Class[] parameterTypes = this.reflect().getParameterTypes();
        final ClassReflector[] parameterTypesAsClassReflector = new ClassReflector[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; ++i)
        {
            parameterTypesAsClassReflector[i] = new ClassReflector(parameterTypes[i]);
        }

        return parameterTypesAsClassReflector;
    }

	/**
	 * Get exception types of the method
	 * 
	 * @return the declared exception types on the method
	 */
    public final ClassReflector[] getExceptionTypes()
    {
        // A method with no throws clause yields an empty array, never null.
        final Class[] exceptionTypes = this.reflect().getExceptionTypes();
        final ClassReflector[] exceptionTypesAsClassReflector = new ClassReflector[exceptionTypes.length];
        for (int i = 0; i < exceptionTypes.length; ++i)
        {
            exceptionTypesAsClassReflector[i] = new ClassReflector(exceptionTypes[i]);
        }

        return exceptionTypesAsClassReflector;
    }

	/**
	 * Check the expected object to be same as this instance
	 * 
	 * @param method the expected object
	 * @return true if the expected object is same as this instance; otherwise return false
	 */
    public final boolean equals(final Object method)
    {
        final Object actualMethod;

        // Unwrapping lets a MethodReflector compare equal both to another wrapper and to the bare
        // java.lang.reflect.Method it wraps.
        if (method instanceof MethodReflector)
        {
            actualMethod = ((MethodReflector) method).reflect();
        }
        else
        {
            actualMethod = method;
        }

        return this.reflect().equals(actualMethod);
    }

	/**
	 * Get hash value
	 * 
	 * @return hash value
	 */
    public final int hashCode()
    {
        // This matches equals, which compares the wrapped Method, so two wrappers of the same
        // method hash alike.
        return this.reflect().hashCode();
    }

	/**
	 * Get user friendly expression
	 * 
	 * @return user friendly expression
	 */
    public final String toString()
    {
        return this.reflect().toString();
    }

	/**
	 * Wrap java.lang.reflect.Method.invoke(Object,Object[])
	 * 
	 * @param object The object the underlying method is invoked from
	 * @param args The arguments used for the method call
	 * @return  The result of dispatching the method represented by this object on obj with parameters args
	 * @throws IllegalAccessException If the underlying method is inaccessible
	 * @throws IllegalArgumentException If the method is an instance method and the specified object argument is not an instance of the class or interface declaring the underlying method (or of a subclass or implementor thereof). 
	 * If the number of actual and formal parameters differ
	 * If an unwrapping conversion for primitive arguments fails
	 * If, after possible unwrapping, a parameter value can't be converted to the corresponding formal parameter type by a method invocation conversion.
	 * @throws InvocationTargetException If the underlying method throws an exception
	 */
    public final Object invoke(final Object object, final Object[] args)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // This delegates directly. A null object is accepted only for static methods, and
        // exceptions thrown by the method arrive wrapped in InvocationTargetException.
        return this.reflect().invoke(object, args);
    }
}
