/*
 * Ties a CoordinatorResource servant to the POA. It reports the three repository ids the object
 * supports and gives typed references to itself, leaving request dispatch to the inherited
 * skeleton.
 */
package com.sun.jts.otsidl;

/**
 * Server skeleton for CoordinatorResource: its operations are dispatched by the CosTransactions
 * SubtransactionAwareResource skeleton.
 */
public abstract class CoordinatorResourcePOA
        extends org.omg.CosTransactions.SubtransactionAwareResourcePOA
        implements CoordinatorResourceOperations {

    /**
     * Own id first, then both ancestors, since a CoordinatorResource is also a Resource.
     */
    private static String[] __ids = {
        "IDL:otsidl/CoordinatorResource:1.0",
        "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0",
        "IDL:omg.org/CosTransactions/Resource:1.0"};

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        // A copy, so callers cannot alter the shared ids.
        return __ids.clone();
    }

    public CoordinatorResource _this() {
        return CoordinatorResourceHelper.narrow(super._this_object());
    }

    public CoordinatorResource _this(org.omg.CORBA.ORB orb) {
        return CoordinatorResourceHelper.narrow(super._this_object(orb));
    }
}
