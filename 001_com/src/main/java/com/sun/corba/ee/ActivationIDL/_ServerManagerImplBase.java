/*
 * Abstract base for ServerManager implementations; each constructor wraps the instance in a
 * ServerManagerPOATie kept in the inherited _tie field, and both ID methods return one list.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.portable.Skeleton;

import org.omg.PortableServer.POA;

public abstract class _ServerManagerImplBase extends Skeleton implements ServerManager
{
    public ServerManager _this()
    {
        return this;
    }

    public String[] _ids()
    {
        return __ids;
    }

    public String[] _all_interfaces(POA poa, byte[] oid)
    {
        return __ids;
    }

    /**
     * ServerManager comes first, followed by the Activator and Locator interfaces it also answers
     * as.
     */
    private static String[] __ids =
    {
        "IDL:ActivationIDL/ServerManager:1.0",
        "IDL:ActivationIDL/Activator:1.0",
        "IDL:ActivationIDL/Locator:1.0"
    };


    protected _ServerManagerImplBase(String servant_name)
    {
        super(servant_name);
        _tie = new ServerManagerPOATie(this);
    }


    public _ServerManagerImplBase()
    {
        _tie = new ServerManagerPOATie(this);
    }
}
