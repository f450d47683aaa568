/*
 * JNDI object factory that turns a Reference built by BIClientSideProxyReferenceable back into a
 * live BIClientSideProxy. It reads the implementation class name, the lookup name and an optional
 * URL from the reference. It then creates the class through the thread context class loader and,
 * if that class is not found and a URL was given, retries with a URLClassLoader on that URL. The
 * new proxy is initialized with the lookup name and the caller's environment before it is
 * returned.
 */
package com.elbelio.software.ejb.ejb.biclient;

import com.elbelio.software.ejb.jndi.ObjectFactory;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;

public class BIClientSideProxyObjectFactoryImpl implements ObjectFactory {

    /**
     * These address types must match the ones BIClientSideProxyReferenceable adds to the
     * Reference, or ref.get below returns null.
     */
    static final String ADDR_TYPE_OF_LOOKUP_NAME = "lookupName";

    static final String ADDR_TYPE_OF_CLIENT_SIDE_PROXY_URL = "clientSideProxyUrl";

    public BIClientSideProxyObjectFactoryImpl() {
    }

    public Object getObjectInstance(Object refObj, Name name, Context nameCtx, Hashtable<?, ?> environment)
        throws Exception {
        // Converts the Name to its string form and delegates; a null name stays null.
        return getObjectInstance(refObj, name != null ? name.toString() : null, nameCtx, environment);
    }
    
    public Object getObjectInstance(Object refObj, String name, Context nameCtx, Hashtable environment)
        throws Exception {
        // refObj must be a Reference; any other type fails this cast with a ClassCastException.
        Reference ref = (Reference) refObj;
        String biClientSideProxyImplClassName = ref.getClassName();
        RefAddr lookupNameRefAddr = ref.get(ADDR_TYPE_OF_LOOKUP_NAME);
        String lookupName = (String) lookupNameRefAddr.getContent();
        RefAddr clientSideProxyUrlRefAddr = ref.get(ADDR_TYPE_OF_CLIENT_SIDE_PROXY_URL);
        String clientSideProxyUrl = null; 
        if (clientSideProxyUrlRefAddr != null) {
            clientSideProxyUrl = (String) clientSideProxyUrlRefAddr.getContent();
        }
        BIClientSideProxy biClientSideProxy = null;
        ClassLoader currentTCL = getContextClassLoader();
        try {
            // Passing true for initialize runs the class's static initializers; newInstance
            // requires an accessible no-argument constructor.
            biClientSideProxy = (BIClientSideProxy) Class.forName(biClientSideProxyImplClassName, true,
                currentTCL).newInstance();
        } catch (ClassNotFoundException cnfe) {
            // Without a URL there is no second place to look, so the original
            // ClassNotFoundException is rethrown.
            if (clientSideProxyUrl == null) {
                throw cnfe;
            }
            // fall back to loading the proxy class from the URL stored in the reference
            ClassLoader cl = new URLClassLoader( new URL[] { new URL(clientSideProxyUrl) }, currentTCL); 
            biClientSideProxy = (BIClientSideProxy) cl.loadClass(biClientSideProxyImplClassName).newInstance();
        }
        // The lookup name comes from the reference, not from the name argument; init runs only
        // after either loading path has succeeded.
        biClientSideProxy.init(lookupName, environment);
        return biClientSideProxy; 
    }
    private ClassLoader getContextClassLoader() {
        // The context class loader is read inside doPrivileged, so the read uses this class's own
        // permissions when a security manager is installed.
        return AccessController.doPrivileged(new PrivilegedAction<ClassLoader>() {
           public ClassLoader run() {
               return Thread.currentThread().getContextClassLoader();
           }
        });
    }
}
