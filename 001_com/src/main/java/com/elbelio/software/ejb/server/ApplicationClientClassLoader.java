/*
 * Class loader for application clients that adds debug messages, carrying the superclass
 * identifier, on initialization and finalization; loading itself is inherited unchanged.
 */
package com.elbelio.software.ejb.server;

import java.net.URL;

public final class ApplicationClientClassLoader extends PortableClassLoader {
    public static final boolean DEBUG = PortableClassLoader.DEBUG;

    public ApplicationClientClassLoader() {
        initialize();
    }

    public ApplicationClientClassLoader(URL[] urls) {
        super(urls);
        initialize();
    }

    /**
     * Called by both constructors; prints only when DEBUG, copied from PortableClassLoader, is
     * true.
     */
    protected final void initialize() {
        if (DEBUG) {
            new Debugger(new String[] { "[ApplicationClientClassLoader] Initialized ApplicationClientClassLoader" + super.getIdentifier() }).doPrivileged();
        }
    }

    protected final void finalize() {
        super.finalize();
        if (DEBUG) {
            new Debugger(new String[] { "[ApplicationClientClassLoader] Finalized ApplicationClientClassLoader" + super.getIdentifier() }).doPrivileged();
        }
    }
}
