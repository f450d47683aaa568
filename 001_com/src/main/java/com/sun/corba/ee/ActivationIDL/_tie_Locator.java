/*
 * Tie skeleton for Locator: the base class receives calls, and each of the four lookups returns
 * whatever the LocatorOperations delegate returns. The delegate's NoSuchEndPoint, InvalidORBid,
 * ServerNotRegistered and ServerHeldDown exceptions propagate unchanged.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

public class _tie_Locator
    extends _LocatorImplBase
{

    public _tie_Locator(LocatorOperations delegate,
                        String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_Locator(LocatorOperations delegate) {
        super();
        _delegate = delegate;
    }

    public LocatorOperations _delegate() {
        return _delegate;
    }

    /**
     * Supplied once by a constructor; all four forwarding methods read it.
     */
    private LocatorOperations _delegate;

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
     * perOrb and endPointType are passed through as given, with no checking done here.
     */
    public int getServerPortForType(ServerLocationPerORB perOrb, String endPointType) throws NoSuchEndPoint {
        return _delegate.getServerPortForType(perOrb, endPointType);
    }

}
