/*
 * Reports whether a value is a Float, Double, Integer, Short, Long, Boolean, Byte or String. The
 * tests are independent, so their order does not matter.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

public class WrapperUtils {

    // True for boxed primitive values and strings
    public static boolean IsPrimitiveType(Object obj) {
        if (obj instanceof Float) {
            return true;
        } else if (obj instanceof Double) {
            return true;
        } else if (obj instanceof Integer) {
            return true;
        } else if (obj instanceof Short) {
            return true;
        } else if (obj instanceof Long) {
            return true;
        } else if (obj instanceof String) {
            return true;
        } else if (obj instanceof Boolean) {
            return true;
        } else if (obj instanceof Byte) {
            return true;
        }
        // Character is not in the list and gives false, as does null, since instanceof is false
        // for null.
        return false;
    }

}
