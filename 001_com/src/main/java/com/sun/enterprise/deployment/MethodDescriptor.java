package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.EjbDescriptor;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A method of an enterprise bean as a deployment descriptor names it: the method name, the
 * interface it is on (the ejb class symbol: Home, Remote, LocalHome, Local or Bean) and the
 * parameter types. Without parameter types it stands for all methods of that name, and the name
 * "*" stands for all methods.
 */
public class MethodDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.MethodDescriptor {

    /**
     * The method name that stands for all methods of the bean.
     */
    public static final String ALL_EJB_METHODS = "*";

    public static final String EJB_HOME = "Home";
    public static final String EJB_REMOTE = "Remote";
    public static final String EJB_LOCALHOME = "LocalHome";
    public static final String EJB_LOCAL = "Local";
    public static final String EJB_BEAN = "Bean";

    /**
     * JVM class name codes for primitive array elements, for example "int[]" becomes "[I".
     */
    private static final String[][] PRIMITIVE_CODES = {
        {"boolean", "Z"}, {"byte", "B"}, {"char", "C"}, {"short", "S"},
        {"int", "I"}, {"long", "J"}, {"float", "F"}, {"double", "D"},
    };

    private final String[] parameterClassNames;
    private final String ejbClassSymbol;

    /**
     * @param name the method name
     * @param description the description
     * @param parameterClassNames the parameter types as written (java.lang.String, int[]),
     *        null for all methods of the name
     * @param ejbClassSymbol the interface of the method, null when not given
     */
    public MethodDescriptor(String name, String description, String[] parameterClassNames, String ejbClassSymbol) {
        super(name, description);
        // Copied, so a later change to the caller's array cannot alter what equals and hashCode
        // see.
        this.parameterClassNames = parameterClassNames == null ? null : parameterClassNames.clone();
        // Null becomes "", meaning no interface, so equals and hashCode need no null check.
        this.ejbClassSymbol = ejbClassSymbol == null ? "" : ejbClassSymbol;
    }

    /**
     * The descriptor of the method, with no interface given.
     */
    public MethodDescriptor(Method method) {
        this(method, null);
    }

    /**
     * The descriptor of the method on the interface given (Home, Remote ...).
     */
    public MethodDescriptor(Method method, String ejbClassSymbol) {
        // Reflected parameter types are written as source names, so they match names from a
        // descriptor: String[][] gives "java.lang.String[][]".
        this(method.getName(), "", typeNames(method.getParameterTypes()), ejbClassSymbol);
    }

