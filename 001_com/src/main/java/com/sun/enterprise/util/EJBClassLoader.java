package com.sun.enterprise.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loaders of the server's deployed parts (the jars of an application, the server-wide
 * resource adapters): a loader over jars and class directories, under the context class loader of
 * the thread that makes it.
 */
public class EJBClassLoader extends URLClassLoader {

    /**
     * Starts with no URLs; the parent is the context loader of the creating thread, taken once
     * when the loader is made.
     */
    public EJBClassLoader() {
        super(new URL[0], Thread.currentThread().getContextClassLoader());
    }
}
