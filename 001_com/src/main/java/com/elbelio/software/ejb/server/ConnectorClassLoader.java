package com.elbelio.software.ejb.server;

import java.net.URL;

/**
 * This class loads the component, which needs to change the context class loader
 * and to specify that this class loader is the context class loader.
 */
public final class ConnectorClassLoader
    extends PortableClassLoader {
    
    /**
     * This flag is used for debugging.
     */
    public static final boolean DEBUG = PortableClassLoader.DEBUG;
    
    /**
     * This contains the singleton class loader.
     */
    private static final ConnectorClassLoader classLoader = new ConnectorClassLoader();
    
    /**
     * Gets the singleton class loader.
     * @return this class loader.
     */
    public static final ConnectorClassLoader getConnectorClassLoader() {
        // The singleton is created once, when the class is initialized, so every caller shares one
        // loader.
        if (true == ConnectorClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ConnectorClassLoader] Returns singleton ConnectorClassLoader" }))
                .doPrivileged();
        }
        return ConnectorClassLoader.classLoader;
    }
    
    /**
     * Creates a class loader.
     */
    public ConnectorClassLoader() {
        super();
        // Each constructor calls initialize after the superclass is set up. It is final, so a
        // subclass cannot run code here before its own fields exist.
        this.initialize();
    }
    
    /**
     * Creates a class loader using parent class loader.
     * @param parent Parent of this class loader.
     *               The default delegation chain using the provided parent is used.
     *               This is particularly useful for specifying the system class loader as parent,
     *               allowing prioritized search for locally available library classes.
     */
    public ConnectorClassLoader(final ClassLoader parent) {
        super(parent);
        this.initialize();
    }
    
    /**
     * Creates a class loader using local directory URLs.
     * @param urls URLs from which to load classes and resources.
     */
    public ConnectorClassLoader(final URL[] urls) {
        super(urls);
        this.initialize();
    }
    
    /**
     * Creates a class loader using local directory URLs and parent class loader.
     * @param urls URLs from which to load classes and resources.
     * @param parent Parent of this class loader.
     *               The default delegation chain using the provided parent is used.
     *               This is particularly useful for specifying the system class loader as parent,
     *               allowing prioritized search for locally available library classes.
     */
    public ConnectorClassLoader(final URL[] urls, final ClassLoader parent) {
        super(urls, parent);
        this.initialize();
    }
    
    /**
     * Initializes this class loader.
     * Note that this method is called from the constructors.
     **/
    protected final void initialize() {
        if (true == ConnectorClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ConnectorClassLoader] Initialized ConnectorClassLoader"
                          + super.getIdentifier() })).doPrivileged();
        }
        return;
    }
    
    /**
     * Finalizes this class loader.
     */
    protected final void finalize() {
        // The superclass finalizes first. getIdentifier is still used afterwards, in the debug
        // message.
        super.finalize();
        if (true == ConnectorClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ConnectorClassLoader] Finalized ConnectorClassLoader"
                          + super.getIdentifier() })).doPrivileged();
        }
        return;
    }
    
}
