/*
 * Tie skeleton for the Activator interface: the generated base class handles dispatch, and each
 * operation here forwards its arguments unchanged to an ActivatorOperations delegate. The
 * delegate's return values and declared exceptions therefore reach callers exactly as the delegate
 * produces them.
 */
package com.sun.corba.ee.ActivationIDL;

public class _tie_Activator
    extends _ActivatorImplBase
{

    /**
     * The poaName form hands the name to the base class constructor; the delegate is stored only
     * after super returns.
     */
    public _tie_Activator(ActivatorOperations delegate,
                          String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_Activator(ActivatorOperations delegate) {
        super();
        _delegate = delegate;
    }

    public ActivatorOperations _delegate() {
        return _delegate;
    }

    /**
     * Assigned only in the constructors and never changed; it is not null-checked, so a null
     * delegate fails with NullPointerException on the first forwarded call.
     */
    private ActivatorOperations _delegate;

    public void active(int serverId, Server serverObj) throws ServerNotRegistered {
        _delegate.active(serverId, serverObj);
    }

    public void registerEndpoints(int serverId, String orbId, EndPointInfo[] endpointList) throws ServerNotRegistered,NoSuchEndPoint,ORBAlreadyRegistered {
        _delegate.registerEndpoints(serverId, orbId, endpointList);
    }

    /**
     * Returns the delegate's array as is, with no copy made here.
     */
    public int[] getActiveServers() {
        return _delegate.getActiveServers();
    }

    public void activate(int serverId) throws ServerAlreadyActive,ServerNotRegistered,ServerHeldDown {
        _delegate.activate(serverId);
    }

    public void shutdown(int serverId) throws ServerNotActive, ServerNotRegistered {
        _delegate.shutdown(serverId);
    }

    public void install(int serverId) throws ServerNotRegistered,ServerHeldDown,ServerAlreadyInstalled {
        _delegate.install(serverId);
    }

    public String[] getORBNames(int serverId) throws ServerNotRegistered {
        return _delegate.getORBNames(serverId);
    }

    public void uninstall(int serverId) throws ServerNotRegistered,ServerHeldDown,ServerAlreadyUninstalled {
        _delegate.uninstall(serverId);
    }

}
