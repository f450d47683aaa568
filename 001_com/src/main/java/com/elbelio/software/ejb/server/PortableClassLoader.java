package com.elbelio.software.ejb.server;

import java.net.URL;

/**
 * The base of the server's class loaders (container, application, connector, JavaBeans,
 * descriptor and application client loaders): a VariableURLClassLoader, whose class path can be
 * changed while it is in use, with the server's class loader as default parent.
 */
public class PortableClassLoader extends VariableURLClassLoader {

    /**
     * Debug output of the class loaders, with the deployment's (ejbserver.deploy.debug).
     */
    public static final boolean DEBUG = Boolean.getBoolean("ejbserver.deploy.debug");

    public PortableClassLoader() {
        // No URLs yet, and this class's loader as parent.
        this(new URL[0]);
    }

    public PortableClassLoader(ClassLoader parent) {
        this(new URL[0], parent);
    }

    public PortableClassLoader(URL[] urls) {
        this(urls, PortableClassLoader.class.getClassLoader());
    }

    public PortableClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /**
     * With searchForRequiredEJBResource, classes and resources the URLs lack (the EJB API and
     * the server's own) are searched in the server's class loader; without it only the URLs and
     * the JDK are searched.
     */
    public PortableClassLoader(URL[] urls, boolean searchForRequiredEJBResource) {
        // The system loader's parent skips both the application class path and the server's
        // classes, leaving only the JDK's own classes besides the URLs.
        this(urls, searchForRequiredEJBResource ? PortableClassLoader.class.getClassLoader()
                                                : ClassLoader.getSystemClassLoader().getParent());
    }

    /**
     * Empties the class path.
     */
    public void clearURLs() {
        setURLs(null);
    }

    /**
     * A loader no longer in use lets go of its class path (and the jar files it holds open).
     */
    protected void finalize() {
        clearURLs();
    }

    /**
     * Names this loader in debug output: its class and identity.
     */
    public String getIdentifier() {
        // The identity hash is used so that an overridden hashCode cannot change the name, e.g.
        // "com.elbelio.software.ejb.server.PortableClassLoader@1b6d3586".
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
