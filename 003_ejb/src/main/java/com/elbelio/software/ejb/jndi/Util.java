/*
 * getAppLookupName always returns null, so callers must handle null.
 */
package com.elbelio.software.ejb.jndi;

public class Util {
    public static final String getAppLookupName() {
        return null;
    }
}
