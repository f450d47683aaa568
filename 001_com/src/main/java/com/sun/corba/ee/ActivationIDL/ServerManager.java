package com.sun.corba.ee.ActivationIDL;

/**
 * ServerManager is the primary interface used by
 * local Java servers to register and activate
 * themselves with the activation component of
 * the application server.
 *
 * @see Server
 * @see Activator
 */
public interface ServerManager 
    extends ServerManagerOperations, 
            Activator,
            Locator,
            org.omg.CORBA.portable.IDLEntity
{
}
