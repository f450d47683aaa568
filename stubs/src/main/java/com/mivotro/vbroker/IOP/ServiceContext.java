// Stand-in for the ORB product's API (com.mivotro.vbroker): a service context as its request
// interceptors see it; the interceptor bridge of com.mivotro.vbroker.orb.ORB carries it in the
// served glassfish ORB's requests.
package com.mivotro.vbroker.IOP;

public final class ServiceContext implements org.omg.CORBA.portable.IDLEntity {
    public int context_id;
    public byte[] context_data;

    public ServiceContext() {
    }

    public ServiceContext(int context_id, byte[] context_data) {
        this.context_id = context_id;
        this.context_data = context_data;
    }

    public String toString() {
        return "ServiceContext[id=0x" + Integer.toHexString(context_id) + ", "
            + (context_data == null ? 0 : context_data.length) + " bytes]";
    }
}
