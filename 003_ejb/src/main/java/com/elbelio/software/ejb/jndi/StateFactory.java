package com.elbelio.software.ejb.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * A state factory that takes the name as a String, and that drops the state it keeps for a
 * name when the name is unbound.
 */
public interface StateFactory extends javax.naming.spi.StateFactory {

    Object getStateToBind(Object obj, String name, Context nameCtx, Hashtable environment)
        throws NamingException;

    /**
     * Called on unbind so that the state kept for the name does not outlive its binding.
     */
    Object removeStateToUnbind(String name) throws NamingException;
}
