/*
 * Reflection helpers that sort a class name into one of the integer type codes below, check
 * whether a class or one of its superclasses declares a method with a given signature, and list a
 * class's public fields. Every lookup goes through a ClassLoader passed in by the caller, and
 * class-loading failures are logged through ExceptionLog instead of thrown. A separate
 * synchronized generator builds ID strings from the server name property, a cached clock reading
 * and a running counter, and all callers share that static state.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class is used to get the common utility functions.
 *
 */
public class CommonUtil {

    // component types
    public static final int PRIMITIVE = 1;
    /**
     * Type codes returned by getClassType; OBJECT is only for java.lang.Object itself, and
     * OBJECT_TYPE is for any other loadable class where no Serializable interface was found.
     */
    public static final int PRIMITIVE_WRAPPER = 2;
    public static final int STRING = 3;
    public static final int VOID = 4;
    public static final int PRIMITIVE_TYPE = 10;
    public static final int SERIALIZABLE = 11;
    public static final int SERIALIZABLE_TYPE = 20;
    public static final int OBJECT = 21;
    public static final int OBJECT_TYPE = 30;
    public static final int ERROR_TYPE = 0;
    /**
     * NULL answers a null or empty name; NOT_FOUND answers a name the given loader cannot load.
     */
    public static final int NULL = -1;
    public static final int NOT_FOUND = -2;
    /**
     * Read once when the class loads and placed in front of every ID that getUniqueID builds.
     */
    private static final String SERVER_NAME = System.getProperty("ejbserver.serverName");
    /**
     * Shared clock reading and sequence number; only the synchronized getUniqueID touches them, so
     * concurrent callers get distinct counter values.
     */
    private static long currentTime = 0;
    private static long counter = 0;

    /**
     * Creates a unique ID, based on clock time.
     *
     */
    public static final synchronized String getUniqueID() {
        // Starts the sequence again before counter++ could step past Long.MAX_VALUE into negative
        // numbers.
        if (Long.MAX_VALUE == counter) {
            counter = 0;
        }

        // The clock is read on the first call and again after each wrap, and every other call
        // reuses the cached time and only advances the counter. With a cached time of 5000 and
        // counter 7, the ID is the server name followed by 50007, and the next call gives 50008.
        if ((0 == currentTime) || (0 == counter)) {
            currentTime = System.currentTimeMillis();
        }

        return (SERVER_NAME + Long.toString(currentTime) + Long.toString(counter++));
    }

    /**
     * Returns the type of the specified class name.
     *
     * @param classname the class name
     * @return is the type of the specified class name
     */
    public static final int getClassType(ClassLoader classLoader, String classname) {
        // Null and empty names are answered before the loader is used, so classLoader is not
        // touched for them or for the keywords below.
        if (classname == null) return NULL;
        if (classname.equals("")) return NULL;

        // Primitive and void keywords are matched as text and never passed to the loader.
        if (classname.equals("boolean") || classname.equals("byte") || classname.equals("char") || classname.equals("short") || classname.equals("int") || classname.equals("long") || classname.equals("float") || classname.equals("double")) {
            return PRIMITIVE;
        }

        if (classname.equals("void")) {
            return VOID;
        }

        try {
            Class cls = classLoader.loadClass(classname);
            // Loaded classes are compared by name, so a class with one of these names from any
            // loader gets the same code.
            if (cls.getName().equals("java.lang.Boolean") || cls.getName().equals("java.lang.Byte") || cls.getName().equals("java.lang.Character") || cls.getName().equals("java.lang.Short") || cls.getName().equals("java.lang.Integer") || cls.getName().equals("java.lang.Long") || cls.getName().equals("java.lang.Float") || cls.getName().equals("java.lang.Double")) {
                return PRIMITIVE_WRAPPER;
            } else if (cls.getName().equals("java.lang.Void")) {
                return VOID;
            } else if (cls.getName().equals("java.lang.String")) {
                return STRING;
            } else if (cls.getName().equals("java.lang.Object")) {
                return OBJECT;
            } else {
                // For any other class, climb the superclass chain and at each level search every
                // interface reachable from that level; the first one named java.io.Serializable
                // yields SERIALIZABLE.
                Class thisClass = cls;
                while (thisClass != null) {
                    if (thisClass.getName().equals("java.lang.Object")) {
                        return OBJECT_TYPE;
                    } else {
                        // Work set of types still to scan: a type is removed once its direct
                        // interfaces are checked, and those interfaces are added so their own
                        // super-interfaces get checked next.
                        HashSet hs = new HashSet();
                        hs.add(thisClass);
                        try {
                            while (!hs.isEmpty()) {
                                Class thisCls = (Class)hs.iterator().next();
                                Class[] ic = thisCls.getInterfaces();
                                for (int j = 0; j < ic.length; j++){
                                    if (ic[j].getName().equals("java.io.Serializable")) {
                                        return SERIALIZABLE;
                                    } else {
                                        hs.add(ic[j]);
                                    }
                                }
                                hs.remove(thisCls);
                            }
                        } catch (NoSuchElementException e) {
                            continue;
                        }
                        thisClass = thisClass.getSuperclass();
                    }
                }
                // Reached when getSuperclass returns null before Object is met, as happens for an
                // interface.
                return OBJECT_TYPE;
            }
        } catch (ClassNotFoundException e) {
            ExceptionLog.putCatchTrace("ClassNotFoundException", e, "com.elbelio.software.ejb.server.CommonUtil.getClassType", "com/elbelio/software/ejb/server/CommonUtil.java", 148);
            return NOT_FOUND;
        }
    }


