package com.elbelio.software.ejb.server;

import java.net.URL;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Set;

/**
 * This class loads the component, which needs to change the context class loader
 * in order to access resources.
 */
public final class ContainerClassLoader
    extends PortableClassLoader {
    
    /**
     * This flag is used for debugging.
     */
    public static final boolean DEBUG = PortableClassLoader.DEBUG;
    
    /**
     * This contains the singleton class loader.
     */
    private static final ContainerClassLoader classLoader = new ContainerClassLoader();
    
    /**
     * Gets the singleton class loader.
     * @return this class loader.
     */
    public static final ContainerClassLoader getClassLoader() {
        if (true == ContainerClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ContainerClassLoader] Returns singleton ContainerClassLoader" }))
                .doPrivileged();
        }
        return ContainerClassLoader.classLoader;
    }
    
    /**
     * This set contains the class names loadable in this class loader.
     */
    private final Set classNames = new HashSet();
    
    /**
     * Access control context captured when this class loader was created.
     * @see java.security.AccessControlContext
     */
    private final AccessControlContext context = AccessController.getContext();
    
    /**
     * Creates a class loader.
     **/
    public ContainerClassLoader() {
        super();
        this.initialize();
    }
    
    /**
     * Creates a class loader using parent class loader.
     * @param parent Parent of this class loader.
     *               The default delegation chain using the provided parent is used.
     *               This is particularly useful for specifying the system class loader as parent,
     *               allowing prioritized search for locally available library classes.
     */
    public ContainerClassLoader(final ClassLoader parent) {
        super(parent);
        this.initialize();
    }
    
    /**
     * Creates a class loader using local directory URLs.
     * @param urls URLs from which to load classes and resources.
     */
    public ContainerClassLoader(final URL[] urls) {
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
    public ContainerClassLoader(final URL[] urls, final ClassLoader parent) {
        super(urls, parent);
        this.initialize();
    }
    
    /**
     * Reserves the class loadable with this class loader.
     * Access to the reserved names is synchronized.
     * @param className Name of class, which is reserved to be loaded in this class loader.
     * @return <code>true</code> if this operation succeeds;
     *         <code>false</code> otherwise (i.e., the class of the same name has been reserved).
     */
    public final boolean reserveLoadableClass(final String className) {
        
        // reserve a class loadable within this class loader
        boolean result;
        // HashSet is not thread-safe, so every read and write of classNames locks on the set
        // itself.
        synchronized (this.classNames) {
            // add returns false for a name that is already reserved, so only the first caller gets
            // true.
            result = this.classNames.add(className);
        }
        
        // debug
        if ( (true == ContainerClassLoader.DEBUG) && (true == result) ) {
            (new Debugger(new String[] { "[ContainerClassLoader] Reserved loadable class named " + className }))
                .doPrivileged();
        }
        return result;
    }
    
    /**
     * Loads the class which has been reserved to be loadable within this class loader.
     * @param className Name of class to be loaded in this class loader.
     * @return Class of the class name.
     *         <code>null</code> if the class of the class name has not been reserved;
     * @exception java.lang.ClassNotFoundException
     *     Could not load the class, which has been reserved to be loadable within this class loader.
     */
    public final Class loadReservedClass(final String className)
        throws ClassNotFoundException {
        
        // A null or empty name is rejected before the lookup, even though reserveLoadableClass
        // accepts either.
        if ( (null == className) || (0 == className.length()) ) {
            throw new IllegalArgumentException("Invalid class name: null or empty string");
        }
        
        // check whether name of the class to be loaded has been reserved or not.
        boolean result;
        synchronized (this.classNames) {
            result = this.classNames.contains(className);
        }
        // A name that was never reserved gives null, not ClassNotFoundException. Callers must
        // check for null.
        if (false == result) {
            return null;
        }
        
        // load a class reserved
        Class classOfClass = (new ClassReserver(className, this.context)).doPrivileged();
        
        // debug
        if (true == ContainerClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ContainerClassLoader] Loaded reserved class named " + className }))
                .doPrivileged();
        }
        // This may be a class loaded earlier, because loadClass returns an already defined class
        // rather than defining it again.
        return classOfClass;
    }
    
    /**
     * Finds the class which has been reserved to be loadable within this class loader.
     * @param className Name of class to be found in this class loader.
     * @return Class of the class name.
     *         <code>null</code> if the class has not been loaded yet.
     */
    public final Class findLoadedReservedClass(final String className) {
        // findLoadedClass finds only classes already loaded through this loader. It does not load
        // anything, and it does not check whether the name was reserved.
        if ( (null == className) || (0 == className.length()) ) {
            throw new IllegalArgumentException("Invalid class name: null or empty string");
        }
        
        // find a class already loaded
        return super.findLoadedClass(className);
    }
    
    /**
     * Initializes this class loader.
     * Note that this method is called from the constructors.
     **/
    protected final void initialize() {
        if (true == ContainerClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ContainerClassLoader] Initialized ContainerClassLoader"
                          + super.getIdentifier() })).doPrivileged();
        }
        return;
    }
    
    /**
     * Finalizes this class loader.
     */
    protected final void finalize() {
        super.finalize();
        if (true == ContainerClassLoader.DEBUG) {
            (new Debugger(new String[] { "[ContainerClassLoader] Finalized ContainerClassLoader"
                          + super.getIdentifier() })).doPrivileged();
        }
        return;
    }
    
    /**
     * This class loads a reserved class.
     */
    final class ClassReserver
        implements PrivilegedExceptionAction {
        
        /**
         * This field contains name of class, which is loaded by the class loader outer, i.e., this class.
         */
        private final String className;
        
        /**
         * This field contains access control context to be provided for the class loader outer, i.e., this class.
         */
        private final AccessControlContext context;
        
        /**
         * Creates an instance of this class.
         * @param className Name of class, which is loaded by the class loader outer, i.e., this class.
         * @param context Access control context to be provided for the class loader outer, i.e., this class.
         */
        ClassReserver(final String className, final AccessControlContext context) {
            this.className = className;
            this.context = context;
        }
        
        /**
         * Loads the reserved class with the container class loader as the context class loader.
         * This method is only invoked from a secure (privileged) mode, such as this.doPrivileged.
         * @return Class of class name.
         * @exception java.lang.ClassNotFoundException
         *     Could not load the class-reserved.
         */
        public final Object run()
            throws ClassNotFoundException {
            
            // set container class loader as the context class loader
            Thread containerThread = Thread.currentThread();
            ClassLoader contextClassLoader = null;
            try {
                
                // replace the current context class loader
                contextClassLoader = containerThread.getContextClassLoader();
                // The context class loader is swapped so that code running during class loading
                // and static initialization sees this loader as its context loader.
                containerThread.setContextClassLoader(ContainerClassLoader.this);
                
                // load class reserved
                return ContainerClassLoader.this.loadClass(this.className);
                
            } finally {
                
                // restore the context class loader
                if (null != contextClassLoader) {
                    // The previous context loader is put back even when loadClass throws.
                    containerThread.setContextClassLoader(contextClassLoader);
                }
            }
        }
        
        /**
         * Loads a reserved class.
         * @return Class of class name.
         * @exception java.lang.ClassNotFoundException
         *     Could not load class-reserved.
         */
        final Class doPrivileged()
            throws ClassNotFoundException {
            
            // load a reserved class
            try {
                // Permission checks run against the AccessControlContext captured when this loader
                // was created, not against the current caller's stack.
                return (Class)java.security.AccessController.doPrivileged(this, this.context);
            } catch (PrivilegedActionException e) {
                // run declares only ClassNotFoundException as a checked exception, so the cast of
                // the wrapped exception holds.
                throw (ClassNotFoundException)e.getException();
            }
        }
        
    }
    
}
