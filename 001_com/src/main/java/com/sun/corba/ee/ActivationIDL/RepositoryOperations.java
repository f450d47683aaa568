/*
 * Declares the calls on a store of server definitions named by int ids. _RepositoryStub implements
 * each one with the same declared exceptions, so a signature change here has to be matched there.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;

/**
 * Operations of the IDL interface Repository, as its tie and stub call them.
 */
public interface RepositoryOperations
{
    /**
     * registerServer is the only call that takes a ServerDef; the stub sends it as five strings
     * through ServerDefHelper.
     */
    int registerServer(ServerDef serverDef) throws ServerAlreadyRegistered, BadServerDefinition;

    void unregisterServer(int serverId) throws ServerNotRegistered;

    ServerDef getServer(int serverId) throws ServerNotRegistered;

    boolean isInstalled(int serverId) throws ServerNotRegistered;

    void install(int serverId) throws ServerNotRegistered,ServerAlreadyInstalled;

    void uninstall(int serverId) throws ServerNotRegistered,ServerAlreadyUninstalled;

    int[] listRegisteredServers();

    String[] getApplicationNames();

    int getServerID(String name) throws ServerNotRegistered;
} // interface RepositoryOperations

