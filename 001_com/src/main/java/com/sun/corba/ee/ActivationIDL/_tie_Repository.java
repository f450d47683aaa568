/*
 * Tie skeleton for Repository: registration, lookup, install state and naming queries are each
 * forwarded one-to-one to a RepositoryOperations delegate. No state is kept here beyond that
 * delegate, so results such as the id returned by registerServer come straight from it.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;

public class _tie_Repository
    extends _RepositoryImplBase
{

    /**
     * The two-argument form passes poaName to the base class; the one-argument form uses the base
     * class's no-argument constructor.
     */
    public _tie_Repository(RepositoryOperations delegate,
                           String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_Repository(RepositoryOperations delegate) {
        super();
        _delegate = delegate;
    }

    public RepositoryOperations _delegate() {
        return _delegate;
    }

    /**
     * Fixed at construction and shared by all nine forwarding methods.
     */
    private RepositoryOperations _delegate;

    public int registerServer(ServerDef serverDef) throws ServerAlreadyRegistered,BadServerDefinition {
        return _delegate.registerServer(serverDef);
    }

    public void unregisterServer(int serverId) throws ServerNotRegistered {
        _delegate.unregisterServer(serverId);
    }

    public ServerDef getServer(int serverId) throws ServerNotRegistered {
        return _delegate.getServer(serverId);
    }

    public boolean isInstalled(int serverId) throws ServerNotRegistered {
        return _delegate.isInstalled(serverId);
    }

    /**
     * Unlike install on Activator, this declaration lists no ServerHeldDown, so only the two
     * exceptions shown can come through.
     */
    public void install(int serverId) throws ServerNotRegistered,ServerAlreadyInstalled {
        _delegate.install(serverId);
    }

    public void uninstall(int serverId) throws ServerNotRegistered,ServerAlreadyUninstalled {
        _delegate.uninstall(serverId);
    }

    public int[] listRegisteredServers() {
        return _delegate.listRegisteredServers();
    }

    public String[] getApplicationNames() {
        return _delegate.getApplicationNames();
    }

    public int getServerID(String applicationName) throws ServerNotRegistered {
        return _delegate.getServerID(applicationName);
    }

}
