package com.elbelio.software.ejb.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * A state factory that takes the bound name as a string, and releases what it kept for a name
 * when that name is unbound.
 */
public interface StateFactory extends javax.naming.spi.StateFactory {

    public Object getStateToBind(Object obj, String name, Context nameCtx, Hashtable env)
        throws NamingException;

    public Object removeStateToUnbind(String name) throws NamingException;
}
