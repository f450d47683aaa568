/*
 * Stand-in for com.prirelia.mngsvr.hmx.util.MBeanNameUtil of the management server's HMX API:
 * makes a value fit for a key of an MBean name.
 */
package com.prirelia.mngsvr.hmx.util;

import javax.management.ObjectName;

/**
 * Helpers for MBean names.
 */
public class MBeanNameUtil {

    private static final String SPECIAL = ",=:\"*?\n";

    private MBeanNameUtil() {
    }

    /**
     * The value as it is when it holds none of , = : " * ? and newline; else quoted.
     */
    public static String toSafeValue(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (SPECIAL.indexOf(value.charAt(i)) >= 0) {
                return ObjectName.quote(value);
            }
        }
        return value;
    }
}
