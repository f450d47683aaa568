/*
 * Abstract servant base for InitialNameService. _this returns the object itself, and _ids and
 * _all_interfaces both return the one-entry repository id array, ignoring the POA and object id.
 * Either constructor wraps the new object in an InitialNameServicePOATie held in the inherited
 * _tie field.
 */
package com.sun.corba.ee.ActivationIDL;

public abstract class _InitialNameServiceImplBase extends com.mivotro.vbroker.CORBA.portable.Skeleton implements com.sun.corba.ee.ActivationIDL.InitialNameService {
    public com.sun.corba.ee.ActivationIDL.InitialNameService _this() {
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
        "IDL:ActivationIDL/InitialNameService:1.0",
    } ;

    protected _InitialNameServiceImplBase(String name) {
        super(name);
        _tie = new InitialNameServicePOATie(this);
    }

    public _InitialNameServiceImplBase() {
        _tie = new InitialNameServicePOATie(this);
    }
} // class _InitialNameServiceImplBase
