package com.elbelio.software.ejb.ejb.biclient;

import java.util.Hashtable;

import javax.naming.NamingException;

/**
 * Created by BIClientSideProxyObjectFactoryImpl through a no-argument constructor, then
 * initialized with init(String, Hashtable).
 */
public interface BIClientSideProxy {
    /**
     * Initializes the proxy with the given object.
     */
    public void init(Object ejbHome);
    
    /**
     * Initializes the proxy with an object registered under the given JNDI name.
     */
    public void init(String JndiName, Hashtable environment) throws NamingException;
}
