/*
 * Client stub for ServerManager that inherits the Activator operations from _ActivatorStub and
 * forwards the four Locator operations to a separate inner _LocatorStub. _set_delegate must run
 * before any Locator call, because it creates that inner stub and gives it this stub's delegate,
 * so both stubs reach the same remote object.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class _ServerManagerStub extends _ActivatorStub implements ServerManager
{
    public String[] _ids()
    {
        return __ids;
    }

    /**
     * The same three repository IDs as on the servant side, with the most derived interface first.
     */
    private static String[] __ids =
    {
        "IDL:ActivationIDL/ServerManager:1.0",
        "IDL:ActivationIDL/Activator:1.0",
        "IDL:ActivationIDL/Locator:1.0"
    };
    /**
     * Stays null until _set_delegate runs, and the Locator methods below use it without a null
     * check.
     */
    public Locator __com_sun_corba_ee_ActivationIDL_Locator;


    public static final Class _opsClass = com.sun.corba.ee.ActivationIDL.ServerManagerOperations.class;


    public void _set_delegate(Delegate delegate)
    {
        // The superclass delegate is set first so the Activator operations work, then a fresh
        // _LocatorStub is created on every call, replacing any earlier one.
        super._set_delegate(delegate);
        // setup Locator delegate:
        __com_sun_corba_ee_ActivationIDL_Locator = new _LocatorStub(); // create Stub
        ((ObjectImpl)__com_sun_corba_ee_ActivationIDL_Locator)._set_delegate(delegate); // set Stub's delegate to ours
    }
    public int getServerPortForType(ServerLocationPerORB location, java.lang.String endPointType) throws NoSuchEndPoint
    {
        return __com_sun_corba_ee_ActivationIDL_Locator.getServerPortForType(location, endPointType);
    }
    public int getEndpoint(java.lang.String endPointType) throws NoSuchEndPoint
    {
        return __com_sun_corba_ee_ActivationIDL_Locator.getEndpoint(endPointType);
    }
    public ServerLocationPerORB locateServerForORB(int orbId, java.lang.String wait) throws InvalidORBid, ServerNotRegistered, ServerHeldDown
    {
        return __com_sun_corba_ee_ActivationIDL_Locator.locateServerForORB(orbId, wait);
    }
    public ServerLocation locateServer(int orbId, java.lang.String endPointType) throws NoSuchEndPoint, ServerNotRegistered, ServerHeldDown
    {
        return __com_sun_corba_ee_ActivationIDL_Locator.locateServer(orbId, endPointType);
    }
}
