package com.elbelio.software.ejb.ejb.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * implements some good ways to deal with Java class
 * <br>
 * ex.
 * <br>
 * <ul>
 * <li> load classes at once,
 * <li> collect exception types of all methods
 */
public class ClassUtil {

    /**
     * Static helpers only; never instantiated.
     */
    private ClassUtil(){}

    /**
     * Gets all methods that start with "startsWith" String.
     *
     * @param clazz a java.lang.Class
     * @param startsWith The beginning part of method name
     * @return A java.lang.Method collection
     */
    public static Collection<Method> getMethods(Class clazz, String startsWith) {

        // Keeps the order from Class.getMethods(), which is unspecified; an empty prefix matches
        // every public method.
        Collection<Method> result = new ArrayList<Method>();

        Method[] methods = clazz.getMethods();

        // Includes inherited public methods, so overloads and superclass methods with the prefix
        // are all returned.
        for (Method method : methods) {
            if (method.getName().startsWith(startsWith)) {
                result.add(method);
            }
        }

        return result;
    }

    /**
     * Loads Java Class by using the specified class loader
     * at specified collection of class names.
     * <br>
     * Examples of the collection:
     * <br>
     * <PRE>
     * Collection<String> classNames = new ArrayList<String>();
     * classNames.add("com.example.SampleHome");
     * classNames.add("com.example.SampleBean");
     * </PRE>
     * @param classNames a collection of fully qualified class names
     * @param loader   a java.lang.ClassLoader
     *
     * @return Collection a Collection of java.lang.Class (ex. interfaces).
     * @throws ClassNotFoundException JavaSE standard exception
     */
    public static Collection<Class> loadClasses(Collection<String> classNames, ClassLoader loader) throws ClassNotFoundException {

        // Fails on the first name that cannot be loaded, and none of the classes loaded so far are
        // returned.
        Collection<Class> classes = new ArrayList<Class>();
        for (String className : classNames) {
            classes.add(loader.loadClass(className));
        }

        return classes;
    }


    /**
     * Gets all Declared Exceptions of all method in the specified class.
     *
     * @param clazz a java.lang.Class
     * @return A Exception collection
     */
    public static Collection<Class<?>> getExceptions(Class<?> clazz) {
        // A set, so an exception type declared by several methods appears once; order is not kept.
        Collection<Class<?>> exceptions = new HashSet<Class<?>>();
        for (Method method : clazz.getMethods()) {
            exceptions.addAll(Arrays.asList(method.getExceptionTypes()));
        }
        return exceptions;
    }

    /**
     * Indicates whether any element of the specified collection
     * is assignable to the other class.
     * @param classes Collection by java.lang.Class
     * @param other java.lang.Class
     * @return boolean
     */
    public static boolean containsAssignableClass(Collection<Class> classes, Class other) {

        // A null collection yields false rather than an exception, but a null other class does
        // throw.
        if (classes != null) {
            for (Class clazz : classes) {
                // Tests whether each element is the same as, or a subtype of, the other class.
                if (other.isAssignableFrom(clazz)) {
                    return true;
                }
            }
        }

        return false;
    }
}
