/*
 * Abstract servant base for Locator that reports its single repository id from _ids and
 * _all_interfaces, whatever POA and object id are passed, and in both constructors stores a
 * LocatorPOATie wrapping itself in the inherited _tie field.
 */
package com.sun.corba.ee.ActivationIDL;

public abstract class _LocatorImplBase extends com.mivotro.vbroker.CORBA.portable.Skeleton implements com.sun.corba.ee.ActivationIDL.Locator {
    public com.sun.corba.ee.ActivationIDL.Locator _this() {
        return this;
   }

    public String[] _ids() { return __ids; }

    public String[] _all_interfaces(
        org.omg.PortableServer.POA poa,
        byte[] objectId
    ) {
        return __ids;
    }

    private static String[] __ids = {
        "IDL:ActivationIDL/Locator:1.0",
    } ;

    protected _LocatorImplBase(String name) {
        super(name);
        _tie = new LocatorPOATie(this);
    }

    public _LocatorImplBase() {
        _tie = new LocatorPOATie(this);
    }
} // class _LocatorImplBase
