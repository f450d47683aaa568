/*
 * Helpers for EJB method checks: one builds ejb-prefixed callback names, and the others compare
 * throws clauses, classifying each exception through ExceptionUtil.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.util.groovy;

import java.lang.reflect.Method;
import java.util.Collection;

public final class MethodUtil {
    private MethodUtil() {
    }

    public static String getEjbMethodName(String name) {
        // "create" gives "ejbCreate"; an empty name throws StringIndexOutOfBoundsException from
        // charAt(0).
        return "ejb" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static boolean hasApplicationException(Method method, Collection<Class<?>> definedExceptions) {
        for (Class<?> clazz : method.getExceptionTypes()) {
            // Any checked type returns true at once, so definedExceptions is consulted only for
            // RuntimeException or Error types.
            if (!ExceptionUtil.isUncheckedException(clazz)) {
                return true;
            }
            if (ExceptionUtil.isDefinedAppException(clazz, definedExceptions)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchExceptionTypes(Method superMethod, Method subMethod) {
        Class<?>[] superExcpTypes = superMethod.getExceptionTypes();
        Class<?>[] subExcpTypes = subMethod.getExceptionTypes();
        for (Class<?> superExcpType : superExcpTypes) {
            if (!ExceptionUtil.isUncheckedException(superExcpType)) {
                boolean match = false;
                for (Class<?> subExcpType : subExcpTypes) {
                    // Each checked exception of superMethod needs a declared sub type that equals
                    // it or is a supertype of it; unchecked ones are skipped.
                    if (subExcpType.isAssignableFrom(superExcpType)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    return false;
                }
            }
        }
        return true;
    }
}
