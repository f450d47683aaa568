package com.elbelio.software.ejb.deployment;

import java.lang.reflect.Method;

/**
 * A method of an enterprise bean: name, the interface it belongs to (ejb class symbol) and the
 * parameter types, or all methods of that name when no parameters are given.
 */
public interface MethodDescriptor extends Descriptor {

    /**
     * The interface of the method (Home, Remote, LocalHome, Local, Bean), "" when not given.
     */
    public String getEjbClassSymbol();

    /**
     * The parameter types as written in the descriptor, null when not given.
     */
    public String[] getParameterClassNames();

    /**
     * The parameter types in the form Class.forName takes (arrays as [Lx;).
     */
    public String[] getJavaParameterClassNames();

    /**
     * The first public method of the class that matches this descriptor, null when none.
     */
    public Method getMethod(Class declaringClass);

    /**
     * The method of the bean's interfaces that matches this descriptor, null when none.
     */
    public Method getMethod(EjbDescriptor ejbDescriptor);
}
