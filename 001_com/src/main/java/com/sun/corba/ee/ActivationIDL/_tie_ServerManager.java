/*
 * Tie skeleton for ServerManager, whose operations are the union of the Activator and Locator sets
 * with identical signatures. Each one forwards to a single ServerManagerOperations delegate, so
 * activation, installation and endpoint lookup all reach the same object. Nothing is cached or
 * checked here; every result and exception is the delegate's own.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

public class _tie_ServerManager
    extends _ServerManagerImplBase
{

    /**
     * The poaName form hands the name to the base class constructor before the delegate is stored.
     */
    public _tie_ServerManager(ServerManagerOperations delegate,
                              String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_ServerManager(ServerManagerOperations delegate) {
        super();
        _delegate = delegate;
    }

    public ServerManagerOperations _delegate() {
        return _delegate;
    }

    /**
     * Assigned only in the constructors; a null delegate is not rejected and fails with
     * NullPointerException on the first call.
     */
    private ServerManagerOperations _delegate;

    /**
     * The operations from here through uninstall mirror the Activator interface.
     */
    public void active(int serverId, Server serverObj) throws ServerNotRegistered {
        _delegate.active(serverId, serverObj);
    }

    public void registerEndpoints(int serverId, String orbId, EndPointInfo[] endpointList) throws ServerNotRegistered,NoSuchEndPoint,ORBAlreadyRegistered {
        _delegate.registerEndpoints(serverId, orbId, endpointList);
    }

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

    /**
     * The remaining four operations mirror the Locator interface and are forwarded the same way.
     */
    public ServerLocation locateServer(int serverId, String endPoint) throws NoSuchEndPoint,ServerNotRegistered,ServerHeldDown {
        return _delegate.locateServer(serverId, endPoint);
    }

    public ServerLocationPerORB locateServerForORB(int serverId, String orbId) throws InvalidORBid,ServerNotRegistered,ServerHeldDown {
        return _delegate.locateServerForORB(serverId, orbId);
    }

    public int getEndpoint(String endPointType) throws NoSuchEndPoint {
        return _delegate.getEndpoint(endPointType);
    }

    /**
     * Both arguments reach the delegate untouched, and its port number is returned as is.
     */
    public int getServerPortForType(ServerLocationPerORB perOrb, String endPointType) throws NoSuchEndPoint {
        return _delegate.getServerPortForType(perOrb, endPointType);
    }

}
