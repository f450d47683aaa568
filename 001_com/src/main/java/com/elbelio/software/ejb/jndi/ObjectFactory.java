package com.elbelio.software.ejb.jndi;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * An object factory that also takes the looked-up name as a string, so the naming manager can
 * hand it the name without building a CompositeName first.
 */
public interface ObjectFactory extends javax.naming.spi.ObjectFactory {

    public Object getObjectInstance(Object obj, String name, Context nameCtx, Hashtable env)
        throws Exception;
}
