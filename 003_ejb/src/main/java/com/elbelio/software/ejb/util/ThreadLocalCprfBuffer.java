/*
 * Gives each thread its own CprfBuffer: initialValue builds it on that thread's first
 * getCprfBuffer call, and later calls reuse it. Debug tracing follows a system property that is
 * read once at class load.
 */
package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.prf.CprfBuffer;

public class ThreadLocalCprfBuffer extends ThreadLocal {
    private static boolean debug = Boolean.getBoolean("ejbserver.server.threadlocalcprfbuffer.debug");

    /**
     * Returns the CprfBuffer object of current thread. 
     * @return CprfBuffer
     */
    public CprfBuffer getCprfBuffer() {
        if (debug) System.out.println("***** ThreadLocalCprfBuffer: getCprfBuffer *****");
        return (CprfBuffer) super.get();
    }

    protected Object initialValue() {
        if (debug) System.out.println("***** ThreadLocalCprfBuffer: initialValue *****");
        return new CprfBuffer();
    }
}