    /**
     * Checks if the specified method exists in the specified class.
     *
     * @param classLoader  the classloader to load the class
     * @param className  the class name
     * @param methodName  the method name
     * @return  true if the method exists
     */
    public static final boolean hasMethod(ClassLoader classLoader, String className, String methodName) {
        // Delegates with an empty argument array, so only a no-argument method of that name
        // counts.
        return hasMethod(classLoader, className, methodName, new String[0]);
    }


    /**
     * Checks if the specified method exists in the specified class.
     *
     * @param classLoader  the classloader to load the class
     * @param className  the class name
     * @param methodName  the method name
     * @param methodArgs  the array of the argument class names
     * @return  true if the method exists
     */
    public static final boolean hasMethod(ClassLoader classLoader, String className, String methodName, String[] methodArgs) {
        boolean result = false;

        if ((className != null) && (methodName != null) && (methodArgs != null)) {
            try {
                // Each argument type name is loaded through the same loader; if any one cannot be
                // loaded, the check logs the failure and answers false.
                Class[] argc = new Class[methodArgs.length];
                for (int i = 0; i < methodArgs.length; i++) {
                    argc[i] = classLoader.loadClass(methodArgs[i]);
                }

                Class superC = classLoader.loadClass(className);
                // getDeclaredMethod finds methods of any visibility, but only on the exact class
                // asked, hence the climb. The loop stops before Object, so methods declared only
                // by Object are not found.
                while ((superC != null) && !superC.equals(Object.class)) {
                    try {
                        superC.getDeclaredMethod(methodName, argc);
                        return true;
                    } catch (NoSuchMethodException e) {
                        superC = superC.getSuperclass();
                    }
                }

            } catch (ClassNotFoundException e) {
                ExceptionLog.putCatchTrace("ClassNotFoundException", e, "com.elbelio.software.ejb.server.CommonUtil.hasMethod", "com/elbelio/software/ejb/server/CommonUtil.java", 194);
            } catch (SecurityException e) {
                ExceptionLog.putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.server.CommonUtil.hasMethod", "com/elbelio/software/ejb/server/CommonUtil.java", 197);
            }
        }

        // Reached for null inputs, an exhausted chain or a logged failure; a match returns true
        // from inside the loop.
        return result;
    }


    /**
     * Returns the public fields of the specified class.
     *
     * @param classLoader  the classloader to load the class
     * @param className  the class name
     * @return  the public fields of the class
     */
    public static final Field[] getFields(ClassLoader classLoader, String className) {
        Field[] fields = null;
        Field[] pf = null;

        try {
            // Class.getFields returns all public fields, including those inherited from
            // superclasses and interfaces.
            pf = classLoader.loadClass(className).getFields();

            Vector v = new Vector();
            for (int i = 0; i < pf.length; i++) {
                if (!pf[i].getDeclaringClass().getName().equals("java.lang.Object")) {
                    v.addElement(pf[i]);
                }
            }

            // The array from getFields is reused when nothing was filtered out; otherwise a
            // shorter one is made. For example, 5 fields with 1 dropped gives length 4, and the
            // loop below refills it from the Vector in order.
            if (v.size() < pf.length) {
                pf = new Field[v.size()];
            }

            for (int i = 0; i < pf.length; i++) {
                pf[i] = (Field)v.elementAt(i);
            }
            fields = pf;
        } catch (ClassNotFoundException e) {
            ExceptionLog.putCatchTrace("ClassNotFoundException", e, "com.elbelio.software.ejb.server.CommonUtil.getFields", "com/elbelio/software/ejb/server/CommonUtil.java", 220);
            // Load and security failures give an empty array instead of null.
            fields = new Field[0];
        } catch (SecurityException e) {
            ExceptionLog.putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.server.CommonUtil.getFields", "com/elbelio/software/ejb/server/CommonUtil.java", 224);
            fields = new Field[0];
        }

        return fields;
    }
}
