package com.sun.jts.otsidl;

/**
 * Client stub for CoordinatorResource: the operations are marshalled by the CosTransactions
 * SubtransactionAwareResource stub.
 */
public class _CoordinatorResourceStub extends org.omg.CosTransactions._SubtransactionAwareResourceStub
        implements CoordinatorResource {

    /**
     * Must match the ids of CoordinatorResourcePOA so both sides agree on the type.
     */
    private static String[] __ids = {
        "IDL:otsidl/CoordinatorResource:1.0",
        "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0",
        "IDL:omg.org/CosTransactions/Resource:1.0"};

    /**
     * A copy, so callers cannot change the shared static array.
     */
    public String[] _ids() {
        return __ids.clone();
    }
}
