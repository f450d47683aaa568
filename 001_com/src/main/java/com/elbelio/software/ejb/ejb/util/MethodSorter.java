package com.elbelio.software.ejb.ejb.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Sorts methods of Class by Signature.
 * The signature is the method name followed by the parameter type names,
 * e.g. "getFirstName(java.lang.String, java.lang.String[])".
 */
public class MethodSorter {

    /**
     * Find method instance from the specified Collection.
     *
     * @param methodCollection
     * @param methodName
     * @param paramTypes
     * @return java.lang.reflect.Method
     * @throws NoSuchMethodException if no method matches
     */
    public static Method findMethod(final List<Method> methodCollection,
        String methodName, Class... paramTypes) throws NoSuchMethodException {

        for (Method method : methodCollection) {
            // Matches exact parameter types only, not subtypes; the first match in list order
            // wins.
            if (method.getName().equals(methodName) && Arrays.equals(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }
        // The message holds only the name, so overloads that differ in parameters cannot be told
        // apart from it.
        throw new NoSuchMethodException("Cannot find the method on classes. methodName=" + methodName);
    }

    /**
     * Sorts methods of Class by Signature.
     * @param className name of the class to load
     * @param loader the class loader used to load the class
     * @return An array of java.lang.reflect.Method
     * @throws ClassNotFoundException if the class cannot be loaded
     */
    public static Method[] getSortedMethods(String className, ClassLoader loader) throws ClassNotFoundException {
        final Class clazz = loader.loadClass(className);
        return getSortedMethods(clazz);
    }

    /**
     * Sorts methods of Class by Signature.
     * @param classNames A collection of java.lang.String
     * @param loader the class loader used to load the classes
     * @return An array of java.lang.reflect.Method
     * @throws ClassNotFoundException if a class cannot be loaded
     */
    public static Method[] getSortedMethods(final Collection<String> classNames, ClassLoader loader) throws ClassNotFoundException {

        Collection<Class> classes = new ArrayList<Class>();
        for (String className : classNames) {
            classes.add(loader.loadClass(className));
        }

        return getSortedMethods(classes);
    }

    /**
     * Sorts methods of Class by Signature.
     * @param clazz a java.lang.Class
     * @return An array of java.lang.reflect.Method
     */
    public static Method[] getSortedMethods(Class clazz) {

        final Method[] methods = clazz.getMethods();

        // Wraps the array without copying; sortMethods only reads it.
        Collection<Method> methodCollection = Arrays.asList(methods);

        return sortMethods(methodCollection);
    }

    /**
     * Sorts methods of Class by Signature.
     * @param clazzes A collection of java.lang.Class
     * @return An array of java.lang.reflect.Method
     */
    public static Method[] getSortedMethods(Collection<Class> clazzes) {

        // Methods from all classes are merged before sorting, so duplicates across classes
        // collapse in the TreeSet.
        Collection<Method> methodCollection = new ArrayList<Method>();

        for (Class clazz : clazzes) {

            final Method[] methods = clazz.getMethods();

            methodCollection.addAll(Arrays.asList(methods));
        }

        return sortMethods(methodCollection);
    }


    /**
     * Wraps each method and sorts them by signature.
     * @param methodCollection
     * @return An array of java.lang.reflect.Method
     */
    public static Method[] sortMethods(final Collection<Method> methodCollection) {

        // A TreeSet both orders and removes duplicates by signature; methods with the same name
        // and parameters from different classes, or with different return types, keep only the
        // first one added.
        final TreeSet<MethodWrapper> sorter = new TreeSet<MethodWrapper>();
        for (Method method : methodCollection) {
            sorter.add(new MethodWrapper(method));
        }

        return getMethodArrayFromSorter(sorter);
    }

    /**
     * An array of Method is retuned from TreeSet of MethodWrapper.
     *
     * @param sorter TreeSet of sorted MethodWrapper
     * @return An java.lang.reflect.Method array of sorted Method
     */
    private static Method[] getMethodArrayFromSorter(final TreeSet<MethodWrapper> sorter) {

        final MethodWrapper[] wrappers = sorter.toArray(new MethodWrapper[0]);

        final Method[] methods = new Method[wrappers.length];

        for (int i = 0; i < wrappers.length; i++) {
            methods[i] = wrappers[i].getMethod();
        }

        return methods;
    }

    /**
     * Orders methods by a text signature so the result does not depend on reflection order.
     */
    private static class MethodWrapper implements Comparable<MethodWrapper> {

        private final Method method;

        private final String name;
        private final Class<?>[] parameterTypes;
        /**
         * For example "getFirstName(java.lang.String, java.lang.String[])"; the return type and
         * declaring class are not part of it.
         */
        private final String signature; // value searchable from a signature.

        private MethodWrapper(final Method method) {

            this.method = method;

            name = method.getName();

            parameterTypes = method.getParameterTypes();

            StringBuilder sb = new StringBuilder();

            boolean isFirst = true;

            sb.append(name).append("(");

            for (final Class parameterType : parameterTypes) {

                // The separator goes between parameters only, so a method with no parameters gives
                // "name()".
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(", ");
                }
                sb.append(toName(parameterType));
            }

            sb.append(")");

            signature = sb.toString();
        }

        public Method getMethod() {
            return method;
        }

        /**
         * Plain String order, so uppercase names sort before lowercase ones.
         */
        public int compareTo(final MethodWrapper other) {
            return this.signature.compareTo(other.signature);
        }

        /**
         * Kept consistent with compareTo so that the TreeSet and hashing agree on duplicates.
         */
        @Override
        public boolean equals(final Object other) {
            if (!(other instanceof MethodWrapper)) {
                return false;
            }
            return this.signature.equals(((MethodWrapper) other).signature);
        }

        @Override
        public int hashCode() {
            return signature.hashCode();
        }

        @Override
        public String toString() {
            return signature;
        }

        /**
         * Gets class name. <br>
         * Array types are written with "[]" instead of the form of java.lang.Class#getName().
         *
         * @param clazz the class to name
         * @return the class name
         */
        private final String toName(final Class clazz) {
            // Recurses for nested arrays, so int[][] becomes "int[][]" instead of "[[I".
            return clazz.isArray()
                    ? toName(clazz.getComponentType()) + "[]"
                    : clazz.getName();
        }
    }
}
