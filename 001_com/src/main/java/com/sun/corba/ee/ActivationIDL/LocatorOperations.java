package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

/**
 * Operations of the IDL interface Locator, as its tie and stub call them.
 */
public interface LocatorOperations
{
    ServerLocation locateServer(int serverId, String endpointType) throws NoSuchEndPoint, ServerNotRegistered, ServerHeldDown;

    ServerLocationPerORB locateServerForORB(int serverId, String orbId) throws InvalidORBid, ServerNotRegistered, ServerHeldDown;

    int getEndpoint(String endpointName) throws NoSuchEndPoint;

    /**
     * Takes a location already obtained from locateServerForORB, so it needs no server id and
     * raises only NoSuchEndPoint.
     */
    int getServerPortForType(ServerLocationPerORB loc, String endPointType) throws NoSuchEndPoint;
} // interface LocatorOperations

