/*
 * Abstract servant base for Repository. _ids and _all_interfaces return the same one-entry id
 * array regardless of their arguments, _this returns the object itself, and both constructors
 * place a RepositoryPOATie around the new object in the inherited _tie field.
 */
package com.sun.corba.ee.ActivationIDL;

public abstract class _RepositoryImplBase extends com.mivotro.vbroker.CORBA.portable.Skeleton implements com.sun.corba.ee.ActivationIDL.Repository {
    public com.sun.corba.ee.ActivationIDL.Repository _this() {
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
        "IDL:ActivationIDL/Repository:1.0",
    } ;

    protected _RepositoryImplBase(String name) {
        super(name);
        _tie = new RepositoryPOATie(this);
    }

    public _RepositoryImplBase() {
        _tie = new RepositoryPOATie(this);
    }
} // class _RepositoryImplBase
