package com.sun.corba.ee.ActivationIDL;

/**
 * Operations of the IDL interface Server, as its tie and stub call them.
 */
public interface ServerOperations
{
    /**
     * These operations take no server id; they act on the server this object is.
     */
    void shutdown();

    void install();

    void uninstall();
} // interface ServerOperations

