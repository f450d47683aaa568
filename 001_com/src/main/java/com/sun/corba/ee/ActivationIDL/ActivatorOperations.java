/*
 * Declares the calls that drive servers named by an int id: lifecycle steps, endpoint registration
 * per ORB, and queries of active servers and ORB names. Every method except getActiveServers
 * declares ServerNotRegistered, so a caller must handle an id the activator does not know.
 */
package com.sun.corba.ee.ActivationIDL;

/**
 * Operations of the IDL interface Activator, as its tie and stub call them.
 */
public interface ActivatorOperations
{
    void active(int serverId, Server serverObj) throws ServerNotRegistered;

    void registerEndpoints(int serverId, String orbId, EndPointInfo[] endPointInfoList) throws ServerNotRegistered, NoSuchEndPoint, ORBAlreadyRegistered;

    int[] getActiveServers();

    void activate(int serverId) throws ServerAlreadyActive, ServerNotRegistered, ServerHeldDown;

    void shutdown(int serverId) throws ServerNotActive, ServerNotRegistered;

    void install(int serverId) throws ServerNotRegistered, ServerHeldDown, ServerAlreadyInstalled;

    String[] getORBNames(int serverId) throws ServerNotRegistered;

    void uninstall(int serverId) throws ServerNotRegistered, ServerHeldDown, ServerAlreadyUninstalled;
} // interface ActivatorOperations

