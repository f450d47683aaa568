// Stand-in for the ORB product's API (com.mivotro.vbroker): the encoded IOR type, named in
// signatures; the decoded form callers work on is IORValue.
package com.mivotro.vbroker.IOP;

public final class IOR implements org.omg.CORBA.portable.IDLEntity {
    public org.omg.IOP.IOR value;

    public IOR(org.omg.IOP.IOR value) {
        this.value = value;
    }
}
