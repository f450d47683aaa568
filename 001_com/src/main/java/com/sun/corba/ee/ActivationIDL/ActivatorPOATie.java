/*
 * Lets an object that does not extend the skeleton serve Activator requests by wrapping it. Every
 * operation is forwarded unchanged to the delegate, and any declared exceptions propagate up to
 * ActivatorPOA's dispatch. An optional POA given at construction replaces the servant's default
 * POA.
 */
package com.sun.corba.ee.ActivationIDL;

public class ActivatorPOATie extends ActivatorPOA {
    /**
     * This field is required for any call to work, since each operation calls it directly.
     */
    private ActivatorOperations _delegate;
    /**
     * Stays null unless the two-argument constructor supplied it.
     */
    private org.omg.PortableServer.POA _poa;

    public ActivatorPOATie(ActivatorOperations delegate) {
        _delegate = delegate;
    }

    public ActivatorPOATie(ActivatorOperations delegate, org.omg.PortableServer.POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public ActivatorOperations _delegate() {
        return _delegate;
    }

    /**
     * Swapping the delegate takes effect on the next request, with no need to reactivate the
     * servant.
     */
    public void _delegate(ActivatorOperations delegate) {
        _delegate = delegate;
    }

    /**
     * Falls back to the base Servant's default when no POA was given.
     */
    public org.omg.PortableServer.POA _default_POA() {
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    public void active(int serverId, Server serverObj) throws ServerNotRegistered {
        _delegate.active(serverId, serverObj);
    }

    public void registerEndpoints(int serverId, String orbId, EndPointInfo[] endPointInfoList) throws ServerNotRegistered, NoSuchEndPoint, ORBAlreadyRegistered {
        _delegate.registerEndpoints(serverId, orbId, endPointInfoList);
    }

    public int[] getActiveServers() {
        return _delegate.getActiveServers();
    }

    public void activate(int serverId) throws ServerAlreadyActive, ServerNotRegistered, ServerHeldDown {
        _delegate.activate(serverId);
    }

    public void shutdown(int serverId) throws ServerNotActive, ServerNotRegistered {
        _delegate.shutdown(serverId);
    }

    public void install(int serverId) throws ServerNotRegistered, ServerHeldDown, ServerAlreadyInstalled {
        _delegate.install(serverId);
    }

    public String[] getORBNames(int serverId) throws ServerNotRegistered {
        return _delegate.getORBNames(serverId);
    }

    public void uninstall(int serverId) throws ServerNotRegistered, ServerHeldDown, ServerAlreadyUninstalled {
        _delegate.uninstall(serverId);
    }


}
