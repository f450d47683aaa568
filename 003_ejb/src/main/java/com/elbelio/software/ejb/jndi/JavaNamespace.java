/*
 * Keeps one root JavaContext per location string in a shared table and hands them out.
 * createRootContext builds a root on first request under a class-wide lock with a second check, so
 * concurrent callers get the same instance, and marks it writable. getRootContext marks an
 * existing root read-only, and for an unknown location returns a fresh, empty, read-only context
 * that is never stored. Because the flag is set on the shared instance, it holds whatever the last
 * of these calls set for that location.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;

// Factory of JavaContext.
public final class JavaNamespace {

    private final static String PREFIX = "JavaNamespace: ";

    private final Hashtable contexts = new Hashtable(3, 0.75F);

    private static final JndiLogger mtLog = JndiLog.maintenance();

    public final Context createRootContext(final String loc) {
        if (mtLog.onDebug()) {
            String[] ids = new String[2];
            ids[0] = PREFIX;
            ids[1] = "createRootContext(String) : location = " + loc;
            mtLog.debug(ids);
        }
        JavaContext context = (JavaContext) contexts.get(loc);
        if (null == context) {
            synchronized (JavaNamespace.class) {
                context = (JavaContext) contexts.get(loc);
                if (null == context) {
                    JndiLog.tracker().debug(PREFIX, "creates new Local Context");
                    contexts.put(loc, context = new JavaContext(loc));
                }
            }
        }
        context.setWritable(true);
        return context;
    }

    public final Context getRootContext(final String loc) {
        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "getRootContext(String) : location = ", loc);
        }
        JavaContext context = (JavaContext) contexts.get(loc);
        if (null != context) {
            if (mtLog.onDebug()) {
                mtLog.debug(PREFIX, "found Local Context");
            }
            context.setWritable(false);
        } else {
            //DEFAULT Context
            context = new JavaContext("default");
            context.setWritable(false);
        }
        return context;
    }

    public final Context removeRootContext(final String loc) {
        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "removeRootContext(String) : location = ", loc);
        }
        // Returns the removed root, or null if the location had none.
        return (JavaContext) contexts.remove(loc);
    }

    public final Hashtable getJavaRoots() {
        // Returns the live table itself, so changes made through it affect later calls here.
        return contexts;
    }

}
