package com.elbelio.software.ejb.common;

import java.util.Hashtable;

/**
 * Thread state object that should be localized to a single thread.
 */
public class ThreadState extends ThreadLocal {
    /**
     * A single shared instance; each thread sees its own Hashtable through it.
     */
    private static ThreadState tl = new ThreadState();

    public static ThreadState getThreadLocal (){
        return tl;
    }

    /**
     * Gets the thread environment
     */
    public static Hashtable getThreadEnv() {
        // Never null unless null was set, because initialValue creates an empty table on the first
        // get.
        return (Hashtable)tl.get();
    }

    /**
     * Sets the thread environment
     */
    public static void setThreadEnv(Hashtable env) {
        // Replaces the table of the current thread only; other threads are not affected.
        tl.set(env);
    }

    /**
     * Each thread gets a new empty Hashtable, so entries never leak between threads.
     */
    protected Object initialValue(){
        return new Hashtable();
    }
}
