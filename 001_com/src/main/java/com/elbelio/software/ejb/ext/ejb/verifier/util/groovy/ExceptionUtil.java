/*
 * Sorts Throwable classes into application, system and unchecked groups for EJB method checks.
 * RemoteException counts as a system exception even though it is checked, and checked Throwables
 * outside Exception fall into no group.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.util.groovy;

import java.rmi.RemoteException;
import java.util.Collection;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /**
     * Matches checked Exception subclasses only, excluding RemoteException and its subclasses.
     */
    public static boolean isApplicationException(Class<?> clazz) {
        return Exception.class.isAssignableFrom(clazz)
                && !RuntimeException.class.isAssignableFrom(clazz)
                && !RemoteException.class.isAssignableFrom(clazz);
    }

    public static boolean isSystemException(Class<?> clazz) {
        return RuntimeException.class.isAssignableFrom(clazz)
                || RemoteException.class.isAssignableFrom(clazz)
                || Error.class.isAssignableFrom(clazz);
    }

    public static boolean isUncheckedException(Class<?> clazz) {
        return RuntimeException.class.isAssignableFrom(clazz)
                || Error.class.isAssignableFrom(clazz);
    }

    /**
     * True when clazz equals or subclasses any defined exception; an empty collection gives false.
     */
    public static boolean isDefinedAppException(Class<?> clazz, Collection<Class<?>> definedExceptions) {
        for (Class<?> definedClazz : definedExceptions) {
            if (definedClazz.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }
}
