package com.sun.enterprise;

import com.elbelio.software.ejb.deployment.JndiNameEnvironment;

/**
 * This defines the interface by which components can obtain an initialCtx
 * which resolves the java: name space and also publish objects into the
 * name space.
 */
public interface NamingManager {
    
    /**
     * Get initialCtx for this JVM
     */
    public javax.naming.Context getInitialContext();
    
    /**
     * Publish an object into the name space. Most objects will be
     * bound into the java: name space using the simple bind(Name,ref).
     */

    public void publishObject(String name, Object object, boolean rebind)
        throws javax.naming.NamingException;
    
    /**
     * Same as the String form; rebind true replaces an existing binding instead of failing on a
     * duplicate name.
     */
    public void publishObject(javax.naming.Name name, 
                  Object object, boolean rebind)
         throws javax.naming.NamingException;

    /**
     * Unpublish this object from the name space. This will be needed for
     * diferent scopes to different namespaces: java:comp/Env for
     * java:global
     */
    public void unpublishObject(String name)
         throws javax.naming.NamingException;
    
    /**
     * Reverses publishObject for a Name that has already been parsed.
     */
    public void unpublishObject(javax.naming.Name name)
         throws javax.naming.NamingException;
    


    /**
     * Bind the JNDI names into the JNDI namespaces based
     * on application scope. Unless java:comp/env is required,
     * the name does not need to be converted. This also assumes
     * that its completely single threaded.
     * Question whether java:comp actually needs the invm but
     * the java: namespace itself seems to point to the invm
     * name Context.
     * Also this needs to support a specific naming permission
     * rather than a generic one.
     */
    public String bindObjects(JndiNameEnvironment desc)
         throws javax.naming.NamingException;


    /**
     * Reverses bindObjects for the same descriptor.
     */
    public void unbindObjects(JndiNameEnvironment desc)
         throws javax.naming.NamingException;
}
