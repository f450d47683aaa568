package com.elbelio.software.ejb.jndi;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * An object factory that takes the name as a String; NamingManager hands such factories the
 * name as it stands instead of a CompositeName.
 */
public interface ObjectFactory extends javax.naming.spi.ObjectFactory {

    /**
     * The name is a String in place of JNDI's Name parameter; the other parameters mean what they
     * mean in the JNDI method.
     */
    Object getObjectInstance(Object obj, String name, Context nameCtx, Hashtable environment)
        throws Exception;
}
