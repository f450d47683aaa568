/*
 * Forwards JNDI lookups for the java: prefix to the factory in the prefixes.java package. The
 * constructor creates one delegate per instance, and each getObjectInstance call logs at debug
 * level before passing all four arguments through unchanged.
 */
package com.elbelio.software.ejb.jndi.ctx.cos.java;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

public final class javaURLContextFactory implements ObjectFactory {

	private static final String PREFIX = "javaURLContextFactory: ";
	private JndiLogger mtLog = JndiLog.maintenance();

    /**
     * The delegate builds a new java: context from the environment only when obj is null, and
     * returns null otherwise.
     */
    private ObjectFactory delegate;

    public javaURLContextFactory() {
		if (this.mtLog.onDebug()) {
	    	this.mtLog.debug(PREFIX+"javaURLContextFactory()");
		}
		this.delegate = new com.elbelio.software.ejb.jndi.prefixes.java.javaURLContextFactory();
    }

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception {
		if (this.mtLog.onDebug()) {
	    	this.mtLog.debug(PREFIX+"getObjectInstance(Object, Name, Context, Hashtable)");
		}
    	return this.delegate.getObjectInstance(obj, name, nameCtx, environment);
    }

}
