package org.apache.catalina.core;

/**
 * Default settings that a host or an engine hands to each of its contexts (cookies,
 * reloading, naming resources, the wrapper class ...), as set by the web container.
 * The settings and their import into a context are those of StandardDefaultContext.
 */
public class DefaultContext extends StandardDefaultContext {

    /**
     * All settings start as StandardDefaultContext's constructor leaves them.
     */
    public DefaultContext() {
        super();
    }
}
