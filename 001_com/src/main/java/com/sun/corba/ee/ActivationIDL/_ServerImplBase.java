/*
 * Abstract base that Server implementations extend; each constructor wraps the instance in a
 * ServerPOATie kept in the inherited _tie field.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.portable.Skeleton;

import org.omg.PortableServer.POA;

public abstract class _ServerImplBase extends Skeleton implements Server
{
    public Server _this()
    {
        return this;
    }

    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Ignores the POA and object id and returns the same single repository ID as _ids.
     */
    public String[] _all_interfaces(POA poa, byte[] oid)
    {
        return __ids;
    }

    private static String[] __ids =
    {
        "IDL:ActivationIDL/Server:1.0"
    };


    protected _ServerImplBase(String servant_name)
    {
        super(servant_name);
        _tie = new ServerPOATie(this);
    }


    public _ServerImplBase()
    {
        _tie = new ServerPOATie(this);
    }
}
