package com.sun.corba.ee.ActivationIDL;

/**
 * Operations of the IDL interface ServerManager: those of Activator and Locator.
 */
public interface ServerManagerOperations
    extends com.sun.corba.ee.ActivationIDL.ActivatorOperations,
            com.sun.corba.ee.ActivationIDL.LocatorOperations
{
} // interface ServerManagerOperations