    private static String[] typeNames(Class[] types) {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            int dims = 0;
            Class t = types[i];
            // Class.getName gives "[[I" for int[][], so the dimensions are counted and the element
            // name is used instead: "int" and 2.
            while (t.isArray()) {
                dims++;
                t = t.getComponentType();
            }
            StringBuilder b = new StringBuilder(t.getName());
            for (int d = 0; d < dims; d++) {
                b.append("[]");
            }
            names[i] = b.toString();
        }
        return names;
    }

    public String getEjbClassSymbol() {
        return ejbClassSymbol;
    }

    public String[] getParameterClassNames() {
        // A copy, so callers cannot change the array that equals relies on.
        return parameterClassNames == null ? null : parameterClassNames.clone();
    }

    /**
     * The parameter types in the form Class.forName takes: "int[]" becomes "[I" and
     * "java.lang.String[]" becomes "[Ljava.lang.String;". Null when no parameters are given.
     */
    public String[] getJavaParameterClassNames() {
        if (parameterClassNames == null) {
            return null;
        }
        String[] names = new String[parameterClassNames.length];
        for (int i = 0; i < names.length; i++) {
            // Spaces before the brackets are dropped too, so "int []" gives "[I".
            names[i] = toJavaName(parameterClassNames[i].trim());
        }
        return names;
    }

    private static String toJavaName(String name) {
        int dims = 0;
        while (name.endsWith("[]")) {
            dims++;
            name = name.substring(0, name.length() - 2).trim();
        }
        // Names without brackets are returned as written, primitives included.
        if (dims == 0) {
            return name;
        }
        StringBuilder b = new StringBuilder();
        for (int d = 0; d < dims; d++) {
            b.append('[');
        }
        // Primitive elements get their one-letter code, for example "long[][]" gives "[[J". Class
        // names are wrapped as "L" + name + ";".
        for (int i = 0; i < PRIMITIVE_CODES.length; i++) {
            if (PRIMITIVE_CODES[i][0].equals(name)) {
                return b.append(PRIMITIVE_CODES[i][1]).toString();
            }
        }
        return b.append('L').append(name).append(';').toString();
    }

    /**
     * The public method of the class (its own or inherited) with this name and, when given,
     * these parameter types; null when there is none.
     */
    public Method getMethod(Class declaringClass) {
        // getMethods gives only public methods, inherited ones included. Without parameter types,
        // the first method of that name in the array's unspecified order is returned.
        Method[] methods = declaringClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(getName())
                    && (parameterClassNames == null
                        || Arrays.equals(typeNames(methods[i].getParameterTypes()), trimmed(parameterClassNames)))) {
                return methods[i];
            }
        }
        return null;
    }

    private static String[] trimmed(String[] names) {
        String[] t = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            t[i] = names[i].replace(" ", "");
        }
        return t;
    }

    /**
     * The method on the bean's interface named by the ejb class symbol; without a symbol, the
     * first of the home, remote, local home, local interfaces and the bean class that has it.
     * The classes are loaded with the context class loader of the current thread.
     */
    public Method getMethod(EjbDescriptor ejbDescriptor) {
        String[] classNames;
        // Symbols are case-sensitive. An empty or unknown symbol searches all five classes in the
        // order listed below.
        if (EJB_HOME.equals(ejbClassSymbol)) {
            classNames = new String[] {ejbDescriptor.getHomeClassName()};
        } else if (EJB_REMOTE.equals(ejbClassSymbol)) {
            classNames = new String[] {ejbDescriptor.getRemoteClassName()};
        } else if (EJB_LOCALHOME.equals(ejbClassSymbol)) {
            classNames = new String[] {ejbDescriptor.getLocalHomeClassName()};
        } else if (EJB_LOCAL.equals(ejbClassSymbol)) {
            classNames = new String[] {ejbDescriptor.getLocalClassName()};
        } else if (EJB_BEAN.equals(ejbClassSymbol)) {
            classNames = new String[] {ejbDescriptor.getEjbClassName()};
        } else {
            classNames = new String[] {ejbDescriptor.getHomeClassName(), ejbDescriptor.getRemoteClassName(),
                ejbDescriptor.getLocalHomeClassName(), ejbDescriptor.getLocalClassName(),
                ejbDescriptor.getEjbClassName()};
        }
        // Classes are loaded without initialising them, so no static initialiser of a bean class
        // runs here.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (int i = 0; i < classNames.length; i++) {
            // Skips an interface the bean does not declare.
            if (classNames[i] == null || classNames[i].length() == 0) {
                continue;
            }
            try {
                Method m = getMethod(Class.forName(classNames[i], false, loader));
                if (m != null) {
                    return m;
                }
            } catch (ClassNotFoundException e) {
                // this interface is not there; try the next
            }
        }
        return null;
    }

    public boolean equals(Object other) {
        if (!(other instanceof MethodDescriptor)) {
            return false;
        }
        MethodDescriptor md = (MethodDescriptor) other;
        // The description is not compared. No parameter types (all overloads) is not equal to an
        // empty list (the no-argument method).
        return String.valueOf(getName()).equals(String.valueOf(md.getName()))
                && ejbClassSymbol.equals(md.ejbClassSymbol)
                && Arrays.equals(parameterClassNames, md.parameterClassNames);
    }

    public int hashCode() {
        // Hashes the same three parts that equals compares, so equal descriptors hash alike.
        return String.valueOf(getName()).hashCode() ^ ejbClassSymbol.hashCode()
                ^ (parameterClassNames == null ? 0 : Arrays.hashCode(parameterClassNames));
    }

    public String toString() {
        return "Method " + getName() + "(" + (parameterClassNames == null ? "*" : String.join(",", parameterClassNames))
                + ") on " + (ejbClassSymbol.length() == 0 ? "any interface" : ejbClassSymbol);
    }
}
