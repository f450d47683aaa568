/*
 * Tie servant that lets any object implementing ServerManagerOperations serve requests without
 * extending the skeleton. Requests decoded by ServerManagerPOA reach these methods. Each method
 * forwards its arguments to the current delegate and returns its result, and declared user
 * exceptions pass through unchanged. The delegate can be replaced at any time through the setter,
 * and a POA given at construction overrides the servant's default POA.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

import org.omg.PortableServer.POA;

/**
 * ServerManagerPOATie is the POA tie implementation class for
 * ServerManager, which implements the ServerManagerOperations
 * methods and delegates operation processing to the local
 * implementation class.
 */
public class ServerManagerPOATie extends ServerManagerPOA {
    /**
     * Target of every forwarded call; if it is left null, any operation throws
     * NullPointerException.
     */
    private ServerManagerOperations _delegate;
    /**
     * Null when the one-argument constructor was used, which makes _default_POA fall back to the
     * Servant default.
     */
    private POA _poa;

    public ServerManagerPOATie(ServerManagerOperations delegate) {
        _delegate = delegate;
    }

    public ServerManagerPOATie(ServerManagerOperations delegate, POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public ServerManagerOperations _delegate() {
        return _delegate;
    }

    /**
     * Replacing the delegate redirects later calls; a call already running keeps the object it
     * read at its start.
     */
    public void _delegate(ServerManagerOperations delegate) {
        _delegate = delegate;
    }

    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    /**
     * The Activator operations run from here through uninstall; the Locator operations follow,
     * starting at locateServer, matching the groups in the skeleton's table.
     */
    public void active(int serverId, Server server) throws ServerNotRegistered {
        _delegate.active(serverId, server);
    }
    
    public void registerEndpoints(int serverId, String ORBName, EndPointInfo[] endpointList) throws ServerNotRegistered, NoSuchEndPoint, ORBAlreadyRegistered {
        _delegate.registerEndpoints(serverId, ORBName, endpointList);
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
    
    public ServerLocation locateServer(int serverId, String endPointType) throws NoSuchEndPoint, ServerNotRegistered, ServerHeldDown {
        return _delegate.locateServer(serverId, endPointType);
    }

    public ServerLocationPerORB locateServerForORB(int serverId, String ORBName) throws InvalidORBid, ServerNotRegistered, ServerHeldDown {
        return _delegate.locateServerForORB(serverId, ORBName);
    }

    public int getEndpoint(String endPointType) throws NoSuchEndPoint {
        return _delegate.getEndpoint(endPointType);
    }

    /**
     * theLocation is passed on as received; the delegate chooses the port for endPointType.
     */
    public int getServerPortForType(ServerLocationPerORB theLocation, String endPointType) throws NoSuchEndPoint {
        return _delegate.getServerPortForType(theLocation, endPointType);
    }
};
